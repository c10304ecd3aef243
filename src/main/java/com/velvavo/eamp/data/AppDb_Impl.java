package com.velvavo.eamp.data;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.RoomOpenHelper.Delegate;
import androidx.room.RoomOpenHelper.ValidationResult;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.util.TableInfo.Column;
import androidx.room.util.TableInfo.ForeignKey;
import androidx.room.util.TableInfo.Index;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Callback;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration;
import com.velvavo.eamp.data.app.AppUserDao;
import com.velvavo.eamp.data.app.AppUserDao_Impl;
import com.velvavo.eamp.data.app.UserOrgDao;
import com.velvavo.eamp.data.app.UserOrgDao_Impl;
import java.lang.Class;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.annotation.processing.Generated;

@Generated("androidx.room.RoomProcessor")
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDb_Impl extends AppDb {
  private volatile UserOrgDao _userOrgDao;

  private volatile AppUserDao _appUserDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_app_user` (`userId` TEXT NOT NULL, `id` TEXT, `name` TEXT, `certificateNum` TEXT, `certificateType` TEXT, `sex` TEXT, `phone` TEXT, `workNo` TEXT, `email` TEXT, PRIMARY KEY(`userId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_user_org` (`userId` TEXT NOT NULL, `orgId` TEXT, `orgName` TEXT, `index` INTEGER NOT NULL, PRIMARY KEY(`userId`, `orgId`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_t_user_org_orgId_userId` ON `t_user_org` (`orgId`, `userId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '54a7749b6a7531cef7a50058d0df4a25')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `t_app_user`");
        _db.execSQL("DROP TABLE IF EXISTS `t_user_org`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsTAppUser = new HashMap<String, TableInfo.Column>(9);
        _columnsTAppUser.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTAppUser.put("id", new TableInfo.Column("id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTAppUser.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTAppUser.put("certificateNum", new TableInfo.Column("certificateNum", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTAppUser.put("certificateType", new TableInfo.Column("certificateType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTAppUser.put("sex", new TableInfo.Column("sex", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTAppUser.put("phone", new TableInfo.Column("phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTAppUser.put("workNo", new TableInfo.Column("workNo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTAppUser.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTAppUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTAppUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTAppUser = new TableInfo("t_app_user", _columnsTAppUser, _foreignKeysTAppUser, _indicesTAppUser);
        final TableInfo _existingTAppUser = TableInfo.read(_db, "t_app_user");
        if (! _infoTAppUser.equals(_existingTAppUser)) {
          return new RoomOpenHelper.ValidationResult(false, "t_app_user(com.velvavo.eamp.data.app.AppUser).\n"
                  + " Expected:\n" + _infoTAppUser + "\n"
                  + " Found:\n" + _existingTAppUser);
        }
        final HashMap<String, TableInfo.Column> _columnsTUserOrg = new HashMap<String, TableInfo.Column>(4);
        _columnsTUserOrg.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTUserOrg.put("orgId", new TableInfo.Column("orgId", "TEXT", false, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTUserOrg.put("orgName", new TableInfo.Column("orgName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTUserOrg.put("index", new TableInfo.Column("index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTUserOrg = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTUserOrg = new HashSet<TableInfo.Index>(1);
        _indicesTUserOrg.add(new TableInfo.Index("index_t_user_org_orgId_userId", false, Arrays.asList("orgId","userId"), Arrays.asList("ASC","ASC")));
        final TableInfo _infoTUserOrg = new TableInfo("t_user_org", _columnsTUserOrg, _foreignKeysTUserOrg, _indicesTUserOrg);
        final TableInfo _existingTUserOrg = TableInfo.read(_db, "t_user_org");
        if (! _infoTUserOrg.equals(_existingTUserOrg)) {
          return new RoomOpenHelper.ValidationResult(false, "t_user_org(com.velvavo.eamp.data.app.UserOrg).\n"
                  + " Expected:\n" + _infoTUserOrg + "\n"
                  + " Found:\n" + _existingTUserOrg);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "54a7749b6a7531cef7a50058d0df4a25", "bd201da7dd1134a9ef7139e3defad3af");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "t_app_user","t_user_org");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `t_app_user`");
      _db.execSQL("DELETE FROM `t_user_org`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(UserOrgDao.class, UserOrgDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AppUserDao.class, AppUserDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return Arrays.asList();
  }

  @Override
  public UserOrgDao userOrgDao() {
    if (_userOrgDao != null) {
      return _userOrgDao;
    } else {
      synchronized(this) {
        if(_userOrgDao == null) {
          _userOrgDao = new UserOrgDao_Impl(this);
        }
        return _userOrgDao;
      }
    }
  }

  @Override
  public AppUserDao appUserDao() {
    if (_appUserDao != null) {
      return _appUserDao;
    } else {
      synchronized(this) {
        if(_appUserDao == null) {
          _appUserDao = new AppUserDao_Impl(this);
        }
        return _appUserDao;
      }
    }
  }
}
