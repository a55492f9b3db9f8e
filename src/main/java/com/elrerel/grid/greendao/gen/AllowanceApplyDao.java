/*
 * Maps AllowanceApply entities to the ALLOWANCE_APPLY table through greenDAO's AbstractDao. The
 * table has twenty nullable TEXT columns and no primary key. Properties, the CREATE TABLE column
 * list, the bind indexes in both bindValues variants and the cursor offsets in both readEntity
 * variants all use one order: a field with ordinal n is column n, cursor offset n and bind index
 * n+1. Because the key type is Void, every key hook returns null or false, so rows are written and
 * read but never tied to an entity by key.
 */
package com.elrerel.grid.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elrerel.grid.bean.response.AllowanceApply;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ALLOWANCE_APPLY".
 * No key column: rows are told apart by SQLite's rowid; SuccessApplyActivity saves, ApplyActivity loads, nothing deletes.
*/
public class AllowanceApplyDao extends AbstractDao<AllowanceApply, Void> {

    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "ALLOWANCE_APPLY";

    /**
     * Properties of entity AllowanceApply.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name; the
         * ordinal is the cursor offset that readEntity uses for this column.
         */
        public final static Property Name = new Property(0, String.class, "name", false, "NAME");
        public final static Property Card = new Property(1, String.class, "card", false, "CARD");
        public final static Property Poverty = new Property(2, String.class, "poverty", false, "POVERTY");
        public final static Property Sort = new Property(3, String.class, "sort", false, "SORT");
        public final static Property Tel = new Property(4, String.class, "tel", false, "TEL");
        public final static Property Income = new Property(5, String.class, "income", false, "INCOME");
        public final static Property Body = new Property(6, String.class, "body", false, "BODY");
        public final static Property Account = new Property(7, String.class, "account", false, "ACCOUNT");
        public final static Property Layout = new Property(8, String.class, "layout", false, "LAYOUT");
        public final static Property Reasons = new Property(9, String.class, "reasons", false, "REASONS");
        /**
         * ApplyPic opens the ten picture fields at ordinals 10 to 19, which bind at 11 to 20 and
         * read from offsets 10 to 19.
         */
        public final static Property ApplyPic = new Property(10, String.class, "applyPic", false, "APPLY_PIC");
        public final static Property CardPic = new Property(11, String.class, "cardPic", false, "CARD_PIC");
        public final static Property HousePic = new Property(12, String.class, "housePic", false, "HOUSE_PIC");
        public final static Property RegisterePic = new Property(13, String.class, "registerePic", false, "REGISTERE_PIC");
        public final static Property DeformityPic = new Property(14, String.class, "deformityPic", false, "DEFORMITY_PIC");
        public final static Property IncomePic = new Property(15, String.class, "incomePic", false, "INCOME_PIC");
        public final static Property SavingsPic = new Property(16, String.class, "savingsPic", false, "SAVINGS_PIC");
        public final static Property TreatPic = new Property(17, String.class, "treatPic", false, "TREAT_PIC");
        public final static Property PromisePic = new Property(18, String.class, "promisePic", false, "PROMISE_PIC");
        /**
         * AboutPic has the last ordinal, 19, so a row has 20 columns and the highest bind index is
         * 20.
         */
        public final static Property AboutPic = new Property(19, String.class, "aboutPic", false, "ABOUT_PIC");
    }


    public AllowanceApplyDao(DaoConfig config) {
        super(config);
    }
    
    public AllowanceApplyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is kept as it is, so a column added here would
        // not reach a table already on the device.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column has NOT NULL or UNIQUE, so any field may be stored as NULL and identical
        // applications can be stored twice.
        db.execSQL("CREATE TABLE " + constraint + "\"ALLOWANCE_APPLY\" (" + //
                "\"NAME\" TEXT," + // 0: name
                "\"CARD\" TEXT," + // 1: card
                "\"POVERTY\" TEXT," + // 2: poverty
                "\"SORT\" TEXT," + // 3: sort
                "\"TEL\" TEXT," + // 4: tel
                "\"INCOME\" TEXT," + // 5: income
                "\"BODY\" TEXT," + // 6: body
                "\"ACCOUNT\" TEXT," + // 7: account
                "\"LAYOUT\" TEXT," + // 8: layout
                "\"REASONS\" TEXT," + // 9: reasons
                "\"APPLY_PIC\" TEXT," + // 10: applyPic
                "\"CARD_PIC\" TEXT," + // 11: cardPic
                "\"HOUSE_PIC\" TEXT," + // 12: housePic
                "\"REGISTERE_PIC\" TEXT," + // 13: registerePic
                "\"DEFORMITY_PIC\" TEXT," + // 14: deformityPic
                "\"INCOME_PIC\" TEXT," + // 15: incomePic
                "\"SAVINGS_PIC\" TEXT," + // 16: savingsPic
                "\"TREAT_PIC\" TEXT," + // 17: treatPic
                "\"PROMISE_PIC\" TEXT," + // 18: promisePic
                "\"ABOUT_PIC\" TEXT);"); // 19: aboutPic
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error instead of doing
        // nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALLOWANCE_APPLY\"";
        db.execSQL(sql);
    }

    /**
     * Writes one entity's fields into a compiled statement whose twenty parameters are in column
     * order.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, AllowanceApply entity) {
        // The statement is reused across inserts, so clearing matters: a field skipped below
        // because it is null reads as NULL rather than as the previous entity's value.
        stmt.clearBindings();
 
        String name = entity.getName();
        // The check is needed because Android's bindString rejects null; skipping the bind leaves
        // the parameter NULL instead.
        if (name != null) {
            // Bind index is the property ordinal plus one, since SQLite parameters start at 1;
            // Name has ordinal 0 and binds at 1.
            stmt.bindString(1, name);
        }
 
        String card = entity.getCard();
        if (card != null) {
            stmt.bindString(2, card);
        }
 
        String poverty = entity.getPoverty();
        if (poverty != null) {
            stmt.bindString(3, poverty);
        }
 
        String sort = entity.getSort();
        if (sort != null) {
            stmt.bindString(4, sort);
        }
 
        String tel = entity.getTel();
        if (tel != null) {
            stmt.bindString(5, tel);
        }
 
        String income = entity.getIncome();
        if (income != null) {
            stmt.bindString(6, income);
        }
 
        String body = entity.getBody();
        if (body != null) {
            stmt.bindString(7, body);
        }
 
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(8, account);
        }
 
        String layout = entity.getLayout();
        if (layout != null) {
            stmt.bindString(9, layout);
        }
 
        String reasons = entity.getReasons();
        if (reasons != null) {
            stmt.bindString(10, reasons);
        }
 
        String applyPic = entity.getApplyPic();
        if (applyPic != null) {
            stmt.bindString(11, applyPic);
        }
 
        String cardPic = entity.getCardPic();
        if (cardPic != null) {
            stmt.bindString(12, cardPic);
        }
 
        String housePic = entity.getHousePic();
        if (housePic != null) {
            stmt.bindString(13, housePic);
        }
 
        String registerePic = entity.getRegisterePic();
        if (registerePic != null) {
            stmt.bindString(14, registerePic);
        }
 
        String deformityPic = entity.getDeformityPic();
        if (deformityPic != null) {
            stmt.bindString(15, deformityPic);
        }
 
        String incomePic = entity.getIncomePic();
        if (incomePic != null) {
            stmt.bindString(16, incomePic);
        }
 
        String savingsPic = entity.getSavingsPic();
        if (savingsPic != null) {
            stmt.bindString(17, savingsPic);
        }
 
        String treatPic = entity.getTreatPic();
        if (treatPic != null) {
            stmt.bindString(18, treatPic);
        }
 
        String promisePic = entity.getPromisePic();
        if (promisePic != null) {
            stmt.bindString(19, promisePic);
        }
 
        String aboutPic = entity.getAboutPic();
        if (aboutPic != null) {
            stmt.bindString(20, aboutPic);
        }
    }

    /**
     * Same twenty binds as the DatabaseStatement variant, for the platform SQLiteStatement; the
     * two must be changed together or the two paths store different rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AllowanceApply entity) {
        // Cleared for the same reason as in the other variant: null fields below are skipped, not
        // bound.
        stmt.clearBindings();
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
 
        String card = entity.getCard();
        if (card != null) {
            stmt.bindString(2, card);
        }
 
        String poverty = entity.getPoverty();
        if (poverty != null) {
            stmt.bindString(3, poverty);
        }
 
        String sort = entity.getSort();
        if (sort != null) {
            stmt.bindString(4, sort);
        }
 
        String tel = entity.getTel();
        if (tel != null) {
            stmt.bindString(5, tel);
        }
 
        String income = entity.getIncome();
        if (income != null) {
            stmt.bindString(6, income);
        }
 
        String body = entity.getBody();
        if (body != null) {
            stmt.bindString(7, body);
        }
 
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(8, account);
        }
 
        String layout = entity.getLayout();
        if (layout != null) {
            stmt.bindString(9, layout);
        }
 
        String reasons = entity.getReasons();
        if (reasons != null) {
            stmt.bindString(10, reasons);
        }
 
        String applyPic = entity.getApplyPic();
        if (applyPic != null) {
            stmt.bindString(11, applyPic);
        }
 
        String cardPic = entity.getCardPic();
        if (cardPic != null) {
            stmt.bindString(12, cardPic);
        }
 
        String housePic = entity.getHousePic();
        if (housePic != null) {
            stmt.bindString(13, housePic);
        }
 
        String registerePic = entity.getRegisterePic();
        if (registerePic != null) {
            stmt.bindString(14, registerePic);
        }
 
        String deformityPic = entity.getDeformityPic();
        if (deformityPic != null) {
            stmt.bindString(15, deformityPic);
        }
 
        String incomePic = entity.getIncomePic();
        if (incomePic != null) {
            stmt.bindString(16, incomePic);
        }
 
        String savingsPic = entity.getSavingsPic();
        if (savingsPic != null) {
            stmt.bindString(17, savingsPic);
        }
 
        String treatPic = entity.getTreatPic();
        if (treatPic != null) {
            stmt.bindString(18, treatPic);
        }
 
        String promisePic = entity.getPromisePic();
        if (promisePic != null) {
            stmt.bindString(19, promisePic);
        }
 
        String aboutPic = entity.getAboutPic();
        if (aboutPic != null) {
            stmt.bindString(20, aboutPic);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // No key column exists, so there is nothing to read.
        return null;
    }    

    /**
     * Builds a fresh entity through the all-fields constructor instead of the empty one plus
     * setters used by the refill variant below.
     */
    @Override
    public AllowanceApply readEntity(Cursor cursor, int offset) {
        // Arguments are positional and must follow the constructor's parameter order, which is the
        // column order; since all are strings, a swap would silently store fields in each other's
        // places.
        AllowanceApply entity = new AllowanceApply( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // name
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // card
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // poverty
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sort
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // tel
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // income
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // body
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // account
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // layout
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // reasons
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // applyPic
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // cardPic
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // housePic
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // registerePic
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // deformityPic
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // incomePic
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // savingsPic
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // treatPic
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // promisePic
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19) // aboutPic
        );
        return entity;
    }
     
    /**
     * Refills an existing entity in place with the same column mapping as the constructor path;
     * every setter runs, so a NULL column overwrites an old value with null.
     */
    @Override
    public void readEntity(Cursor cursor, AllowanceApply entity, int offset) {
        // Offsets are relative: with offset 5, name comes from column 5 and, on the last line,
        // aboutPic from column 24.
        entity.setName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCard(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPoverty(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSort(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTel(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIncome(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBody(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAccount(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLayout(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setReasons(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setApplyPic(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCardPic(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setHousePic(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setRegisterePic(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setDeformityPic(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setIncomePic(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setSavingsPic(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setTreatPic(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setPromisePic(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setAboutPic(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
     }
    
    /**
     * The row id SQLite returns for the insert is discarded, because the entity has no field to
     * hold it.
     */
    @Override
    protected final Void updateKeyAfterInsert(AllowanceApply entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /**
     * Null for every entity, so the DAO cannot locate an entity's row by key.
     */
    @Override
    public Void getKey(AllowanceApply entity) {
        return null;
    }

    /**
     * Always false: no entity counts as already stored, whatever it holds.
     */
    @Override
    public boolean hasKey(AllowanceApply entity) {
        // TODO
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
