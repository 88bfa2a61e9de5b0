/*
 * Maps Question entities to rows of a fifteen-column SQLite table for greenDAO. It covers creating
 * and dropping the table, binding an entity into insert and update statements, and reading a
 * cursor row into a new or existing entity. Property ordinal n is column n in createTable,
 * statement slot n+1 and cursor column offset+n, and every method here relies on that. Booleans
 * are stored as INTEGER 0 or 1, and any non-zero value reads back as true. Three text columns may
 * be NULL; every other column is NOT NULL and bound from a primitive.
 */
package com.zalnerex.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.ztktstudent.bean.daobean.Question;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "xh_ztkt_question".
*/
public class QuestionDao extends AbstractDao<Question, Long> {

    public static final String TABLENAME = "xh_ztkt_question";

    /**
     * Properties of entity Question.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 14 give the column order. Inserting a property in the middle shifts every
         * later slot and offset in all the methods below.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IfActiveQuest = new Property(1, boolean.class, "ifActiveQuest", false, "IF_ACTIVE_QUEST");
        public final static Property QuestType = new Property(2, int.class, "questType", false, "QUEST_TYPE");
        public final static Property SightStatus = new Property(3, boolean.class, "sightStatus", false, "SIGHT_STATUS");
        public final static Property AnswerStatus = new Property(4, boolean.class, "answerStatus", false, "ANSWER_STATUS");
        public final static Property PublishStatus = new Property(5, boolean.class, "publishStatus", false, "PUBLISH_STATUS");
        public final static Property QuestDetail = new Property(6, String.class, "questDetail", false, "QUEST_DETAIL");
        public final static Property ClassId = new Property(7, String.class, "classId", false, "CLASS_ID");
        public final static Property QtI = new Property(8, int.class, "qtI", false, "QT_I");
        public final static Property QuestionId = new Property(9, String.class, "questionId", false, "QUESTION_ID");
        public final static Property TopicNum = new Property(10, int.class, "topicNum", false, "TOPIC_NUM");
        public final static Property UpdateTime = new Property(11, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property DisplayNum = new Property(12, int.class, "displayNum", false, "DISPLAY_NUM");
        public final static Property QtIndex = new Property(13, int.class, "qtIndex", false, "QT_INDEX");
        public final static Property PopScore = new Property(14, int.class, "popScore", false, "POP_SCORE");
    }


    /**
     * Both constructors take greenDAO's DaoConfig; the second also links the DAO to a DaoSession.
     */
    public QuestionDao(DaoConfig config) {
        super(config);
    }
    
