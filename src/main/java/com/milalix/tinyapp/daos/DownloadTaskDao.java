/*
 * Maps DownloadTask objects to rows of one SQLite table through greenDAO's AbstractDao, keyed by
 * the entity's own int taskId rather than by a generated id. createTable and dropTable manage the
 * schema. bindValues writes an entity into the base class's prepared statement, and readKey and
 * both readEntity methods read a row back from a cursor. The column order in createTable, the
 * Properties ordinals, the 1-based bind indexes and the cursor offsets must stay in step: the
 * property with ordinal n is bound at index n + 1 and read at offset + n.
 */
package com.milalix.tinyapp.daos;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.milalix.tinyapp.daos.models.DownloadTask;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "DOWNLOAD_TASK". The key is the FileDownloader id (taskId), stored as the
 * INTEGER PRIMARY KEY, so one row exists per url+path and rowId equals taskId.
 */
public class DownloadTaskDao extends AbstractDao<DownloadTask, Long> {

    public static final String TABLENAME = "DOWNLOAD_TASK";

    /**
     * Properties of entity DownloadTask.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, and its type is the primitive int, so the key is never
         * null and a task built with the no-argument constructor has key 0.
         */
        public final static Property TaskId = new Property(0, int.class, "taskId", true, "TASK_ID");
        public final static Property ResourceId = new Property(1, String.class, "resourceId", false, "RESOURCE_ID");
        public final static Property Thumb = new Property(2, String.class, "thumb", false, "THUMB");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Url = new Property(4, String.class, "url", false, "URL");
        public final static Property Size = new Property(5, String.class, "size", false, "SIZE");
        public final static Property SavePath = new Property(6, String.class, "savePath", false, "SAVE_PATH");
        public final static Property Type = new Property(7, String.class, "type", false, "TYPE");
    }

    public DownloadTaskDao(DaoConfig config) {
        super(config);
    }

    public DownloadTaskDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing on a database that already has the
        // table, so it can run against an existing schema without failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // TASK_ID is declared INTEGER PRIMARY KEY, which SQLite treats as an alias for the rowid,
        // so the bound taskId becomes the row's rowid; every other column is nullable TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_TASK\" (" +
                "\"TASK_ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: taskId
                "\"RESOURCE_ID\" TEXT," + // 1: resourceId
                "\"THUMB\" TEXT," + // 2: thumb
                "\"NAME\" TEXT," + // 3: name
                "\"URL\" TEXT," + // 4: url
                "\"SIZE\" TEXT," + // 5: size
                "\"SAVE_PATH\" TEXT," + // 6: savePath
                "\"TYPE\" TEXT);"); // 7: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_TASK\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DownloadTask entity) {
        // The base class reuses this statement across entities. Clearing first makes every
        // parameter NULL, so a field that bindString skips stores NULL instead of the previous
        // entity's value.
        stmt.clearBindings();
        // Always bound, even when it is 0, so a second plain insert with the same taskId breaks
        // the primary key; only an INSERT OR REPLACE statement overwrites the row.
        stmt.bindLong(1, entity.getTaskId());
        bindString(stmt, 2, entity.getResourceId());
        bindString(stmt, 3, entity.getThumb());
        bindString(stmt, 4, entity.getName());
        bindString(stmt, 5, entity.getUrl());
        bindString(stmt, 6, entity.getSize());
        bindString(stmt, 7, entity.getSavePath());
        bindString(stmt, 8, entity.getType());
    }

    /**
     * Leaves the parameter unbound when value is null, which after clearBindings means SQL NULL.
     */
    private static void bindString(SQLiteStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // No isNull check is needed because TASK_ID is NOT NULL; offset is the index of this
        // entity's first column in the cursor row.
        return cursor.getLong(offset + 0);
    }

    @Override
    protected DownloadTask readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the row: each nullable TEXT column maps NULL to null
        // explicitly, while taskId is read directly because its column is NOT NULL.
        return new DownloadTask(
                cursor.getInt(offset + 0), // taskId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // resourceId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // thumb
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // url
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // size
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // savePath
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // type
        );
    }

    @Override
    protected void readEntity(Cursor cursor, DownloadTask entity, int offset) {
        // Refreshes an existing instance in place, using the same column order as the
        // constructor-based readEntity; keep the two in sync when a column is added.
        entity.setTaskId(cursor.getInt(offset + 0));
        entity.setResourceId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setThumb(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSize(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSavePath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    /**
     * The entity is left unchanged because its taskId field already holds the key that was
     * inserted.
     */
    @Override
    protected Long updateKeyAfterInsert(DownloadTask entity, long rowId) {
        // TASK_ID is the rowid alias, so rowId is the taskId that was bound.
        return rowId;
    }

    @Override
    protected Long getKey(DownloadTask entity) {
        // Boxes the int taskId to match AbstractDao's Long key type; a null entity yields a null
        // key.
        return entity != null ? Long.valueOf(entity.getTaskId()) : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
