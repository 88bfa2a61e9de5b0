/*
 * Gives the rest of the app one cached wrapper per greenDAO table, plus direct access to several
 * raw DAOs. Every DAO getter asks DbCore.getDaoSession() afresh on each call. Each wrapper getter
 * instead builds its wrapper on the first call, from the DAO of the session current at that time,
 * and keeps returning that same object from a static field. getUserService, getClassListService
 * and getForceReworkListFunction build inside a lock after a second null check; the other wrapper
 * getters test for null once.
 */
package com.xh.common.db;

import com.zalnerex.greendao.ClassListDao;
import com.zalnerex.greendao.ClassRoomDao;
import com.zalnerex.greendao.ClassdetailDao;
import com.zalnerex.greendao.ForceReworkListDao;
import com.zalnerex.greendao.QuestionDao;
import com.zalnerex.greendao.QuestionInputDao;
import com.zalnerex.greendao.StuListDao;
import com.zalnerex.greendao.TeaNickNameDao;
import com.zalnerex.greendao.TitleDetailsDao;
import com.zalnerex.greendao.TopicDao;
import com.zalnerex.greendao.UrlCacheDao;
import com.zalnerex.greendao.UserDao;
import com.zalnerex.greendao.WorkBoardDao;
import com.zalnerex.greendao.WorkDao;

public class DbUtil {

    private static final String TAG = "DbUtil";

	/**
	 * study-user
	 */
	private static UserDaoFunction userDaoService;

	/**
	 * Returns the User table DAO; getUserService passes it to UserDaoFunction only on its first
	 * build.
	 */
	public static UserDao getCardDao(){
		return DbCore.getDaoSession().getUserDao();
	}

	public static UserDaoFunction getUserService() {
		// The outer test skips the lock once the wrapper exists. The inner test stops a thread
		// that waited on the lock from building a second wrapper over the first.
		if (userDaoService == null) {
			synchronized (UserDaoFunction.class) {
				if (userDaoService == null) {
					userDaoService = new UserDaoFunction(getCardDao());
				}
			}
		}
		return userDaoService;
	}


	private static ClassRoomDaoFunction classRoomDaoService;

	/**
	 * Private, so code outside this class reaches the ClassRoom table only through the wrapper.
	 */
	private static ClassRoomDao getClassRoomDao(){
	    return DbCore.getDaoSession().getClassRoomDao();
    }

    /**
     * Built on the first call and cached, so later calls return the same object even if the
     * session has since changed.
     */
    public static ClassRoomDaoFunction getClassRoomDaoService() {
        if (classRoomDaoService == null) {
            classRoomDaoService = new ClassRoomDaoFunction(getClassRoomDao());
        }
        return classRoomDaoService;
    }


    /** study-classList*/
    public static ClassListDao getClassListDao() {
        return DbCore.getDaoSession().getClassListDao();
    }

    private static ClassListFunction classListService;
    /**
     * Same double-checked build as getUserService; this wrapper's key type is String.
     */
    public static ClassListFunction getClassListService() {
        if (classListService == null) {
            synchronized (ClassListFunction.class) {
                if (classListService == null) {
                    classListService = new ClassListFunction(getClassListDao());
                }
            }
        }
        return classListService;
    }


    /** study-classReview*/
    public static QuestionDao getQuestionDao() {
        // Public, like most DAO getters here, so callers can run greenDAO queries on the Question
        // table without a wrapper.
        return DbCore.getDaoSession().getQuestionDao();
    }

    private static ClassReviewDaoFunction classReviewDaoFunction;
    /**
     * Wraps the Question table, reached through getQuestionDao, in ClassReviewDaoFunction.
     */
    public static ClassReviewDaoFunction getClassReviewService() {
        if (classReviewDaoFunction == null) {
            classReviewDaoFunction = new ClassReviewDaoFunction(getQuestionDao());
        }
        return classReviewDaoFunction;
    }


    /** study-题目 */
    public static WorkDao getWorkDao() {
        return DbCore.getDaoSession().getWorkDao();
    }

    private static WorkDaoFunction workDaoFunction;

    public static WorkDaoFunction getWorkDaoFunction() {
        if (workDaoFunction == null) {
            // WorkDaoFunction is built from the Work table DAO on the first call only.
            workDaoFunction = new WorkDaoFunction(getWorkDao());
        }
        return workDaoFunction;
    }

    /** study-小题 */
    public static TopicDao getTopicDao() {
        return DbCore.getDaoSession().getTopicDao();
    }

    private static TopicDaoFunction topicDaoFunction;

