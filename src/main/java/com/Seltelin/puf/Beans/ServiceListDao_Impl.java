/*
 * Implements the ServiceList queries against a RoomDatabase, turning ServiceListGeSe objects into
 * bound SQL arguments and cursor rows back into new ServiceListGeSe objects. The constructor
 * builds two reusable helpers, an insertion adapter and a shared DELETE statement, and the two
 * write methods use them inside their own transactions. The two read methods issue queries
 * directly and map each row by column name. Calls share only the database handle, so callers
 * choose the order; deleteAll followed by insertAll replaces the table contents, but as two
 * separate transactions rather than one.
 */
package com.Seltelin.puf.Beans;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ServiceListDao_Impl implements ServiceListDao {
  private final RoomDatabase __db;

  // Binds each entity's eight fields to the INSERT placeholders; it is built once here and reused
  // by every insertAll call.
  private final EntityInsertionAdapter __insertionAdapterOfServiceListGeSe;


  // Acquired and released around each deleteAll call, so the compiled DELETE can be reused instead
  // of being prepared every time.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ServiceListDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfServiceListGeSe = new EntityInsertionAdapter<ServiceListGeSe>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR ABORT: a row whose SERVICEID, the primary key, is already stored fails with a
        // constraint error and aborts the statement instead of replacing the existing row.
        return "INSERT OR ABORT INTO `ServiceList`(`SERVICEID`,`SERVICENAME`,`SMSCODE`,`SERVICETYPE`,`SERVICEMODE`,`OPERATORID`,`LINK`,`UB`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ServiceListGeSe value) {
        // Placeholder numbers follow the column order in the INSERT text, 1 for SERVICEID through
        // 8 for UB; a null string is bound with bindNull rather than passed to bindString.
        if (value.getSERVICEID() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSERVICEID());
        }
        if (value.getSERVICENAME() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSERVICENAME());
        }
        if (value.getSMSCODE() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSMSCODE());
        }
        // The int fields can never be null and are bound with bindLong; an int that was never set
        // goes in as 0.
        stmt.bindLong(4, value.getSERVICETYPE());
        stmt.bindLong(5, value.getSERVICEMODE());
        stmt.bindLong(6, value.getOPERATORID());
        if (value.getLINK() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLINK());
        }
        stmt.bindLong(8, value.getUB());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ServiceList";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<ServiceListGeSe> services) {
    // One transaction wraps the whole list. If the second of three rows repeats a stored
    // SERVICEID, the exception skips setTransactionSuccessful, and endTransaction then rolls back
    // the first row as well.
    __db.beginTransaction();
    try {
      __insertionAdapterOfServiceListGeSe.insert(services);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<ServiceListGeSe> getAll() {
    final String _sql = "SELECT * FROM ServiceList";
    // The query has no bind arguments, so it is acquired with an argument count of 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up by name once, before the loop; getColumnIndexOrThrow throws
      // IllegalArgumentException if a column is missing.
      final int _cursorIndexOfSERVICEID = _cursor.getColumnIndexOrThrow("SERVICEID");
      final int _cursorIndexOfSERVICENAME = _cursor.getColumnIndexOrThrow("SERVICENAME");
      final int _cursorIndexOfSMSCODE = _cursor.getColumnIndexOrThrow("SMSCODE");
      final int _cursorIndexOfSERVICETYPE = _cursor.getColumnIndexOrThrow("SERVICETYPE");
      final int _cursorIndexOfSERVICEMODE = _cursor.getColumnIndexOrThrow("SERVICEMODE");
      final int _cursorIndexOfOPERATORID = _cursor.getColumnIndexOrThrow("OPERATORID");
      final int _cursorIndexOfLINK = _cursor.getColumnIndexOrThrow("LINK");
      final int _cursorIndexOfUB = _cursor.getColumnIndexOrThrow("UB");
      // Sized to the row count; an empty table yields an empty list, never null.
      final List<ServiceListGeSe> _result = new ArrayList<ServiceListGeSe>(_cursor.getCount());
      // Each row becomes a new object. SQL NULL in a string column comes back from getString as
      // null.
      while(_cursor.moveToNext()) {
        final ServiceListGeSe _item;
        _item = new ServiceListGeSe();
        final String _tmpSERVICEID;
        _tmpSERVICEID = _cursor.getString(_cursorIndexOfSERVICEID);
        _item.setSERVICEID(_tmpSERVICEID);
        final String _tmpSERVICENAME;
        _tmpSERVICENAME = _cursor.getString(_cursorIndexOfSERVICENAME);
        _item.setSERVICENAME(_tmpSERVICENAME);
        final String _tmpSMSCODE;
        _tmpSMSCODE = _cursor.getString(_cursorIndexOfSMSCODE);
        _item.setSMSCODE(_tmpSMSCODE);
        final int _tmpSERVICETYPE;
        _tmpSERVICETYPE = _cursor.getInt(_cursorIndexOfSERVICETYPE);
        _item.setSERVICETYPE(_tmpSERVICETYPE);
        final int _tmpSERVICEMODE;
        _tmpSERVICEMODE = _cursor.getInt(_cursorIndexOfSERVICEMODE);
        _item.setSERVICEMODE(_tmpSERVICEMODE);
        final int _tmpOPERATORID;
        _tmpOPERATORID = _cursor.getInt(_cursorIndexOfOPERATORID);
        _item.setOPERATORID(_tmpOPERATORID);
        final String _tmpLINK;
        _tmpLINK = _cursor.getString(_cursorIndexOfLINK);
        _item.setLINK(_tmpLINK);
        final int _tmpUB;
        _tmpUB = _cursor.getInt(_cursorIndexOfUB);
        _item.setUB(_tmpUB);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query happen on every path, including when row
      // mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ServiceListGeSe> loadAllByType(int[] types) {
    // The IN list is built at call time because its length depends on types: three types give
    // IN(?,?,?). A null array throws NullPointerException at types.length.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM ServiceList WHERE SERVICETYPE IN (");
    final int _inputSize = types.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the placeholder count, one for each element of types.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    // SQLite bind indexes start at 1; for types {2, 5}, the value 2 is bound to index 1 and 5 to
    // index 2.
    int _argIndex = 1;
    for (int _item : types) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfSERVICEID = _cursor.getColumnIndexOrThrow("SERVICEID");
      final int _cursorIndexOfSERVICENAME = _cursor.getColumnIndexOrThrow("SERVICENAME");
      final int _cursorIndexOfSMSCODE = _cursor.getColumnIndexOrThrow("SMSCODE");
      final int _cursorIndexOfSERVICETYPE = _cursor.getColumnIndexOrThrow("SERVICETYPE");
      final int _cursorIndexOfSERVICEMODE = _cursor.getColumnIndexOrThrow("SERVICEMODE");
      final int _cursorIndexOfOPERATORID = _cursor.getColumnIndexOrThrow("OPERATORID");
      final int _cursorIndexOfLINK = _cursor.getColumnIndexOrThrow("LINK");
      final int _cursorIndexOfUB = _cursor.getColumnIndexOrThrow("UB");
      final List<ServiceListGeSe> _result = new ArrayList<ServiceListGeSe>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ServiceListGeSe _item;
        _item = new ServiceListGeSe();
        final String _tmpSERVICEID;
        _tmpSERVICEID = _cursor.getString(_cursorIndexOfSERVICEID);
        _item.setSERVICEID(_tmpSERVICEID);
        final String _tmpSERVICENAME;
        _tmpSERVICENAME = _cursor.getString(_cursorIndexOfSERVICENAME);
        _item.setSERVICENAME(_tmpSERVICENAME);
        final String _tmpSMSCODE;
        _tmpSMSCODE = _cursor.getString(_cursorIndexOfSMSCODE);
        _item.setSMSCODE(_tmpSMSCODE);
        final int _tmpSERVICETYPE;
        _tmpSERVICETYPE = _cursor.getInt(_cursorIndexOfSERVICETYPE);
        _item.setSERVICETYPE(_tmpSERVICETYPE);
        final int _tmpSERVICEMODE;
        _tmpSERVICEMODE = _cursor.getInt(_cursorIndexOfSERVICEMODE);
        _item.setSERVICEMODE(_tmpSERVICEMODE);
        final int _tmpOPERATORID;
        _tmpOPERATORID = _cursor.getInt(_cursorIndexOfOPERATORID);
        _item.setOPERATORID(_tmpOPERATORID);
        final String _tmpLINK;
        _tmpLINK = _cursor.getString(_cursorIndexOfLINK);
        _item.setLINK(_tmpLINK);
        final int _tmpUB;
        _tmpUB = _cursor.getInt(_cursorIndexOfUB);
        _item.setUB(_tmpUB);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
