/*
 * Builds the single NoteBeanDao over the given database and registers it under NoteBean, so the
 * session's generic entity methods find it by class.
 */
package com.renrera.cmcc.easynote.bean;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/** Holds the note DAO over one open database, in the shape greenDAO's generator gives it. */
public class DaoSession extends AbstractDaoSession {
    private final NoteBeanDao noteBeanDao;

    public DaoSession(Database db) {
        super(db);
        noteBeanDao = new NoteBeanDao(new DaoConfig(db, NoteBeanDao.class), this);
        registerDao(NoteBean.class, noteBeanDao);
    }

    public NoteBeanDao getNoteBeanDao() {
        return noteBeanDao;
    }
}
