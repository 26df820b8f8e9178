/*
 * Implements the member table DAO on Room's runtime, sharing the RoomDatabase passed to the
 * constructor. getAll runs SELECT * and copies each cursor row into a new MemberListGeSe.
 * insertAll binds each member's twelve fields into a prepared INSERT, and deleteAll runs one
 * reusable DELETE statement. Both writes run inside a transaction that is marked successful only
 * after the statement returns, so an exception rolls the batch back. Nullable text and Double
 * columns are bound and read with explicit null checks, so SQL NULL and Java null map to each
 * other.
 */
package com.Seltelin.puf.Beans;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MemberListDao_Impl implements MemberListDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfMemberListGeSe;


  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public MemberListDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMemberListGeSe = new EntityInsertionAdapter<MemberListGeSe>(__db) {
      @Override
      public String createQuery() {
        // This column order fixes bind indexes 1 to 12 below, so adding or reordering a column
        // means changing both together. OR ABORT makes a row whose MEMBERID already exists fail
        // with a constraint exception instead of replacing the old row.
        return "INSERT OR ABORT INTO `MemberList`(`MEMBERID`,`FIRMNAME`,`MEMBERNAME`,`MOBILENO`,`MEMBERCODE`,`DMRBAL`,`BALANCE`,`COMMISSION`,`REFILL`,`RECEIVED`,`DEBIT`,`OUTSTANDING`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MemberListGeSe value) {
        // MEMBERID is read through a long getter, so it is always bound as a number and never as
        // NULL.
        stmt.bindLong(1, value.getMEMBERID());
        // A null String is bound as SQL NULL because bindString does not accept null.
        if (value.getFIRMNAME() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFIRMNAME());
        }
        if (value.getMEMBERNAME() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMEMBERNAME());
        }
        if (value.getMOBILENO() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMOBILENO());
        }
        if (value.getMEMBERCODE() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMEMBERCODE());
        }
        // The Double columns also need this check because bindDouble takes a primitive, and
        // unboxing a null Double would throw NullPointerException. For example, BALANCE null and
        // COMMISSION 2.5 bind NULL at index 7 and 2.5 at index 8.
        if (value.getDMRBAL() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, value.getDMRBAL());
        }
        if (value.getBALANCE() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindDouble(7, value.getBALANCE());
        }
        if (value.getCOMMISSION() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.getCOMMISSION());
        }
        if (value.getREFILL() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindDouble(9, value.getREFILL());
        }
        if (value.getRECEIVED() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.getRECEIVED());
        }
        if (value.getDEBIT() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindDouble(11, value.getDEBIT());
        }
        if (value.getOUTSTANDING() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindDouble(12, value.getOUTSTANDING());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM MemberList";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<MemberListGeSe> members) {
    // insert runs the statement once per list element, and the transaction makes the whole list
    // land as a unit. An empty list binds nothing, and the empty transaction still commits.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMemberListGeSe.insert(members);
      // Reached only if every row was inserted. If row 3 of 5 hits a duplicate MEMBERID, this line
      // is skipped and rows 1 and 2 are rolled back too.
      __db.setTransactionSuccessful();
    } finally {
      // Commits when marked successful and rolls back otherwise. Being in finally, it closes the
      // transaction even when insert throws.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The shared statement is borrowed before the transaction and handed back in finally after it
    // ends, so it is returned even if the delete throws. An already empty table is not an error.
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
  public List<MemberListGeSe> getAll() {
    final String _sql = "SELECT * FROM MemberList";
    // The query has no bind arguments, hence 0. The pooled query object is released in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop. A column absent from the
      // result throws IllegalArgumentException rather than reading the wrong data.
      final int _cursorIndexOfMEMBERID = _cursor.getColumnIndexOrThrow("MEMBERID");
      final int _cursorIndexOfFIRMNAME = _cursor.getColumnIndexOrThrow("FIRMNAME");
      final int _cursorIndexOfMEMBERNAME = _cursor.getColumnIndexOrThrow("MEMBERNAME");
      final int _cursorIndexOfMOBILENO = _cursor.getColumnIndexOrThrow("MOBILENO");
      final int _cursorIndexOfMEMBERCODE = _cursor.getColumnIndexOrThrow("MEMBERCODE");
      final int _cursorIndexOfDMRBAL = _cursor.getColumnIndexOrThrow("DMRBAL");
      final int _cursorIndexOfBALANCE = _cursor.getColumnIndexOrThrow("BALANCE");
      final int _cursorIndexOfCOMMISSION = _cursor.getColumnIndexOrThrow("COMMISSION");
      final int _cursorIndexOfREFILL = _cursor.getColumnIndexOrThrow("REFILL");
      final int _cursorIndexOfRECEIVED = _cursor.getColumnIndexOrThrow("RECEIVED");
      final int _cursorIndexOfDEBIT = _cursor.getColumnIndexOrThrow("DEBIT");
      final int _cursorIndexOfOUTSTANDING = _cursor.getColumnIndexOrThrow("OUTSTANDING");
      // The list is sized to the row count up front. An empty table gives an empty list, never
      // null.
      final List<MemberListGeSe> _result = new ArrayList<MemberListGeSe>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MemberListGeSe _item;
        _item = new MemberListGeSe();
        final long _tmpMEMBERID;
        _tmpMEMBERID = _cursor.getLong(_cursorIndexOfMEMBERID);
        _item.setMEMBERID(_tmpMEMBERID);
        final String _tmpFIRMNAME;
        // getString returns null for SQL NULL, so the text columns need no isNull check.
        _tmpFIRMNAME = _cursor.getString(_cursorIndexOfFIRMNAME);
        _item.setFIRMNAME(_tmpFIRMNAME);
        final String _tmpMEMBERNAME;
        _tmpMEMBERNAME = _cursor.getString(_cursorIndexOfMEMBERNAME);
        _item.setMEMBERNAME(_tmpMEMBERNAME);
        final String _tmpMOBILENO;
        _tmpMOBILENO = _cursor.getString(_cursorIndexOfMOBILENO);
        _item.setMOBILENO(_tmpMOBILENO);
        final String _tmpMEMBERCODE;
        _tmpMEMBERCODE = _cursor.getString(_cursorIndexOfMEMBERCODE);
        _item.setMEMBERCODE(_tmpMEMBERCODE);
        final Double _tmpDMRBAL;
        // getDouble cannot report NULL, since a SQLite cursor yields 0.0, so isNull is checked
        // first. This keeps an unknown figure distinct from a real 0.0.
        if (_cursor.isNull(_cursorIndexOfDMRBAL)) {
          _tmpDMRBAL = null;
        } else {
          _tmpDMRBAL = _cursor.getDouble(_cursorIndexOfDMRBAL);
        }
        _item.setDMRBAL(_tmpDMRBAL);
        final Double _tmpBALANCE;
        if (_cursor.isNull(_cursorIndexOfBALANCE)) {
          _tmpBALANCE = null;
        } else {
          _tmpBALANCE = _cursor.getDouble(_cursorIndexOfBALANCE);
        }
        _item.setBALANCE(_tmpBALANCE);
        final Double _tmpCOMMISSION;
        if (_cursor.isNull(_cursorIndexOfCOMMISSION)) {
          _tmpCOMMISSION = null;
        } else {
          _tmpCOMMISSION = _cursor.getDouble(_cursorIndexOfCOMMISSION);
        }
        _item.setCOMMISSION(_tmpCOMMISSION);
        final Double _tmpREFILL;
        if (_cursor.isNull(_cursorIndexOfREFILL)) {
          _tmpREFILL = null;
        } else {
          _tmpREFILL = _cursor.getDouble(_cursorIndexOfREFILL);
        }
        _item.setREFILL(_tmpREFILL);
        final Double _tmpRECEIVED;
        if (_cursor.isNull(_cursorIndexOfRECEIVED)) {
          _tmpRECEIVED = null;
        } else {
          _tmpRECEIVED = _cursor.getDouble(_cursorIndexOfRECEIVED);
        }
        _item.setRECEIVED(_tmpRECEIVED);
        final Double _tmpDEBIT;
        if (_cursor.isNull(_cursorIndexOfDEBIT)) {
          _tmpDEBIT = null;
        } else {
          _tmpDEBIT = _cursor.getDouble(_cursorIndexOfDEBIT);
        }
        _item.setDEBIT(_tmpDEBIT);
        final Double _tmpOUTSTANDING;
        if (_cursor.isNull(_cursorIndexOfOUTSTANDING)) {
          _tmpOUTSTANDING = null;
        } else {
          _tmpOUTSTANDING = _cursor.getDouble(_cursorIndexOfOUTSTANDING);
        }
        _item.setOUTSTANDING(_tmpOUTSTANDING);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
