/*
 * Sets up the Room database for four message tables: AdditionMessage, Message, MessageSession and
 * SystemMessage. createOpenHelper builds an open helper whose callback creates, drops and
 * validates these tables. createInvalidationTracker watches the same four tables for change
 * notifications. Each DAO accessor builds one DAO bound to this database the first time it is
 * asked for one, and clearAllTables empties every table in a single transaction. The CREATE
 * statements, the expected column lists and the stored hash string must stay in step, or opening
 * an existing database fails validation.
 */
package com.meltano.eamp.im.dbhelper;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.meltano.eamp.im.gen.AdditionMessageDao;
import com.meltano.eamp.im.gen.AdditionMessageDao_Impl;
import com.meltano.eamp.im.gen.MessageDao;
import com.meltano.eamp.im.gen.MessageDao_Impl;
import com.meltano.eamp.im.gen.MessageSessionDao;
import com.meltano.eamp.im.gen.MessageSessionDao_Impl;
import com.meltano.eamp.im.gen.SystemMessageDao;
import com.meltano.eamp.im.gen.SystemMessageDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

public final class IMDBHelper_Impl extends IMDBHelper {
  /**
   * Each of the four cached DAO fields is volatile, so the accessors' unlocked null check sees a
   * fully built object that another thread published.
   */
  private volatile MessageDao _messageDao;

  private volatile AdditionMessageDao _additionMessageDao;

  private volatile MessageSessionDao _messageSessionDao;

