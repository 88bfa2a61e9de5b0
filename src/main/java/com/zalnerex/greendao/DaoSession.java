/*
 * Holds one DAO per entity type for a single session, each DAO built on this session's own copy of
 * the master's DaoConfig. The constructor clones each config, attaches an identity scope of the
 * requested type, builds the DAO from that clone and registers it against its entity class. The
 * base session's generic methods can then route an entity to the right DAO. clear empties every
 * DAO's cached entities, and the getters return the same DAO objects for the session's whole life.
 * Each config field pairs with exactly one DAO field.
 */
package com.zalnerex.greendao;

import com.xh.common.db.entity.StuList;
import com.xh.common.db.entity.WorkBoard;
import com.xh.ztktstudent.bean.daobean.ClassList;
import com.xh.ztktstudent.bean.daobean.ClassRoom;
import com.xh.ztktstudent.bean.daobean.Classdetail;
import com.xh.ztktstudent.bean.daobean.ForceReworkList;
import com.xh.ztktstudent.bean.daobean.Question;
import com.xh.ztktstudent.bean.daobean.QuestionInput;
import com.xh.ztktstudent.bean.daobean.TeaNickName;
import com.xh.ztktstudent.bean.daobean.TitleDetails;
import com.xh.ztktstudent.bean.daobean.Topic;
import com.xh.ztktstudent.bean.daobean.UrlCache;
import com.xh.ztktstudent.bean.daobean.User;
import com.xh.ztktstudent.bean.daobean.Work;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * These clones belong to this session alone; their identity scopes hold the entities loaded
     * through it.
     */
    private final DaoConfig stuListDaoConfig;
    private final DaoConfig workBoardDaoConfig;
    private final DaoConfig userDaoConfig;
    private final DaoConfig topicDaoConfig;
    private final DaoConfig classListDaoConfig;
    private final DaoConfig forceReworkListDaoConfig;
    private final DaoConfig questionInputDaoConfig;
    private final DaoConfig urlCacheDaoConfig;
    private final DaoConfig titleDetailsDaoConfig;
    private final DaoConfig questionDaoConfig;
    private final DaoConfig classRoomDaoConfig;
    private final DaoConfig classdetailDaoConfig;
    private final DaoConfig workDaoConfig;
    private final DaoConfig teaNickNameDaoConfig;

    /**
     * Built once in the constructor and handed out unchanged by the getters.
     */
    private final StuListDao stuListDao;
    private final WorkBoardDao workBoardDao;
    private final UserDao userDao;
    private final TopicDao topicDao;
    private final ClassListDao classListDao;
    private final ForceReworkListDao forceReworkListDao;
    private final QuestionInputDao questionInputDao;
    private final UrlCacheDao urlCacheDao;
    private final TitleDetailsDao titleDetailsDao;
    private final QuestionDao questionDao;
    private final ClassRoomDao classRoomDao;
    private final ClassdetailDao classdetailDao;
    private final WorkDao workDao;
    private final TeaNickNameDao teaNickNameDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base session keeps the database for its own operations, such as running work inside
        // a transaction.
        super(db);

        // Cloning keeps the identity scope private to this session. The master's map entries are
        // shared by every session from the same DaoMaster, so scoping them directly would mix
        // caches. A class missing from the map makes this line throw NullPointerException.
        stuListDaoConfig = daoConfigMap.get(StuListDao.class).clone();
        // IdentityScopeType.Session gives each DAO a cache keyed by entity key, and
        // IdentityScopeType.None leaves the DAO uncached.
        stuListDaoConfig.initIdentityScope(type);

        workBoardDaoConfig = daoConfigMap.get(WorkBoardDao.class).clone();
        workBoardDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        topicDaoConfig = daoConfigMap.get(TopicDao.class).clone();
        topicDaoConfig.initIdentityScope(type);

        classListDaoConfig = daoConfigMap.get(ClassListDao.class).clone();
        classListDaoConfig.initIdentityScope(type);

        forceReworkListDaoConfig = daoConfigMap.get(ForceReworkListDao.class).clone();
        forceReworkListDaoConfig.initIdentityScope(type);

        questionInputDaoConfig = daoConfigMap.get(QuestionInputDao.class).clone();
        questionInputDaoConfig.initIdentityScope(type);

        urlCacheDaoConfig = daoConfigMap.get(UrlCacheDao.class).clone();
        urlCacheDaoConfig.initIdentityScope(type);

        titleDetailsDaoConfig = daoConfigMap.get(TitleDetailsDao.class).clone();
        titleDetailsDaoConfig.initIdentityScope(type);

        questionDaoConfig = daoConfigMap.get(QuestionDao.class).clone();
        questionDaoConfig.initIdentityScope(type);

        classRoomDaoConfig = daoConfigMap.get(ClassRoomDao.class).clone();
        classRoomDaoConfig.initIdentityScope(type);

        classdetailDaoConfig = daoConfigMap.get(ClassdetailDao.class).clone();
        classdetailDaoConfig.initIdentityScope(type);

        workDaoConfig = daoConfigMap.get(WorkDao.class).clone();
        workDaoConfig.initIdentityScope(type);

        teaNickNameDaoConfig = daoConfigMap.get(TeaNickNameDao.class).clone();
        teaNickNameDaoConfig.initIdentityScope(type);

        // DAOs must be built only after their configs are scoped, because each DAO takes its
        // config's identity scope when it is constructed.
        stuListDao = new StuListDao(stuListDaoConfig, this);
        workBoardDao = new WorkBoardDao(workBoardDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);
        topicDao = new TopicDao(topicDaoConfig, this);
        classListDao = new ClassListDao(classListDaoConfig, this);
        forceReworkListDao = new ForceReworkListDao(forceReworkListDaoConfig, this);
        questionInputDao = new QuestionInputDao(questionInputDaoConfig, this);
        urlCacheDao = new UrlCacheDao(urlCacheDaoConfig, this);
        titleDetailsDao = new TitleDetailsDao(titleDetailsDaoConfig, this);
        questionDao = new QuestionDao(questionDaoConfig, this);
        classRoomDao = new ClassRoomDao(classRoomDaoConfig, this);
        classdetailDao = new ClassdetailDao(classdetailDaoConfig, this);
        workDao = new WorkDao(workDaoConfig, this);
        teaNickNameDao = new TeaNickNameDao(teaNickNameDaoConfig, this);

        // Registration is keyed by entity class, so a generic session call such as insert(entity)
        // reaches the DAO for that entity's class.
        registerDao(StuList.class, stuListDao);
        registerDao(WorkBoard.class, workBoardDao);
        registerDao(User.class, userDao);
        registerDao(Topic.class, topicDao);
        registerDao(ClassList.class, classListDao);
        registerDao(ForceReworkList.class, forceReworkListDao);
        registerDao(QuestionInput.class, questionInputDao);
        registerDao(UrlCache.class, urlCacheDao);
        registerDao(TitleDetails.class, titleDetailsDao);
        registerDao(Question.class, questionDao);
        registerDao(ClassRoom.class, classRoomDao);
        registerDao(Classdetail.class, classdetailDao);
        registerDao(Work.class, workDao);
        registerDao(TeaNickName.class, teaNickNameDao);
    }
    
    /**
     * After this, later loads create new objects. Objects already handed out stay as they are but
     * are no longer the cached copies.
     */
    public void clear() {
        stuListDaoConfig.clearIdentityScope();
        workBoardDaoConfig.clearIdentityScope();
        userDaoConfig.clearIdentityScope();
        topicDaoConfig.clearIdentityScope();
        classListDaoConfig.clearIdentityScope();
        forceReworkListDaoConfig.clearIdentityScope();
        questionInputDaoConfig.clearIdentityScope();
        urlCacheDaoConfig.clearIdentityScope();
        titleDetailsDaoConfig.clearIdentityScope();
        questionDaoConfig.clearIdentityScope();
        classRoomDaoConfig.clearIdentityScope();
        classdetailDaoConfig.clearIdentityScope();
        workDaoConfig.clearIdentityScope();
        teaNickNameDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the one instance made in the constructor, so repeated calls share its
     * identity scope.
     */
    public StuListDao getStuListDao() {
        return stuListDao;
    }

    public WorkBoardDao getWorkBoardDao() {
        return workBoardDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public TopicDao getTopicDao() {
        return topicDao;
    }

    public ClassListDao getClassListDao() {
        return classListDao;
    }

    public ForceReworkListDao getForceReworkListDao() {
        return forceReworkListDao;
    }

    public QuestionInputDao getQuestionInputDao() {
        return questionInputDao;
    }

    public UrlCacheDao getUrlCacheDao() {
        return urlCacheDao;
    }

    public TitleDetailsDao getTitleDetailsDao() {
        return titleDetailsDao;
    }

    public QuestionDao getQuestionDao() {
        return questionDao;
    }

    public ClassRoomDao getClassRoomDao() {
        return classRoomDao;
    }

    public ClassdetailDao getClassdetailDao() {
        return classdetailDao;
    }

    public WorkDao getWorkDao() {
        return workDao;
    }

    public TeaNickNameDao getTeaNickNameDao() {
        return teaNickNameDao;
    }

}
