/*
 * Maps EventAdd objects to and from a 26-column SQLite table named EVENT_ADD through greenDAO's
 * AbstractDao. createTable and dropTable manage the schema. The two bindValues overloads write an
 * entity's fields into statement parameters 1 to 26, and the readEntity methods read them back
 * from cursor columns offset+0 to offset+25. For that reason the column order in Properties, the
 * CREATE statement, binding and reading must stay in step. Plain string fields are stored as TEXT
 * as they are; list fields go through a converter instance per field into JSON text and are parsed
 * back on read. The id column is the key: SQLite assigns it on insert and updateKeyAfterInsert
 * copies it back into the entity.
 */
package com.elrerel.grid.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elrerel.grid.bean.request.EventAdd;
import com.elrerel.grid.bean.request.EventReport;
import com.elrerel.grid.util.InvolvedOrgConverter;
import com.elrerel.grid.util.InvolvedPlaceConverter;
import com.elrerel.grid.util.InvolvedRiverConverter;
import com.elrerel.grid.util.InvolvedUserConverter;
import com.elrerel.grid.util.StringListConverter;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "EVENT_ADD".
*/
public class EventAddDao extends AbstractDao<EventAdd, Long> {

    /**
     * Table name exposed for callers; createTable and dropTable hard-code the same quoted name, so
     * a rename has to touch all three places.
     */
    public static final String TABLENAME = "EVENT_ADD";

