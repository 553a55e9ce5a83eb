/*
 * Binds TypesBean with Long keys to the project's AbstractDao, passing the session to its
 * constructor.
 */
package com.pelmevex.app76899.db;

import com.pelmevex.app76899.db.dao.AbstractDao;
import com.pelmevex.app76899.entity.forum.TypesBean;

import org.greenrobot.greendao.AbstractDaoSession;

public class TypesBeanDao2 extends AbstractDao<TypesBean, Long> {
    public TypesBeanDao2(AbstractDaoSession aSession) {
	super(aSession);
    }
}
