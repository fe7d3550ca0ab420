/*
 * Maps ResourceLike objects to a SQLite table through greenDAO's AbstractDao, with a Long key
 * generated by the database. The key column is named _id, the column name Android cursor adapters
 * look for, while the Java property stays id. Saving works as in PlayHistoryDao: a null id leaves
 * the key unbound on insert, SQLite assigns one, and updateKeyAfterInsert stores it in the entity.
 * Properties ordinals, createTable order, bind indexes (ordinal + 1) and cursor offsets (offset +
 * ordinal) must be kept in step.
 */
package com.milalix.tinyapp.daos;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.milalix.tinyapp.daos.models.ResourceLike;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "RESOURCE_LIKE".
 */
public class ResourceLikeDao extends AbstractDao<ResourceLike, Long> {

    public static final String TABLENAME = "RESOURCE_LIKE";

    /**
     * Properties of entity ResourceLike.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only the column name differs from the property name, so queries built from Properties
         * use _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ResourceId = new Property(1, String.class, "resourceId", false, "RESOURCE_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Thumb = new Property(3, String.class, "thumb", false, "THUMB");
        public final static Property Url = new Property(4, String.class, "url", false, "URL");
        public final static Property Size = new Property(5, String.class, "size", false, "SIZE");
        public final static Property Type = new Property(6, String.class, "type", false, "TYPE");
    }

    public ResourceLikeDao(DaoConfig config) {
        super(config);
    }

    public ResourceLikeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every column but the key is nullable TEXT, so a like can be stored with any field
        // missing, and nothing in the schema stops two rows from sharing a RESOURCE_ID.
        db.execSQL("CREATE TABLE " + constraint + "\"RESOURCE_LIKE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"RESOURCE_ID\" TEXT," + // 1: resourceId
                "\"NAME\" TEXT," + // 2: name
                "\"THUMB\" TEXT," + // 3: thumb
                "\"URL\" TEXT," + // 4: url
                "\"SIZE\" TEXT," + // 5: size
                "\"TYPE\" TEXT);"); // 6: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RESOURCE_LIKE\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ResourceLike entity) {
        // Resets every parameter to NULL, so fields skipped below do not keep the previous
        // entity's values.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL and lets AUTOINCREMENT choose the key; a set id
        // targets that row.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        bindString(stmt, 2, entity.getResourceId());
        bindString(stmt, 3, entity.getName());
        bindString(stmt, 4, entity.getThumb());
        bindString(stmt, 5, entity.getUrl());
        bindString(stmt, 6, entity.getSize());
        bindString(stmt, 7, entity.getType());
    }

    private static void bindString(SQLiteStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // The key is read first, at offset + 0, matching ordinal 0 of Id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected ResourceLike readEntity(Cursor cursor, int offset) {
        // All seven columns go through isNull, since none is declared NOT NULL.
        return new ResourceLike(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // resourceId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // thumb
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // url
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // size
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // type
        );
    }

    @Override
    protected void readEntity(Cursor cursor, ResourceLike entity, int offset) {
        // Refreshes an existing instance in place, in the same column order as the constructor
        // call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setResourceId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setThumb(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSize(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected Long updateKeyAfterInsert(ResourceLike entity, long rowId) {
        // For example, inserting an entity with id null that SQLite stores as rowid 3 leaves
        // entity.getId() returning 3.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(ResourceLike entity) {
        // Returns null for a null entity or for one not yet inserted.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
