/*
 * Stores and reads PublicAccount rows in a Room-backed SQLite table named PublicAccount. Writes go
 * through two adapters that the constructor builds once: an INSERT OR REPLACE adapter that binds
 * all fifteen columns, and a DELETE adapter keyed on id. Each write method wraps its adapter call
 * in a transaction on the shared database. Every read follows the same pattern: take a pooled
 * RoomSQLiteQuery, bind the arguments, run it, resolve the column indexes once, build one
 * PublicAccount per cursor row, and then close the cursor and release the statement in a finally
 * block. The reads return all rows, or filter by appId, by a set of appIds, by appCode, by appType
 * (sorted by sort, descending) or by groupId.
 */
package com.meltano.eamp.db.contact.gen;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.meltano.eamp.db.contact.entity.PublicAccount;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements PublicAccountDao on top of a single RoomDatabase. The instance holds no mutable state
 * of its own beyond the two adapters, so every call goes straight to the database.
 */
public final class PublicAccountDao_Impl implements PublicAccountDao {
  /**
   * Shared database handle, used for the transaction calls in the write methods and for query() in
   * every read method.
   */
  private final RoomDatabase __db;

  /**
   * Holds the insert SQL and the binding logic. The write methods call insert() with one entity or
   * a list, and each entity is bound into the statement in turn.
   */
  private final EntityInsertionAdapter __insertionAdapterOfPublicAccount;

