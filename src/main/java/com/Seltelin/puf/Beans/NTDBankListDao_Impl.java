/*
 * Implements NTDBankListDao over a RoomDatabase. The constructor prepares one insert adapter, one
 * delete adapter and one shared DELETE-all statement, and every call reuses them. Each write runs
 * in its own transaction, which is committed only after the statement succeeds. Reads copy each
 * cursor row, column by column, into a new NTDBankGeSe.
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
public final class NTDBankListDao_Impl implements NTDBankListDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfNTDBankGeSe;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfNTDBankGeSe;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public NTDBankListDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The INSERT lists its columns as BankId, AccountVerification, BankName, IFSCCode. Bind
    // positions 1 to 4 must follow that order rather than the entity's field order.
    this.__insertionAdapterOfNTDBankGeSe = new EntityInsertionAdapter<NTDBankGeSe>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT means a BankId that already exists raises a constraint error instead of
        // replacing the row.
        return "INSERT OR ABORT INTO `NTDBankList`(`BankId`,`AccountVerification`,`BankName`,`IFSCCode`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NTDBankGeSe value) {
        stmt.bindLong(1, value.getBankId());
        stmt.bindLong(2, value.getAccountVerification());
        // Null strings are bound with bindNull, so the column holds SQL NULL.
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
    // Deletes match on BankId alone; the other fields of the passed object are ignored.
    this.__deletionAdapterOfNTDBankGeSe = new EntityDeletionOrUpdateAdapter<NTDBankGeSe>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `NTDBankList` WHERE `BankId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NTDBankGeSe value) {
        stmt.bindLong(1, value.getBankId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM NTDBankList";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<NTDBankGeSe> ntdBanks) {
    // If any row fails, the exception skips setTransactionSuccessful and endTransaction rolls
    // back. A batch of three whose third row repeats an id therefore inserts none.
    __db.beginTransaction();
    try {
      __insertionAdapterOfNTDBankGeSe.insert(ntdBanks);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(NTDBankGeSe ntdBank) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfNTDBankGeSe.handle(ntdBank);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The shared statement is acquired before the transaction and released in finally after it
    // ends, so the next call can reuse it.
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
  public List<NTDBankGeSe> getAll() {
    final String _sql = "SELECT * FROM NTDBankList";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // getColumnIndexOrThrow throws at once if the table lacks any of the four columns.
      final int _cursorIndexOfBankId = _cursor.getColumnIndexOrThrow("BankId");
      final int _cursorIndexOfAccountVerification = _cursor.getColumnIndexOrThrow("AccountVerification");
      final int _cursorIndexOfBankName = _cursor.getColumnIndexOrThrow("BankName");
      final int _cursorIndexOfIFSCCode = _cursor.getColumnIndexOrThrow("IFSCCode");
      // The list is presized to the row count; an empty table returns an empty list, not null.
      final List<NTDBankGeSe> _result = new ArrayList<NTDBankGeSe>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NTDBankGeSe _item;
        _item = new NTDBankGeSe();
        final long _tmpBankId;
        _tmpBankId = _cursor.getLong(_cursorIndexOfBankId);
        _item.setBankId(_tmpBankId);
        final int _tmpAccountVerification;
        _tmpAccountVerification = _cursor.getInt(_cursorIndexOfAccountVerification);
        _item.setAccountVerification(_tmpAccountVerification);
        final String _tmpBankName;
        // A NULL text column comes back as a null string.
        _tmpBankName = _cursor.getString(_cursorIndexOfBankName);
        _item.setBankName(_tmpBankName);
        final String _tmpIFSCCode;
        _tmpIFSCCode = _cursor.getString(_cursorIndexOfIFSCCode);
        _item.setIFSCCode(_tmpIFSCCode);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query in finally keeps both from leaking when
      // mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