    public QuestionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left untouched; with false the CREATE fails
        // if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"xh_ztkt_question\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"IF_ACTIVE_QUEST\" INTEGER NOT NULL ," + // 1: ifActiveQuest
                "\"QUEST_TYPE\" INTEGER NOT NULL ," + // 2: questType
                "\"SIGHT_STATUS\" INTEGER NOT NULL ," + // 3: sightStatus
                "\"ANSWER_STATUS\" INTEGER NOT NULL ," + // 4: answerStatus
                "\"PUBLISH_STATUS\" INTEGER NOT NULL ," + // 5: publishStatus
                "\"QUEST_DETAIL\" TEXT," + // 6: questDetail
                "\"CLASS_ID\" TEXT," + // 7: classId
                "\"QT_I\" INTEGER NOT NULL ," + // 8: qtI
                "\"QUESTION_ID\" TEXT," + // 9: questionId
                "\"TOPIC_NUM\" INTEGER NOT NULL ," + // 10: topicNum
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 11: updateTime
                "\"DISPLAY_NUM\" INTEGER NOT NULL ," + // 12: displayNum
                "\"QT_INDEX\" INTEGER NOT NULL ," + // 13: qtIndex
                "\"POP_SCORE\" INTEGER NOT NULL );"); // 14: popScore
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Deletes the table and every stored question.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"xh_ztkt_question\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Question entity) {
        // Clearing matters because slots skipped for null strings would otherwise keep a value
        // bound for an earlier entity.
        stmt.clearBindings();
 
        // A null id leaves slot 1 as NULL, which lets SQLite generate the key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Each boolean becomes 1 or 0; for example, a question with ifActiveQuest true binds 1 to
        // slot 2.
        stmt.bindLong(2, entity.getIfActiveQuest() ? 1L: 0L);
        stmt.bindLong(3, entity.getQuestType());
        stmt.bindLong(4, entity.getSightStatus() ? 1L: 0L);
        stmt.bindLong(5, entity.getAnswerStatus() ? 1L: 0L);
        stmt.bindLong(6, entity.getPublishStatus() ? 1L: 0L);
 
        // questDetail, classId and questionId are the only nullable columns. A null leaves the
        // slot unbound, which stores NULL.
        String questDetail = entity.getQuestDetail();
        if (questDetail != null) {
            stmt.bindString(7, questDetail);
        }
 
        String classId = entity.getClassId();
        if (classId != null) {
            stmt.bindString(8, classId);
        }
        // qtI is an int column bound at slot 9 and read back from offset+8.
        stmt.bindLong(9, entity.getQtI());
 
        String questionId = entity.getQuestionId();
        if (questionId != null) {
            stmt.bindString(10, questionId);
        }
        stmt.bindLong(11, entity.getTopicNum());
        // updateTime is a long and is bound as it is; the int properties widen to long for
        // bindLong.
        stmt.bindLong(12, entity.getUpdateTime());
        stmt.bindLong(13, entity.getDisplayNum());
        stmt.bindLong(14, entity.getQtIndex());
        stmt.bindLong(15, entity.getPopScore());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Question entity) {
        // Uses the same slot mapping as the DatabaseStatement overload, so both must change
        // together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getIfActiveQuest() ? 1L: 0L);
        stmt.bindLong(3, entity.getQuestType());
        stmt.bindLong(4, entity.getSightStatus() ? 1L: 0L);
        stmt.bindLong(5, entity.getAnswerStatus() ? 1L: 0L);
        stmt.bindLong(6, entity.getPublishStatus() ? 1L: 0L);
 
        String questDetail = entity.getQuestDetail();
        if (questDetail != null) {
            stmt.bindString(7, questDetail);
        }
 
        String classId = entity.getClassId();
        if (classId != null) {
            stmt.bindString(8, classId);
        }
        stmt.bindLong(9, entity.getQtI());
 
        String questionId = entity.getQuestionId();
        if (questionId != null) {
            stmt.bindString(10, questionId);
        }
        stmt.bindLong(11, entity.getTopicNum());
        stmt.bindLong(12, entity.getUpdateTime());
        stmt.bindLong(13, entity.getDisplayNum());
        stmt.bindLong(14, entity.getQtIndex());
        stmt.bindLong(15, entity.getPopScore());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column offset+0; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Question readEntity(Cursor cursor, int offset) {
        // Builds a new Question from the fifteen columns in ordinal order, which must match the
        // constructor's parameter order. For example, PUBLISH_STATUS at offset+5 holding 1 gives
        // publishStatus true.
        Question entity = new Question( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getShort(offset + 1) != 0, // ifActiveQuest
            cursor.getInt(offset + 2), // questType
            cursor.getShort(offset + 3) != 0, // sightStatus
            cursor.getShort(offset + 4) != 0, // answerStatus
            cursor.getShort(offset + 5) != 0, // publishStatus
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // questDetail
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // classId
            cursor.getInt(offset + 8), // qtI
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // questionId
            cursor.getInt(offset + 10), // topicNum
            cursor.getLong(offset + 11), // updateTime
            cursor.getInt(offset + 12), // displayNum
            cursor.getInt(offset + 13), // qtIndex
            cursor.getInt(offset + 14) // popScore
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Question entity, int offset) {
        // Overwrites every field of an existing entity from the row, using the same mapping as the
        // constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // getShort(...) != 0 turns the stored 0 or 1 back into a boolean, so any non-zero value
        // reads as true.
        entity.setIfActiveQuest(cursor.getShort(offset + 1) != 0);
        entity.setQuestType(cursor.getInt(offset + 2));
        entity.setSightStatus(cursor.getShort(offset + 3) != 0);
        entity.setAnswerStatus(cursor.getShort(offset + 4) != 0);
        entity.setPublishStatus(cursor.getShort(offset + 5) != 0);
        entity.setQuestDetail(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setClassId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setQtI(cursor.getInt(offset + 8));
        entity.setQuestionId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTopicNum(cursor.getInt(offset + 10));
        entity.setUpdateTime(cursor.getLong(offset + 11));
        entity.setDisplayNum(cursor.getInt(offset + 12));
        entity.setQtIndex(cursor.getInt(offset + 13));
        entity.setPopScore(cursor.getInt(offset + 14));
     }
    
    /**
     * Writes the rowId SQLite gave the new row back into the entity, so it now carries its key.
     */
    @Override
    protected final Long updateKeyAfterInsert(Question entity, long rowId) {
        // Stores and returns rowId, which for an INTEGER PRIMARY KEY column is the same value as
        // _id.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Question entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(Question entity) {
        // A question without an id counts as not yet stored; the entity itself must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows greenDAO to update and refresh Question entities in place.
        return true;
    }
    
}