    /**
     * Properties of entity EventAdd.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Property arguments are ordinal, Java type, Java field name, primary-key flag and column
         * name. The ordinal is the cursor column index used in readEntity and is one less than the
         * parameter index used in bindValues; Id has ordinal 0, read at offset+0 and bound at
         * index 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property EventAddress = new Property(2, String.class, "eventAddress", false, "EVENT_ADDRESS");
        public final static Property EventLng = new Property(3, String.class, "eventLng", false, "EVENT_LNG");
        public final static Property EventLat = new Property(4, String.class, "eventLat", false, "EVENT_LAT");
        public final static Property EventType = new Property(5, String.class, "eventType", false, "EVENT_TYPE");
        public final static Property ReportAddress = new Property(6, String.class, "reportAddress", false, "REPORT_ADDRESS");
        public final static Property ReportLng = new Property(7, String.class, "reportLng", false, "REPORT_LNG");
        public final static Property ReportLat = new Property(8, String.class, "reportLat", false, "REPORT_LAT");
        public final static Property Description = new Property(9, String.class, "description", false, "DESCRIPTION");
        public final static Property SaveTime = new Property(10, String.class, "saveTime", false, "SAVE_TIME");
        public final static Property Sec = new Property(11, String.class, "sec", false, "SEC");
        public final static Property Flag = new Property(12, String.class, "flag", false, "FLAG");
        /**
         * Voice through Files hold lists of strings on the entity but are declared String.class
         * here, because the column stores the converter's JSON text; a QueryBuilder condition on
         * them compares against that serialized text, not against single list elements.
         */
        public final static Property Voice = new Property(13, String.class, "voice", false, "VOICE");
        public final static Property Video = new Property(14, String.class, "video", false, "VIDEO");
        public final static Property Video_cover = new Property(15, String.class, "video_cover", false, "VIDEO_COVER");
        public final static Property Image = new Property(16, String.class, "image", false, "IMAGE");
        public final static Property Files = new Property(17, String.class, "files", false, "FILES");
        /**
         * The involved users, orgs and places columns likewise store JSON text produced by their
         * converters, so the Property type is String although the entity field is a list of
         * EventReport nested objects.
         */
        public final static Property InvolvedUsers = new Property(18, String.class, "involvedUsers", false, "INVOLVED_USERS");
        public final static Property InvolvedOrgs = new Property(19, String.class, "involvedOrgs", false, "INVOLVED_ORGS");
        public final static Property InvolvedPlaces = new Property(20, String.class, "involvedPlaces", false, "INVOLVED_PLACES");
        public final static Property HappenTime = new Property(21, String.class, "happenTime", false, "HAPPEN_TIME");
        public final static Property Scale = new Property(22, String.class, "scale", false, "SCALE");
        public final static Property InvolveNumber = new Property(23, String.class, "involveNumber", false, "INVOLVE_NUMBER");
        public final static Property DealType = new Property(24, String.class, "dealType", false, "DEAL_TYPE");
        /**
         * Last column, ordinal 25, bound at parameter 26; it is a converted list even though it
         * follows four plain string columns, so position follows ordinal rather than type.
         */
        public final static Property InvolvedRiver = new Property(25, String.class, "involvedRiver", false, "INVOLVED_RIVER");
    }

    /**
     * Each converted column has its own converter instance, created once with the DAO and reused
     * by every bindValues and readEntity call on it.
     */
    private final StringListConverter voiceConverter = new StringListConverter();
    private final StringListConverter videoConverter = new StringListConverter();
    private final StringListConverter video_coverConverter = new StringListConverter();
    private final StringListConverter imageConverter = new StringListConverter();
    private final StringListConverter filesConverter = new StringListConverter();
    /**
     * The involved-user, org, place and river converters handle the EventReport nested list types;
     * each pairs toJson in bindValues with fromJson in readEntity for the same column.
     */
    private final InvolvedUserConverter involvedUsersConverter = new InvolvedUserConverter();
    private final InvolvedOrgConverter involvedOrgsConverter = new InvolvedOrgConverter();
    private final InvolvedPlaceConverter involvedPlacesConverter = new InvolvedPlaceConverter();
    private final InvolvedRiverConverter involvedRiverConverter = new InvolvedRiverConverter();

    /**
     * Builds the DAO from its table configuration alone, passing no session to AbstractDao.
     */
    public EventAddDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the config-only form, but also hands the session to AbstractDao.
     */
    public EventAddDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "EVENT_ADD", so
        // calling it on an existing table does nothing; with false SQLite raises an error if the
        // table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are listed in ordinal order. AUTOINCREMENT on the INTEGER primary key makes
        // SQLite hand out ids that are never reused after deletes. Every other column is
        // unconstrained nullable TEXT, so parameters left unbound are stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"EVENT_ADD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"EVENT_ADDRESS\" TEXT," + // 2: eventAddress
                "\"EVENT_LNG\" TEXT," + // 3: eventLng
                "\"EVENT_LAT\" TEXT," + // 4: eventLat
                "\"EVENT_TYPE\" TEXT," + // 5: eventType
                "\"REPORT_ADDRESS\" TEXT," + // 6: reportAddress
                "\"REPORT_LNG\" TEXT," + // 7: reportLng
                "\"REPORT_LAT\" TEXT," + // 8: reportLat
                "\"DESCRIPTION\" TEXT," + // 9: description
                "\"SAVE_TIME\" TEXT," + // 10: saveTime
                "\"SEC\" TEXT," + // 11: sec
                "\"FLAG\" TEXT," + // 12: flag
                "\"VOICE\" TEXT," + // 13: voice
                "\"VIDEO\" TEXT," + // 14: video
                "\"VIDEO_COVER\" TEXT," + // 15: video_cover
                "\"IMAGE\" TEXT," + // 16: image
                "\"FILES\" TEXT," + // 17: files
                "\"INVOLVED_USERS\" TEXT," + // 18: involvedUsers
                "\"INVOLVED_ORGS\" TEXT," + // 19: involvedOrgs
                "\"INVOLVED_PLACES\" TEXT," + // 20: involvedPlaces
                "\"HAPPEN_TIME\" TEXT," + // 21: happenTime
                "\"SCALE\" TEXT," + // 22: scale
                "\"INVOLVE_NUMBER\" TEXT," + // 23: involveNumber
                "\"DEAL_TYPE\" TEXT," + // 24: dealType
                "\"INVOLVED_RIVER\" TEXT);"); // 25: involvedRiver
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true a missing table is not an error; with false dropping an absent table
        // fails. Dropping removes every stored row along with the schema.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EVENT_ADD\"";
        db.execSQL(sql);
    }

    /**
     * Binding for greenDAO's Database statement wrapper; the SQLiteStatement overload below does
     * the same steps, and both must change together or the two paths would write different rows.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, EventAdd entity) {
        // Resets all parameters to NULL first, because the statement object is reused across
        // entities and null fields below are skipped rather than bound; without this a null field
        // would keep the previous entity's value.
        stmt.clearBindings();
 
        // The id is bound only when set. When it is null on insert, parameter 1 stays NULL and
        // SQLite assigns a new rowid, which updateKeyAfterInsert later writes back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Each parameter index is the Property ordinal plus one because SQLite parameters are
        // 1-based; name has ordinal 1 and binds at index 2.
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String eventAddress = entity.getEventAddress();
        if (eventAddress != null) {
            stmt.bindString(3, eventAddress);
        }
 
        String eventLng = entity.getEventLng();
        if (eventLng != null) {
            stmt.bindString(4, eventLng);
        }
 
        String eventLat = entity.getEventLat();
        if (eventLat != null) {
            stmt.bindString(5, eventLat);
        }
 
        String eventType = entity.getEventType();
        if (eventType != null) {
            stmt.bindString(6, eventType);
        }
 
        String reportAddress = entity.getReportAddress();
        if (reportAddress != null) {
            stmt.bindString(7, reportAddress);
        }
 
        String reportLng = entity.getReportLng();
        if (reportLng != null) {
            stmt.bindString(8, reportLng);
        }
 
        String reportLat = entity.getReportLat();
        if (reportLat != null) {
            stmt.bindString(9, reportLat);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(10, description);
        }
 
        String saveTime = entity.getSaveTime();
        if (saveTime != null) {
            stmt.bindString(11, saveTime);
        }
 
        String sec = entity.getSec();
        if (sec != null) {
            stmt.bindString(12, sec);
        }
 
        String flag = entity.getFlag();
        if (flag != null) {
            stmt.bindString(13, flag);
        }
 
        // List fields are turned into text with the matching converter before binding. Only a null
        // list is skipped and stored as NULL; an empty list is still passed to toJson.
        List<String> voice = entity.getVoice();
        if (voice != null) {
            stmt.bindString(14, voiceConverter.toJson(voice));
        }
 
        List<String> video = entity.getVideo();
        if (video != null) {
            stmt.bindString(15, videoConverter.toJson(video));
        }
 
        List<String> video_cover = entity.getVideo_cover();
        if (video_cover != null) {
            stmt.bindString(16, video_coverConverter.toJson(video_cover));
        }
 
        List<String> image = entity.getImage();
        if (image != null) {
            stmt.bindString(17, imageConverter.toJson(image));
        }
 
        List<String> files = entity.getFiles();
        if (files != null) {
            stmt.bindString(18, filesConverter.toJson(files));
        }
 
        // The nested-object lists are serialized the same way, each with its own converter, into
        // parameters 19 to 21.
        List<EventReport.InvolvedUser> involvedUsers = entity.getInvolvedUsers();
        if (involvedUsers != null) {
            stmt.bindString(19, involvedUsersConverter.toJson(involvedUsers));
        }
 
        List<EventReport.InvolvedOrg> involvedOrgs = entity.getInvolvedOrgs();
        if (involvedOrgs != null) {
            stmt.bindString(20, involvedOrgsConverter.toJson(involvedOrgs));
        }
 
        List<EventReport.InvolvedPlace> involvedPlaces = entity.getInvolvedPlaces();
        if (involvedPlaces != null) {
            stmt.bindString(21, involvedPlacesConverter.toJson(involvedPlaces));
        }
 
        // Back to plain strings for parameters 22 to 25, then one more converted list at 26.
        String happenTime = entity.getHappenTime();
        if (happenTime != null) {
            stmt.bindString(22, happenTime);
        }
 
        String scale = entity.getScale();
        if (scale != null) {
            stmt.bindString(23, scale);
        }
 
        String involveNumber = entity.getInvolveNumber();
        if (involveNumber != null) {
            stmt.bindString(24, involveNumber);
        }
 
        String dealType = entity.getDealType();
        if (dealType != null) {
            stmt.bindString(25, dealType);
        }
 
        // Parameter 26 is the highest index and matches INVOLVED_RIVER, ordinal 25.
        List<EventReport.InvolvedRiver> involvedRiver = entity.getInvolvedRiver();
        if (involvedRiver != null) {
            stmt.bindString(26, involvedRiverConverter.toJson(involvedRiver));
        }
    }

    /**
     * Same binding for Android's SQLiteStatement, used when AbstractDao works on the platform
     * statement directly; its indexes and null handling mirror the overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, EventAdd entity) {
        // Cleared for the same reason as above: skipped null fields must not inherit the previous
        // entity's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String eventAddress = entity.getEventAddress();
        if (eventAddress != null) {
            stmt.bindString(3, eventAddress);
        }
 
        String eventLng = entity.getEventLng();
        if (eventLng != null) {
            stmt.bindString(4, eventLng);
        }
 
        String eventLat = entity.getEventLat();
        if (eventLat != null) {
            stmt.bindString(5, eventLat);
        }
 
        String eventType = entity.getEventType();
        if (eventType != null) {
            stmt.bindString(6, eventType);
        }
 
        String reportAddress = entity.getReportAddress();
        if (reportAddress != null) {
            stmt.bindString(7, reportAddress);
        }
 
        String reportLng = entity.getReportLng();
        if (reportLng != null) {
            stmt.bindString(8, reportLng);
        }
 
        String reportLat = entity.getReportLat();
        if (reportLat != null) {
            stmt.bindString(9, reportLat);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(10, description);
        }
 
        String saveTime = entity.getSaveTime();
        if (saveTime != null) {
            stmt.bindString(11, saveTime);
        }
 
        String sec = entity.getSec();
        if (sec != null) {
            stmt.bindString(12, sec);
        }
 
        String flag = entity.getFlag();
        if (flag != null) {
            stmt.bindString(13, flag);
        }
 
        // Converted list fields bind the converter's JSON text here too, so both paths store
        // identical text for the same entity.
        List<String> voice = entity.getVoice();
        if (voice != null) {
            stmt.bindString(14, voiceConverter.toJson(voice));
        }
 
        List<String> video = entity.getVideo();
        if (video != null) {
            stmt.bindString(15, videoConverter.toJson(video));
        }
 
        List<String> video_cover = entity.getVideo_cover();
        if (video_cover != null) {
            stmt.bindString(16, video_coverConverter.toJson(video_cover));
        }
 
        List<String> image = entity.getImage();
        if (image != null) {
            stmt.bindString(17, imageConverter.toJson(image));
        }
 
        List<String> files = entity.getFiles();
        if (files != null) {
            stmt.bindString(18, filesConverter.toJson(files));
        }
 
        List<EventReport.InvolvedUser> involvedUsers = entity.getInvolvedUsers();
        if (involvedUsers != null) {
            stmt.bindString(19, involvedUsersConverter.toJson(involvedUsers));
        }
 
        List<EventReport.InvolvedOrg> involvedOrgs = entity.getInvolvedOrgs();
        if (involvedOrgs != null) {
            stmt.bindString(20, involvedOrgsConverter.toJson(involvedOrgs));
        }
 
        List<EventReport.InvolvedPlace> involvedPlaces = entity.getInvolvedPlaces();
        if (involvedPlaces != null) {
            stmt.bindString(21, involvedPlacesConverter.toJson(involvedPlaces));
        }
 
        String happenTime = entity.getHappenTime();
        if (happenTime != null) {
            stmt.bindString(22, happenTime);
        }
 
        String scale = entity.getScale();
        if (scale != null) {
            stmt.bindString(23, scale);
        }
 
        String involveNumber = entity.getInvolveNumber();
        if (involveNumber != null) {
            stmt.bindString(24, involveNumber);
        }
 
        String dealType = entity.getDealType();
        if (dealType != null) {
            stmt.bindString(25, dealType);
        }
 
        List<EventReport.InvolvedRiver> involvedRiver = entity.getInvolvedRiver();
        if (involvedRiver != null) {
            stmt.bindString(26, involvedRiverConverter.toJson(involvedRiver));
        }
    }

    /**
     * Reads just the primary key so a row's identity can be checked without building the whole
     * entity.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset is the index of this entity's first column in the cursor; with offset 3, id is
        // read from column 3. A NULL id yields null instead of the 0 that getLong would give.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public EventAdd readEntity(Cursor cursor, int offset) {
        // Builds a new entity through its all-arguments constructor; the arguments are matched by
        // position only, so their order must follow the constructor's parameters exactly. With
        // offset 3, involvedRiver comes from column 3 + 25 = 28.
        EventAdd entity = new EventAdd( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // eventAddress
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // eventLng
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // eventLat
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // eventType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // reportAddress
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // reportLng
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // reportLat
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // description
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // saveTime
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // sec
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // flag
            cursor.isNull(offset + 13) ? null : voiceConverter.fromJson(cursor.getString(offset + 13)), // voice
            cursor.isNull(offset + 14) ? null : videoConverter.fromJson(cursor.getString(offset + 14)), // video
            cursor.isNull(offset + 15) ? null : video_coverConverter.fromJson(cursor.getString(offset + 15)), // video_cover
            cursor.isNull(offset + 16) ? null : imageConverter.fromJson(cursor.getString(offset + 16)), // image
            cursor.isNull(offset + 17) ? null : filesConverter.fromJson(cursor.getString(offset + 17)), // files
            cursor.isNull(offset + 18) ? null : involvedUsersConverter.fromJson(cursor.getString(offset + 18)), // involvedUsers
            cursor.isNull(offset + 19) ? null : involvedOrgsConverter.fromJson(cursor.getString(offset + 19)), // involvedOrgs
            cursor.isNull(offset + 20) ? null : involvedPlacesConverter.fromJson(cursor.getString(offset + 20)), // involvedPlaces
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // happenTime
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // scale
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // involveNumber
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // dealType
            cursor.isNull(offset + 25) ? null : involvedRiverConverter.fromJson(cursor.getString(offset + 25)) // involvedRiver
        );
        // The returned object is fully populated from this row alone and shares no state with
        // earlier results apart from the converters.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EventAdd entity, int offset) {
        // Refills an existing entity in place; every field is overwritten, and a NULL column sets
        // that field to null rather than leaving its old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEventAddress(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEventLng(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEventLat(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEventType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setReportAddress(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setReportLng(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setReportLat(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDescription(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSaveTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSec(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setFlag(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // As in the constructor path, NULL list columns become null and others are parsed by the
        // same converter instance that wrote them.
        entity.setVoice(cursor.isNull(offset + 13) ? null : voiceConverter.fromJson(cursor.getString(offset + 13)));
        entity.setVideo(cursor.isNull(offset + 14) ? null : videoConverter.fromJson(cursor.getString(offset + 14)));
        entity.setVideo_cover(cursor.isNull(offset + 15) ? null : video_coverConverter.fromJson(cursor.getString(offset + 15)));
        entity.setImage(cursor.isNull(offset + 16) ? null : imageConverter.fromJson(cursor.getString(offset + 16)));
        entity.setFiles(cursor.isNull(offset + 17) ? null : filesConverter.fromJson(cursor.getString(offset + 17)));
        entity.setInvolvedUsers(cursor.isNull(offset + 18) ? null : involvedUsersConverter.fromJson(cursor.getString(offset + 18)));
        entity.setInvolvedOrgs(cursor.isNull(offset + 19) ? null : involvedOrgsConverter.fromJson(cursor.getString(offset + 19)));
        entity.setInvolvedPlaces(cursor.isNull(offset + 20) ? null : involvedPlacesConverter.fromJson(cursor.getString(offset + 20)));
        entity.setHappenTime(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setScale(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setInvolveNumber(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setDealType(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        // Last setter, column offset+25; a column added to the table needs a matching line here,
        // in the constructor call and in both bindValues overloads.
        entity.setInvolvedRiver(cursor.isNull(offset + 25) ? null : involvedRiverConverter.fromJson(cursor.getString(offset + 25)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(EventAdd entity, long rowId) {
        // Copies the rowid SQLite assigned into the entity so that getKey and hasKey report it
        // after the insert; the same value is returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(EventAdd entity) {
        // Accepts a null entity and returns a null key for it instead of failing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(EventAdd entity) {
        // Expects a non-null entity, unlike getKey; an entity whose id has not been set, or was
        // never written back after insert, reports no key.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that rows of this table may be updated in place by key.
        return true;
    }
    
}
