/*
 * Persists MessageSession rows in a Room database and reads them back. The constructor builds
 * three statement adapters that each bind an entity's fields to numbered placeholders: an
 * insert-or-replace, a delete keyed by sessionId and an update keyed by sessionId. The write
 * methods wrap those adapters in one transaction per call, so a batch commits or rolls back as a
 * whole. The four read methods each follow the same path: acquire a pooled query, run it on the
 * shared db, look up column positions by name, copy each row into a new MessageSession, then close
 * the cursor and release the query in a finally block. Column order in each SQL string must stay
 * in step with the bind indexes and the column lookups.
 */
package com.meltano.eamp.im.gen;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.meltano.eamp.im.moudle.MessageSession;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements MessageSessionDao. The adapter fields are raw-typed, so passing entities into them is
 * unchecked, and the annotation silences those warnings.
 */
@SuppressWarnings("unchecked")
public final class MessageSessionDao_Impl implements MessageSessionDao {
  /**
   * Shared database handle: every write method opens and ends its transaction on it, and every
   * read method queries through it.
   */
  private final RoomDatabase db;

  /**
   * Writes whole entities with INSERT OR REPLACE, so inserting a session that conflicts with an
   * existing row on a unique constraint replaces that row instead of failing.
   */
  private final EntityInsertionAdapter __insertionAdapterOfMessageSession;

