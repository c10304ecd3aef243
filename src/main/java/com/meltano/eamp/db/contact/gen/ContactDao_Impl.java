/*
 * Maps Contact objects to and from rows of the Contact table through a Room database handle.
 * Writes go through two reusable adapters built once in the constructor: an INSERT OR REPLACE
 * statement with fifteen bound columns, and a DELETE keyed on emp_pk_id. Each write method wraps
 * its adapter call in its own transaction. The list and single-row queries bind their arguments,
 * read every column into fresh Contact objects, then close the cursor and release the statement.
 * The three Cursor-returning queries hand the open cursor to the caller, who must close it.
 */
package com.meltano.eamp.db.contact.gen;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.meltano.eamp.db.contact.entity.Contact;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ContactDao against one RoomDatabase. All state is fixed at construction and shared by
 * every method, so the same instance serves every call.
 */
@SuppressWarnings("unchecked")
public final class ContactDao_Impl implements ContactDao {
  /**
   * Database that supplies transactions, statement compilation and query execution for every
   * method below.
   */
  private final RoomDatabase __db;

  /**
   * Holds the compiled insert-or-replace statement and fills it through the bind override below;
   * insert calls reuse it rather than recompiling the SQL.
   */
  private final EntityInsertionAdapter __insertionAdapterOfContact;

