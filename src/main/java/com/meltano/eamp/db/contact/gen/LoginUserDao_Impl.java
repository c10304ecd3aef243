/*
 * Stores and reads LoginUser rows in a Room database. The constructor builds one insertion adapter
 * that binds a user's five fields to an INSERT OR REPLACE statement. Both insertOrReplace methods
 * run that adapter inside a transaction. queryByUserId maps the first matching row back into a
 * LoginUser, or returns null if no row matches.
 */
package com.meltano.eamp.db.contact.gen;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.meltano.eamp.db.contact.entity.LoginUser;

import java.util.List;

public final class LoginUserDao_Impl implements LoginUserDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfLoginUser;

  public LoginUserDao_Impl(RoomDatabase db) {
    this.__db = db;
    this.__insertionAdapterOfLoginUser = new EntityInsertionAdapter<LoginUser>(db) {
      @Override
      public String createQuery() {
        // A row that clashes with an existing unique key replaces the old row instead of failing
        // the insert.
        return "INSERT OR REPLACE INTO `LoginUser`(`userId`,`userName`,`headImg`,`update_time`,`otherInfo`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LoginUser value) {
        // Placeholders are 1-based and follow the column order in createQuery, so userId binds to
        // 1 and otherInfo to 5. Null fields get an explicit SQL NULL.
        if (value.userId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.userId);
        }
        if (value.getUserName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserName());
        }
        if (value.getHeadImg() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getHeadImg());
        }
        if (value.getUpdate_time() == null) {
          stmt.bindNull(4);
        } else {
          // update_time is a boxed Long, so it is unboxed here only after the null check.
          stmt.bindLong(4, value.getUpdate_time());
        }
        if (value.getOtherInfo() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getOtherInfo());
        }
      }
    };
  }

  @Override
  public void insertOrReplace(LoginUser user) {
    // The insert commits only if setTransactionSuccessful is reached. An exception skips it, and
    // endTransaction then rolls back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfLoginUser.insert(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrReplace(List<LoginUser> users) {
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction, so a failure on any element rolls back every
      // row.
      __insertionAdapterOfLoginUser.insert(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LoginUser queryByUserId(String userId) {
    final String _sql = "select * from LoginUser where userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, and "userId = NULL" never matches in SQL, so the method returns null.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // This throws IllegalArgumentException if the table lacks the column.
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("userName");
      final int _cursorIndexOfHeadImg = _cursor.getColumnIndexOrThrow("headImg");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
      final int _cursorIndexOfOtherInfo = _cursor.getColumnIndexOrThrow("otherInfo");
      final LoginUser _result;
      // Only the first row is read; any further matches are ignored.
      if(_cursor.moveToFirst()) {
        _result = new LoginUser();
        _result.userId = _cursor.getString(_cursorIndexOfUserId);
        _result.setUserName(_cursor.getString(_cursorIndexOfUserName));
        _result.setHeadImg(_cursor.getString(_cursorIndexOfHeadImg));
        // getLong reads NULL as 0, so isNull keeps a missing time distinct from 0.
        _result.setUpdate_time(_cursor.isNull(_cursorIndexOfUpdateTime) ? null : _cursor.getLong(_cursorIndexOfUpdateTime));
        _result.setOtherInfo(_cursor.getString(_cursorIndexOfOtherInfo));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The finally block closes the cursor and returns the statement to Room's pool even if
      // mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
