package com.pelmevex.app76899.db;

import com.pelmevex.app76899.db.dao.AbstractDao;
import com.pelmevex.app76899.entity.my.ImageEntity;

import org.greenrobot.greendao.a_2;

/**
 * DAO for ImageEntity with Long keys; behaviour comes from AbstractDao.
 */
public class ImageDao extends AbstractDao<ImageEntity, Long> {
    public ImageDao(a_2 aSession) {
	super(aSession);
    }
}