  /**
   * Holds the delete-by-id SQL. delete() passes a whole list, and the adapter runs the statement
   * once per entity.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfPublicAccount;

  public PublicAccountDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The bind positions 1 to 15 must follow the column order in createQuery's SQL. Adding,
    // removing or reordering a column means changing both places together, or values will land in
    // the wrong columns.
    this.__insertionAdapterOfPublicAccount = new EntityInsertionAdapter<PublicAccount>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE means that a new row which conflicts with an existing row on a unique
        // key, such as the primary key, replaces that row completely. Writing an account with an
        // existing id therefore overwrites every column instead of failing.
        return "INSERT OR REPLACE INTO `PublicAccount`(`id`,`appId`,`appName`,`appType`,`type`,`sort`,`url`,`funcDesc`,`reMark`,`headImg`,`sn`,`groupId`,`groupName`,`otherInfo`,`appCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PublicAccount value) {
        // Each nullable String is checked first, so a null field is stored as SQL NULL instead of
        // being passed to bindString. id is read directly from the field, while the other columns
        // go through getters.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.getAppId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAppId());
        }
        if (value.getAppName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAppName());
        }
        if (value.getAppType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAppType());
        }
        if (value.getType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getType());
        }
        // sort comes from a primitive long getter, so it is always bound as a number and never as
        // NULL.
        stmt.bindLong(6, value.getSort());
        if (value.getUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUrl());
        }
        if (value.getFuncDesc() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getFuncDesc());
        }
        if (value.getReMark() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getReMark());
        }
        if (value.getHeadImg() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getHeadImg());
        }
        if (value.getSn() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getSn());
        }
        if (value.getGroupId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getGroupId());
        }
        if (value.getGroupName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getGroupName());
        }
        if (value.getOtherInfo() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getOtherInfo());
        }
        if (value.getAppCode() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getAppCode());
        }
      }
    };
    // Only the id is used to find the row to delete. The other fields of the passed object play no
    // part.
    this.__deletionAdapterOfPublicAccount = new EntityDeletionOrUpdateAdapter<PublicAccount>(__db) {
      @Override
      public String createQuery() {
        // The match is on id alone. An object whose other fields differ from the stored row still
        // deletes that row.
        return "DELETE FROM `PublicAccount` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PublicAccount value) {
        // A null id binds NULL, and `id = NULL` is never true in SQL. An entity with a null id
        // therefore deletes nothing.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
      }
    };
  }

  /**
   * Inserts or replaces a single account.
   */
  @Override
  public void insertOrReplace(PublicAccount account) {
    // If insert throws, setTransactionSuccessful is skipped, and endTransaction in the finally
    // block then rolls the transaction back instead of committing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPublicAccount.insert(account);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts or replaces a batch of accounts.
   */
  @Override
  public void insertOrReplace(List<PublicAccount> accounts) {
    __db.beginTransaction();
    try {
      // The whole list is written inside one transaction, so a failure on any element rolls back
      // every row in the batch. An empty list writes nothing and commits.
      __insertionAdapterOfPublicAccount.insert(accounts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes every listed account by id.
   */
  @Override
  public void delete(List<PublicAccount> accounts) {
    __db.beginTransaction();
    try {
      // handleMultiple runs the DELETE once per entity inside this transaction. Its return value,
      // the number of rows removed, is discarded here, so callers cannot tell how many ids
      // actually matched.
      __deletionAdapterOfPublicAccount.handleMultiple(accounts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns every stored account. An empty table yields an empty list, not null.
   */
  @Override
  public List<PublicAccount> queryAll() {
    // There is no ORDER BY, so the order of rows is whatever SQLite returns and should not be
    // relied on.
    final String _sql = "select * from PublicAccount";
    // The statement comes from a shared pool and has zero arguments. It must be released in the
    // finally block so that it can be reused.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // The column indexes are resolved once, before the loop, instead of once per row.
      // getColumnIndexOrThrow throws if the result set lacks any of these fifteen names, so the
      // table must contain all of them.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfAppId = _cursor.getColumnIndexOrThrow("appId");
      final int _cursorIndexOfAppName = _cursor.getColumnIndexOrThrow("appName");
      final int _cursorIndexOfAppType = _cursor.getColumnIndexOrThrow("appType");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfSort = _cursor.getColumnIndexOrThrow("sort");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfFuncDesc = _cursor.getColumnIndexOrThrow("funcDesc");
      final int _cursorIndexOfReMark = _cursor.getColumnIndexOrThrow("reMark");
      final int _cursorIndexOfHeadImg = _cursor.getColumnIndexOrThrow("headImg");
      final int _cursorIndexOfSn = _cursor.getColumnIndexOrThrow("sn");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("groupId");
      final int _cursorIndexOfGroupName = _cursor.getColumnIndexOrThrow("groupName");
      final int _cursorIndexOfOtherInfo = _cursor.getColumnIndexOrThrow("otherInfo");
      final int _cursorIndexOfAppCode = _cursor.getColumnIndexOrThrow("appCode");
      // The list's initial capacity is set to the cursor's row count, so appending the rows never
      // has to grow it.
      final List<PublicAccount> _result = new ArrayList<PublicAccount>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PublicAccount _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpAppId;
        _tmpAppId = _cursor.getString(_cursorIndexOfAppId);
        final String _tmpAppName;
        _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
        final String _tmpAppType;
        _tmpAppType = _cursor.getString(_cursorIndexOfAppType);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final long _tmpSort;
        // sort is the only column read with getLong. It matches the long that bind writes into
        // position 6.
        _tmpSort = _cursor.getLong(_cursorIndexOfSort);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final String _tmpFuncDesc;
        _tmpFuncDesc = _cursor.getString(_cursorIndexOfFuncDesc);
        final String _tmpReMark;
        _tmpReMark = _cursor.getString(_cursorIndexOfReMark);
        final String _tmpHeadImg;
        _tmpHeadImg = _cursor.getString(_cursorIndexOfHeadImg);
        final String _tmpSn;
        _tmpSn = _cursor.getString(_cursorIndexOfSn);
        final String _tmpGroupId;
        _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        final String _tmpGroupName;
        _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        final String _tmpOtherInfo;
        _tmpOtherInfo = _cursor.getString(_cursorIndexOfOtherInfo);
        final String _tmpAppCode;
        _tmpAppCode = _cursor.getString(_cursorIndexOfAppCode);
        // The arguments are passed by position, so their order must match the PublicAccount
        // constructor's parameters exactly. Swapping two adjacent String columns would still
        // compile, but it would put data in the wrong fields without any warning.
        _item = new PublicAccount(_tmpId,_tmpAppId,_tmpAppName,_tmpAppType,_tmpType,_tmpSort,_tmpUrl,_tmpFuncDesc,_tmpReMark,_tmpHeadImg,_tmpSn,_tmpGroupId,_tmpGroupName,_tmpOtherInfo,_tmpAppCode);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement goes back to the pool. The finally block also
      // runs when the read throws, for example on a missing column.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the accounts whose appId equals the argument. The rows are mapped exactly as in
   * queryAll.
   */
  @Override
  public List<PublicAccount> queryByAppId(String appId) {
    final String _sql = "select * from PublicAccount where appId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null appId binds NULL, and because `appId = NULL` never matches in SQL, a null argument
    // always gives an empty list.
    if (appId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, appId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfAppId = _cursor.getColumnIndexOrThrow("appId");
      final int _cursorIndexOfAppName = _cursor.getColumnIndexOrThrow("appName");
      final int _cursorIndexOfAppType = _cursor.getColumnIndexOrThrow("appType");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfSort = _cursor.getColumnIndexOrThrow("sort");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfFuncDesc = _cursor.getColumnIndexOrThrow("funcDesc");
      final int _cursorIndexOfReMark = _cursor.getColumnIndexOrThrow("reMark");
      final int _cursorIndexOfHeadImg = _cursor.getColumnIndexOrThrow("headImg");
      final int _cursorIndexOfSn = _cursor.getColumnIndexOrThrow("sn");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("groupId");
      final int _cursorIndexOfGroupName = _cursor.getColumnIndexOrThrow("groupName");
      final int _cursorIndexOfOtherInfo = _cursor.getColumnIndexOrThrow("otherInfo");
      final int _cursorIndexOfAppCode = _cursor.getColumnIndexOrThrow("appCode");
      final List<PublicAccount> _result = new ArrayList<PublicAccount>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PublicAccount _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpAppId;
        _tmpAppId = _cursor.getString(_cursorIndexOfAppId);
        final String _tmpAppName;
        _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
        final String _tmpAppType;
        _tmpAppType = _cursor.getString(_cursorIndexOfAppType);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final long _tmpSort;
        _tmpSort = _cursor.getLong(_cursorIndexOfSort);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final String _tmpFuncDesc;
        _tmpFuncDesc = _cursor.getString(_cursorIndexOfFuncDesc);
        final String _tmpReMark;
        _tmpReMark = _cursor.getString(_cursorIndexOfReMark);
        final String _tmpHeadImg;
        _tmpHeadImg = _cursor.getString(_cursorIndexOfHeadImg);
        final String _tmpSn;
        _tmpSn = _cursor.getString(_cursorIndexOfSn);
        final String _tmpGroupId;
        _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        final String _tmpGroupName;
        _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        final String _tmpOtherInfo;
        _tmpOtherInfo = _cursor.getString(_cursorIndexOfOtherInfo);
        final String _tmpAppCode;
        _tmpAppCode = _cursor.getString(_cursorIndexOfAppCode);
        _item = new PublicAccount(_tmpId,_tmpAppId,_tmpAppName,_tmpAppType,_tmpType,_tmpSort,_tmpUrl,_tmpFuncDesc,_tmpReMark,_tmpHeadImg,_tmpSn,_tmpGroupId,_tmpGroupName,_tmpOtherInfo,_tmpAppCode);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the accounts whose appId is any element of the array, using an IN list.
   */
  @Override
  public List<PublicAccount> queryByAppIds(String[] appId) {
    // The SQL is built at call time because the number of placeholders depends on the array's
    // length and cannot be fixed in advance.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select * from PublicAccount where appId in (");
    // Reading the length of a null array throws NullPointerException, so callers must pass an
    // array, even an empty one.
    final int _inputSize = appId.length;
    // appendPlaceholders writes one "?" per element, separated by commas. For three ids the text
    // becomes "select * from PublicAccount where appId in (?,?,?)". For zero ids it becomes "in
    // ()", which SQLite accepts as an empty list that matches nothing.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // No fixed arguments come before the IN list, so the argument count is just the array length.
    // For three ids that is 3, bound at positions 1, 2 and 3.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    // Positions start at 1, as SQLite requires, and advance once per element, so each placeholder
    // receives the value at the same index in the array.
    int _argIndex = 1;
    for (String _item : appId) {
      // A null element is bound as NULL. It can never equal a stored appId under IN, so it adds no
      // matches but still takes up a placeholder position.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Duplicate ids in the array do not duplicate rows, because IN tests each row only once
    // against the whole list.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfAppId = _cursor.getColumnIndexOrThrow("appId");
      final int _cursorIndexOfAppName = _cursor.getColumnIndexOrThrow("appName");
      final int _cursorIndexOfAppType = _cursor.getColumnIndexOrThrow("appType");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfSort = _cursor.getColumnIndexOrThrow("sort");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfFuncDesc = _cursor.getColumnIndexOrThrow("funcDesc");
      final int _cursorIndexOfReMark = _cursor.getColumnIndexOrThrow("reMark");
      final int _cursorIndexOfHeadImg = _cursor.getColumnIndexOrThrow("headImg");
      final int _cursorIndexOfSn = _cursor.getColumnIndexOrThrow("sn");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("groupId");
      final int _cursorIndexOfGroupName = _cursor.getColumnIndexOrThrow("groupName");
      final int _cursorIndexOfOtherInfo = _cursor.getColumnIndexOrThrow("otherInfo");
      final int _cursorIndexOfAppCode = _cursor.getColumnIndexOrThrow("appCode");
      final List<PublicAccount> _result = new ArrayList<PublicAccount>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PublicAccount _item_1;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpAppId;
        _tmpAppId = _cursor.getString(_cursorIndexOfAppId);
        final String _tmpAppName;
        _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
        final String _tmpAppType;
        _tmpAppType = _cursor.getString(_cursorIndexOfAppType);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final long _tmpSort;
        _tmpSort = _cursor.getLong(_cursorIndexOfSort);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final String _tmpFuncDesc;
        _tmpFuncDesc = _cursor.getString(_cursorIndexOfFuncDesc);
        final String _tmpReMark;
        _tmpReMark = _cursor.getString(_cursorIndexOfReMark);
        final String _tmpHeadImg;
        _tmpHeadImg = _cursor.getString(_cursorIndexOfHeadImg);
        final String _tmpSn;
        _tmpSn = _cursor.getString(_cursorIndexOfSn);
        final String _tmpGroupId;
        _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        final String _tmpGroupName;
        _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        final String _tmpOtherInfo;
        _tmpOtherInfo = _cursor.getString(_cursorIndexOfOtherInfo);
        final String _tmpAppCode;
        _tmpAppCode = _cursor.getString(_cursorIndexOfAppCode);
        _item_1 = new PublicAccount(_tmpId,_tmpAppId,_tmpAppName,_tmpAppType,_tmpType,_tmpSort,_tmpUrl,_tmpFuncDesc,_tmpReMark,_tmpHeadImg,_tmpSn,_tmpGroupId,_tmpGroupName,_tmpOtherInfo,_tmpAppCode);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the accounts whose appCode equals the argument, mapped as in queryAll. A null argument
   * matches no rows.
   */
  @Override
  public List<PublicAccount> queryByAppCode(String appCode) {
    final String _sql = "select * from PublicAccount where appCode = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (appCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, appCode);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfAppId = _cursor.getColumnIndexOrThrow("appId");
      final int _cursorIndexOfAppName = _cursor.getColumnIndexOrThrow("appName");
      final int _cursorIndexOfAppType = _cursor.getColumnIndexOrThrow("appType");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfSort = _cursor.getColumnIndexOrThrow("sort");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfFuncDesc = _cursor.getColumnIndexOrThrow("funcDesc");
      final int _cursorIndexOfReMark = _cursor.getColumnIndexOrThrow("reMark");
      final int _cursorIndexOfHeadImg = _cursor.getColumnIndexOrThrow("headImg");
      final int _cursorIndexOfSn = _cursor.getColumnIndexOrThrow("sn");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("groupId");
      final int _cursorIndexOfGroupName = _cursor.getColumnIndexOrThrow("groupName");
      final int _cursorIndexOfOtherInfo = _cursor.getColumnIndexOrThrow("otherInfo");
      final int _cursorIndexOfAppCode = _cursor.getColumnIndexOrThrow("appCode");
      final List<PublicAccount> _result = new ArrayList<PublicAccount>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PublicAccount _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpAppId;
        _tmpAppId = _cursor.getString(_cursorIndexOfAppId);
        final String _tmpAppName;
        _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
        final String _tmpAppType;
        _tmpAppType = _cursor.getString(_cursorIndexOfAppType);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final long _tmpSort;
        _tmpSort = _cursor.getLong(_cursorIndexOfSort);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final String _tmpFuncDesc;
        _tmpFuncDesc = _cursor.getString(_cursorIndexOfFuncDesc);
        final String _tmpReMark;
        _tmpReMark = _cursor.getString(_cursorIndexOfReMark);
        final String _tmpHeadImg;
        _tmpHeadImg = _cursor.getString(_cursorIndexOfHeadImg);
        final String _tmpSn;
        _tmpSn = _cursor.getString(_cursorIndexOfSn);
        final String _tmpGroupId;
        _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        final String _tmpGroupName;
        _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        final String _tmpOtherInfo;
        _tmpOtherInfo = _cursor.getString(_cursorIndexOfOtherInfo);
        final String _tmpAppCode;
        _tmpAppCode = _cursor.getString(_cursorIndexOfAppCode);
        _item = new PublicAccount(_tmpId,_tmpAppId,_tmpAppName,_tmpAppType,_tmpType,_tmpSort,_tmpUrl,_tmpFuncDesc,_tmpReMark,_tmpHeadImg,_tmpSn,_tmpGroupId,_tmpGroupName,_tmpOtherInfo,_tmpAppCode);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the accounts of one appType, sorted by sort from highest to lowest.
   */
  @Override
  public List<PublicAccount> queryByAppType(String appType) {
    // The sort is descending, so stored sort values 5, 2 and 9 come back as 9, 5, 2. Rows with
    // equal sort values have no defined relative order.
    final String _sql = "select * from PublicAccount where appType = ? order by sort desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null appType binds NULL, which matches no row, so the result is an empty list.
    if (appType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, appType);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfAppId = _cursor.getColumnIndexOrThrow("appId");
      final int _cursorIndexOfAppName = _cursor.getColumnIndexOrThrow("appName");
      final int _cursorIndexOfAppType = _cursor.getColumnIndexOrThrow("appType");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfSort = _cursor.getColumnIndexOrThrow("sort");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfFuncDesc = _cursor.getColumnIndexOrThrow("funcDesc");
      final int _cursorIndexOfReMark = _cursor.getColumnIndexOrThrow("reMark");
      final int _cursorIndexOfHeadImg = _cursor.getColumnIndexOrThrow("headImg");
      final int _cursorIndexOfSn = _cursor.getColumnIndexOrThrow("sn");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("groupId");
      final int _cursorIndexOfGroupName = _cursor.getColumnIndexOrThrow("groupName");
      final int _cursorIndexOfOtherInfo = _cursor.getColumnIndexOrThrow("otherInfo");
      final int _cursorIndexOfAppCode = _cursor.getColumnIndexOrThrow("appCode");
      final List<PublicAccount> _result = new ArrayList<PublicAccount>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PublicAccount _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpAppId;
        _tmpAppId = _cursor.getString(_cursorIndexOfAppId);
        final String _tmpAppName;
        _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
        final String _tmpAppType;
        _tmpAppType = _cursor.getString(_cursorIndexOfAppType);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final long _tmpSort;
        _tmpSort = _cursor.getLong(_cursorIndexOfSort);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final String _tmpFuncDesc;
        _tmpFuncDesc = _cursor.getString(_cursorIndexOfFuncDesc);
        final String _tmpReMark;
        _tmpReMark = _cursor.getString(_cursorIndexOfReMark);
        final String _tmpHeadImg;
        _tmpHeadImg = _cursor.getString(_cursorIndexOfHeadImg);
        final String _tmpSn;
        _tmpSn = _cursor.getString(_cursorIndexOfSn);
        final String _tmpGroupId;
        _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        final String _tmpGroupName;
        _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        final String _tmpOtherInfo;
        _tmpOtherInfo = _cursor.getString(_cursorIndexOfOtherInfo);
        final String _tmpAppCode;
        _tmpAppCode = _cursor.getString(_cursorIndexOfAppCode);
        _item = new PublicAccount(_tmpId,_tmpAppId,_tmpAppName,_tmpAppType,_tmpType,_tmpSort,_tmpUrl,_tmpFuncDesc,_tmpReMark,_tmpHeadImg,_tmpSn,_tmpGroupId,_tmpGroupName,_tmpOtherInfo,_tmpAppCode);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the accounts whose groupId equals the argument, mapped as in queryAll. A null argument
   * matches no rows.
   */
  @Override
  public List<PublicAccount> queryByGroupId(String groupId) {
    // There is no ORDER BY here, unlike queryByAppType, so callers that need the accounts of a
    // group in a stable order must sort the result themselves.
    final String _sql = "select * from PublicAccount where groupId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfAppId = _cursor.getColumnIndexOrThrow("appId");
      final int _cursorIndexOfAppName = _cursor.getColumnIndexOrThrow("appName");
      final int _cursorIndexOfAppType = _cursor.getColumnIndexOrThrow("appType");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfSort = _cursor.getColumnIndexOrThrow("sort");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfFuncDesc = _cursor.getColumnIndexOrThrow("funcDesc");
      final int _cursorIndexOfReMark = _cursor.getColumnIndexOrThrow("reMark");
      final int _cursorIndexOfHeadImg = _cursor.getColumnIndexOrThrow("headImg");
      final int _cursorIndexOfSn = _cursor.getColumnIndexOrThrow("sn");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("groupId");
      final int _cursorIndexOfGroupName = _cursor.getColumnIndexOrThrow("groupName");
      final int _cursorIndexOfOtherInfo = _cursor.getColumnIndexOrThrow("otherInfo");
      final int _cursorIndexOfAppCode = _cursor.getColumnIndexOrThrow("appCode");
      final List<PublicAccount> _result = new ArrayList<PublicAccount>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PublicAccount _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpAppId;
        _tmpAppId = _cursor.getString(_cursorIndexOfAppId);
        final String _tmpAppName;
        _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
        final String _tmpAppType;
        _tmpAppType = _cursor.getString(_cursorIndexOfAppType);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final long _tmpSort;
        _tmpSort = _cursor.getLong(_cursorIndexOfSort);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final String _tmpFuncDesc;
        _tmpFuncDesc = _cursor.getString(_cursorIndexOfFuncDesc);
        final String _tmpReMark;
        _tmpReMark = _cursor.getString(_cursorIndexOfReMark);
        final String _tmpHeadImg;
        _tmpHeadImg = _cursor.getString(_cursorIndexOfHeadImg);
        final String _tmpSn;
        _tmpSn = _cursor.getString(_cursorIndexOfSn);
        final String _tmpGroupId;
        _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        final String _tmpGroupName;
        _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        final String _tmpOtherInfo;
        _tmpOtherInfo = _cursor.getString(_cursorIndexOfOtherInfo);
        final String _tmpAppCode;
        _tmpAppCode = _cursor.getString(_cursorIndexOfAppCode);
        _item = new PublicAccount(_tmpId,_tmpAppId,_tmpAppName,_tmpAppType,_tmpType,_tmpSort,_tmpUrl,_tmpFuncDesc,_tmpReMark,_tmpHeadImg,_tmpSn,_tmpGroupId,_tmpGroupName,_tmpOtherInfo,_tmpAppCode);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
