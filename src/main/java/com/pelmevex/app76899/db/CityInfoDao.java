/*
 * Binds CityInfoEntity with Long keys to the project's AbstractDao, passing the session straight
 * to its constructor.
 */
package com.pelmevex.app76899.db;

import com.pelmevex.app76899.db.dao.AbstractDao;
import com.pelmevex.app76899.entity.weather.CityInfoEntity;

import org.greenrobot.greendao.AbstractDaoSession;

public class CityInfoDao extends AbstractDao<CityInfoEntity, Long> {
    public CityInfoDao(AbstractDaoSession aSession) {
	super(aSession);
    }
}
