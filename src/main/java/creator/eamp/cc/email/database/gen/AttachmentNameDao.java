/*
 * Maps AttachmentName objects to rows of the ATTACHMENT_NAME table for greenDAO. It creates and
 * drops the table, binds entity fields to insert and update statements, and rebuilds entities from
 * cursor rows. Every part relies on one column order: key, mail uiid, user address, attachment
 * name, attachment size, folder type. Properties, the CREATE TABLE text, the bind indexes (ordinal
 * plus one) and the cursor offsets all follow it, so a column change must touch all of them
 * together. After an insert, updateKeyAfterInsert puts the new row id on the entity, which getKey
 * and hasKey then report.
 */
package creator.eamp.cc.email.database.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import creator.eamp.cc.email.database.entity.AttachmentName;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "ATTACHMENT_NAME".
*/
public class AttachmentNameDao extends AbstractDao<AttachmentName, Long> {

    public static final String TABLENAME = "ATTACHMENT_NAME";

    /**
     * Properties of entity AttachmentName.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position in the table and in cursor reads; only
         * Key_id is flagged as primary key, and it maps to the _id column.
         */
        public final static Property Key_id = new Property(0, Long.class, "key_id", true, "_id");
        public final static Property Mail_uiid = new Property(1, String.class, "mail_uiid", false, "MAIL_UIID");
        public final static Property User_address = new Property(2, String.class, "user_address", false, "USER_ADDRESS");
        public final static Property Attachment_name = new Property(3, String.class, "attachment_name", false, "ATTACHMENT_NAME");
        public final static Property Attachment_size = new Property(4, String.class, "attachment_size", false, "ATTACHMENT_SIZE");
        public final static Property Folder_type = new Property(5, String.class, "folder_type", false, "FOLDER_TYPE");
    }


    public AttachmentNameDao(DaoConfig config) {
        super(config);
    }
    
    public AttachmentNameDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is AUTOINCREMENT, so a row inserted without a key gets a fresh id that SQLite never
        // reuses from deleted rows; every other column is nullable TEXT, the size included.
        db.execSQL("CREATE TABLE " + constraint + "\"ATTACHMENT_NAME\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: key_id
                "\"MAIL_UIID\" TEXT," + // 1: mail_uiid
                "\"USER_ADDRESS\" TEXT," + // 2: user_address
                "\"ATTACHMENT_NAME\" TEXT," + // 3: attachment_name
                "\"ATTACHMENT_SIZE\" TEXT," + // 4: attachment_size
                "\"FOLDER_TYPE\" TEXT);"); // 5: folder_type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ATTACHMENT_NAME\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AttachmentName entity) {
        // Statements are reused across entities, so bindings are cleared first; otherwise a null
        // field would keep the previous entity's value instead of binding NULL.
        stmt.clearBindings();
 
        Long key_id = entity.getKey_id();
        // A null key is left unbound, so _id receives NULL and SQLite assigns the next id on
        // insert.
        if (key_id != null) {
            stmt.bindLong(1, key_id);
        }
 
        String mail_uiid = entity.getMail_uiid();
        if (mail_uiid != null) {
            stmt.bindString(2, mail_uiid);
        }
 
        String user_address = entity.getUser_address();
        if (user_address != null) {
            stmt.bindString(3, user_address);
        }
 
        String attachment_name = entity.getAttachment_name();
        if (attachment_name != null) {
            stmt.bindString(4, attachment_name);
        }
 
        String attachment_size = entity.getAttachment_size();
        if (attachment_size != null) {
            stmt.bindString(5, attachment_size);
        }
 
        String folder_type = entity.getFolder_type();
        if (folder_type != null) {
            stmt.bindString(6, folder_type);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AttachmentName entity) {
        stmt.clearBindings();
 
        Long key_id = entity.getKey_id();
        if (key_id != null) {
            stmt.bindLong(1, key_id);
        }
 
        String mail_uiid = entity.getMail_uiid();
        if (mail_uiid != null) {
            stmt.bindString(2, mail_uiid);
        }
 
        String user_address = entity.getUser_address();
        if (user_address != null) {
            stmt.bindString(3, user_address);
        }
 
        String attachment_name = entity.getAttachment_name();
        if (attachment_name != null) {
            stmt.bindString(4, attachment_name);
        }
 
        String attachment_size = entity.getAttachment_size();
        if (attachment_size != null) {
            stmt.bindString(5, attachment_size);
        }
 
        String folder_type = entity.getFolder_type();
        if (folder_type != null) {
            stmt.bindString(6, folder_type);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is this entity's first column in the cursor, so offset + 0 is the _id value, or
        // null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AttachmentName readEntity(Cursor cursor, int offset) {
        // Each field is read at offset + ordinal; with offset 3, for example, the key comes from
        // column 3 and folder_type from column 8. NULL columns become null fields, not 0 or empty
        // text.
        AttachmentName entity = new AttachmentName( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // key_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mail_uiid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // user_address
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // attachment_name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // attachment_size
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // folder_type
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AttachmentName entity, int offset) {
        // Refreshes an existing instance in place, overwriting every field, and sets null wherever
        // the column is NULL.
        entity.setKey_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMail_uiid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUser_address(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAttachment_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAttachment_size(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFolder_type(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(AttachmentName entity, long rowId) {
        // Stores the SQLite row id as the entity's key, so later updates and deletes on the same
        // object reach its row.
        entity.setKey_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AttachmentName entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getKey_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(AttachmentName entity) {
        // A null key means no row id has been assigned yet; unlike getKey, this reads the entity
        // without a null check.
        return entity.getKey_id() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update calls for this entity type.
        return true;
    }
    
}
