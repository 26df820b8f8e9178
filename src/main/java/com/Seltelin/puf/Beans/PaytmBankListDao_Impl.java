/*
 * Implements Room access to a bank list table with four columns: BankId, AccountVerification,
 * BankName and IFSCCode. insertAll and getAll map between those columns and bank objects. delete
 * removes the single row matched by BankId, and deleteAll clears the table. Each write runs in its
 * own transaction on the shared RoomDatabase and rolls back if its statement throws.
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
public final class PaytmBankListDao_Impl implements PaytmBankListDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfPaytmBankGeSe;

  // Matches rows on BankId only and ignores the other fields of the object passed in, so a stale
  // copy with the right BankId still removes the row.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfPaytmBankGeSe;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PaytmBankListDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPaytmBankGeSe = new EntityInsertionAdapter<PaytmBankGeSe>(__db) {
      @Override
      public String createQuery() {
        // Bind indexes 1 to 4 follow this column order. With OR ABORT, a row that breaks a
        // uniqueness constraint throws, and that rolls back the whole insertAll batch.
        return "INSERT OR ABORT INTO `PaytmBankList`(`BankId`,`AccountVerification`,`BankName`,`IFSCCode`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PaytmBankGeSe value) {
        // BankId and AccountVerification are bound with bindLong and no null check, while the two
        // text columns bind NULL when unset.
        stmt.bindLong(1, value.getBankId());
        stmt.bindLong(2, value.getAccountVerification());
        if (value.getBankName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBankName());
        }
        if (value.getIFSCCode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getIFSCCode());
        }
      }
    };
    this.__deletionAdapterOfPaytmBankGeSe = new EntityDeletionOrUpdateAdapter<PaytmBankGeSe>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `PaytmBankList` WHERE `BankId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PaytmBankGeSe value) {
        stmt.bindLong(1, value.getBankId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM PaytmBankList";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<PaytmBankGeSe> paytmBanks) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfPaytmBankGeSe.insert(paytmBanks);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(PaytmBankGeSe paytmBanks) {
    __db.beginTransaction();
    try {
      // handle deletes the row whose BankId matches. An id with no matching row deletes nothing
      // and raises no error.
      __deletionAdapterOfPaytmBankGeSe.handle(paytmBanks);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is borrowed before the transaction and returned in finally after the
    // transaction ends, whether or not the delete succeeds.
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
  public List<PaytmBankGeSe> getAll() {
    final String _sql = "SELECT * FROM PaytmBankList";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfBankId = _cursor.getColumnIndexOrThrow("BankId");
      final int _cursorIndexOfAccountVerification = _cursor.getColumnIndexOrThrow("AccountVerification");
      final int _cursorIndexOfBankName = _cursor.getColumnIndexOrThrow("BankName");
      final int _cursorIndexOfIFSCCode = _cursor.getColumnIndexOrThrow("IFSCCode");
      // An empty table yields an empty list. Rows come in SQLite's order because the query has no
      // ORDER BY.
      final List<PaytmBankGeSe> _result = new ArrayList<PaytmBankGeSe>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PaytmBankGeSe _item;
        _item = new PaytmBankGeSe();
        final long _tmpBankId;
        _tmpBankId = _cursor.getLong(_cursorIndexOfBankId);
        _item.setBankId(_tmpBankId);
        final int _tmpAccountVerification;
        // AccountVerification is read with getInt, so a stored value must fit in an int even
        // though it is written with bindLong.
        _tmpAccountVerification = _cursor.getInt(_cursorIndexOfAccountVerification);
        _item.setAccountVerification(_tmpAccountVerification);
        final String _tmpBankName;
        _tmpBankName = _cursor.getString(_cursorIndexOfBankName);
        _item.setBankName(_tmpBankName);
        final String _tmpIFSCCode;
        _tmpIFSCCode = _cursor.getString(_cursorIndexOfIFSCCode);
        _item.setIFSCCode(_tmpIFSCCode);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and pooled statement are freed even if a row fails to map.
      _cursor.close();
      _statement.release();
    }
  }
}
