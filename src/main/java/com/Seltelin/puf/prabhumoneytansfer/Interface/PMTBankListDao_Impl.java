/*
 * Implements PMTBankListDao on a RoomDatabase whose table rows hold only a BankName column. The
 * constructor builds three reusable statement holders: an insert adapter, a delete adapter keyed
 * on BankName, and a shared statement that empties the table. Each write method runs in its own
 * transaction, which commits only if the statement finishes without throwing. getAll reads through
 * a cursor and copies each row into a new PMTBankGeSe.
 */
package com.Seltelin.puf.prabhumoneytansfer.Interface;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.Seltelin.puf.prabhumoneytansfer.bens.PMTBankGeSe;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PMTBankListDao_Impl implements PMTBankListDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfPMTBankGeSe;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfPMTBankGeSe;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PMTBankListDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPMTBankGeSe = new EntityInsertionAdapter<PMTBankGeSe>(__db) {
      @Override
      public String createQuery() {
        // Under OR ABORT a constraint conflict throws, so insertAll skips setTransactionSuccessful
        // and endTransaction rolls back the whole batch; for example, if the third of three banks
        // conflicts, none of the three remain.
        return "INSERT OR ABORT INTO `PMTBankList`(`BankName`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PMTBankGeSe value) {
        if (value.getBankName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getBankName());
        }
      }
    };
    this.__deletionAdapterOfPMTBankGeSe = new EntityDeletionOrUpdateAdapter<PMTBankGeSe>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by BankName, so every row with that name is removed; a null name binds
        // NULL, and since `= NULL` is never true in SQL, nothing is deleted.
        return "DELETE FROM `PMTBankList` WHERE `BankName` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PMTBankGeSe value) {
        if (value.getBankName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getBankName());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE  FROM PMTBankList";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<PMTBankGeSe> bankGeSes) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfPMTBankGeSe.insert(bankGeSes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(PMTBankGeSe bankGeSes) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfPMTBankGeSe.handle(bankGeSes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is borrowed from the shared holder and handed back in finally after the
    // transaction ends, so the next call can reuse it.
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
  public List<PMTBankGeSe> getAll() {
    final String _sql = "SELECT * FROM PMTBankList";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfBankName = _cursor.getColumnIndexOrThrow("BankName");
      // The list is pre-sized from getCount; an empty table gives an empty list, never null.
      final List<PMTBankGeSe> _result = new ArrayList<PMTBankGeSe>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PMTBankGeSe _item;
        _item = new PMTBankGeSe();
        final String _tmpBankName;
        _tmpBankName = _cursor.getString(_cursorIndexOfBankName);
        _item.setBankName(_tmpBankName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
