/*
 * Stores and loads AdditionMessage objects in an SQLite table through Room, mapping twelve columns
 * to the object's fields in both directions. The constructor builds three statement adapters once
 * (insert-or-replace, delete by id, and update by id), and each one's bind method copies fields
 * into numbered placeholders. The write methods run those adapters inside a database transaction.
 * The read methods bind their arguments into a pooled RoomSQLiteQuery, walk the Cursor, and
 * rebuild each object by passing id to the constructor and the other eleven columns to setters.
 * Each read releases its cursor and statement in a finally block.
 */
package com.meltano.eamp.im.gen;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.meltano.eamp.im.moudle.AdditionMessage;

import java.util.ArrayList;
import java.util.List;

public final class AdditionMessageDao_Impl implements AdditionMessageDao {
  /**
   * Database handle shared by every method here; it supplies the transactions for writes and runs
   * the cursor queries for reads.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor, so repeated inserts reuse one compiled INSERT OR REPLACE
   * statement instead of preparing it on every call.
   */
  private final EntityInsertionAdapter<AdditionMessage> __insertionAdapterOfAdditionMessage;

  /**
   * Deletes by the id column only; no other field of the passed object is read.
   */
  private final EntityDeletionOrUpdateAdapter<AdditionMessage> __deletionAdapterOfAdditionMessage;

  /**
   * Rewrites all twelve columns of the row whose id matches the object's id.
   */
  private final EntityDeletionOrUpdateAdapter<AdditionMessage> __updateAdapterOfAdditionMessage;

