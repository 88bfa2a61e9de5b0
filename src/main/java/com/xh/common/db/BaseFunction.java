/*
 * Wraps one greenDAO DAO and passes each insert, update, delete and query straight to it, adding
 * no logic of its own. The list forms call the DAO's InTx methods, so each batch runs in one
 * transaction.
 */
package com.xh.common.db;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * Description：表CRUD操作基类，把调用转给所包的greenDAO DAO
 */
public class BaseFunction<T, K> {

    private AbstractDao<T, K> entityDao;

    /**
     * The raw DAO is cast to AbstractDao<T, K> without a check, so the caller must pass the DAO
     * for entity T with key type K.
     */
    @SuppressWarnings("unchecked")
    public BaseFunction(AbstractDao entityDao) {
        this.entityDao = entityDao;
    }

    public void insert(T entity) {
        entityDao.insert(entity);
    }

    public void insert(List<T> entities) {
        entityDao.insertInTx(entities);
    }

    /** Inserts the row, or replaces the row that has the same key. */
    public void insertOrUpdate(T entity) {
        entityDao.insertOrReplace(entity);
    }

    public void insertOrUpdate(List<T> entities) {
        entityDao.insertOrReplaceInTx(entities);
    }

    public void update(T entity) {
        entityDao.update(entity);
    }

    public void update(List<T> entities) {
        entityDao.updateInTx(entities);
    }

    public void delete(T entity) {
        entityDao.delete(entity);
    }

    public void delete(List<T> entities) {
        entityDao.deleteInTx(entities);
    }

    public void deleteByKey(K key) {
        entityDao.deleteByKey(key);
    }

    public void deleteAll() {
        entityDao.deleteAll();
    }

    /** The row with this key, or null. */
    public T query(K key) {
        return entityDao.load(key);
    }

    public List<T> queryAll() {
        return entityDao.loadAll();
    }

    /**
     * Gives a new query builder for conditions that the other methods cannot express.
     */
    public QueryBuilder<T> queryBuilder() {
        return entityDao.queryBuilder();
    }

    /**
     * Counts every row of the table.
     */
    public long count() {
        return entityDao.count();
    }
}
