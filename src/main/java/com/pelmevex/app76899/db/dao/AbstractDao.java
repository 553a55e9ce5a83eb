/*
 * Generic base for typed DAOs: the constructor resolves the entity class by reflection, fetches
 * greenDAO's DAO for it from the session, and every method then delegates to that one DAO.
 */
package com.pelmevex.app76899.db.dao;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.query.QueryBuilder;

import java.lang.reflect.ParameterizedType;
import java.util.List;

/**
 * Base of the app's DAOs (db/*Dao): finds the generated greenDAO DAO of the entity named in the
 * subclass's type arguments in the given session and passes each call on to it.
 */
public abstract class AbstractDao<T, K> {

    private final org.greenrobot.greendao.AbstractDao<T, K> dao;

    @SuppressWarnings("unchecked")
    public AbstractDao(AbstractDaoSession session) {
        // The entity class is the first type argument of the subclass, e.g. AbstractDao<MyDraftEntity, Long>.
        Class<T> entityClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass())
                .getActualTypeArguments()[0];
        // The session must hold a DAO for the resolved class, and the subclass must extend
        // AbstractDao directly with concrete type arguments, or the lookup or casts here fail.
        dao = (org.greenrobot.greendao.AbstractDao<T, K>) session.getDao(entityClass);
    }

    public QueryBuilder<T> queryBuilder() {
        return dao.queryBuilder();
    }

    /**
     * Same as queryBuilder.
     */
    public QueryBuilder<T> getQueryBuilder() {
        return dao.queryBuilder();
    }

    public List<T> loadAll() {
        return dao.loadAll();
    }

    public long insert(T entity) {
        return dao.insert(entity);
    }

    /**
     * Replaces any row with the same key; returns the row id.
     */
    public long insertOrReplace(T entity) {
        return dao.insertOrReplace(entity);
    }

    /**
     * Inserts the entity when it has no key yet, else updates its row.
     */
    public void save(T entity) {
        dao.save(entity);
    }

    public void updateInTx(Iterable<T> entities) {
        dao.updateInTx(entities);
    }

    public void delete(T entity) {
        dao.delete(entity);
    }

    public void deleteAll() {
        dao.deleteAll();
    }
}
