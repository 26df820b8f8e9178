/*
 * Implements PaymentModeListDao over a RoomDatabase, using the same pattern for every operation.
 * Statements are prepared once in the constructor, and each write runs in its own transaction that
 * is committed only on success. getAll copies each cursor row's ID and NAME into a new
 * PaymentModeListGeSe.
 */
package com.Seltelin.puf.Beans;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PaymentModeListDao_Impl implements PaymentModeListDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfPaymentModeListGeSe;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfPaymentModeListGeSe;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PaymentModeListDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPaymentModeListGeSe = new EntityInsertionAdapter<PaymentModeListGeSe>(__db) {
      @Override
      public String createQuery() {
        // Values bind in the order ID then NAME. OR ABORT makes a duplicate ID raise a constraint
        // error rather than overwrite the row.
        return "INSERT OR ABORT INTO `PayModeList`(`ID`,`NAME`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PaymentModeListGeSe value) {
        stmt.bindLong(1, value.getID());
        // A null NAME is stored as SQL NULL.
        if (value.getNAME() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNAME());
        }
      }
    };
    this.__deletionAdapterOfPaymentModeListGeSe = new EntityDeletionOrUpdateAdapter<PaymentModeListGeSe>(__db) {
      @Override
      public String createQuery() {
        // Matches by ID only, so an object with the right ID but a different NAME still deletes
        // the row.
        return "DELETE FROM `PayModeList` WHERE `ID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PaymentModeListGeSe value) {
        stmt.bindLong(1, value.getID());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM PayModeList";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<PaymentModeListGeSe> paymentModeListGeSeList) {
    // A failing row throws before setTransactionSuccessful, so endTransaction rolls back the whole
    // list; inserting ids 1, 2, 1 leaves the table unchanged.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPaymentModeListGeSe.insert(paymentModeListGeSeList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(PaymentModeListGeSe paymentModeListGeSe) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfPaymentModeListGeSe.handle(paymentModeListGeSe);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // Acquired before the transaction and released after endTransaction in finally, so the shared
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
  public List<PaymentModeListGeSe> getAll() {
    final String _sql = "SELECT * FROM PayModeList";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Throws if the table lacks the ID or NAME column.
      final int _cursorIndexOfID = _cursor.getColumnIndexOrThrow("ID");
      final int _cursorIndexOfNAME = _cursor.getColumnIndexOrThrow("NAME");
      // An empty table yields an empty list, not null.
      final List<PaymentModeListGeSe> _result = new ArrayList<PaymentModeListGeSe>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PaymentModeListGeSe _item;
        _item = new PaymentModeListGeSe();
        final long _tmpID;
        _tmpID = _cursor.getLong(_cursorIndexOfID);
        _item.setID(_tmpID);
        final String _tmpNAME;
        _tmpNAME = _cursor.getString(_cursorIndexOfNAME);
        _item.setNAME(_tmpNAME);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the pooled query are freed in finally even if mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