  /**
   * The three anonymous adapters must be created here, before any DAO method runs, because every
   * write method dereferences them without a null check.
   */
  public AdditionMessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAdditionMessage = new EntityInsertionAdapter<AdditionMessage>(__db) {
      @Override
      public String createQuery() {
        // The twelve placeholders follow the column list in order, and bind below fills them by
        // that same 1-based position. On a clash with a unique or primary-key constraint, SQLite
        // removes the existing row and inserts this one, so a repeated id overwrites the stored
        // message rather than failing.
        return "INSERT OR REPLACE INTO `AdditionMessage`(`id`,`messageType`,`senderId`,`receiverId`,`timestamp`,`sessionId`,`update_time`,`otherInfo`,`sendState`,`porgress`,`remark1`,`remark2`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Each String field is bound as SQL NULL when it is null, because bindString rejects null.
      // For example, id "a" with a null remark2 binds "a" to position 1 and NULL to position 12.
      @Override
      public void bind(SupportSQLiteStatement stmt, AdditionMessage value) {
        // The id is read from the public field directly, while every other column goes through a
        // getter.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.getMessageType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMessageType());
        }
        if (value.getSenderId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSenderId());
        }
        if (value.getReceiverId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getReceiverId());
        }
        // Timestamp, update_time and porgress are bound with bindLong and have no null branch,
        // since their getters return primitives.
        stmt.bindLong(5, value.getTimestamp());
        if (value.getSessionId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSessionId());
        }
        stmt.bindLong(7, value.getUpdate_time());
        if (value.getOtherInfo() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getOtherInfo());
        }
        if (value.getSendState() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSendState());
        }
        stmt.bindLong(10, value.getPorgress());
        if (value.getRemark1() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getRemark1());
        }
        if (value.getRemark2() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getRemark2());
        }
      }
    };
    this.__deletionAdapterOfAdditionMessage = new EntityDeletionOrUpdateAdapter<AdditionMessage>(__db) {
      @Override
      public String createQuery() {
        // The placeholder is bound to the object's id. A null id binds NULL, and `id = NULL`
        // matches no row, so nothing is deleted.
        return "DELETE FROM `AdditionMessage` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AdditionMessage value) {
        // Only position 1 exists in this statement, so binding any other index here would fail.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
      }
    };
    this.__updateAdapterOfAdditionMessage = new EntityDeletionOrUpdateAdapter<AdditionMessage>(__db) {
      @Override
      public String createQuery() {
        // There are thirteen placeholders: twelve SET values in the insert order, then the WHERE
        // id. OR ABORT makes a constraint violation throw and undo this statement, and the
        // exception then skips setTransactionSuccessful in update().
        return "UPDATE OR ABORT `AdditionMessage` SET `id` = ?,`messageType` = ?,`senderId` = ?,`receiverId` = ?,`timestamp` = ?,`sessionId` = ?,`update_time` = ?,`otherInfo` = ?,`sendState` = ?,`porgress` = ?,`remark1` = ?,`remark2` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AdditionMessage value) {
        // Positions 1 to 12 repeat the insert binding exactly. Any column added to one adapter
        // must be added to the other in the same order, or values land in the wrong columns.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.getMessageType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMessageType());
        }
        if (value.getSenderId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSenderId());
        }
        if (value.getReceiverId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getReceiverId());
        }
        stmt.bindLong(5, value.getTimestamp());
        if (value.getSessionId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSessionId());
        }
        stmt.bindLong(7, value.getUpdate_time());
        if (value.getOtherInfo() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getOtherInfo());
        }
        if (value.getSendState() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSendState());
        }
        stmt.bindLong(10, value.getPorgress());
        if (value.getRemark1() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getRemark1());
        }
        if (value.getRemark2() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getRemark2());
        }
        // Position 13 feeds the WHERE clause with the same id that position 1 writes, so the key
        // itself never changes. If no row has that id, the update touches nothing and raises no
        // error.
        if (value.id == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.id);
        }
      }
    };
  }

  /**
   * Writes all given messages in one transaction, so if any row fails, none of them are kept. An
   * empty argument array commits an empty transaction.
   */
  @Override
  public void insertOrReplace(final AdditionMessage... additionMessages) {
    // The begin, mark-successful and end sequence commits only when the adapter call returns
    // normally. An exception skips setTransactionSuccessful, and endTransaction then rolls back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAdditionMessage.insert(additionMessages);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction sits in finally so the transaction is closed even on failure; leaving it
      // open would block later database use on this connection.
      __db.endTransaction();
    }
  }

  /**
   * Removes one row by its id inside its own transaction; the row count that handle returns is
   * discarded.
   */
  @Override
  public void delete(final AdditionMessage additionMessage) {
    __db.beginTransaction();
    try {
      // handle binds this object into the shared DELETE statement and executes it once.
      __deletionAdapterOfAdditionMessage.handle(additionMessage);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes every listed message in one transaction, so a failure partway through restores the
   * rows already deleted. An empty list deletes nothing.
   */
  @Override
  public void delete(final List<AdditionMessage> list) {
    __db.beginTransaction();
    try {
      // handleMultiple rebinds and executes the DELETE statement once per list element.
      __deletionAdapterOfAdditionMessage.handleMultiple(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Overwrites the stored row that has this object's id with all of the object's current field
   * values.
   */
  @Override
  public void update(final AdditionMessage additionMessage) {
    __db.beginTransaction();
    try {
      // A constraint failure throws out of handle before the success flag is set, so the row keeps
      // its old values.
      __updateAdapterOfAdditionMessage.handle(additionMessage);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the message with the given id, or null when no row matches. A null id also yields
   * null, because `id = NULL` is never true in SQL.
   */
  @Override
  public AdditionMessage queryById(final String id) {
    final String _sql = "select * from AdditionMessage where id=?";
    // Takes a pooled query object sized for one argument. It must be handed back with release()
    // after the cursor is done, which the finally block below does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Query arguments are bound by 1-based position, like the adapters' statements.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // The query runs synchronously on the calling thread and returns a cursor over all matching
    // rows.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before any row is read. A missing column
      // throws here rather than returning a wrong value later.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfMessageType = _cursor.getColumnIndexOrThrow("messageType");
      final int _cursorIndexOfSenderId = _cursor.getColumnIndexOrThrow("senderId");
      final int _cursorIndexOfReceiverId = _cursor.getColumnIndexOrThrow("receiverId");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("sessionId");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
      final int _cursorIndexOfOtherInfo = _cursor.getColumnIndexOrThrow("otherInfo");
      final int _cursorIndexOfSendState = _cursor.getColumnIndexOrThrow("sendState");
      final int _cursorIndexOfPorgress = _cursor.getColumnIndexOrThrow("porgress");
      final int _cursorIndexOfRemark1 = _cursor.getColumnIndexOrThrow("remark1");
      final int _cursorIndexOfRemark2 = _cursor.getColumnIndexOrThrow("remark2");
      final AdditionMessage _result;
      // Only the first row is mapped. If several rows shared one id, the rest would be ignored.
      if (_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        // The id goes through the constructor and the other columns through setters. Cursor
        // getString returns null for SQL NULL, so null String fields round-trip as null.
        _result = new AdditionMessage(_tmpId);
        final String _tmpMessageType;
        _tmpMessageType = _cursor.getString(_cursorIndexOfMessageType);
        _result.setMessageType(_tmpMessageType);
        final String _tmpSenderId;
        _tmpSenderId = _cursor.getString(_cursorIndexOfSenderId);
        _result.setSenderId(_tmpSenderId);
        final String _tmpReceiverId;
        _tmpReceiverId = _cursor.getString(_cursorIndexOfReceiverId);
        _result.setReceiverId(_tmpReceiverId);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _result.setTimestamp(_tmpTimestamp);
        final String _tmpSessionId;
        _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        _result.setSessionId(_tmpSessionId);
        final long _tmpUpdate_time;
        _tmpUpdate_time = _cursor.getLong(_cursorIndexOfUpdateTime);
        _result.setUpdate_time(_tmpUpdate_time);
        final String _tmpOtherInfo;
        _tmpOtherInfo = _cursor.getString(_cursorIndexOfOtherInfo);
        _result.setOtherInfo(_tmpOtherInfo);
        final String _tmpSendState;
        _tmpSendState = _cursor.getString(_cursorIndexOfSendState);
        _result.setSendState(_tmpSendState);
        final int _tmpPorgress;
        _tmpPorgress = _cursor.getInt(_cursorIndexOfPorgress);
        _result.setPorgress(_tmpPorgress);
        final String _tmpRemark1;
        _tmpRemark1 = _cursor.getString(_cursorIndexOfRemark1);
        _result.setRemark1(_tmpRemark1);
        final String _tmpRemark2;
        _tmpRemark2 = _cursor.getString(_cursorIndexOfRemark2);
        _result.setRemark2(_tmpRemark2);
      } else {
        // An empty result maps to null rather than to an object with default fields, so callers
        // must check for null.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released back to the pool, and both happen on
      // every path, including a mapping exception.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Loads every stored message in no guaranteed order, because the query has no ORDER BY. An empty
   * table gives an empty list, never null.
   */
  @Override
  public List<AdditionMessage> queryAll() {
    final String _sql = "select * from AdditionMessage";
    // Zero arguments, since the SQL has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfMessageType = _cursor.getColumnIndexOrThrow("messageType");
      final int _cursorIndexOfSenderId = _cursor.getColumnIndexOrThrow("senderId");
      final int _cursorIndexOfReceiverId = _cursor.getColumnIndexOrThrow("receiverId");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("sessionId");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
      final int _cursorIndexOfOtherInfo = _cursor.getColumnIndexOrThrow("otherInfo");
      final int _cursorIndexOfSendState = _cursor.getColumnIndexOrThrow("sendState");
      final int _cursorIndexOfPorgress = _cursor.getColumnIndexOrThrow("porgress");
      final int _cursorIndexOfRemark1 = _cursor.getColumnIndexOrThrow("remark1");
      final int _cursorIndexOfRemark2 = _cursor.getColumnIndexOrThrow("remark2");
      // The list is presized to the cursor's row count, so adding rows never grows it.
      final List<AdditionMessage> _result = new ArrayList<AdditionMessage>(_cursor.getCount());
      // moveToNext starts before the first row, so the loop visits each row exactly once and skips
      // entirely on an empty result.
      while (_cursor.moveToNext()) {
        final AdditionMessage _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item = new AdditionMessage(_tmpId);
        final String _tmpMessageType;
        _tmpMessageType = _cursor.getString(_cursorIndexOfMessageType);
        _item.setMessageType(_tmpMessageType);
        final String _tmpSenderId;
        _tmpSenderId = _cursor.getString(_cursorIndexOfSenderId);
        _item.setSenderId(_tmpSenderId);
        final String _tmpReceiverId;
        _tmpReceiverId = _cursor.getString(_cursorIndexOfReceiverId);
        _item.setReceiverId(_tmpReceiverId);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.setTimestamp(_tmpTimestamp);
        final String _tmpSessionId;
        _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        _item.setSessionId(_tmpSessionId);
        final long _tmpUpdate_time;
        _tmpUpdate_time = _cursor.getLong(_cursorIndexOfUpdateTime);
        _item.setUpdate_time(_tmpUpdate_time);
        final String _tmpOtherInfo;
        _tmpOtherInfo = _cursor.getString(_cursorIndexOfOtherInfo);
        _item.setOtherInfo(_tmpOtherInfo);
        final String _tmpSendState;
        _tmpSendState = _cursor.getString(_cursorIndexOfSendState);
        _item.setSendState(_tmpSendState);
        final int _tmpPorgress;
        _tmpPorgress = _cursor.getInt(_cursorIndexOfPorgress);
        _item.setPorgress(_tmpPorgress);
        final String _tmpRemark1;
        _tmpRemark1 = _cursor.getString(_cursorIndexOfRemark1);
        _item.setRemark1(_tmpRemark1);
        final String _tmpRemark2;
        _tmpRemark2 = _cursor.getString(_cursorIndexOfRemark2);
        _item.setRemark2(_tmpRemark2);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns a session's messages whose sendState equals neither given value, oldest update_time
   * first.
   */
  @Override
  public List<AdditionMessage> queryBySessionIdWithoutState(final String sessionId,
      final String sendstate1, final String sendstate2) {
    // Rows with a NULL sendState never pass `!=`, because a comparison with NULL is not true, so
    // they are left out. Passing null for either state likewise makes every comparison unknown and
    // returns no rows. For example, states "A" and "B" over rows with A, C and NULL return only
    // the C row.
    final String _sql = "select * from AdditionMessage where sessionId = ? and sendState != ? and sendState != ? order by update_time asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // Each of the three arguments gets its own null check and position, 1 for sessionId, then 2
    // and 3 for the two excluded states.
    if (sessionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionId);
    }
    _argIndex = 2;
    if (sendstate1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sendstate1);
    }
    _argIndex = 3;
    if (sendstate2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sendstate2);
    }
    // Rows with equal update_time come back in an order SQL does not fix, so callers should not
    // depend on it.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfMessageType = _cursor.getColumnIndexOrThrow("messageType");
      final int _cursorIndexOfSenderId = _cursor.getColumnIndexOrThrow("senderId");
      final int _cursorIndexOfReceiverId = _cursor.getColumnIndexOrThrow("receiverId");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("sessionId");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
      final int _cursorIndexOfOtherInfo = _cursor.getColumnIndexOrThrow("otherInfo");
      final int _cursorIndexOfSendState = _cursor.getColumnIndexOrThrow("sendState");
      final int _cursorIndexOfPorgress = _cursor.getColumnIndexOrThrow("porgress");
      final int _cursorIndexOfRemark1 = _cursor.getColumnIndexOrThrow("remark1");
      final int _cursorIndexOfRemark2 = _cursor.getColumnIndexOrThrow("remark2");
      // The mapping below matches queryAll field for field. A column added to the table must be
      // added to each read method separately.
      final List<AdditionMessage> _result = new ArrayList<AdditionMessage>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final AdditionMessage _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item = new AdditionMessage(_tmpId);
        final String _tmpMessageType;
        _tmpMessageType = _cursor.getString(_cursorIndexOfMessageType);
        _item.setMessageType(_tmpMessageType);
        final String _tmpSenderId;
        _tmpSenderId = _cursor.getString(_cursorIndexOfSenderId);
        _item.setSenderId(_tmpSenderId);
        final String _tmpReceiverId;
        _tmpReceiverId = _cursor.getString(_cursorIndexOfReceiverId);
        _item.setReceiverId(_tmpReceiverId);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.setTimestamp(_tmpTimestamp);
        final String _tmpSessionId;
        _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        _item.setSessionId(_tmpSessionId);
        final long _tmpUpdate_time;
        _tmpUpdate_time = _cursor.getLong(_cursorIndexOfUpdateTime);
        _item.setUpdate_time(_tmpUpdate_time);
        final String _tmpOtherInfo;
        _tmpOtherInfo = _cursor.getString(_cursorIndexOfOtherInfo);
        _item.setOtherInfo(_tmpOtherInfo);
        final String _tmpSendState;
        _tmpSendState = _cursor.getString(_cursorIndexOfSendState);
        _item.setSendState(_tmpSendState);
        final int _tmpPorgress;
        _tmpPorgress = _cursor.getInt(_cursorIndexOfPorgress);
        _item.setPorgress(_tmpPorgress);
        final String _tmpRemark1;
        _tmpRemark1 = _cursor.getString(_cursorIndexOfRemark1);
        _item.setRemark1(_tmpRemark1);
        final String _tmpRemark2;
        _tmpRemark2 = _cursor.getString(_cursorIndexOfRemark2);
        _item.setRemark2(_tmpRemark2);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns a session's messages whose sendState equals the given value, newest update_time first,
   * the reverse of queryBySessionIdWithoutState.
   */
  @Override
  public List<AdditionMessage> queryBySessionIdWithState(final String sessionId, final String state1) {
    // Both conditions must hold. A null sessionId or a null state binds NULL, and `= NULL` is
    // never true, so the result is an empty list.
    final String _sql = "select * from AdditionMessage where sessionId = ? and sendState = ? order by update_time desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (sessionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionId);
    }
    _argIndex = 2;
    // The state is bound at position 2, matching the second placeholder in the SQL.
    if (state1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, state1);
    }
    // The cursor is read and mapped here, then closed in the finally block. The returned list
    // stays valid after the close because every value has already been copied out.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfMessageType = _cursor.getColumnIndexOrThrow("messageType");
      final int _cursorIndexOfSenderId = _cursor.getColumnIndexOrThrow("senderId");
      final int _cursorIndexOfReceiverId = _cursor.getColumnIndexOrThrow("receiverId");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("sessionId");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
      final int _cursorIndexOfOtherInfo = _cursor.getColumnIndexOrThrow("otherInfo");
      final int _cursorIndexOfSendState = _cursor.getColumnIndexOrThrow("sendState");
      final int _cursorIndexOfPorgress = _cursor.getColumnIndexOrThrow("porgress");
      final int _cursorIndexOfRemark1 = _cursor.getColumnIndexOrThrow("remark1");
      final int _cursorIndexOfRemark2 = _cursor.getColumnIndexOrThrow("remark2");
      // Presized to the row count; with no matches, the loop is skipped and an empty list is
      // returned.
      final List<AdditionMessage> _result = new ArrayList<AdditionMessage>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final AdditionMessage _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item = new AdditionMessage(_tmpId);
        final String _tmpMessageType;
        _tmpMessageType = _cursor.getString(_cursorIndexOfMessageType);
        _item.setMessageType(_tmpMessageType);
        final String _tmpSenderId;
        _tmpSenderId = _cursor.getString(_cursorIndexOfSenderId);
        _item.setSenderId(_tmpSenderId);
        final String _tmpReceiverId;
        _tmpReceiverId = _cursor.getString(_cursorIndexOfReceiverId);
        _item.setReceiverId(_tmpReceiverId);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.setTimestamp(_tmpTimestamp);
        final String _tmpSessionId;
        _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        _item.setSessionId(_tmpSessionId);
        final long _tmpUpdate_time;
        _tmpUpdate_time = _cursor.getLong(_cursorIndexOfUpdateTime);
        _item.setUpdate_time(_tmpUpdate_time);
        final String _tmpOtherInfo;
        _tmpOtherInfo = _cursor.getString(_cursorIndexOfOtherInfo);
        _item.setOtherInfo(_tmpOtherInfo);
        final String _tmpSendState;
        _tmpSendState = _cursor.getString(_cursorIndexOfSendState);
        _item.setSendState(_tmpSendState);
        final int _tmpPorgress;
        _tmpPorgress = _cursor.getInt(_cursorIndexOfPorgress);
        _item.setPorgress(_tmpPorgress);
        final String _tmpRemark1;
        _tmpRemark1 = _cursor.getString(_cursorIndexOfRemark1);
        _item.setRemark1(_tmpRemark1);
        final String _tmpRemark2;
        _tmpRemark2 = _cursor.getString(_cursorIndexOfRemark2);
        _item.setRemark2(_tmpRemark2);
        _result.add(_item);
      }
      // The returned list holds new objects only, so changing them does not affect the database
      // until they are passed to update or insertOrReplace.
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled statement both run even if mapping a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }
}
