/*
 * Maps UserInfo entities to the USER_INFO table through greenDAO's AbstractDao, with the
 * autoincrement _id column as a Long key. Properties gives each field an ordinal that is both its
 * cursor offset and, plus one, its bind index. On insert, bindValues leaves _id NULL for a new
 * entity, SQLite picks the row id, and updateKeyAfterInsert writes it back, after which hasKey is
 * true and getKey returns it. The boolean IS_JD_USER is the only NOT NULL column and is stored as
 * 1 or 0.
 */
package com.elrerel.grid.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elrerel.grid.bean.response.UserInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_INFO".
 * actionCodes and accountUsers are not columns: UserInfoCache keeps them in prefs.
*/
public class UserInfoDao extends AbstractDao<UserInfo, Long> {

    /**
     * Kept in one constant; it has to match the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "USER_INFO";

    /**
     * Properties of entity UserInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Id is the only property flagged as primary key, and it maps to the column _id rather
         * than ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Token = new Property(1, String.class, "token", false, "TOKEN");
        public final static Property UserName = new Property(2, String.class, "userName", false, "USER_NAME");
        /**
         * Declared as primitive boolean, so it has no null state, which is why its column is NOT
         * NULL.
         */
        public final static Property IsJdUser = new Property(3, boolean.class, "isJdUser", false, "IS_JD_USER");
        public final static Property PostStr = new Property(4, String.class, "postStr", false, "POST_STR");
        public final static Property DepartName = new Property(5, String.class, "departName", false, "DEPART_NAME");
        public final static Property Post = new Property(6, String.class, "post", false, "POST");
        public final static Property Avatar = new Property(7, String.class, "avatar", false, "AVATAR");
        public final static Property Account = new Property(8, String.class, "account", false, "ACCOUNT");
        public final static Property UserId = new Property(9, String.class, "userId", false, "USER_ID");
        public final static Property UserDataLevel = new Property(10, String.class, "userDataLevel", false, "USER_DATA_LEVEL");
        public final static Property Email = new Property(11, String.class, "email", false, "EMAIL");
        public final static Property Phone = new Property(12, String.class, "phone", false, "PHONE");
        public final static Property XzName = new Property(13, String.class, "xzName", false, "XZ_NAME");
    }


    public UserInfoDao(DaoConfig config) {
        super(config);
    }
    
    public UserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists, so
        // column changes here do not reach an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // USER_ID is UNIQUE, so INSERT OR REPLACE of a newer copy of the same user replaces the
        // older row: one row per user, and clear() on log-out leaves none behind for that user.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TOKEN\" TEXT," + // 1: token
                "\"USER_NAME\" TEXT," + // 2: userName
                "\"IS_JD_USER\" INTEGER NOT NULL," + // 3: isJdUser
                "\"POST_STR\" TEXT," + // 4: postStr
                "\"DEPART_NAME\" TEXT," + // 5: departName
                "\"POST\" TEXT," + // 6: post
                "\"AVATAR\" TEXT," + // 7: avatar
                "\"ACCOUNT\" TEXT," + // 8: account
                "\"USER_ID\" TEXT UNIQUE," + // 9: userId
                "\"USER_DATA_LEVEL\" TEXT," + // 10: userDataLevel
                "\"EMAIL\" TEXT," + // 11: email
                "\"PHONE\" TEXT," + // 12: phone
                "\"XZ_NAME\" TEXT);"); // 13: xzName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfo entity) {
        // Clearing matters because the statement is reused: binds skipped below must read as NULL,
        // not as the previous user's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, which on an INTEGER PRIMARY KEY makes SQLite assign
        // the next row id; AUTOINCREMENT keeps it above any id used before, even after deletes.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(2, token);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(3, userName);
        }
        // Always bound: true becomes 1 and false 0, so the NOT NULL column is never left unbound.
        stmt.bindLong(4, entity.getIsJdUser() ? 1L: 0L);
 
        String postStr = entity.getPostStr();
        if (postStr != null) {
            stmt.bindString(5, postStr);
        }
 
        String departName = entity.getDepartName();
        if (departName != null) {
            stmt.bindString(6, departName);
        }
 
        String post = entity.getPost();
        if (post != null) {
            stmt.bindString(7, post);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(8, avatar);
        }
 
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(9, account);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            // USER_ID is UNIQUE, so a plain insert of a second row with the same non-null user id
            // fails with a constraint error, while rows with a NULL user id never clash, as SQLite
            // treats NULLs as distinct.
            stmt.bindString(10, userId);
        }
 
        String userDataLevel = entity.getUserDataLevel();
        if (userDataLevel != null) {
            stmt.bindString(11, userDataLevel);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(12, email);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(13, phone);
        }
 
        String xzName = entity.getXzName();
        if (xzName != null) {
            stmt.bindString(14, xzName);
        }
    }

    /**
     * Mirrors the DatabaseStatement variant index for index; both must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(2, token);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(3, userName);
        }
        stmt.bindLong(4, entity.getIsJdUser() ? 1L: 0L);
 
        String postStr = entity.getPostStr();
        if (postStr != null) {
            stmt.bindString(5, postStr);
        }
 
        String departName = entity.getDepartName();
        if (departName != null) {
            stmt.bindString(6, departName);
        }
 
        String post = entity.getPost();
        if (post != null) {
            stmt.bindString(7, post);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(8, avatar);
        }
 
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(9, account);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(10, userId);
        }
 
        String userDataLevel = entity.getUserDataLevel();
        if (userDataLevel != null) {
            stmt.bindString(11, userDataLevel);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(12, email);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(13, phone);
        }
 
        String xzName = entity.getXzName();
        if (xzName != null) {
            stmt.bindString(14, xzName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of the row slice, so offset must point at _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UserInfo readEntity(Cursor cursor, int offset) {
        // Builds an empty UserInfo and fills it through the three-argument readEntity.
        UserInfo entity = new UserInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserInfo entity, int offset) {
        // Offsets follow the Properties ordinals: with offset 0, _id is column 0 and XZ_NAME
        // column 13; with offset 4 they shift to 4 and 17.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setToken(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // No isNull check, since the column is NOT NULL; any nonzero stored value reads as true,
        // so 1 gives true and 0 gives false.
        entity.setIsJdUser(cursor.getShort(offset + 3) != 0);
        entity.setPostStr(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDepartName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPost(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAvatar(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAccount(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUserId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUserDataLevel(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setEmail(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPhone(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setXzName(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserInfo entity, long rowId) {
        // Copying the row id into the entity lets later update or delete calls find this row by
        // key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserInfo entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserInfo entity) {
        // Unlike getKey, this dereferences the entity, so it must not be null; an entity read from
        // the table or just inserted through this DAO has a non-null id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
