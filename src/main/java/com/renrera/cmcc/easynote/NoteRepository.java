/*
 * Keeps one process-wide greenDAO session over notes.db, created by the first getSession call,
 * which also makes the NOTE_BEAN table when the file is new. getNoteDao reads the same static
 * field, so getSession must have run before it.
 */
package com.renrera.cmcc.easynote;

import android.content.Context;

import com.renrera.cmcc.easynote.bean.DaoSession;
import com.renrera.cmcc.easynote.bean.NoteBean;
import com.renrera.cmcc.easynote.bean.NoteBeanDao;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.rx.RxDao;

/** Opens the app's note database once and hands out its greenDAO session. */
public class NoteRepository {
    static DaoSession session;

    /**
     * Synchronized so that two callers cannot both see null and open the database twice.
     */
    public static synchronized DaoSession getSession(Context context) {
        if (session == null) {
            Database db = new DatabaseOpenHelper(context, "notes.db", 1) {
                @Override
                public void onCreate(Database db) {
                    NoteBeanDao.createTable(db);
                }
            }.getWritableDb();
            session = new DaoSession(db);
        }
        return session;
    }

    public static RxDao<NoteBean, Long> getNoteDao() {
        // rx() runs each operation on RxJava's IO scheduler, so callers move the result to the
        // main thread themselves.
        return session.getNoteBeanDao().rx();
    }
}
