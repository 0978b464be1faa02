/*
 * Maps NoteBean objects to NOTE_BEAN rows for greenDAO. The column order _id, TITLE, CONTENT,
 * STATUS is the same in Properties (0 to 3), the CREATE statement, the statement bindings (1 to 4)
 * and the cursor offsets. greenDAO fills statements through bindValues, turns rows into notes
 * through readEntity and writes the new row id back after an insert.
 */
package com.renrera.cmcc.easynote.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "NOTE_BEAN", in the shape greenDAO's generator gives it. */
public class NoteBeanDao extends AbstractDao<NoteBean, Long> {
    public static final String TABLENAME = "NOTE_BEAN";

    /**
     * DaoConfig finds this nested class by reflection, so its name and its field ordinals must
     * stay as they are.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property Status = new Property(3, int.class, "status", false, "STATUS");
    }

    public NoteBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db) {
        // AUTOINCREMENT lets SQLite choose the id when _id is left unbound. STATUS is NOT NULL,
        // which matches the primitive int field.
        db.execSQL("CREATE TABLE \"NOTE_BEAN\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"
                + "\"TITLE\" TEXT,\"CONTENT\" TEXT,\"STATUS\" INTEGER NOT NULL );");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, NoteBean entity) {
        // Clears values left over from an earlier entity: a null title or content is skipped
        // below, and its column must end up NULL, not the previous note's text.
        stmt.clearBindings();
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        if (entity.getTitle() != null) {
            stmt.bindString(2, entity.getTitle());
        }
        if (entity.getContent() != null) {
            stmt.bindString(3, entity.getContent());
        }
        stmt.bindLong(4, entity.getStatus());
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, NoteBean entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public NoteBean readEntity(Cursor cursor, int offset) {
        NoteBean entity = new NoteBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, NoteBean entity, int offset) {
        entity.setId(readKey(cursor, offset));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // STATUS cannot be NULL, so it is read without the null check the text columns need.
        entity.setStatus(cursor.getInt(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(NoteBean entity, long rowId) {
        // For an INTEGER PRIMARY KEY table, rowId is the new _id. Writing it back makes a later
        // save of this note an update.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(NoteBean entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(NoteBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
