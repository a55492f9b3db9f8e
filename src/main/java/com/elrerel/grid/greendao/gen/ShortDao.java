/*
 * Maps Short entities to the keyless SHORT table through greenDAO's AbstractDao; its only column,
 * VOICE, holds the voice string. Writes go through bindValues and reads through readEntity; with
 * no key, getKey and readKey return null and hasKey is false for every entity.
 */
package com.elrerel.grid.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elrerel.grid.bean.request.Short;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SHORT".
 * No key column: rows are told apart by SQLite's rowid; ShortCache only saves and loads, never deletes.
*/
public class ShortDao extends AbstractDao<Short, Void> {

    public static final String TABLENAME = "SHORT";

    /**
     * Properties of entity Short.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Voice = new Property(0, String.class, "voice", false, "VOICE");
    }


    public ShortDao(DaoConfig config) {
        super(config);
    }
    
    public ShortDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // VOICE has no constraint, so a Short with a null voice is stored as a row holding NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SHORT\" (" + //
                "\"VOICE\" TEXT);"); // 0: voice
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SHORT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Short entity) {
        // The statement is reused between inserts; clearing first makes a null voice bind as NULL
        // instead of as the last entity's value.
        stmt.clearBindings();
 
        String voice = entity.getVoice();
        if (voice != null) {
            stmt.bindString(1, voice);
        }
    }

    /**
     * Same binding as the DatabaseStatement variant; a column change must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Short entity) {
        stmt.clearBindings();
 
        String voice = entity.getVoice();
        if (voice != null) {
            stmt.bindString(1, voice);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    @Override
    public Short readEntity(Cursor cursor, int offset) {
        // Builds an empty Short and fills it through the method below, so column reading lives in
        // one place.
        Short entity = new Short();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Short entity, int offset) {
        entity.setVoice(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
     }
    
    /**
     * With no key column, the row id from the insert is dropped and never reaches the entity.
     */
    @Override
    protected final Void updateKeyAfterInsert(Short entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(Short entity) {
        return null;
    }

    @Override
    public boolean hasKey(Short entity) {
        // TODO
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