  /**
   * Deletes by sessionId alone; every other field of the passed entity is ignored.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfMessageSession;

  /**
   * Rewrites every column of the row whose sessionId equals the entity's sessionId.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfMessageSession;

  public MessageSessionDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfMessageSession = new EntityInsertionAdapter<MessageSession>(__db) {
      @Override
      public String createQuery() {
        // The order of columns here fixes the bind indexes below, from 1 for sessionId to 12 for
        // otherInfo. Adding or reordering a column means renumbering every bind call in this
        // adapter.
        return "INSERT OR REPLACE INTO `MessageSession`(`sessionId`,`sessionPic`,`title`,`subContent`,`badgeNumber`,`sessionType`,`oppositeId`,`timestamp`,`isremind`,`initOK`,`update_time`,`otherInfo`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageSession value) {
        // Nullable String fields are bound as SQL NULL when null, and only non-null values go
        // through bindString.
        if (value.sessionId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.sessionId);
        }
        if (value.getSessionPic() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSessionPic());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getSubContent() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSubContent());
        }
        // badgeNumber is read straight from the field and bound as a number with no null check.
        stmt.bindLong(5, value.badgeNumber);
        if (value.getSessionType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSessionType());
        }
        if (value.getOppositeId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getOppositeId());
        }
        stmt.bindLong(8, value.getTimestamp());
        if (value.getIsremind() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getIsremind());
        }
        final int _tmp;
        // SQLite has no boolean type, so initOK is stored as 1 for true and 0 for false. The
        // readers below turn any nonzero value back into true.
        _tmp = value.getInitOK() ? 1 : 0;
        stmt.bindLong(10, _tmp);
        stmt.bindLong(11, value.getUpdate_time());
        if (value.getOtherInfo() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getOtherInfo());
        }
      }
    };
    this.__deletionAdapterOfMessageSession = new EntityDeletionOrUpdateAdapter<MessageSession>(__db) {
      @Override
      public String createQuery() {
        // Only the key is bound. A null sessionId becomes "sessionId = NULL", which is never true
        // in SQL, so nothing is deleted.
        return "DELETE FROM `MessageSession` WHERE `sessionId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageSession value) {
        if (value.sessionId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.sessionId);
        }
      }
    };
    this.__updateAdapterOfMessageSession = new EntityDeletionOrUpdateAdapter<MessageSession>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict stop the statement with an exception instead of
        // replacing another row. The same sessionId fills both the SET list and the WHERE clause,
        // so this statement never changes a row's key.
        return "UPDATE OR ABORT `MessageSession` SET `sessionId` = ?,`sessionPic` = ?,`title` = ?,`subContent` = ?,`badgeNumber` = ?,`sessionType` = ?,`oppositeId` = ?,`timestamp` = ?,`isremind` = ?,`initOK` = ?,`update_time` = ?,`otherInfo` = ? WHERE `sessionId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageSession value) {
        if (value.sessionId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.sessionId);
        }
        if (value.getSessionPic() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSessionPic());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getSubContent() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSubContent());
        }
        stmt.bindLong(5, value.badgeNumber);
        if (value.getSessionType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSessionType());
        }
        if (value.getOppositeId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getOppositeId());
        }
        stmt.bindLong(8, value.getTimestamp());
        if (value.getIsremind() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getIsremind());
        }
        final int _tmp;
        _tmp = value.getInitOK() ? 1 : 0;
        stmt.bindLong(10, _tmp);
        stmt.bindLong(11, value.getUpdate_time());
        if (value.getOtherInfo() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getOtherInfo());
        }
        // Index 13 is the WHERE placeholder. It repeats the key bound at index 1, so the row is
        // found by the sessionId the entity already carries.
        if (value.sessionId == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.sessionId);
        }
      }
    };
  }

  @Override
  public void insertOrReplace(MessageSession... msession) {
    // All given sessions are written inside one transaction. If any insert throws,
    // setTransactionSuccessful is skipped and endTransaction in the finally block rolls back the
    // whole batch: with three sessions where the third fails, none are stored.
    db.beginTransaction();
    try {
      __insertionAdapterOfMessageSession.insert((Object[]) msession);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void insertOrReplace(List<MessageSession> msession) {
    // Same all-or-nothing batch as the varargs overload, but the list is passed to the adapter as
    // an Iterable.
    db.beginTransaction();
    try {
      __insertionAdapterOfMessageSession.insert((Iterable<MessageSession>) msession);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void delete(List<MessageSession> msession) {
    db.beginTransaction();
    try {
      // handleMultiple runs the delete once per entity; a session with no matching row simply
      // affects zero rows.
      __deletionAdapterOfMessageSession.handleMultiple((List) msession);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void delete(MessageSession msession) {
    db.beginTransaction();
    try {
      __deletionAdapterOfMessageSession.handle(msession);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public int update(MessageSession entity) {
    // handle returns how many rows the UPDATE changed. The result is 1 when a row with that
    // sessionId exists and 0 when none does.
    int _total = 0;
    db.beginTransaction();
    try {
      _total += __updateAdapterOfMessageSession.handle(entity);
      db.setTransactionSuccessful();
      // The count is returned from inside the try block, but the finally block still ends the
      // transaction first, and the transaction commits because it was marked successful.
      return _total;
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public MessageSession queryById(String sessionId) {
    // A null sessionId is bound as NULL, and "sessionId = NULL" matches no row, so the method then
    // returns null.
    final String _sql = "select * from MessageSession where sessionId= ?";
    // The query object comes from a shared pool with one bind slot. It must be released after use,
    // which the finally block does after closing the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sessionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionId);
    }
    final Cursor _cursor = db.query(_statement);
    try {
      // Column positions are looked up by name once per query. getColumnIndexOrThrow throws if the
      // result lacks one of these columns, rather than reading a wrong position.
      final int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("sessionId");
      final int _cursorIndexOfSessionPic = _cursor.getColumnIndexOrThrow("sessionPic");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfSubContent = _cursor.getColumnIndexOrThrow("subContent");
      final int _cursorIndexOfBadgeNumber = _cursor.getColumnIndexOrThrow("badgeNumber");
      final int _cursorIndexOfSessionType = _cursor.getColumnIndexOrThrow("sessionType");
      final int _cursorIndexOfOppositeId = _cursor.getColumnIndexOrThrow("oppositeId");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfIsremind = _cursor.getColumnIndexOrThrow("isremind");
      final int _cursorIndexOfInitOK = _cursor.getColumnIndexOrThrow("initOK");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
      final int _cursorIndexOfOtherInfo = _cursor.getColumnIndexOrThrow("otherInfo");
      final MessageSession _result;
      // Only the first matching row is read. With no match the result is null, and any further
      // rows are ignored.
      if(_cursor.moveToFirst()) {
        _result = new MessageSession();
        _result.sessionId = _cursor.getString(_cursorIndexOfSessionId);
        _result.setSessionPic(_cursor.getString(_cursorIndexOfSessionPic));
        _result.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _result.setSubContent(_cursor.getString(_cursorIndexOfSubContent));
        _result.badgeNumber = _cursor.getInt(_cursorIndexOfBadgeNumber);
        _result.setSessionType(_cursor.getString(_cursorIndexOfSessionType));
        _result.setOppositeId(_cursor.getString(_cursorIndexOfOppositeId));
        _result.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
        _result.setIsremind(_cursor.getString(_cursorIndexOfIsremind));
        // Any nonzero stored value reads back as true, which matches the 1 or 0 written by the
        // adapters.
        _result.setInitOK(_cursor.getInt(_cursorIndexOfInitOK) != 0);
        _result.setUpdate_time(_cursor.getLong(_cursorIndexOfUpdateTime));
        _result.setOtherInfo(_cursor.getString(_cursorIndexOfOtherInfo));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query is returned to the pool, on both the normal path and
      // the exception path.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MessageSession> queryTitleLike(String title) {
    // The pattern is passed as given, so the caller supplies any wildcards. "%chat%" matches any
    // title containing chat, while "chat" matches only titles equal to it under LIKE's comparison.
    // A null title matches nothing and yields an empty list.
    final String _sql = "select * from MessageSession where title like ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (title == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, title);
    }
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("sessionId");
      final int _cursorIndexOfSessionPic = _cursor.getColumnIndexOrThrow("sessionPic");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfSubContent = _cursor.getColumnIndexOrThrow("subContent");
      final int _cursorIndexOfBadgeNumber = _cursor.getColumnIndexOrThrow("badgeNumber");
      final int _cursorIndexOfSessionType = _cursor.getColumnIndexOrThrow("sessionType");
      final int _cursorIndexOfOppositeId = _cursor.getColumnIndexOrThrow("oppositeId");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfIsremind = _cursor.getColumnIndexOrThrow("isremind");
      final int _cursorIndexOfInitOK = _cursor.getColumnIndexOrThrow("initOK");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
      final int _cursorIndexOfOtherInfo = _cursor.getColumnIndexOrThrow("otherInfo");
      // getCount sizes the list to the number of rows up front. A query with no rows returns an
      // empty list, never null.
      final List<MessageSession> _result = new ArrayList<MessageSession>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MessageSession _item;
        _item = new MessageSession();
        _item.sessionId = _cursor.getString(_cursorIndexOfSessionId);
        _item.setSessionPic(_cursor.getString(_cursorIndexOfSessionPic));
        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _item.setSubContent(_cursor.getString(_cursorIndexOfSubContent));
        _item.badgeNumber = _cursor.getInt(_cursorIndexOfBadgeNumber);
        _item.setSessionType(_cursor.getString(_cursorIndexOfSessionType));
        _item.setOppositeId(_cursor.getString(_cursorIndexOfOppositeId));
        _item.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
        _item.setIsremind(_cursor.getString(_cursorIndexOfIsremind));
        _item.setInitOK(_cursor.getInt(_cursorIndexOfInitOK) != 0);
        _item.setUpdate_time(_cursor.getLong(_cursorIndexOfUpdateTime));
        _item.setOtherInfo(_cursor.getString(_cursorIndexOfOtherInfo));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MessageSession> queryAllByTimeDesc() {
    // Newest update_time comes first. Rows with equal update_time come out in no fixed order.
    final String _sql = "select * from MessageSession order by update_time desc";
    // There are no bind arguments, so the pooled query is acquired with zero slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("sessionId");
      final int _cursorIndexOfSessionPic = _cursor.getColumnIndexOrThrow("sessionPic");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfSubContent = _cursor.getColumnIndexOrThrow("subContent");
      final int _cursorIndexOfBadgeNumber = _cursor.getColumnIndexOrThrow("badgeNumber");
      final int _cursorIndexOfSessionType = _cursor.getColumnIndexOrThrow("sessionType");
      final int _cursorIndexOfOppositeId = _cursor.getColumnIndexOrThrow("oppositeId");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfIsremind = _cursor.getColumnIndexOrThrow("isremind");
      final int _cursorIndexOfInitOK = _cursor.getColumnIndexOrThrow("initOK");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
      final int _cursorIndexOfOtherInfo = _cursor.getColumnIndexOrThrow("otherInfo");
      final List<MessageSession> _result = new ArrayList<MessageSession>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MessageSession _item;
        _item = new MessageSession();
        _item.sessionId = _cursor.getString(_cursorIndexOfSessionId);
        _item.setSessionPic(_cursor.getString(_cursorIndexOfSessionPic));
        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _item.setSubContent(_cursor.getString(_cursorIndexOfSubContent));
        _item.badgeNumber = _cursor.getInt(_cursorIndexOfBadgeNumber);
        _item.setSessionType(_cursor.getString(_cursorIndexOfSessionType));
        _item.setOppositeId(_cursor.getString(_cursorIndexOfOppositeId));
        _item.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
        _item.setIsremind(_cursor.getString(_cursorIndexOfIsremind));
        _item.setInitOK(_cursor.getInt(_cursorIndexOfInitOK) != 0);
        _item.setUpdate_time(_cursor.getLong(_cursorIndexOfUpdateTime));
        _item.setOtherInfo(_cursor.getString(_cursorIndexOfOtherInfo));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MessageSession> queryBySessionType(String type) {
    // Uses the same descending update_time order as queryAllByTimeDesc, limited to one
    // sessionType. A null type matches no row and yields an empty list.
    final String _sql = "select * from MessageSession where sessionType = ? order by update_time desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("sessionId");
      final int _cursorIndexOfSessionPic = _cursor.getColumnIndexOrThrow("sessionPic");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfSubContent = _cursor.getColumnIndexOrThrow("subContent");
      final int _cursorIndexOfBadgeNumber = _cursor.getColumnIndexOrThrow("badgeNumber");
      final int _cursorIndexOfSessionType = _cursor.getColumnIndexOrThrow("sessionType");
      final int _cursorIndexOfOppositeId = _cursor.getColumnIndexOrThrow("oppositeId");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfIsremind = _cursor.getColumnIndexOrThrow("isremind");
      final int _cursorIndexOfInitOK = _cursor.getColumnIndexOrThrow("initOK");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
      final int _cursorIndexOfOtherInfo = _cursor.getColumnIndexOrThrow("otherInfo");
      final List<MessageSession> _result = new ArrayList<MessageSession>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MessageSession _item;
        _item = new MessageSession();
        _item.sessionId = _cursor.getString(_cursorIndexOfSessionId);
        _item.setSessionPic(_cursor.getString(_cursorIndexOfSessionPic));
        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _item.setSubContent(_cursor.getString(_cursorIndexOfSubContent));
        _item.badgeNumber = _cursor.getInt(_cursorIndexOfBadgeNumber);
        _item.setSessionType(_cursor.getString(_cursorIndexOfSessionType));
        _item.setOppositeId(_cursor.getString(_cursorIndexOfOppositeId));
        _item.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
        _item.setIsremind(_cursor.getString(_cursorIndexOfIsremind));
        _item.setInitOK(_cursor.getInt(_cursorIndexOfInitOK) != 0);
        _item.setUpdate_time(_cursor.getLong(_cursorIndexOfUpdateTime));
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
