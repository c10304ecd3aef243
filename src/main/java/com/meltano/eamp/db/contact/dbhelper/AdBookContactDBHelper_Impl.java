/*
 * Implements the Room database for the Contact, LoginUser and PublicAccount tables.
 * createOpenHelper wraps a delegate that creates, drops and checks those tables in a
 * RoomOpenHelper, and the helper factory from the configuration then builds the SQLite open
 * helper. When the database opens, the delegate stores it and starts the invalidation tracker
 * before any registered callbacks run. Each DAO accessor builds its DAO lazily, once per database
 * instance, and caches it in a volatile field. clearAllTables empties all three tables in one
 * transaction, then runs a WAL checkpoint and VACUUM.
 */
package com.meltano.eamp.db.contact.dbhelper;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.meltano.eamp.db.contact.gen.ContactDao;
import com.meltano.eamp.db.contact.gen.ContactDao_Impl;
import com.meltano.eamp.db.contact.gen.LoginUserDao;
import com.meltano.eamp.db.contact.gen.LoginUserDao_Impl;
import com.meltano.eamp.db.contact.gen.PublicAccountDao;
import com.meltano.eamp.db.contact.gen.PublicAccountDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AdBookContactDBHelper_Impl extends AdBookContactDBHelper {
  // Cached DAO instances start out null. They are volatile so that a thread taking the unlocked
  // fast path in an accessor sees a fully built DAO that another thread created inside the lock.
  private volatile ContactDao _contactDao;

  private volatile LoginUserDao _loginUserDao;

  private volatile PublicAccountDao _publicAccountDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1 is passed to the delegate. RoomOpenHelper compares the first hash given
    // after the delegate with the identity hash kept in room_master_table, so any schema change
    // here needs a new hash and a matching version or migration.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // emp_pk_id is the only NOT NULL column and serves as the text primary key. The other
        // columns accept null, and update_time is stored as INTEGER.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Contact` (`emp_pk_id` TEXT NOT NULL, `emp_type` TEXT, `emp_id` TEXT, `emp_ref_id` TEXT, `emp_name` TEXT, `emp_sex` TEXT, `emp_head_img` TEXT, `emp_mob` TEXT, `emp_email` TEXT, `emp_sort_by` TEXT, `emp_dept` TEXT, `emp_work_num` TEXT, `emp_py` TEXT, `update_time` INTEGER, `otherInfo` TEXT, PRIMARY KEY(`emp_pk_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LoginUser` (`userId` TEXT NOT NULL, `userName` TEXT, `headImg` TEXT, `update_time` INTEGER, `otherInfo` TEXT, PRIMARY KEY(`userId`))");
        // sort is the one NOT NULL non-key column in this table. The notNull flag for sort in
        // validateMigration has to stay in step with this definition.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PublicAccount` (`id` TEXT NOT NULL, `appId` TEXT, `appName` TEXT, `appType` TEXT, `type` TEXT, `sort` INTEGER NOT NULL, `url` TEXT, `funcDesc` TEXT, `reMark` TEXT, `headImg` TEXT, `sn` TEXT, `groupId` TEXT, `groupName` TEXT, `otherInfo` TEXT, `appCode` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps a single identity row, even if this statement
        // runs more than once.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"3845ed4632faca589ecdc5647e3a2260\")");
      }

      // Only the three entity tables are dropped here, and room_master_table is left in place.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Contact`");
        _db.execSQL("DROP TABLE IF EXISTS `LoginUser`");
        _db.execSQL("DROP TABLE IF EXISTS `PublicAccount`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks may be null when no callbacks were registered. In that case the forwarding
        // step is skipped.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and the invalidation tracker is set up before user callbacks run,
        // so those callbacks can already use the database and trigger change notifications.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Builds the expected TableInfo for each table and compares it with the schema that
      // TableInfo.read finds in the database. The first mismatch throws IllegalStateException
      // showing both the expected and the found schema. Each Column takes a name, a type, a
      // notNull flag and a primary-key position, where 0 means the column is not part of the key.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsContact = new HashMap<String, TableInfo.Column>(15);
        // For example, emp_pk_id is TEXT, notNull true and primary-key position 1, matching `TEXT
        // NOT NULL` and `PRIMARY KEY(emp_pk_id)` in createAllTables.
        _columnsContact.put("emp_pk_id", new TableInfo.Column("emp_pk_id", "TEXT", true, 1));
        _columnsContact.put("emp_type", new TableInfo.Column("emp_type", "TEXT", false, 0));
        _columnsContact.put("emp_id", new TableInfo.Column("emp_id", "TEXT", false, 0));
        _columnsContact.put("emp_ref_id", new TableInfo.Column("emp_ref_id", "TEXT", false, 0));
        _columnsContact.put("emp_name", new TableInfo.Column("emp_name", "TEXT", false, 0));
        _columnsContact.put("emp_sex", new TableInfo.Column("emp_sex", "TEXT", false, 0));
        _columnsContact.put("emp_head_img", new TableInfo.Column("emp_head_img", "TEXT", false, 0));
        _columnsContact.put("emp_mob", new TableInfo.Column("emp_mob", "TEXT", false, 0));
        _columnsContact.put("emp_email", new TableInfo.Column("emp_email", "TEXT", false, 0));
        _columnsContact.put("emp_sort_by", new TableInfo.Column("emp_sort_by", "TEXT", false, 0));
        _columnsContact.put("emp_dept", new TableInfo.Column("emp_dept", "TEXT", false, 0));
        _columnsContact.put("emp_work_num", new TableInfo.Column("emp_work_num", "TEXT", false, 0));
        _columnsContact.put("emp_py", new TableInfo.Column("emp_py", "TEXT", false, 0));
        _columnsContact.put("update_time", new TableInfo.Column("update_time", "INTEGER", false, 0));
        _columnsContact.put("otherInfo", new TableInfo.Column("otherInfo", "TEXT", false, 0));
        // No foreign keys or indices are declared, so the empty sets must match a table that also
        // has none.
        final HashSet<TableInfo.ForeignKey> _foreignKeysContact = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContact = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoContact = new TableInfo("Contact", _columnsContact, _foreignKeysContact, _indicesContact);
        final TableInfo _existingContact = TableInfo.read(_db, "Contact");
        if (!_infoContact.equals(_existingContact)) {
          throw new IllegalStateException("Migration didn't properly handle Contact(com.meltano.eamp.db.contact.entity.Contact).\n"
                  + " Expected:\n" + _infoContact + "\n"
                  + " Found:\n" + _existingContact);
        }
        final HashMap<String, TableInfo.Column> _columnsLoginUser = new HashMap<String, TableInfo.Column>(5);
        _columnsLoginUser.put("userId", new TableInfo.Column("userId", "TEXT", true, 1));
        _columnsLoginUser.put("userName", new TableInfo.Column("userName", "TEXT", false, 0));
        _columnsLoginUser.put("headImg", new TableInfo.Column("headImg", "TEXT", false, 0));
        _columnsLoginUser.put("update_time", new TableInfo.Column("update_time", "INTEGER", false, 0));
        _columnsLoginUser.put("otherInfo", new TableInfo.Column("otherInfo", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLoginUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLoginUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLoginUser = new TableInfo("LoginUser", _columnsLoginUser, _foreignKeysLoginUser, _indicesLoginUser);
        final TableInfo _existingLoginUser = TableInfo.read(_db, "LoginUser");
        if (!_infoLoginUser.equals(_existingLoginUser)) {
          throw new IllegalStateException("Migration didn't properly handle LoginUser(com.meltano.eamp.db.contact.entity.LoginUser).\n"
                  + " Expected:\n" + _infoLoginUser + "\n"
                  + " Found:\n" + _existingLoginUser);
        }
        final HashMap<String, TableInfo.Column> _columnsPublicAccount = new HashMap<String, TableInfo.Column>(15);
        _columnsPublicAccount.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsPublicAccount.put("appId", new TableInfo.Column("appId", "TEXT", false, 0));
        _columnsPublicAccount.put("appName", new TableInfo.Column("appName", "TEXT", false, 0));
        _columnsPublicAccount.put("appType", new TableInfo.Column("appType", "TEXT", false, 0));
        _columnsPublicAccount.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        // notNull is true here to match `sort INTEGER NOT NULL`. If only one side changed,
        // validation would fail on open after a migration.
        _columnsPublicAccount.put("sort", new TableInfo.Column("sort", "INTEGER", true, 0));
        _columnsPublicAccount.put("url", new TableInfo.Column("url", "TEXT", false, 0));
        _columnsPublicAccount.put("funcDesc", new TableInfo.Column("funcDesc", "TEXT", false, 0));
        _columnsPublicAccount.put("reMark", new TableInfo.Column("reMark", "TEXT", false, 0));
        _columnsPublicAccount.put("headImg", new TableInfo.Column("headImg", "TEXT", false, 0));
        _columnsPublicAccount.put("sn", new TableInfo.Column("sn", "TEXT", false, 0));
        _columnsPublicAccount.put("groupId", new TableInfo.Column("groupId", "TEXT", false, 0));
        _columnsPublicAccount.put("groupName", new TableInfo.Column("groupName", "TEXT", false, 0));
        _columnsPublicAccount.put("otherInfo", new TableInfo.Column("otherInfo", "TEXT", false, 0));
        _columnsPublicAccount.put("appCode", new TableInfo.Column("appCode", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPublicAccount = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPublicAccount = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPublicAccount = new TableInfo("PublicAccount", _columnsPublicAccount, _foreignKeysPublicAccount, _indicesPublicAccount);
        final TableInfo _existingPublicAccount = TableInfo.read(_db, "PublicAccount");
        if (!_infoPublicAccount.equals(_existingPublicAccount)) {
          throw new IllegalStateException("Migration didn't properly handle PublicAccount(com.meltano.eamp.db.contact.entity.PublicAccount).\n"
                  + " Expected:\n" + _infoPublicAccount + "\n"
                  + " Found:\n" + _existingPublicAccount);
        }
      }
    }, "3845ed4632faca589ecdc5647e3a2260", "72acd4a16d13683e5f314c7fdc41ff9a");
    // The open helper takes the context and file name from the Room configuration, together with
    // the callback built above. The configured factory decides which SQLite open helper is
    // created.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The tracker watches the three entity tables, so any write to one of them can notify
    // observers of that table.
    return new InvalidationTracker(this, "Contact","LoginUser","PublicAccount");
  }

  @Override
  public void clearAllTables() {
    // This fails on the main thread, because deleting every row and running VACUUM can take a long
    // time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three DELETE statements run in one transaction, so either every table is cleared or
      // none is if a statement throws.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Contact`");
      _db.execSQL("DELETE FROM `LoginUser`");
      _db.execSQL("DELETE FROM `PublicAccount`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint runs after the transaction ends, even when the deletes failed, and the
      // cursor is closed straight away. VACUUM is skipped while an outer transaction is still
      // open, because SQLite rejects VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ContactDao contactDao() {
    // Uses double-checked locking: a cached DAO is returned without locking, and otherwise the
    // null check is repeated under the database lock so only one instance is created.
    if (_contactDao != null) {
      return _contactDao;
    } else {
      synchronized(this) {
        if(_contactDao == null) {
          _contactDao = new ContactDao_Impl(this);
        }
        return _contactDao;
      }
    }
  }

  @Override
  public LoginUserDao loginUserDao() {
    if (_loginUserDao != null) {
      return _loginUserDao;
    } else {
      synchronized(this) {
        if(_loginUserDao == null) {
          _loginUserDao = new LoginUserDao_Impl(this);
        }
        return _loginUserDao;
      }
    }
  }

  // Same lazy, locked creation as contactDao, here for the PublicAccount DAO under the accessor
  // name publicAccount.
  @Override
  public PublicAccountDao publicAccount() {
    if (_publicAccountDao != null) {
      return _publicAccountDao;
    } else {
      synchronized(this) {
        if(_publicAccountDao == null) {
          _publicAccountDao = new PublicAccountDao_Impl(this);
        }
        return _publicAccountDao;
      }
    }
  }
}