  private volatile SystemMessageDao _systemMessageDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate carries schema version 1. RoomOpenHelper calls its methods when the database is
    // created, opened or migrated. It also checks the identity string saved in room_master_table
    // against the first string passed after this delegate.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The columns marked NOT NULL here are exactly those with notNull set to true in
        // validateMigration. Changing one side without the other makes validation throw. IF NOT
        // EXISTS leaves an existing table untouched.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AdditionMessage` (`id` TEXT NOT NULL, `messageType` TEXT, `senderId` TEXT, `receiverId` TEXT, `timestamp` INTEGER NOT NULL, `sessionId` TEXT, `update_time` INTEGER NOT NULL, `otherInfo` TEXT, `sendState` TEXT, `porgress` INTEGER NOT NULL, `remark1` TEXT, `remark2` TEXT, PRIMARY KEY(`id`))");
        // In this table update_time is nullable, unlike in AdditionMessage and MessageSession, and
        // isTransfre is NOT NULL. The validator below expects the same.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Message` (`id` TEXT NOT NULL, `messageType` TEXT, `senderId` TEXT, `receiverId` TEXT, `timestamp` INTEGER NOT NULL, `update_time` INTEGER, `otherInfo` TEXT, `sendState` TEXT, `porgress` INTEGER NOT NULL, `remark1` TEXT, `remark2` TEXT, `sessionId` TEXT, `isTransfre` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MessageSession` (`sessionId` TEXT NOT NULL, `sessionPic` TEXT, `title` TEXT, `subContent` TEXT, `badgeNumber` INTEGER NOT NULL, `sessionType` TEXT, `oppositeId` TEXT, `timestamp` INTEGER NOT NULL, `isremind` TEXT, `initOK` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, `otherInfo` TEXT, PRIMARY KEY(`sessionId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SystemMessage` (`msgId` TEXT NOT NULL, `sessionId` TEXT, `timeInteval` TEXT, `operation` TEXT, `update_time` INTEGER, `otherInfo` TEXT, PRIMARY KEY(`msgId`))");
        // room_master_table stores the schema identity. INSERT OR REPLACE keeps one row under a
        // fixed id, and the hash it writes is the same string that is given to RoomOpenHelper.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"215eb24f7011b351f7329f1a71af04aa\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the four entity tables. room_master_table stays, and this method creates
        // nothing itself.
        _db.execSQL("DROP TABLE IF EXISTS `AdditionMessage`");
        _db.execSQL("DROP TABLE IF EXISTS `Message`");
        _db.execSQL("DROP TABLE IF EXISTS `MessageSession`");
        _db.execSQL("DROP TABLE IF EXISTS `SystemMessage`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Passes the create event on to every registered callback. The list may be null when no
        // callbacks were added.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open database is stored in the base class first, so the tracker setup and the
        // callbacks that follow can use it.
        mDatabase = _db;
        // Sets up the tracker on this connection so that writes to the four tables can be reported
        // to observers.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Builds the expected layout of each table and compares it with what SQLite reports for
        // that table on disk. In each Column, the boolean is notNull and the last number is the
        // primary-key position: 1 for the key column and 0 for the others. Each map's capacity
        // equals its column count, here 12.
        final HashMap<String, TableInfo.Column> _columnsAdditionMessage = new HashMap<String, TableInfo.Column>(12);
        _columnsAdditionMessage.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsAdditionMessage.put("messageType", new TableInfo.Column("messageType", "TEXT", false, 0));
        _columnsAdditionMessage.put("senderId", new TableInfo.Column("senderId", "TEXT", false, 0));
        _columnsAdditionMessage.put("receiverId", new TableInfo.Column("receiverId", "TEXT", false, 0));
        _columnsAdditionMessage.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0));
        _columnsAdditionMessage.put("sessionId", new TableInfo.Column("sessionId", "TEXT", false, 0));
        _columnsAdditionMessage.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0));
        _columnsAdditionMessage.put("otherInfo", new TableInfo.Column("otherInfo", "TEXT", false, 0));
        _columnsAdditionMessage.put("sendState", new TableInfo.Column("sendState", "TEXT", false, 0));
        _columnsAdditionMessage.put("porgress", new TableInfo.Column("porgress", "INTEGER", true, 0));
        _columnsAdditionMessage.put("remark1", new TableInfo.Column("remark1", "TEXT", false, 0));
        _columnsAdditionMessage.put("remark2", new TableInfo.Column("remark2", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAdditionMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAdditionMessage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAdditionMessage = new TableInfo("AdditionMessage", _columnsAdditionMessage, _foreignKeysAdditionMessage, _indicesAdditionMessage);
        // TableInfo.read collects the columns, foreign keys and indices that SQLite reports for
        // the named table.
        final TableInfo _existingAdditionMessage = TableInfo.read(_db, "AdditionMessage");
        // A mismatch throws IllegalStateException, which aborts the open. The message prints both
        // the expected and the found layout.
        if (! _infoAdditionMessage.equals(_existingAdditionMessage)) {
          throw new IllegalStateException("Migration didn't properly handle AdditionMessage(com.meltano.eamp.im.moudle.AdditionMessage).\n"
                  + " Expected:\n" + _infoAdditionMessage + "\n"
                  + " Found:\n" + _existingAdditionMessage);
        }
        // Message has 13 columns with key id. Compared with AdditionMessage, update_time is
        // nullable here and there is an extra NOT NULL column, isTransfre.
        final HashMap<String, TableInfo.Column> _columnsMessage = new HashMap<String, TableInfo.Column>(13);
        _columnsMessage.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsMessage.put("messageType", new TableInfo.Column("messageType", "TEXT", false, 0));
        _columnsMessage.put("senderId", new TableInfo.Column("senderId", "TEXT", false, 0));
        _columnsMessage.put("receiverId", new TableInfo.Column("receiverId", "TEXT", false, 0));
        _columnsMessage.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0));
        _columnsMessage.put("update_time", new TableInfo.Column("update_time", "INTEGER", false, 0));
        _columnsMessage.put("otherInfo", new TableInfo.Column("otherInfo", "TEXT", false, 0));
        _columnsMessage.put("sendState", new TableInfo.Column("sendState", "TEXT", false, 0));
        _columnsMessage.put("porgress", new TableInfo.Column("porgress", "INTEGER", true, 0));
        _columnsMessage.put("remark1", new TableInfo.Column("remark1", "TEXT", false, 0));
        _columnsMessage.put("remark2", new TableInfo.Column("remark2", "TEXT", false, 0));
        _columnsMessage.put("sessionId", new TableInfo.Column("sessionId", "TEXT", false, 0));
        _columnsMessage.put("isTransfre", new TableInfo.Column("isTransfre", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMessage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMessage = new TableInfo("Message", _columnsMessage, _foreignKeysMessage, _indicesMessage);
        final TableInfo _existingMessage = TableInfo.read(_db, "Message");
        if (! _infoMessage.equals(_existingMessage)) {
          throw new IllegalStateException("Migration didn't properly handle Message(com.meltano.eamp.im.moudle.Message).\n"
                  + " Expected:\n" + _infoMessage + "\n"
                  + " Found:\n" + _existingMessage);
        }
        // MessageSession is keyed by sessionId rather than id. Its NOT NULL integer columns are
        // badgeNumber, timestamp, initOK and update_time.
        final HashMap<String, TableInfo.Column> _columnsMessageSession = new HashMap<String, TableInfo.Column>(12);
        _columnsMessageSession.put("sessionId", new TableInfo.Column("sessionId", "TEXT", true, 1));
        _columnsMessageSession.put("sessionPic", new TableInfo.Column("sessionPic", "TEXT", false, 0));
        _columnsMessageSession.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsMessageSession.put("subContent", new TableInfo.Column("subContent", "TEXT", false, 0));
        _columnsMessageSession.put("badgeNumber", new TableInfo.Column("badgeNumber", "INTEGER", true, 0));
        _columnsMessageSession.put("sessionType", new TableInfo.Column("sessionType", "TEXT", false, 0));
        _columnsMessageSession.put("oppositeId", new TableInfo.Column("oppositeId", "TEXT", false, 0));
        _columnsMessageSession.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0));
        _columnsMessageSession.put("isremind", new TableInfo.Column("isremind", "TEXT", false, 0));
        _columnsMessageSession.put("initOK", new TableInfo.Column("initOK", "INTEGER", true, 0));
        _columnsMessageSession.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0));
        _columnsMessageSession.put("otherInfo", new TableInfo.Column("otherInfo", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessageSession = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMessageSession = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMessageSession = new TableInfo("MessageSession", _columnsMessageSession, _foreignKeysMessageSession, _indicesMessageSession);
        final TableInfo _existingMessageSession = TableInfo.read(_db, "MessageSession");
        if (! _infoMessageSession.equals(_existingMessageSession)) {
          throw new IllegalStateException("Migration didn't properly handle MessageSession(com.meltano.eamp.im.moudle.MessageSession).\n"
                  + " Expected:\n" + _infoMessageSession + "\n"
                  + " Found:\n" + _existingMessageSession);
        }
        // SystemMessage is keyed by msgId, stores timeInteval as TEXT, and only msgId is NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsSystemMessage = new HashMap<String, TableInfo.Column>(6);
        _columnsSystemMessage.put("msgId", new TableInfo.Column("msgId", "TEXT", true, 1));
        _columnsSystemMessage.put("sessionId", new TableInfo.Column("sessionId", "TEXT", false, 0));
        _columnsSystemMessage.put("timeInteval", new TableInfo.Column("timeInteval", "TEXT", false, 0));
        _columnsSystemMessage.put("operation", new TableInfo.Column("operation", "TEXT", false, 0));
        _columnsSystemMessage.put("update_time", new TableInfo.Column("update_time", "INTEGER", false, 0));
        _columnsSystemMessage.put("otherInfo", new TableInfo.Column("otherInfo", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSystemMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSystemMessage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSystemMessage = new TableInfo("SystemMessage", _columnsSystemMessage, _foreignKeysSystemMessage, _indicesSystemMessage);
        final TableInfo _existingSystemMessage = TableInfo.read(_db, "SystemMessage");
        if (! _infoSystemMessage.equals(_existingSystemMessage)) {
          throw new IllegalStateException("Migration didn't properly handle SystemMessage(com.meltano.eamp.im.moudle.SystemMessage).\n"
                  + " Expected:\n" + _infoSystemMessage + "\n"
                  + " Found:\n" + _existingSystemMessage);
        }
      }
    }, "215eb24f7011b351f7329f1a71af04aa", "d020b7ade21bde69302e8dd05eff0540");
    // The helper uses the file name from the Room configuration together with the callback above.
    // The factory in that same configuration supplies the SQLite implementation.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // These are the same four tables. A table left out of this list would not notify observers
    // when its rows change.
    return new InvalidationTracker(this, "AdditionMessage","Message","MessageSession","SystemMessage");
  }

  @Override
  public void clearAllTables() {
    // Fails on the main thread unless the configuration allows queries there, because the deletes
    // and VACUUM can take a long time.
    super.assertNotMainThread();
    // Getting the writable database may first run the create, migration or validation steps in the
    // callback above.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All four deletes share one transaction, so either every table is emptied or, if an
      // exception occurs, none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `AdditionMessage`");
      _db.execSQL("DELETE FROM `Message`");
      _db.execSQL("DELETE FROM `MessageSession`");
      _db.execSQL("DELETE FROM `SystemMessage`");
      super.setTransactionSuccessful();
    } finally {
      // The transaction is always ended here. If setTransactionSuccessful was never reached, the
      // deletes are rolled back.
      super.endTransaction();
      // Runs a full write-ahead-log checkpoint and closes its cursor at once, then runs VACUUM to
      // shrink the file. VACUUM cannot run inside a transaction, hence the inTransaction check.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public MessageDao messageDao() {
    // Double-checked lazy creation: the fast path reads the volatile field without locking, and
    // the synchronized block checks again so two threads never build two DAOs.
    if (_messageDao != null) {
      return _messageDao;
    } else {
      synchronized(this) {
        if(_messageDao == null) {
          _messageDao = new MessageDao_Impl(this);
        }
        return _messageDao;
      }
    }
  }

  @Override
  public AdditionMessageDao additionMessageDao() {
    // Same lazy pattern as messageDao, locked on this database object.
    if (_additionMessageDao != null) {
      return _additionMessageDao;
    } else {
      synchronized(this) {
        if(_additionMessageDao == null) {
          _additionMessageDao = new AdditionMessageDao_Impl(this);
        }
        return _additionMessageDao;
      }
    }
  }

  @Override
  public MessageSessionDao messageSessionDao() {
    // Same lazy pattern as messageDao, locked on this database object.
    if (_messageSessionDao != null) {
      return _messageSessionDao;
    } else {
      synchronized(this) {
        if(_messageSessionDao == null) {
          _messageSessionDao = new MessageSessionDao_Impl(this);
        }
        return _messageSessionDao;
      }
    }
  }

  @Override
  public SystemMessageDao systemMessageDao() {
    // Same lazy pattern as messageDao, locked on this database object.
    if (_systemMessageDao != null) {
      return _systemMessageDao;
    } else {
      synchronized(this) {
        if(_systemMessageDao == null) {
          _systemMessageDao = new SystemMessageDao_Impl(this);
        }
        return _systemMessageDao;
      }
    }
  }
}
