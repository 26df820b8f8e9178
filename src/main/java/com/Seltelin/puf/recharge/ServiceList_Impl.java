/*
 * Implements the ServiceList operations directly against a RoomDatabase, mapping each
 * ServiceListGeSe to and from the eight columns of the ServiceList table. The constructor builds
 * three reusable statement helpers: insert, delete by SERVICEID, and delete-all. The write methods
 * run these helpers inside a transaction that commits only if no exception escapes. The two read
 * methods share one mapping: look up column indices by name, walk the cursor, and build one object
 * per row. Each method releases its cursor or statement in a finally block, so pooled resources
 * are returned even on failure.
 */
package com.Seltelin.puf.recharge;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.Seltelin.puf.Beans.ServiceListGeSe;

import java.util.ArrayList;
import java.util.List;

public final class ServiceList_Impl implements ServiceList {
  private final RoomDatabase __db;

  /**
   * Binds entity fields to the insert's eight placeholders in the column order of its query.
   */
  private final EntityInsertionAdapter __insertionAdapterOfServiceListGeSe;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfServiceListGeSe;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ServiceList_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfServiceListGeSe = new EntityInsertionAdapter<ServiceListGeSe>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation, such as a duplicate key, fail the statement with
        // an exception instead of replacing or skipping the row.
        return "INSERT OR ABORT INTO `ServiceList`(`SERVICEID`,`SERVICENAME`,`SMSCODE`,`SERVICETYPE`,`SERVICEMODE`,`OPERATORID`,`LINK`,`UB`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ServiceListGeSe value) {
        // Null strings are bound with bindNull because bindString does not accept null; the
        // numeric fields go through bindLong without a null check.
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
    // A null SERVICEID binds NULL, and since "= NULL" is never true in SQL, such a delete removes
    // nothing.
    this.__deletionAdapterOfServiceListGeSe = new EntityDeletionOrUpdateAdapter<ServiceListGeSe>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ServiceList` WHERE `SERVICEID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ServiceListGeSe value) {
        if (value.getSERVICEID() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSERVICEID());
        }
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
    // Running the batch in one transaction means an abort partway through, say at the second of
    // three items, skips setTransactionSuccessful, so endTransaction rolls back the first item too
    // and none are stored.
    __db.beginTransaction();
    try {
      __insertionAdapterOfServiceListGeSe.insert(services);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(ServiceListGeSe user) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfServiceListGeSe.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The shared statement is acquired before the transaction and released in finally after it
    // ends, so it goes back for reuse even if the delete throws.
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
    // A pooled query object with zero arguments; it must be released, which the finally block
    // does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // getColumnIndexOrThrow throws IllegalArgumentException if the result lacks a column, before
      // any row is read.
      final int _cursorIndexOfSERVICEID = _cursor.getColumnIndexOrThrow("SERVICEID");
      final int _cursorIndexOfSERVICENAME = _cursor.getColumnIndexOrThrow("SERVICENAME");
      final int _cursorIndexOfSMSCODE = _cursor.getColumnIndexOrThrow("SMSCODE");
      final int _cursorIndexOfSERVICETYPE = _cursor.getColumnIndexOrThrow("SERVICETYPE");
      final int _cursorIndexOfSERVICEMODE = _cursor.getColumnIndexOrThrow("SERVICEMODE");
      final int _cursorIndexOfOPERATORID = _cursor.getColumnIndexOrThrow("OPERATORID");
      final int _cursorIndexOfLINK = _cursor.getColumnIndexOrThrow("LINK");
      final int _cursorIndexOfUB = _cursor.getColumnIndexOrThrow("UB");
      // Presized to the row count; an empty table yields an empty list, never null.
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

  @Override
  public List<ServiceListGeSe> loadAllByType(int serviceType) {
    final String _sql = "SELECT * FROM ServiceList WHERE SERVICETYPE IN (?)";
    // One argument slot, bound below at index 1 because SQLite parameters are 1-based.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, serviceType);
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
