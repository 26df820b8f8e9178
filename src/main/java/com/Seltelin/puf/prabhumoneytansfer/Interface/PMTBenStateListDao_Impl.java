/*
 * Implements PMTBenStateListDao on a RoomDatabase for rows with a StateId and a StateName column.
 * The constructor prepares an insert adapter that binds both columns, a delete adapter that
 * matches on StateId only, and a shared statement that empties the table. Each write runs in its
 * own transaction, which commits only when no exception escapes. getAll maps each cursor row into
 * a fresh PMTBenStateGeSe, and its finally block closes the cursor and frees the query whether or
 * not mapping succeeds.
 */
package com.Seltelin.puf.prabhumoneytansfer.Interface;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.Seltelin.puf.prabhumoneytansfer.bens.PMTBenStateGeSe;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PMTBenStateListDao_Impl implements PMTBenStateListDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfPMTBenStateGeSe;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfPMTBenStateGeSe;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PMTBenStateListDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPMTBenStateGeSe = new EntityInsertionAdapter<PMTBenStateGeSe>(__db) {
      @Override
      public String createQuery() {
        // Parameter 1 is StateId and parameter 2 is StateName, matching the bind order below;
        // under OR ABORT a constraint conflict throws, which rolls back the whole insertAll batch.
        return "INSERT OR ABORT INTO `PMTBenStateList`(`StateId`,`StateName`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PMTBenStateGeSe value) {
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
    this.__deletionAdapterOfPMTBenStateGeSe = new EntityDeletionOrUpdateAdapter<PMTBenStateGeSe>(__db) {
      @Override
      public String createQuery() {
        // Only StateId identifies rows for deletion, so the StateName of the passed object is
        // ignored and every row sharing that id goes; a null id binds NULL and matches no row.
        return "DELETE FROM `PMTBenStateList` WHERE `StateId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PMTBenStateGeSe value) {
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
        final String _query = "DELETE  FROM PMTBenStateList";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<PMTBenStateGeSe> stateGeSes) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfPMTBenStateGeSe.insert(stateGeSes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(PMTBenStateGeSe stateGeSes) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfPMTBenStateGeSe.handle(stateGeSes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction and released only in finally, so the shared
    // statement is returned even when the delete throws.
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
  public List<PMTBenStateGeSe> getAll() {
    final String _sql = "SELECT * FROM PMTBenStateList";
    // There are zero bind arguments because the query has no placeholders; the statement goes back
    // to Room's pool in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up once before the loop; a missing column throws instead of
      // reading the wrong field.
      final int _cursorIndexOfStateId = _cursor.getColumnIndexOrThrow("StateId");
      final int _cursorIndexOfStateName = _cursor.getColumnIndexOrThrow("StateName");
      final List<PMTBenStateGeSe> _result = new ArrayList<PMTBenStateGeSe>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PMTBenStateGeSe _item;
        _item = new PMTBenStateGeSe();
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
