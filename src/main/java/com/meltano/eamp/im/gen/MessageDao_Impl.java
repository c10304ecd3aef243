/*
 * Stores and reads chat Message rows in the `Message` table of a RoomDatabase. The constructor
 * builds three statement adapters (insert-or-replace, delete by id, update by id) that each bind a
 * Message's fields to numbered SQL parameters. The write methods run an adapter inside a
 * transaction on the shared database. The query methods bind their arguments to a pooled
 * RoomSQLiteQuery, turn each cursor row back into a Message by column name, and close the cursor
 * and release the query in a finally block. The only shared state is the database handle and the
 * three adapters, which are built once and reused for every call.
 */
package com.meltano.eamp.im.gen;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.meltano.eamp.im.moudle.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Each public method opens and ends its own transaction or query, so calls do not rely on being
 * made in any order, and no method keeps a cursor or statement after it returns.
 */
public final class MessageDao_Impl implements MessageDao {
  /**
   * This is the single database behind every adapter and query here; each write method begins and
   * ends a transaction on it.
   */
  private final RoomDatabase __db;

  /**
   * This adapter prepares the INSERT OR REPLACE statement once and rebinds it for every Message
   * written through either insertOrReplace overload.
   */
  private final EntityInsertionAdapter<Message> __insertionAdapterOfMessage;

  /**
   * This adapter is keyed only on id: it binds one parameter and reports how many rows the DELETE
   * removed.
   */
  private final EntityDeletionOrUpdateAdapter<Message> __deletionAdapterOfMessage;

  /**
   * This adapter rewrites every column of the row whose id matches, and reports how many rows
   * changed.
   */
  private final EntityDeletionOrUpdateAdapter<Message> __updateAdapterOfMessage;

