/*
 * Maps MessageSession objects to the MESSAGE_SESSION SQLite table for greenDAO, keyed by the
 * string session id. Properties lists twelve columns whose ordinals match the column order in
 * createTable. bindValues writes each field to statement slot ordinal + 1, and both readEntity
 * forms read cursor position offset + ordinal, so all of them must change together when a column
 * is added or moved. Booleans are stored as 0 or 1 and dates as epoch milliseconds, and the key is
 * the entity's own session id, not the SQLite row id.
 */
package creator.eamp.cc.im.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import creator.eamp.cc.im.moudle.MessageSession;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class MessageSessionDao extends AbstractDao<MessageSession, String> {

    /**
     * Must stay equal to the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "MESSAGE_SESSION";

    /**
     * Column descriptors giving the ordinal, Java type, field name, primary-key flag and column
     * name; SessionId is the only key.
     */
    public static class Properties {
        public final static Property SessionId = new Property(0, String.class, "sessionId", true, "SESSION_ID");
        public final static Property SessionPic = new Property(1, String.class, "sessionPic", false, "SESSION_PIC");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property SubContent = new Property(3, String.class, "subContent", false, "SUB_CONTENT");
        public final static Property BadgeNumber = new Property(4, int.class, "badgeNumber", false, "BADGE_NUMBER");
        public final static Property SessionType = new Property(5, String.class, "sessionType", false, "SESSION_TYPE");
        public final static Property OppositeId = new Property(6, String.class, "oppositeId", false, "OPPOSITE_ID");
        public final static Property Timestamp = new Property(7, long.class, "timestamp", false, "TIMESTAMP");
        public final static Property Isremind = new Property(8, String.class, "isremind", false, "ISREMIND");
        public final static Property InitOK = new Property(9, boolean.class, "initOK", false, "INIT_OK");
        public final static Property Update_time = new Property(10, Date.class, "update_time", false, "UPDATE_TIME");
        public final static Property OtherInfo = new Property(11, String.class, "otherInfo", false, "OTHER_INFO");
    }


    /**
     * Builds the DAO without a session, so it is not tied to any DaoSession.
     */
    public MessageSessionDao(DaoConfig config) {
        super(config);
    }
    
    public MessageSessionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, the statement succeeds when the table is already present instead
        // of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Apart from the key, only BADGE_NUMBER, TIMESTAMP and INIT_OK are NOT NULL, matching the
        // primitive int, long and boolean fields, which can never hold null in Java.
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE_SESSION\" (" +
                "\"SESSION_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: sessionId
                "\"SESSION_PIC\" TEXT," + // 1: sessionPic
                "\"TITLE\" TEXT," + // 2: title
                "\"SUB_CONTENT\" TEXT," + // 3: subContent
                "\"BADGE_NUMBER\" INTEGER NOT NULL ," + // 4: badgeNumber
                "\"SESSION_TYPE\" TEXT," + // 5: sessionType
                "\"OPPOSITE_ID\" TEXT," + // 6: oppositeId
                "\"TIMESTAMP\" INTEGER NOT NULL ," + // 7: timestamp
                "\"ISREMIND\" TEXT," + // 8: isremind
                "\"INIT_OK\" INTEGER NOT NULL ," + // 9: initOK
                "\"UPDATE_TIME\" INTEGER," + // 10: update_time
                "\"OTHER_INFO\" TEXT);"); // 11: otherInfo
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists set, dropping a table that is absent raises no error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_SESSION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageSession entity) {
        // Bindings are cleared first, so a null String or Date field, which is skipped below, goes
        // in as SQL NULL instead of keeping a value from the previous entity bound to a reused
        // statement.
        stmt.clearBindings();
 
        String sessionId = entity.getSessionId();
        if (sessionId != null) {
            stmt.bindString(1, sessionId);
        }
 
        String sessionPic = entity.getSessionPic();
        if (sessionPic != null) {
            stmt.bindString(2, sessionPic);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String subContent = entity.getSubContent();
        if (subContent != null) {
            stmt.bindString(4, subContent);
        }
        // Primitive fields are bound every time with no null check; slot 5 matches ordinal 4.
        stmt.bindLong(5, entity.getBadgeNumber());
 
        String sessionType = entity.getSessionType();
        if (sessionType != null) {
            stmt.bindString(6, sessionType);
        }
 
        String oppositeId = entity.getOppositeId();
        if (oppositeId != null) {
            stmt.bindString(7, oppositeId);
        }
        stmt.bindLong(8, entity.getTimestamp());
 
        String isremind = entity.getIsremind();
        if (isremind != null) {
            stmt.bindString(9, isremind);
        }
        // initOK is stored as 1 for true and 0 for false.
        stmt.bindLong(10, entity.getInitOK() ? 1L: 0L);
 
        Date update_time = entity.getUpdate_time();
        if (update_time != null) {
            // The Date is stored as epoch milliseconds, and readEntity rebuilds it from the same
            // long.
            stmt.bindLong(11, update_time.getTime());
        }
 
        String otherInfo = entity.getOtherInfo();
        if (otherInfo != null) {
            stmt.bindString(12, otherInfo);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageSession entity) {
        // Same binding as the DatabaseStatement variant, but for a raw Android SQLiteStatement;
        // the two methods must stay identical.
        stmt.clearBindings();
 
        String sessionId = entity.getSessionId();
        if (sessionId != null) {
            stmt.bindString(1, sessionId);
        }
 
        String sessionPic = entity.getSessionPic();
        if (sessionPic != null) {
            stmt.bindString(2, sessionPic);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String subContent = entity.getSubContent();
        if (subContent != null) {
            stmt.bindString(4, subContent);
        }
        stmt.bindLong(5, entity.getBadgeNumber());
 
        String sessionType = entity.getSessionType();
        if (sessionType != null) {
            stmt.bindString(6, sessionType);
        }
 
        String oppositeId = entity.getOppositeId();
        if (oppositeId != null) {
            stmt.bindString(7, oppositeId);
        }
        stmt.bindLong(8, entity.getTimestamp());
 
        String isremind = entity.getIsremind();
        if (isremind != null) {
            stmt.bindString(9, isremind);
        }
        stmt.bindLong(10, entity.getInitOK() ? 1L: 0L);
 
        Date update_time = entity.getUpdate_time();
        if (update_time != null) {
            stmt.bindLong(11, update_time.getTime());
        }
 
        String otherInfo = entity.getOtherInfo();
        if (otherInfo != null) {
            stmt.bindString(12, otherInfo);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, which start at offset within the cursor
        // row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MessageSession readEntity(Cursor cursor, int offset) {
        // Positions offset + 0 to offset + 11 follow the Properties ordinals. The Date column
        // checks isNull so that NULL gives null instead of a Date built from 0, and initOK reads
        // any non-zero stored value as true.
        MessageSession entity = new MessageSession( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // sessionId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sessionPic
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // subContent
            cursor.getInt(offset + 4), // badgeNumber
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // sessionType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // oppositeId
            cursor.getLong(offset + 7), // timestamp
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // isremind
            cursor.getShort(offset + 9) != 0, // initOK
            cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)), // update_time
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // otherInfo
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MessageSession entity, int offset) {
        // Refills an existing instance in place, using the same positions and null handling as the
        // constructing variant.
        entity.setSessionId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSessionPic(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSubContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBadgeNumber(cursor.getInt(offset + 4));
        entity.setSessionType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setOppositeId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTimestamp(cursor.getLong(offset + 7));
        entity.setIsremind(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // Any non-zero stored value reads back as true, which matches the 1 and 0 written by
        // bindValues.
        entity.setInitOK(cursor.getShort(offset + 9) != 0);
        entity.setUpdate_time(cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)));
        entity.setOtherInfo(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(MessageSession entity, long rowId) {
        // The row id is ignored because the primary key is the session id the entity already
        // carries, so an insert never assigns a key.
        return entity.getSessionId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(MessageSession entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getSessionId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(MessageSession entity) {
        // Unlike getKey, this dereferences entity directly, so the entity must not be null; an
        // entity whose session id is null counts as having no key.
        return entity.getSessionId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true, so greenDAO treats existing MessageSession instances as updatable in
        // place; readEntity(cursor, entity, offset) relies on the setters to do this.
        return true;
    }
    
}