    public static TopicDaoFunction getTopicDaoFunction() {
        if (topicDaoFunction == null) {
            topicDaoFunction = new TopicDaoFunction(getTopicDao());
        }
        return topicDaoFunction;
    }


    /** study-本地保存答案 */
    public static QuestionInputDao getQuestionInputDao() {
        return DbCore.getDaoSession().getQuestionInputDao();
    }

    private static QuestionInputDaoFunction questionInputDaoFunction;

    public static QuestionInputDaoFunction getQuestionInputDaoFunction() {
        if (questionInputDaoFunction == null) {
            questionInputDaoFunction = new QuestionInputDaoFunction(getQuestionInputDao());
        }
        return questionInputDaoFunction;
    }


    /**
     * Also read by WorkBoardDaoFunction.getWorkBoard, which looks up a student's name through
     * getStuListService.
     */
    private static StuListDaoFunction sStuListDaoFunction;

    private static StuListDao getStuListDao() {
        return DbCore.getDaoSession().getStuListDao();
    }

    public static StuListDaoFunction getStuListService() {
        if (sStuListDaoFunction == null) {
            sStuListDaoFunction = new StuListDaoFunction(getStuListDao());
        }
        return sStuListDaoFunction;
    }


    /** study-老师板书 */
    private static WorkBoardDaoFunction workBoardDaoFunction;

    private static WorkBoardDao getWorkPanelDao() {
        return DbCore.getDaoSession().getWorkBoardDao();
    }

    /**
     * Wraps the WorkBoard table; its DAO comes from the private getWorkPanelDao.
     */
    public static WorkBoardDaoFunction getWorkBoardFunction() {
        if (workBoardDaoFunction == null) {
            workBoardDaoFunction = new WorkBoardDaoFunction(getWorkPanelDao());
        }
        return workBoardDaoFunction;
    }

    /** study-上过课的所有 课程 */
    private static ClassdetailDao getClassdetailDao() {
        return DbCore.getDaoSession().getClassdetailDao();
    }

    private static ClassDetailFunction classDetailFunction;

    public static ClassDetailFunction getClassDetailFunction() {
        if (classDetailFunction == null) {
            classDetailFunction = new ClassDetailFunction(getClassdetailDao());
        }
        return classDetailFunction;
    }


    /** 强制重做 */
    private static ForceReworkListDao forceReworkListDao() {
        return DbCore.getDaoSession().getForceReworkListDao();
    }

    private static ForceReworkListFunction forceReworkListFunction;
    /**
     * Locked like getUserService, here on the ForceReworkListFunction class object.
     */
    public static ForceReworkListFunction getForceReworkListFunction() {
        if (forceReworkListFunction == null) {
            synchronized (ForceReworkListFunction.class) {
                if (forceReworkListFunction == null) {
                    forceReworkListFunction = new ForceReworkListFunction(forceReworkListDao());
                }
            }
        }
        return forceReworkListFunction;
    }


    private static TitleDetailsDao getTitleDetailsDao() {
        return DbCore.getDaoSession().getTitleDetailsDao();
    }

    private static TitleDetailsFunction sTitleDetailsFunction;
    public static TitleDetailsFunction getTitleDetailsFunction() {
        if (sTitleDetailsFunction == null) {
            // This wrapper keys TitleDetails rows by String.
            sTitleDetailsFunction = new TitleDetailsFunction(getTitleDetailsDao());
        }
        return sTitleDetailsFunction;
    }

    private static UrlCacheFunction urlCacheFunction;
    /** url-缓存 */
    private static UrlCacheDao getUrlCAcheDao() {
        return DbCore.getDaoSession().getUrlCacheDao();
    }

    /**
     * Wraps the UrlCache table, keyed by String.
     */
    public static UrlCacheFunction getUrlCacheFunction() {
        if (urlCacheFunction == null) {
            urlCacheFunction = new UrlCacheFunction(getUrlCAcheDao());
        }
        return urlCacheFunction;
    }

    /**
     * 老师别名
     */
    public static TeaNickNameDao getTeaNickNameDao() {
        return DbCore.getDaoSession().getTeaNickNameDao();
    }

    /**
     * Public and non-final, so code elsewhere can read or replace the cached wrapper directly
     * instead of going through the getter below.
     */
    public static NickNameDaoFunction nickNameDaoFunction;
    public static NickNameDaoFunction getNickNameDaoFunction() {
        if (nickNameDaoFunction == null) {
            // A single null check without a lock, as in most getters here.
            nickNameDaoFunction = new NickNameDaoFunction(getTeaNickNameDao());
        }
        return nickNameDaoFunction;
    }

}