  /**
   * The three adapters hold only the database reference and their SQL text, so building them here
   * does not touch the database yet.
   */
  public MessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMessage = new EntityInsertionAdapter<Message>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the parameter numbers used in bind: id is 1, timestamp is 5,
        // update_time is 6, porgress is 9, isTransfre is 13. If one list is reordered, the other
        // must be reordered the same way. OR REPLACE means that on a uniqueness conflict SQLite
        // deletes the existing row and inserts this one, instead of failing.
        return "INSERT OR REPLACE INTO `Message`(`id`,`messageType`,`senderId`,`receiverId`,`timestamp`,`update_time`,`otherInfo`,`sendState`,`porgress`,`remark1`,`remark2`,`sessionId`,`isTransfre`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Message value) {
        // Nullable reference fields are bound with bindNull rather than bindString, because the
        // Android statement's bindString rejects a null value. A null field is therefore stored as
        // SQL NULL.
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
        // Timestamp has no null branch, so this column always receives an integer.
        stmt.bindLong(5, value.getTimestamp());
        // Update_time is the one nullable number. A NULL stored here matters to queryByTime, which
        // never matches such a row.
        if (value.getUpdate_time() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getUpdate_time());
        }
        if (value.getOtherInfo() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getOtherInfo());
        }
        if (value.getSendState() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSendState());
        }
        // Porgress is bound as a long but read back with getInt in the queries below.
        stmt.bindLong(9, value.getPorgress());
        if (value.getRemark1() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getRemark1());
        }
        if (value.getRemark2() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getRemark2());
        }
        if (value.getSessionId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getSessionId());
        }
        // SQLite has no boolean type, so isTransfre is stored as 1 or 0. The queries read any
        // non-zero value back as true.
        final int _tmp;
        _tmp = value.isTransfre() ? 1 : 0;
        stmt.bindLong(13, _tmp);
      }
    };
    // This DELETE matches on the primary column only; the other fields of the passed Message play
    // no part.
    this.__deletionAdapterOfMessage = new EntityDeletionOrUpdateAdapter<Message>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Message` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Message value) {
        // A null id binds NULL, and `id = NULL` is never true in SQL. Deleting a Message whose id
        // is null therefore removes nothing, and delete returns 0.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
      }
    };
    // This adapter uses the same bind order as the insert for parameters 1 to 13, followed by a
    // fourteenth parameter for the WHERE clause.
    this.__updateAdapterOfMessage = new EntityDeletionOrUpdateAdapter<Message>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict stop this statement, undo its own changes and
        // throw. The error then reaches update, whose finally block ends the transaction without
        // marking it successful.
        return "UPDATE OR ABORT `Message` SET `id` = ?,`messageType` = ?,`senderId` = ?,`receiverId` = ?,`timestamp` = ?,`update_time` = ?,`otherInfo` = ?,`sendState` = ?,`porgress` = ?,`remark1` = ?,`remark2` = ?,`sessionId` = ?,`isTransfre` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Message value) {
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
        if (value.getUpdate_time() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getUpdate_time());
        }
        if (value.getOtherInfo() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getOtherInfo());
        }
        if (value.getSendState() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSendState());
        }
        stmt.bindLong(9, value.getPorgress());
        if (value.getRemark1() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getRemark1());
        }
        if (value.getRemark2() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getRemark2());
        }
        if (value.getSessionId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getSessionId());
        }
        final int _tmp;
        _tmp = value.isTransfre() ? 1 : 0;
        stmt.bindLong(13, _tmp);
        // Parameter 14 repeats the id for the WHERE clause. Because parameter 1 writes the same
        // value back, the row keeps its key. A null id matches no row, so update returns 0.
        if (value.id == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.id);
        }
      }
    };
  }

  /**
   * The success flag is set only after insert returns. If the insert throws, endTransaction in the
   * finally block rolls it back instead of committing.
   */
  @Override
  public void insertOrReplace(Message message) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfMessage.insert(message);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The whole list goes through one transaction. Either every message is written, or, if any
   * insert throws, none of them is. An empty list commits an empty transaction.
   */
  @Override
  public void insertOrReplace(final List<Message> messages) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfMessage.insert(messages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The count starts at 0 and adds the adapter's affected-row count, which is 1 when a row with
   * that id existed and 0 otherwise. The return inside try still lets finally run endTransaction,
   * so the delete is committed before the caller gets the count.
   */
  @Override
  public int delete(Message message) {
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__deletionAdapterOfMessage.handle(message);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * HandleMultiple runs the DELETE once per message and adds up the counts. For example, three
   * messages of which two are stored gives 2. All the deletes share one transaction, so a failure
   * part way through keeps every row.
   */
  @Override
  public int delete(final List<Message> messages) {
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__deletionAdapterOfMessage.handleMultiple(messages);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The result is the number of rows whose id matched, so 0 tells the caller the message was not
   * stored. The transaction handling is the same as in delete.
   */
  @Override
  public int update(Message message) {
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfMessage.handle(message);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The method returns the first row whose id matches, or null when none does.
   */
  @Override
  public Message queryById(String id) {
    final String _sql = "select * from Message where id=?";
    // Acquire takes a pooled query object sized for one argument. The size must match the number
    // of ? marks, and the release in finally hands the object back to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL. Since `id=NULL` is never true, the method then returns null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before any row is read, so the column order
      // of `select *` does not matter. GetColumnIndexOrThrow fails at once if the table lacks a
      // column.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfMessageType = _cursor.getColumnIndexOrThrow("messageType");
      final int _cursorIndexOfSenderId = _cursor.getColumnIndexOrThrow("senderId");
      final int _cursorIndexOfReceiverId = _cursor.getColumnIndexOrThrow("receiverId");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
      final int _cursorIndexOfOtherInfo = _cursor.getColumnIndexOrThrow("otherInfo");
      final int _cursorIndexOfSendState = _cursor.getColumnIndexOrThrow("sendState");
      final int _cursorIndexOfPorgress = _cursor.getColumnIndexOrThrow("porgress");
      final int _cursorIndexOfRemark1 = _cursor.getColumnIndexOrThrow("remark1");
      final int _cursorIndexOfRemark2 = _cursor.getColumnIndexOrThrow("remark2");
      final int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("sessionId");
      final int _cursorIndexOfIsTransfre = _cursor.getColumnIndexOrThrow("isTransfre");
      final Message _result;
      // MoveToFirst is false on an empty cursor, which leads to the null result. If several rows
      // match, only the first is read.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        // The id goes through the constructor, and every other column is applied through a setter.
        _result = new Message(_tmpId);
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
        final Long _tmpUpdate_time;
        // GetLong cannot return null. The isNull check keeps a stored NULL as a null Long rather
        // than turning it into a number.
        if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
          _tmpUpdate_time = null;
        } else {
          _tmpUpdate_time = _cursor.getLong(_cursorIndexOfUpdateTime);
        }
        _result.setUpdate_time(_tmpUpdate_time);
        final String _tmpOtherInfo;
        // String columns need no isNull check, because getString gives null for a NULL cell.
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
        final String _tmpSessionId;
        _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        _result.setSessionId(_tmpSessionId);
        final boolean _tmpIsTransfre;
        final int _tmp;
        // The stored 1 or 0 becomes a boolean here, and any non-zero integer counts as true.
        _tmp = _cursor.getInt(_cursorIndexOfIsTransfre);
        _tmpIsTransfre = _tmp != 0;
        _result.setTransfre(_tmpIsTransfre);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released. Both steps sit in finally, so they also
      // run when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The method returns every message of one session, oldest timestamp first, or an empty list when
   * none match. Rows with equal timestamps come back in no guaranteed order.
   */
  @Override
  public List<Message> queryBySessionId(String id) {
    final String _sql = "select * from Message where sessionId = ? order by timestamp ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null session id binds NULL, which matches no row, so the result is an empty list.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfMessageType = _cursor.getColumnIndexOrThrow("messageType");
      final int _cursorIndexOfSenderId = _cursor.getColumnIndexOrThrow("senderId");
      final int _cursorIndexOfReceiverId = _cursor.getColumnIndexOrThrow("receiverId");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
      final int _cursorIndexOfOtherInfo = _cursor.getColumnIndexOrThrow("otherInfo");
      final int _cursorIndexOfSendState = _cursor.getColumnIndexOrThrow("sendState");
      final int _cursorIndexOfPorgress = _cursor.getColumnIndexOrThrow("porgress");
      final int _cursorIndexOfRemark1 = _cursor.getColumnIndexOrThrow("remark1");
      final int _cursorIndexOfRemark2 = _cursor.getColumnIndexOrThrow("remark2");
      final int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("sessionId");
      final int _cursorIndexOfIsTransfre = _cursor.getColumnIndexOrThrow("isTransfre");
      // The list is sized to the row count up front, so adding rows never makes it grow.
      final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row exactly once and
      // stops after the last.
      while(_cursor.moveToNext()) {
        final Message _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item = new Message(_tmpId);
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
        final Long _tmpUpdate_time;
        if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
          _tmpUpdate_time = null;
        } else {
          _tmpUpdate_time = _cursor.getLong(_cursorIndexOfUpdateTime);
        }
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
        final String _tmpSessionId;
        _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        _item.setSessionId(_tmpSessionId);
        final boolean _tmpIsTransfre;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsTransfre);
        _tmpIsTransfre = _tmp != 0;
        _item.setTransfre(_tmpIsTransfre);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The method counts one session's messages whose sendState differs from the given one. The where
   * clause is the same as in queryBySessionIdStateNoEq, so this count is the total that its pages
   * divide up.
   */
  @Override
  public long queryCountBySessionIdStateNoEq(String sessionId, String sendState) {
    // `sendState != ?` is never true when either side is NULL. Rows with a NULL sendState are
    // never counted, and a null sendState argument gives a count of 0.
    final String _sql = "select count(*) from Message where sessionId = ? and sendState != ? order by timestamp ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (sessionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionId);
    }
    // Each argument index must follow the left-to-right order of the ? marks, so sessionId is 1
    // and sendState is 2.
    _argIndex = 2;
    if (sendState == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sendState);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final long _result;
      // Count(*) always returns exactly one row, so the 0 branch is reached only if the cursor is
      // empty.
      if(_cursor.moveToFirst()) {
        // Column 0 is the only column in the result, the count itself.
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The method returns one page of a session's messages whose sendState differs from the given
   * one, oldest first. For example, limit 20 with offset 40 returns rows 41 to 60 of that ordered
   * set. In SQLite a negative limit means no limit.
   */
  @Override
  public List<Message> queryBySessionIdStateNoEq(String sessionId, String sendState, int limit,
      long offset) {
    // As in the count query, rows with a NULL sendState, and every row when sendState is null, are
    // left out.
    final String _sql = "select * from Message where sessionId = ? and sendState != ? order by timestamp ASC limit ? offset ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (sessionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionId);
    }
    _argIndex = 2;
    if (sendState == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sendState);
    }
    _argIndex = 3;
    // Limit and offset are bound as numbers after the two strings, matching their position at the
    // end of the SQL.
    _statement.bindLong(_argIndex, limit);
    _argIndex = 4;
    _statement.bindLong(_argIndex, offset);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfMessageType = _cursor.getColumnIndexOrThrow("messageType");
      final int _cursorIndexOfSenderId = _cursor.getColumnIndexOrThrow("senderId");
      final int _cursorIndexOfReceiverId = _cursor.getColumnIndexOrThrow("receiverId");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
      final int _cursorIndexOfOtherInfo = _cursor.getColumnIndexOrThrow("otherInfo");
      final int _cursorIndexOfSendState = _cursor.getColumnIndexOrThrow("sendState");
      final int _cursorIndexOfPorgress = _cursor.getColumnIndexOrThrow("porgress");
      final int _cursorIndexOfRemark1 = _cursor.getColumnIndexOrThrow("remark1");
      final int _cursorIndexOfRemark2 = _cursor.getColumnIndexOrThrow("remark2");
      final int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("sessionId");
      final int _cursorIndexOfIsTransfre = _cursor.getColumnIndexOrThrow("isTransfre");
      // An offset past the last matching row yields an empty cursor and so an empty list.
      final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Message _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item = new Message(_tmpId);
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
        final Long _tmpUpdate_time;
        if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
          _tmpUpdate_time = null;
        } else {
          _tmpUpdate_time = _cursor.getLong(_cursorIndexOfUpdateTime);
        }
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
        final String _tmpSessionId;
        _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        _item.setSessionId(_tmpSessionId);
        final boolean _tmpIsTransfre;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsTransfre);
        _tmpIsTransfre = _tmp != 0;
        _item.setTransfre(_tmpIsTransfre);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * This overload pages through all of a session's messages with no state filter. The offset
   * counts rows in timestamp order, so rows inserted between calls with an earlier timestamp shift
   * later pages.
   */
  @Override
  public List<Message> queryBySessionId(String id, int limit, long offset) {
    final String _sql = "select * from Message where sessionId = ? order by timestamp ASC limit ? offset ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    _argIndex = 2;
    // Parameter 2 is the limit and parameter 3 is the offset, in the order they appear in the SQL.
    _statement.bindLong(_argIndex, limit);
    _argIndex = 3;
    _statement.bindLong(_argIndex, offset);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfMessageType = _cursor.getColumnIndexOrThrow("messageType");
      final int _cursorIndexOfSenderId = _cursor.getColumnIndexOrThrow("senderId");
      final int _cursorIndexOfReceiverId = _cursor.getColumnIndexOrThrow("receiverId");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
      final int _cursorIndexOfOtherInfo = _cursor.getColumnIndexOrThrow("otherInfo");
      final int _cursorIndexOfSendState = _cursor.getColumnIndexOrThrow("sendState");
      final int _cursorIndexOfPorgress = _cursor.getColumnIndexOrThrow("porgress");
      final int _cursorIndexOfRemark1 = _cursor.getColumnIndexOrThrow("remark1");
      final int _cursorIndexOfRemark2 = _cursor.getColumnIndexOrThrow("remark2");
      final int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("sessionId");
      final int _cursorIndexOfIsTransfre = _cursor.getColumnIndexOrThrow("isTransfre");
      // The row mapping below is the same as in the other list queries: one Message per row, with
      // NULL update_time kept as null.
      final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Message _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item = new Message(_tmpId);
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
        final Long _tmpUpdate_time;
        if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
          _tmpUpdate_time = null;
        } else {
          _tmpUpdate_time = _cursor.getLong(_cursorIndexOfUpdateTime);
        }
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
        final String _tmpSessionId;
        _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        _item.setSessionId(_tmpSessionId);
        final boolean _tmpIsTransfre;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsTransfre);
        _tmpIsTransfre = _tmp != 0;
        _item.setTransfre(_tmpIsTransfre);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns messages whose update_time (epoch milliseconds), formatted by strftime as the local
   * 'YYYY-MM-DD', compares lower than expired.
   */
  @Override
  public List<Message> queryByTime(String expired) {
    // In SQLite, update_time/1000 is integer division on stored integers, so milliseconds are
    // dropped: 1999 becomes 1 second. The day is formatted in the device's local time zone.
    // Because zero-padded 'YYYY-MM-DD' strings sort in date order, the string comparison picks
    // earlier days, provided expired uses the same padded form. A NULL update_time makes strftime
    // return NULL, so such rows never match.
    final String _sql = "select * from Message where strftime('%Y-%m-%d',update_time/1000,'unixepoch','localtime') < ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null expired binds NULL, and comparing with NULL is never true, so the result is an empty
    // list.
    if (expired == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, expired);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfMessageType = _cursor.getColumnIndexOrThrow("messageType");
      final int _cursorIndexOfSenderId = _cursor.getColumnIndexOrThrow("senderId");
      final int _cursorIndexOfReceiverId = _cursor.getColumnIndexOrThrow("receiverId");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
      final int _cursorIndexOfOtherInfo = _cursor.getColumnIndexOrThrow("otherInfo");
      final int _cursorIndexOfSendState = _cursor.getColumnIndexOrThrow("sendState");
      final int _cursorIndexOfPorgress = _cursor.getColumnIndexOrThrow("porgress");
      final int _cursorIndexOfRemark1 = _cursor.getColumnIndexOrThrow("remark1");
      final int _cursorIndexOfRemark2 = _cursor.getColumnIndexOrThrow("remark2");
      final int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("sessionId");
      final int _cursorIndexOfIsTransfre = _cursor.getColumnIndexOrThrow("isTransfre");
      // Rows come back in no stated order, because this query has no order by clause.
      final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Message _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item = new Message(_tmpId);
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
        final Long _tmpUpdate_time;
        if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
          _tmpUpdate_time = null;
        } else {
          _tmpUpdate_time = _cursor.getLong(_cursorIndexOfUpdateTime);
        }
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
        final String _tmpSessionId;
        _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        _item.setSessionId(_tmpSessionId);
        final boolean _tmpIsTransfre;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsTransfre);
        _tmpIsTransfre = _tmp != 0;
        _item.setTransfre(_tmpIsTransfre);
        _result.add(_item);
      }
      return _result;
    } finally {
      // As in the other queries, the cursor is closed and the pooled query released even if
      // reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