  /**
   * Holds the compiled delete-by-emp_pk_id statement; delete uses it for every element of a list.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfContact;

  /**
   * Only builds the two adapters; no SQL runs here, and each adapter compiles its statement from
   * createQuery when it is first used.
   */
  public ContactDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Adapter for inserts. Its createQuery and bind must agree: placeholder N in the SQL is filled
    // by bind index N.
    this.__insertionAdapterOfContact = new EntityInsertionAdapter<Contact>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row whose key clashes with an existing row replaces that row rather
        // than failing, so calling insertOrReplace twice with the same key leaves one row holding
        // the second call's values.
        return "INSERT OR REPLACE INTO `Contact`(`emp_pk_id`,`emp_type`,`emp_id`,`emp_ref_id`,`emp_name`,`emp_sex`,`emp_head_img`,`emp_mob`,`emp_email`,`emp_sort_by`,`emp_dept`,`emp_work_num`,`emp_py`,`update_time`,`otherInfo`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills placeholders 1 to 15 in the same order as the column list above. Reordering columns
      // in the SQL without changing these indexes would write values into the wrong columns. A
      // null Java value becomes SQL NULL rather than an empty string or zero.
      @Override
      public void bind(SupportSQLiteStatement stmt, Contact value) {
        // emp_pk_id is read as a public field, while every other column goes through a getter.
        if (value.emp_pk_id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.emp_pk_id);
        }
        if (value.getEmp_type() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEmp_type());
        }
        if (value.getEmp_id() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEmp_id());
        }
        if (value.getEmp_ref_id() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEmp_ref_id());
        }
        if (value.getEmp_name() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEmp_name());
        }
        if (value.getEmp_sex() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEmp_sex());
        }
        if (value.getEmp_head_img() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getEmp_head_img());
        }
        if (value.getEmp_mob() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getEmp_mob());
        }
        if (value.getEmp_email() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getEmp_email());
        }
        if (value.getEmp_sort_by() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getEmp_sort_by());
        }
        if (value.getEmp_dept() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getEmp_dept());
        }
        if (value.getEmp_work_num() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getEmp_work_num());
        }
        if (value.getEmp_py() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getEmp_py());
        }
        // update_time is the one numeric column, so it is bound with bindLong. The null test
        // happens before the Long is unboxed, which keeps a null time from throwing.
        if (value.getUpdate_time() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getUpdate_time());
        }
        if (value.getOtherInfo() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getOtherInfo());
        }
      }
    };
    // Adapter for deletes. Only the key column is bound, so the other fields of the Contact passed
    // in do not affect which row is removed.
    this.__deletionAdapterOfContact = new EntityDeletionOrUpdateAdapter<Contact>(__db) {
      @Override
      public String createQuery() {
        // Matches on emp_pk_id alone. A Contact whose emp_pk_id is null binds NULL, and NULL =
        // NULL is never true in SQL, so that Contact deletes nothing.
        return "DELETE FROM `Contact` WHERE `emp_pk_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Contact value) {
        // Single placeholder, so index 1 is the only position to fill.
        if (value.emp_pk_id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.emp_pk_id);
        }
      }
    };
  }

  /**
   * Inserts or replaces one row inside a transaction. setTransactionSuccessful runs only when
   * insert returns normally; if insert throws, the finally block ends the transaction without that
   * flag and the change is rolled back.
   */
  @Override
  public void insertOrReplace(Contact contact) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfContact.insert(contact);
      __db.setTransactionSuccessful();
    } finally {
      // In finally so the transaction is always closed, even on an exception; leaving it open
      // would block later transactions on this database.
      __db.endTransaction();
    }
  }

  /**
   * Inserts or replaces every element of the list inside one transaction, so either all rows are
   * written or none are. An empty list commits an empty transaction.
   */
  @Override
  public void insertOrReplace(List<Contact> contacts) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfContact.insert(contacts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes each Contact by its emp_pk_id in a single transaction. handleMultiple returns how many
   * rows were removed, but that count is dropped here, so the caller cannot tell whether any row
   * matched.
   */
  @Override
  public void delete(List<Contact> contacts) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfContact.handleMultiple(contacts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns every row whose emp_type equals type, in no specified order. A null type binds NULL,
   * and emp_type = NULL is never true, so null yields an empty list rather than rows with a null
   * type.
   */
  @Override
  public List<Contact> queryByType(String type) {
    final String _sql = "select * from Contact where emp_type = ?";
    // Acquires a statement from Room's shared pool with room for one argument; the finally block
    // returns it to the pool through release.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    // Runs the query outside any transaction started here; the cursor must be closed, which the
    // finally block does.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop, so each row is read by
      // index. getColumnIndexOrThrow throws if the table lacks any of these columns, which stops
      // the read before any object is built.
      final int _cursorIndexOfEmpPkId = _cursor.getColumnIndexOrThrow("emp_pk_id");
      final int _cursorIndexOfEmpType = _cursor.getColumnIndexOrThrow("emp_type");
      final int _cursorIndexOfEmpId = _cursor.getColumnIndexOrThrow("emp_id");
      final int _cursorIndexOfEmpRefId = _cursor.getColumnIndexOrThrow("emp_ref_id");
      final int _cursorIndexOfEmpName = _cursor.getColumnIndexOrThrow("emp_name");
      final int _cursorIndexOfEmpSex = _cursor.getColumnIndexOrThrow("emp_sex");
      final int _cursorIndexOfEmpHeadImg = _cursor.getColumnIndexOrThrow("emp_head_img");
      final int _cursorIndexOfEmpMob = _cursor.getColumnIndexOrThrow("emp_mob");
      final int _cursorIndexOfEmpEmail = _cursor.getColumnIndexOrThrow("emp_email");
      final int _cursorIndexOfEmpSortBy = _cursor.getColumnIndexOrThrow("emp_sort_by");
      final int _cursorIndexOfEmpDept = _cursor.getColumnIndexOrThrow("emp_dept");
      final int _cursorIndexOfEmpWorkNum = _cursor.getColumnIndexOrThrow("emp_work_num");
      final int _cursorIndexOfEmpPy = _cursor.getColumnIndexOrThrow("emp_py");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
      final int _cursorIndexOfOtherInfo = _cursor.getColumnIndexOrThrow("otherInfo");
      // getCount sizes the list to the row count, so adding the rows never has to grow it; zero
      // rows gives an empty list, never null.
      final List<Contact> _result = new ArrayList<Contact>(_cursor.getCount());
      // Each row becomes a new Contact; no object is shared between rows.
      while(_cursor.moveToNext()) {
        final Contact _item;
        _item = new Contact();
        _item.emp_pk_id = _cursor.getString(_cursorIndexOfEmpPkId);
        _item.setEmp_type(_cursor.getString(_cursorIndexOfEmpType));
        _item.setEmp_id(_cursor.getString(_cursorIndexOfEmpId));
        _item.setEmp_ref_id(_cursor.getString(_cursorIndexOfEmpRefId));
        _item.setEmp_name(_cursor.getString(_cursorIndexOfEmpName));
        _item.setEmp_sex(_cursor.getString(_cursorIndexOfEmpSex));
        _item.setEmp_head_img(_cursor.getString(_cursorIndexOfEmpHeadImg));
        _item.setEmp_mob(_cursor.getString(_cursorIndexOfEmpMob));
        _item.setEmp_email(_cursor.getString(_cursorIndexOfEmpEmail));
        _item.setEmp_sort_by(_cursor.getString(_cursorIndexOfEmpSortBy));
        _item.setEmp_dept(_cursor.getString(_cursorIndexOfEmpDept));
        _item.setEmp_work_num(_cursor.getString(_cursorIndexOfEmpWorkNum));
        _item.setEmp_py(_cursor.getString(_cursorIndexOfEmpPy));
        // getLong cannot express SQL NULL, so isNull is checked first; this keeps a missing
        // update_time as null rather than turning it into 0.
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfUpdateTime);
        }
        _item.setUpdate_time(_tmp);
        _item.setOtherInfo(_cursor.getString(_cursorIndexOfOtherInfo));
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor close and statement release happen whether or not reading succeeded; after release
      // the statement may be reused by another query, so it must not be touched again.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns rows matching both type and dept exactly. If either argument is null, that comparison
   * is never true and the list is empty.
   */
  @Override
  public List<Contact> queryByTypeAndDept(String type, String dept) {
    final String _sql = "select * from Contact where emp_type = ? and emp_dept =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    // The second placeholder in the SQL is emp_dept, so dept goes to index 2 after type at index
    // 1.
    _argIndex = 2;
    if (dept == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dept);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfEmpPkId = _cursor.getColumnIndexOrThrow("emp_pk_id");
      final int _cursorIndexOfEmpType = _cursor.getColumnIndexOrThrow("emp_type");
      final int _cursorIndexOfEmpId = _cursor.getColumnIndexOrThrow("emp_id");
      final int _cursorIndexOfEmpRefId = _cursor.getColumnIndexOrThrow("emp_ref_id");
      final int _cursorIndexOfEmpName = _cursor.getColumnIndexOrThrow("emp_name");
      final int _cursorIndexOfEmpSex = _cursor.getColumnIndexOrThrow("emp_sex");
      final int _cursorIndexOfEmpHeadImg = _cursor.getColumnIndexOrThrow("emp_head_img");
      final int _cursorIndexOfEmpMob = _cursor.getColumnIndexOrThrow("emp_mob");
      final int _cursorIndexOfEmpEmail = _cursor.getColumnIndexOrThrow("emp_email");
      final int _cursorIndexOfEmpSortBy = _cursor.getColumnIndexOrThrow("emp_sort_by");
      final int _cursorIndexOfEmpDept = _cursor.getColumnIndexOrThrow("emp_dept");
      final int _cursorIndexOfEmpWorkNum = _cursor.getColumnIndexOrThrow("emp_work_num");
      final int _cursorIndexOfEmpPy = _cursor.getColumnIndexOrThrow("emp_py");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
      final int _cursorIndexOfOtherInfo = _cursor.getColumnIndexOrThrow("otherInfo");
      final List<Contact> _result = new ArrayList<Contact>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Contact _item;
        _item = new Contact();
        _item.emp_pk_id = _cursor.getString(_cursorIndexOfEmpPkId);
        _item.setEmp_type(_cursor.getString(_cursorIndexOfEmpType));
        _item.setEmp_id(_cursor.getString(_cursorIndexOfEmpId));
        _item.setEmp_ref_id(_cursor.getString(_cursorIndexOfEmpRefId));
        _item.setEmp_name(_cursor.getString(_cursorIndexOfEmpName));
        _item.setEmp_sex(_cursor.getString(_cursorIndexOfEmpSex));
        _item.setEmp_head_img(_cursor.getString(_cursorIndexOfEmpHeadImg));
        _item.setEmp_mob(_cursor.getString(_cursorIndexOfEmpMob));
        _item.setEmp_email(_cursor.getString(_cursorIndexOfEmpEmail));
        _item.setEmp_sort_by(_cursor.getString(_cursorIndexOfEmpSortBy));
        _item.setEmp_dept(_cursor.getString(_cursorIndexOfEmpDept));
        _item.setEmp_work_num(_cursor.getString(_cursorIndexOfEmpWorkNum));
        _item.setEmp_py(_cursor.getString(_cursorIndexOfEmpPy));
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfUpdateTime);
        }
        _item.setUpdate_time(_tmp);
        _item.setOtherInfo(_cursor.getString(_cursorIndexOfOtherInfo));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns rows of one emp_type sorted ascending by the column whose name is passed in
   * emp_sort_by, not by its value. Only the type is a bound argument.
   */
  @Override
  public List<Contact> queryByTypeAsc(String type, String emp_sort_by) {
    // The sort column is written into the SQL as a quoted identifier, since a bound value is not a
    // column name. A null sort field leaves the rows in no particular order.
    final String _sql = "select * from Contact where emp_type = ? order by " + (emp_sort_by == null ? "null" : "`" + emp_sort_by.replace("`", "``") + "`") + " asc";
    // Only one argument is counted, because the sort column sits in the SQL text. Backticks inside
    // the name are doubled before quoting, so a name a`b becomes `a``b` and stays one identifier.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfEmpPkId = _cursor.getColumnIndexOrThrow("emp_pk_id");
      final int _cursorIndexOfEmpType = _cursor.getColumnIndexOrThrow("emp_type");
      final int _cursorIndexOfEmpId = _cursor.getColumnIndexOrThrow("emp_id");
      final int _cursorIndexOfEmpRefId = _cursor.getColumnIndexOrThrow("emp_ref_id");
      final int _cursorIndexOfEmpName = _cursor.getColumnIndexOrThrow("emp_name");
      final int _cursorIndexOfEmpSex = _cursor.getColumnIndexOrThrow("emp_sex");
      final int _cursorIndexOfEmpHeadImg = _cursor.getColumnIndexOrThrow("emp_head_img");
      final int _cursorIndexOfEmpMob = _cursor.getColumnIndexOrThrow("emp_mob");
      final int _cursorIndexOfEmpEmail = _cursor.getColumnIndexOrThrow("emp_email");
      final int _cursorIndexOfEmpSortBy = _cursor.getColumnIndexOrThrow("emp_sort_by");
      final int _cursorIndexOfEmpDept = _cursor.getColumnIndexOrThrow("emp_dept");
      final int _cursorIndexOfEmpWorkNum = _cursor.getColumnIndexOrThrow("emp_work_num");
      final int _cursorIndexOfEmpPy = _cursor.getColumnIndexOrThrow("emp_py");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
      final int _cursorIndexOfOtherInfo = _cursor.getColumnIndexOrThrow("otherInfo");
      final List<Contact> _result = new ArrayList<Contact>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Contact _item;
        _item = new Contact();
        _item.emp_pk_id = _cursor.getString(_cursorIndexOfEmpPkId);
        _item.setEmp_type(_cursor.getString(_cursorIndexOfEmpType));
        _item.setEmp_id(_cursor.getString(_cursorIndexOfEmpId));
        _item.setEmp_ref_id(_cursor.getString(_cursorIndexOfEmpRefId));
        _item.setEmp_name(_cursor.getString(_cursorIndexOfEmpName));
        _item.setEmp_sex(_cursor.getString(_cursorIndexOfEmpSex));
        _item.setEmp_head_img(_cursor.getString(_cursorIndexOfEmpHeadImg));
        _item.setEmp_mob(_cursor.getString(_cursorIndexOfEmpMob));
        _item.setEmp_email(_cursor.getString(_cursorIndexOfEmpEmail));
        _item.setEmp_sort_by(_cursor.getString(_cursorIndexOfEmpSortBy));
        _item.setEmp_dept(_cursor.getString(_cursorIndexOfEmpDept));
        _item.setEmp_work_num(_cursor.getString(_cursorIndexOfEmpWorkNum));
        _item.setEmp_py(_cursor.getString(_cursorIndexOfEmpPy));
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfUpdateTime);
        }
        _item.setUpdate_time(_tmp);
        _item.setOtherInfo(_cursor.getString(_cursorIndexOfOtherInfo));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns rows whose emp_id is any of ids. The SQL is built per call: for three ids the text
   * ends in "in (?,?,?)" and the ids bind to indexes 1, 2 and 3 in array order. A null array
   * throws NullPointerException at ids.length.
   */
  @Override
  public List<Contact> queryByIds(String[] ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The placeholder count has to equal the array length, which is why the statement text cannot
    // be a fixed constant here.
    _stringBuilder.append("select * from Contact where emp_id in (");
    final int _inputSize = ids.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The leading 0 stands for the count of fixed arguments before the list; this query has none,
    // so the argument count is the array length.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds each id at the next index; a null element binds NULL, which never matches in an IN
    // list.
    for (String _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfEmpPkId = _cursor.getColumnIndexOrThrow("emp_pk_id");
      final int _cursorIndexOfEmpType = _cursor.getColumnIndexOrThrow("emp_type");
      final int _cursorIndexOfEmpId = _cursor.getColumnIndexOrThrow("emp_id");
      final int _cursorIndexOfEmpRefId = _cursor.getColumnIndexOrThrow("emp_ref_id");
      final int _cursorIndexOfEmpName = _cursor.getColumnIndexOrThrow("emp_name");
      final int _cursorIndexOfEmpSex = _cursor.getColumnIndexOrThrow("emp_sex");
      final int _cursorIndexOfEmpHeadImg = _cursor.getColumnIndexOrThrow("emp_head_img");
      final int _cursorIndexOfEmpMob = _cursor.getColumnIndexOrThrow("emp_mob");
      final int _cursorIndexOfEmpEmail = _cursor.getColumnIndexOrThrow("emp_email");
      final int _cursorIndexOfEmpSortBy = _cursor.getColumnIndexOrThrow("emp_sort_by");
      final int _cursorIndexOfEmpDept = _cursor.getColumnIndexOrThrow("emp_dept");
      final int _cursorIndexOfEmpWorkNum = _cursor.getColumnIndexOrThrow("emp_work_num");
      final int _cursorIndexOfEmpPy = _cursor.getColumnIndexOrThrow("emp_py");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
      final int _cursorIndexOfOtherInfo = _cursor.getColumnIndexOrThrow("otherInfo");
      // Rows come back in whatever order the database returns; they are not reordered to follow
      // ids, and an id repeated in the array does not repeat its rows.
      final List<Contact> _result = new ArrayList<Contact>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Contact _item_1;
        _item_1 = new Contact();
        _item_1.emp_pk_id = _cursor.getString(_cursorIndexOfEmpPkId);
        _item_1.setEmp_type(_cursor.getString(_cursorIndexOfEmpType));
        _item_1.setEmp_id(_cursor.getString(_cursorIndexOfEmpId));
        _item_1.setEmp_ref_id(_cursor.getString(_cursorIndexOfEmpRefId));
        _item_1.setEmp_name(_cursor.getString(_cursorIndexOfEmpName));
        _item_1.setEmp_sex(_cursor.getString(_cursorIndexOfEmpSex));
        _item_1.setEmp_head_img(_cursor.getString(_cursorIndexOfEmpHeadImg));
        _item_1.setEmp_mob(_cursor.getString(_cursorIndexOfEmpMob));
        _item_1.setEmp_email(_cursor.getString(_cursorIndexOfEmpEmail));
        _item_1.setEmp_sort_by(_cursor.getString(_cursorIndexOfEmpSortBy));
        _item_1.setEmp_dept(_cursor.getString(_cursorIndexOfEmpDept));
        _item_1.setEmp_work_num(_cursor.getString(_cursorIndexOfEmpWorkNum));
        _item_1.setEmp_py(_cursor.getString(_cursorIndexOfEmpPy));
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfUpdateTime);
        }
        _item_1.setUpdate_time(_tmp_1);
        _item_1.setOtherInfo(_cursor.getString(_cursorIndexOfOtherInfo));
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same shape as queryByIds but matches emp_pk_id, so each id selects at most the rows sharing
   * that key value.
   */
  @Override
  public List<Contact> queryByPkIds(String[] ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select * from Contact where emp_pk_id in (");
    final int _inputSize = ids.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfEmpPkId = _cursor.getColumnIndexOrThrow("emp_pk_id");
      final int _cursorIndexOfEmpType = _cursor.getColumnIndexOrThrow("emp_type");
      final int _cursorIndexOfEmpId = _cursor.getColumnIndexOrThrow("emp_id");
      final int _cursorIndexOfEmpRefId = _cursor.getColumnIndexOrThrow("emp_ref_id");
      final int _cursorIndexOfEmpName = _cursor.getColumnIndexOrThrow("emp_name");
      final int _cursorIndexOfEmpSex = _cursor.getColumnIndexOrThrow("emp_sex");
      final int _cursorIndexOfEmpHeadImg = _cursor.getColumnIndexOrThrow("emp_head_img");
      final int _cursorIndexOfEmpMob = _cursor.getColumnIndexOrThrow("emp_mob");
      final int _cursorIndexOfEmpEmail = _cursor.getColumnIndexOrThrow("emp_email");
      final int _cursorIndexOfEmpSortBy = _cursor.getColumnIndexOrThrow("emp_sort_by");
      final int _cursorIndexOfEmpDept = _cursor.getColumnIndexOrThrow("emp_dept");
      final int _cursorIndexOfEmpWorkNum = _cursor.getColumnIndexOrThrow("emp_work_num");
      final int _cursorIndexOfEmpPy = _cursor.getColumnIndexOrThrow("emp_py");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
      final int _cursorIndexOfOtherInfo = _cursor.getColumnIndexOrThrow("otherInfo");
      final List<Contact> _result = new ArrayList<Contact>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Contact _item_1;
        _item_1 = new Contact();
        _item_1.emp_pk_id = _cursor.getString(_cursorIndexOfEmpPkId);
        _item_1.setEmp_type(_cursor.getString(_cursorIndexOfEmpType));
        _item_1.setEmp_id(_cursor.getString(_cursorIndexOfEmpId));
        _item_1.setEmp_ref_id(_cursor.getString(_cursorIndexOfEmpRefId));
        _item_1.setEmp_name(_cursor.getString(_cursorIndexOfEmpName));
        _item_1.setEmp_sex(_cursor.getString(_cursorIndexOfEmpSex));
        _item_1.setEmp_head_img(_cursor.getString(_cursorIndexOfEmpHeadImg));
        _item_1.setEmp_mob(_cursor.getString(_cursorIndexOfEmpMob));
        _item_1.setEmp_email(_cursor.getString(_cursorIndexOfEmpEmail));
        _item_1.setEmp_sort_by(_cursor.getString(_cursorIndexOfEmpSortBy));
        _item_1.setEmp_dept(_cursor.getString(_cursorIndexOfEmpDept));
        _item_1.setEmp_work_num(_cursor.getString(_cursorIndexOfEmpWorkNum));
        _item_1.setEmp_py(_cursor.getString(_cursorIndexOfEmpPy));
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfUpdateTime);
        }
        _item_1.setUpdate_time(_tmp_1);
        _item_1.setOtherInfo(_cursor.getString(_cursorIndexOfOtherInfo));
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns one Contact for an exact emp_id match. If several rows share the emp_id, only the
   * first row the cursor returns is read; the rest are ignored.
   */
  @Override
  public Contact queryById(String id) {
    final String _sql = "select * from Contact where emp_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfEmpPkId = _cursor.getColumnIndexOrThrow("emp_pk_id");
      final int _cursorIndexOfEmpType = _cursor.getColumnIndexOrThrow("emp_type");
      final int _cursorIndexOfEmpId = _cursor.getColumnIndexOrThrow("emp_id");
      final int _cursorIndexOfEmpRefId = _cursor.getColumnIndexOrThrow("emp_ref_id");
      final int _cursorIndexOfEmpName = _cursor.getColumnIndexOrThrow("emp_name");
      final int _cursorIndexOfEmpSex = _cursor.getColumnIndexOrThrow("emp_sex");
      final int _cursorIndexOfEmpHeadImg = _cursor.getColumnIndexOrThrow("emp_head_img");
      final int _cursorIndexOfEmpMob = _cursor.getColumnIndexOrThrow("emp_mob");
      final int _cursorIndexOfEmpEmail = _cursor.getColumnIndexOrThrow("emp_email");
      final int _cursorIndexOfEmpSortBy = _cursor.getColumnIndexOrThrow("emp_sort_by");
      final int _cursorIndexOfEmpDept = _cursor.getColumnIndexOrThrow("emp_dept");
      final int _cursorIndexOfEmpWorkNum = _cursor.getColumnIndexOrThrow("emp_work_num");
      final int _cursorIndexOfEmpPy = _cursor.getColumnIndexOrThrow("emp_py");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
      final int _cursorIndexOfOtherInfo = _cursor.getColumnIndexOrThrow("otherInfo");
      final Contact _result;
      // moveToFirst returns false on an empty result, which is how an unmatched or null id is told
      // apart from a match.
      if(_cursor.moveToFirst()) {
        _result = new Contact();
        _result.emp_pk_id = _cursor.getString(_cursorIndexOfEmpPkId);
        _result.setEmp_type(_cursor.getString(_cursorIndexOfEmpType));
        _result.setEmp_id(_cursor.getString(_cursorIndexOfEmpId));
        _result.setEmp_ref_id(_cursor.getString(_cursorIndexOfEmpRefId));
        _result.setEmp_name(_cursor.getString(_cursorIndexOfEmpName));
        _result.setEmp_sex(_cursor.getString(_cursorIndexOfEmpSex));
        _result.setEmp_head_img(_cursor.getString(_cursorIndexOfEmpHeadImg));
        _result.setEmp_mob(_cursor.getString(_cursorIndexOfEmpMob));
        _result.setEmp_email(_cursor.getString(_cursorIndexOfEmpEmail));
        _result.setEmp_sort_by(_cursor.getString(_cursorIndexOfEmpSortBy));
        _result.setEmp_dept(_cursor.getString(_cursorIndexOfEmpDept));
        _result.setEmp_work_num(_cursor.getString(_cursorIndexOfEmpWorkNum));
        _result.setEmp_py(_cursor.getString(_cursorIndexOfEmpPy));
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfUpdateTime);
        }
        _result.setUpdate_time(_tmp);
        _result.setOtherInfo(_cursor.getString(_cursorIndexOfOtherInfo));
      } else {
        // No matching row gives null rather than an empty Contact, so callers must check for null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an open cursor over six columns for the given emp_ids, without building Contact
   * objects. The caller owns the cursor and must close it. With two ids the text ends in "in
   * (?,?))": the first parenthesis closes the placeholder list and the second closes the outer IN.
   */
  @Override
  public Cursor queryColumns(String[] ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The inner query groups Contact by emp_id and keeps only groups whose emp_id is in the list;
    // the outer query then picks the six columns for those emp_ids. distinct removes rows whose
    // six values are all equal, so two rows that differ only in other columns appear once.
    _stringBuilder.append("select distinct emp_id,emp_name,emp_head_img,emp_type,emp_py,emp_dept from Contact where emp_id in (select a from( select emp_id, max(emp_id) a from Contact group by emp_id) t  where t.emp_id in (");
    final int _inputSize = ids.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append("))");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The cursor is returned open and nothing here closes it, so it stays valid for the caller.
    final Cursor _cursor = __db.query(_statement);
    return _cursor;
  }

  /**
   * Returns an open cursor over rows whose emp_type is the literal 'U', with duplicate six-column
   * tuples removed. No arguments are bound, so the statement has zero slots.
   */
  @Override
  public Cursor queryColumns() {
    // Values in emp_work_num are written with bindString, so sorting compares text: "10" sorts
    // before "9" because '1' comes before '9'.
    final String _sql = "select distinct emp_id,emp_name,emp_head_img,emp_type,emp_work_num,emp_dept from Contact where emp_type = 'U' order by emp_work_num";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    return _cursor;
  }

  /**
   * Searches name, mobile and emp_py with one pattern and returns an open cursor the caller must
   * close. The key is used as given, so the caller must add any % or _ wildcards; a key of "an"
   * alone matches only values equal to "an" under LIKE.
   */
  @Override
  public Cursor queryColumnsLike(String key) {
    // group by emp_id folds rows that share an emp_id into one; SQLite picks which row's other
    // columns are returned, so those values can come from any row in the group.
    final String _sql = "select * from Contact where emp_name like ? or emp_mob like ? or emp_py like ? group by emp_id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // The same key fills all three placeholders, one per LIKE; changing the column count in the
    // SQL needs a matching change to these three bindings.
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    _argIndex = 2;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    _argIndex = 3;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    final Cursor _cursor = __db.query(_statement);
    return _cursor;
  }

  /**
   * Returns rows with an exact emp_type and an emp_ref_id matching the LIKE pattern refId.
   * SQLite's LIKE ignores case for ASCII letters by default, so "ab%" also matches "AB1". A null
   * in either argument makes the condition never true and the list empty.
   */
  @Override
  public List<Contact> queryByTypeAndRefId(String type, String refId) {
    // Unlike the type test, the ref id comparison is LIKE, so % and _ in refId act as wildcards
    // rather than literal characters.
    final String _sql = "select * from Contact where emp_type =? and emp_ref_id like ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    _argIndex = 2;
    if (refId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, refId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfEmpPkId = _cursor.getColumnIndexOrThrow("emp_pk_id");
      final int _cursorIndexOfEmpType = _cursor.getColumnIndexOrThrow("emp_type");
      final int _cursorIndexOfEmpId = _cursor.getColumnIndexOrThrow("emp_id");
      final int _cursorIndexOfEmpRefId = _cursor.getColumnIndexOrThrow("emp_ref_id");
      final int _cursorIndexOfEmpName = _cursor.getColumnIndexOrThrow("emp_name");
      final int _cursorIndexOfEmpSex = _cursor.getColumnIndexOrThrow("emp_sex");
      final int _cursorIndexOfEmpHeadImg = _cursor.getColumnIndexOrThrow("emp_head_img");
      final int _cursorIndexOfEmpMob = _cursor.getColumnIndexOrThrow("emp_mob");
      final int _cursorIndexOfEmpEmail = _cursor.getColumnIndexOrThrow("emp_email");
      final int _cursorIndexOfEmpSortBy = _cursor.getColumnIndexOrThrow("emp_sort_by");
      final int _cursorIndexOfEmpDept = _cursor.getColumnIndexOrThrow("emp_dept");
      final int _cursorIndexOfEmpWorkNum = _cursor.getColumnIndexOrThrow("emp_work_num");
      final int _cursorIndexOfEmpPy = _cursor.getColumnIndexOrThrow("emp_py");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
      final int _cursorIndexOfOtherInfo = _cursor.getColumnIndexOrThrow("otherInfo");
      final List<Contact> _result = new ArrayList<Contact>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Contact _item;
        _item = new Contact();
        _item.emp_pk_id = _cursor.getString(_cursorIndexOfEmpPkId);
        _item.setEmp_type(_cursor.getString(_cursorIndexOfEmpType));
        _item.setEmp_id(_cursor.getString(_cursorIndexOfEmpId));
        _item.setEmp_ref_id(_cursor.getString(_cursorIndexOfEmpRefId));
        _item.setEmp_name(_cursor.getString(_cursorIndexOfEmpName));
        _item.setEmp_sex(_cursor.getString(_cursorIndexOfEmpSex));
        _item.setEmp_head_img(_cursor.getString(_cursorIndexOfEmpHeadImg));
        _item.setEmp_mob(_cursor.getString(_cursorIndexOfEmpMob));
        _item.setEmp_email(_cursor.getString(_cursorIndexOfEmpEmail));
        _item.setEmp_sort_by(_cursor.getString(_cursorIndexOfEmpSortBy));
        _item.setEmp_dept(_cursor.getString(_cursorIndexOfEmpDept));
        _item.setEmp_work_num(_cursor.getString(_cursorIndexOfEmpWorkNum));
        _item.setEmp_py(_cursor.getString(_cursorIndexOfEmpPy));
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfUpdateTime);
        }
        _item.setUpdate_time(_tmp);
        _item.setOtherInfo(_cursor.getString(_cursorIndexOfOtherInfo));
        _result.add(_item);
      }
      // The list is fully built before the finally block closes the cursor, so the returned
      // Contacts do not depend on the cursor staying open.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
