/*
 * Implements PMTStateListDao on a RoomDatabase whose rows carry StateId and StateName. Three
 * statement holders are built once in the constructor and reused: an insert binding both columns,
 * a delete keyed on StateId, and a statement that clears the table. insertAll, delete and
 * deleteAll each wrap their statement in a transaction that is marked successful only after the
 * statement returns, so a thrown exception rolls it back. getAll runs a query with no parameters
 * and turns each cursor row into a new PMTStateGeSe.
 */
package com.Seltelin.puf.prabhumoneytansfer.Interface;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.Seltelin.puf.prabhumoneytansfer.bens.PMTStateGeSe;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PMTStateListDao_Impl implements PMTStateListDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfPMTStateGeSe;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfPMTStateGeSe;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PMTStateListDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPMTStateGeSe = new EntityInsertionAdapter<PMTStateGeSe>(__db) {
      @Override
      public String createQuery() {
        // The bind order must match the column list, with 1 as StateId and 2 as StateName; under
        // OR ABORT a conflicting row throws, and insertAll's transaction then rolls back every row
        // of the batch.
        return "INSERT OR ABORT INTO `PMTStateList`(`StateId`,`StateName`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PMTStateGeSe value) {
        if (value.getStateId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getStateId());
        }
        if (value.getStateName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getStateName());
        }
      }
    };
    this.__deletionAdapterOfPMTStateGeSe = new EntityDeletionOrUpdateAdapter<PMTStateGeSe>(__db) {
      @Override
      public String createQuery() {
        // Deletion matches StateId alone; for example, deleting an object with StateId "5" removes
        // all rows whose StateId is "5", whatever their names.
        return "DELETE FROM `PMTStateList` WHERE `StateId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PMTStateGeSe value) {
        if (value.getStateId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getStateId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE  FROM PMTStateList";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<PMTStateGeSe> stateGeSes) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfPMTStateGeSe.insert(stateGeSes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(PMTStateGeSe stateGeSes) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfPMTStateGeSe.handle(stateGeSes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The shared DELETE statement is acquired outside the try and released after endTransaction in
    // finally, so it is handed back for reuse even on failure.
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
  public List<PMTStateGeSe> getAll() {
    final String _sql = "SELECT * FROM PMTStateList";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Both the cursor and the pooled query are released in finally, so an exception while mapping
    // rows does not leave them open.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfStateId = _cursor.getColumnIndexOrThrow("StateId");
      final int _cursorIndexOfStateName = _cursor.getColumnIndexOrThrow("StateName");
      // Capacity comes from the row count; with no rows the loop never runs and an empty list is
      // returned.
      final List<PMTStateGeSe> _result = new ArrayList<PMTStateGeSe>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PMTStateGeSe _item;
        _item = new PMTStateGeSe();
        final String _tmpStateId;
        _tmpStateId = _cursor.getString(_cursorIndexOfStateId);
        _item.setStateId(_tmpStateId);
        final String _tmpStateName;
        _tmpStateName = _cursor.getString(_cursorIndexOfStateName);
        _item.setStateName(_tmpStateName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
