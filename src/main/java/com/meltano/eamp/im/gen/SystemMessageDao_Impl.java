/*
 * Stores SystemMessage rows through an insert-or-replace adapter and reads them back sorted by a
 * column chosen at call time. insertOrReplace runs the adapter inside one transaction, so a batch
 * commits or rolls back together. orderAsc queries the shared db, copies each row into a new
 * SystemMessage, and closes the cursor and releases the pooled query in a finally block.
 */
package com.meltano.eamp.im.gen;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.meltano.eamp.im.moudle.SystemMessage;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class SystemMessageDao_Impl implements SystemMessageDao {
  private final RoomDatabase db;

  /**
   * Binds six columns in the order listed in its SQL. A row that conflicts on a unique constraint
   * is replaced rather than rejected.
   */
  private final EntityInsertionAdapter __insertionAdapterOfSystemMessage;

  public SystemMessageDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfSystemMessage = new EntityInsertionAdapter<SystemMessage>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `SystemMessage`(`msgId`,`sessionId`,`timeInteval`,`operation`,`update_time`,`otherInfo`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SystemMessage value) {
        if (value.msgId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.msgId);
        }
        if (value.getSessionId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSessionId());
        }
        if (value.getTimeInteval() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTimeInteval());
        }
        if (value.getOperation() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getOperation());
        }
        // Unlike the other adapter's update_time, this one is a nullable Long, so null is bound as
        // SQL NULL instead of being unboxed.
        if (value.getUpdate_time() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getUpdate_time());
        }
        if (value.getOtherInfo() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getOtherInfo());
        }
      }
    };
  }

  @Override
  public void insertOrReplace(SystemMessage... msg) {
    db.beginTransaction();
    try {
      // All messages commit together. If any insert throws, the skipped setTransactionSuccessful
      // makes endTransaction roll back the whole batch.
      __insertionAdapterOfSystemMessage.insert((Object[]) msg);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public List<SystemMessage> orderAsc(String string) {
    // The bound string picks the sort column at run time: passing "operation" sorts rows by
    // operation, ascending. A name not listed here, or null, makes the CASE yield NULL for every
    // row, which leaves the order unspecified.
    final String _sql = "select * from SystemMessage order by case ? when 'msgId' then msgId when 'sessionId' then sessionId when 'timeInteval' then timeInteval when 'operation' then operation when 'update_time' then update_time when 'otherInfo' then otherInfo end asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (string == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, string);
    }
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msgId");
      final int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("sessionId");
      final int _cursorIndexOfTimeInteval = _cursor.getColumnIndexOrThrow("timeInteval");
      final int _cursorIndexOfOperation = _cursor.getColumnIndexOrThrow("operation");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
      final int _cursorIndexOfOtherInfo = _cursor.getColumnIndexOrThrow("otherInfo");
      // The list is presized from the row count, and an empty table gives an empty list rather
      // than null.
      final List<SystemMessage> _result = new ArrayList<SystemMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SystemMessage _item;
        _item = new SystemMessage();
        _item.msgId = _cursor.getString(_cursorIndexOfMsgId);
        _item.setSessionId(_cursor.getString(_cursorIndexOfSessionId));
        _item.setTimeInteval(_cursor.getString(_cursorIndexOfTimeInteval));
        _item.setOperation(_cursor.getString(_cursorIndexOfOperation));
        final Long _tmpUpdate_time;
        // isNull is checked first so a stored NULL stays null instead of being read as 0 by
        // getLong.
        if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
          _tmpUpdate_time = null;
        } else {
          _tmpUpdate_time = _cursor.getLong(_cursorIndexOfUpdateTime);
        }
        _item.setUpdate_time(_tmpUpdate_time);
        _item.setOtherInfo(_cursor.getString(_cursorIndexOfOtherInfo));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
