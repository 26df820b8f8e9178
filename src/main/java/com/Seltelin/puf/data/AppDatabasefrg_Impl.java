/*
 * Defines and opens the app's local SQLite store through Room: eight tables holding a service
 * list, a member list with balance figures, payment modes, two bank lists, a bank-name list and
 * two state lists. createOpenHelper wires a RoomOpenHelper delegate that creates, drops and checks
 * the schema at version 8, then hands a configuration to the factory supplied in the
 * DatabaseConfiguration. createInvalidationTracker registers the same eight tables for change
 * notification. clearAllTables empties every table in one transaction and then compacts the file.
 * serviceListModel lazily builds and caches a single ServiceList accessor bound to this database.
 */
package com.Seltelin.puf.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.Seltelin.puf.recharge.ServiceList;
import com.Seltelin.puf.recharge.ServiceList_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Each table name appears in five places: createAllTables, dropAllTables, validateMigration,
 * createInvalidationTracker and clearAllTables. Adding or renaming a table means updating all five
 * and raising the version passed to the delegate.
 */
public final class AppDatabasefrg_Impl extends AppDatabasefrg {
  /**
   * Volatile so that a ServiceList_Impl built under the lock in serviceListModel is fully visible
   * to threads that read it without taking the lock.
   */
  private volatile ServiceList _serviceList;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 8 is the schema version that RoomOpenHelper compares with the version on disk to decide
    // whether to create, migrate or just open the file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(8) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The NOT NULL flags and the PRIMARY KEY column here must agree with the TableInfo.Column
        // entries in validateMigration, or a database created by this code would fail its own
        // check after a migration.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ServiceList` (`SERVICEID` TEXT NOT NULL, `SERVICENAME` TEXT, `SMSCODE` TEXT, `SERVICETYPE` INTEGER NOT NULL, `SERVICEMODE` INTEGER NOT NULL, `OPERATORID` INTEGER NOT NULL, `LINK` TEXT, `UB` INTEGER NOT NULL, PRIMARY KEY(`SERVICEID`))");
        // Every money column in this table is a nullable REAL, so a row may hold NULL rather than
        // zero for a balance, commission or outstanding amount.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MemberList` (`MEMBERID` INTEGER NOT NULL, `FIRMNAME` TEXT, `MEMBERNAME` TEXT, `MOBILENO` TEXT, `MEMBERCODE` TEXT, `DMRBAL` REAL, `BALANCE` REAL, `COMMISSION` REAL, `REFILL` REAL, `RECEIVED` REAL, `DEBIT` REAL, `OUTSTANDING` REAL, PRIMARY KEY(`MEMBERID`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PayModeList` (`ID` INTEGER NOT NULL, `NAME` TEXT, PRIMARY KEY(`ID`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `NTDBankList` (`BankId` INTEGER NOT NULL, `AccountVerification` INTEGER NOT NULL, `BankName` TEXT, `IFSCCode` TEXT, PRIMARY KEY(`BankId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PMTBankList` (`BankName` TEXT NOT NULL, PRIMARY KEY(`BankName`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PMTStateList` (`StateId` TEXT NOT NULL, `StateName` TEXT, PRIMARY KEY(`StateId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PMTBenStateList` (`StateId` TEXT NOT NULL, `StateName` TEXT, PRIMARY KEY(`StateId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PaytmBankList` (`BankId` INTEGER NOT NULL, `AccountVerification` INTEGER NOT NULL, `BankName` TEXT, `IFSCCode` TEXT, PRIMARY KEY(`BankId`))");
        // room_master_table keeps a single row with id 42 whose identity_hash Room reads on open
        // and compares with the first hash passed to RoomOpenHelper, so the stored value and that
        // argument must stay equal.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE means re-running creation overwrites the one master row rather than
        // adding a second.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"1e16cb54e9b1aac5130e94927238b5e4\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the eight data tables are dropped; room_master_table stays and is rewritten by
        // createAllTables afterwards.
        _db.execSQL("DROP TABLE IF EXISTS `ServiceList`");
        _db.execSQL("DROP TABLE IF EXISTS `MemberList`");
        _db.execSQL("DROP TABLE IF EXISTS `PayModeList`");
        _db.execSQL("DROP TABLE IF EXISTS `NTDBankList`");
        _db.execSQL("DROP TABLE IF EXISTS `PMTBankList`");
        _db.execSQL("DROP TABLE IF EXISTS `PMTStateList`");
        _db.execSQL("DROP TABLE IF EXISTS `PMTBenStateList`");
        _db.execSQL("DROP TABLE IF EXISTS `PaytmBankList`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks holds the callbacks registered on the database builder and may be null when
        // none were added, hence the guard before looping.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be set before any callback runs so that code in onOpen callbacks can
        // already use this database object.
        mDatabase = _db;
        // Prepares the invalidation tracker's change tracking on the newly opened connection
        // before user callbacks fire, so a query issued from a callback is already observed.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each block below builds the expected shape of one table, reads the actual shape with
        // TableInfo.read and throws on the first table that differs, so later tables are not
        // checked once one fails.
        final HashMap<String, TableInfo.Column> _columnsServiceList = new HashMap<String, TableInfo.Column>(8);
        // The last two arguments are the NOT NULL flag and the position in the primary key, where
        // 1 marks the single key column and 0 means not part of the key; for example SERVICEID
        // maps to true and 1, matching TEXT NOT NULL and PRIMARY KEY(`SERVICEID`).
        _columnsServiceList.put("SERVICEID", new TableInfo.Column("SERVICEID", "TEXT", true, 1));
        _columnsServiceList.put("SERVICENAME", new TableInfo.Column("SERVICENAME", "TEXT", false, 0));
        _columnsServiceList.put("SMSCODE", new TableInfo.Column("SMSCODE", "TEXT", false, 0));
        _columnsServiceList.put("SERVICETYPE", new TableInfo.Column("SERVICETYPE", "INTEGER", true, 0));
        _columnsServiceList.put("SERVICEMODE", new TableInfo.Column("SERVICEMODE", "INTEGER", true, 0));
        _columnsServiceList.put("OPERATORID", new TableInfo.Column("OPERATORID", "INTEGER", true, 0));
        _columnsServiceList.put("LINK", new TableInfo.Column("LINK", "TEXT", false, 0));
        _columnsServiceList.put("UB", new TableInfo.Column("UB", "INTEGER", true, 0));
        // Empty sets mean the expected table declares no foreign keys and no indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysServiceList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesServiceList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoServiceList = new TableInfo("ServiceList", _columnsServiceList, _foreignKeysServiceList, _indicesServiceList);
        // TableInfo.read inspects the schema of the open database, so this reflects whatever a
        // migration actually left behind.
        final TableInfo _existingServiceList = TableInfo.read(_db, "ServiceList");
        // On mismatch the message prints both the expected and the found shape, e.g. a migrated
        // ServiceList whose UB column allows NULL would show notNull true in Expected and false in
        // Found.
        if (! _infoServiceList.equals(_existingServiceList)) {
          throw new IllegalStateException("Migration didn't properly handle ServiceList(com.Seltelin.puf.Beans.ServiceListGeSe).\n"
                  + " Expected:\n" + _infoServiceList + "\n"
                  + " Found:\n" + _existingServiceList);
        }
        // Twelve columns, with only MEMBERID marked not null, as the primary key.
        final HashMap<String, TableInfo.Column> _columnsMemberList = new HashMap<String, TableInfo.Column>(12);
        _columnsMemberList.put("MEMBERID", new TableInfo.Column("MEMBERID", "INTEGER", true, 1));
        _columnsMemberList.put("FIRMNAME", new TableInfo.Column("FIRMNAME", "TEXT", false, 0));
        _columnsMemberList.put("MEMBERNAME", new TableInfo.Column("MEMBERNAME", "TEXT", false, 0));
        _columnsMemberList.put("MOBILENO", new TableInfo.Column("MOBILENO", "TEXT", false, 0));
        _columnsMemberList.put("MEMBERCODE", new TableInfo.Column("MEMBERCODE", "TEXT", false, 0));
        _columnsMemberList.put("DMRBAL", new TableInfo.Column("DMRBAL", "REAL", false, 0));
        _columnsMemberList.put("BALANCE", new TableInfo.Column("BALANCE", "REAL", false, 0));
        _columnsMemberList.put("COMMISSION", new TableInfo.Column("COMMISSION", "REAL", false, 0));
        _columnsMemberList.put("REFILL", new TableInfo.Column("REFILL", "REAL", false, 0));
        _columnsMemberList.put("RECEIVED", new TableInfo.Column("RECEIVED", "REAL", false, 0));
        _columnsMemberList.put("DEBIT", new TableInfo.Column("DEBIT", "REAL", false, 0));
        _columnsMemberList.put("OUTSTANDING", new TableInfo.Column("OUTSTANDING", "REAL", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMemberList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMemberList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMemberList = new TableInfo("MemberList", _columnsMemberList, _foreignKeysMemberList, _indicesMemberList);
        final TableInfo _existingMemberList = TableInfo.read(_db, "MemberList");
        if (! _infoMemberList.equals(_existingMemberList)) {
          throw new IllegalStateException("Migration didn't properly handle MemberList(com.Seltelin.puf.Beans.MemberListGeSe).\n"
                  + " Expected:\n" + _infoMemberList + "\n"
                  + " Found:\n" + _existingMemberList);
        }
        final HashMap<String, TableInfo.Column> _columnsPayModeList = new HashMap<String, TableInfo.Column>(2);
        _columnsPayModeList.put("ID", new TableInfo.Column("ID", "INTEGER", true, 1));
        _columnsPayModeList.put("NAME", new TableInfo.Column("NAME", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPayModeList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPayModeList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPayModeList = new TableInfo("PayModeList", _columnsPayModeList, _foreignKeysPayModeList, _indicesPayModeList);
        final TableInfo _existingPayModeList = TableInfo.read(_db, "PayModeList");
        if (! _infoPayModeList.equals(_existingPayModeList)) {
          throw new IllegalStateException("Migration didn't properly handle PayModeList(com.Seltelin.puf.Beans.PaymentModeListGeSe).\n"
                  + " Expected:\n" + _infoPayModeList + "\n"
                  + " Found:\n" + _existingPayModeList);
        }
        final HashMap<String, TableInfo.Column> _columnsNTDBankList = new HashMap<String, TableInfo.Column>(4);
        _columnsNTDBankList.put("BankId", new TableInfo.Column("BankId", "INTEGER", true, 1));
        _columnsNTDBankList.put("AccountVerification", new TableInfo.Column("AccountVerification", "INTEGER", true, 0));
        _columnsNTDBankList.put("BankName", new TableInfo.Column("BankName", "TEXT", false, 0));
        _columnsNTDBankList.put("IFSCCode", new TableInfo.Column("IFSCCode", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNTDBankList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNTDBankList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNTDBankList = new TableInfo("NTDBankList", _columnsNTDBankList, _foreignKeysNTDBankList, _indicesNTDBankList);
        final TableInfo _existingNTDBankList = TableInfo.read(_db, "NTDBankList");
        if (! _infoNTDBankList.equals(_existingNTDBankList)) {
          throw new IllegalStateException("Migration didn't properly handle NTDBankList(com.Seltelin.puf.Beans.NTDBankGeSe).\n"
                  + " Expected:\n" + _infoNTDBankList + "\n"
                  + " Found:\n" + _existingNTDBankList);
        }
        // This table's only column, BankName, is also its text primary key, so duplicate names
        // cannot coexist.
        final HashMap<String, TableInfo.Column> _columnsPMTBankList = new HashMap<String, TableInfo.Column>(1);
        _columnsPMTBankList.put("BankName", new TableInfo.Column("BankName", "TEXT", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPMTBankList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPMTBankList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPMTBankList = new TableInfo("PMTBankList", _columnsPMTBankList, _foreignKeysPMTBankList, _indicesPMTBankList);
        final TableInfo _existingPMTBankList = TableInfo.read(_db, "PMTBankList");
        if (! _infoPMTBankList.equals(_existingPMTBankList)) {
          throw new IllegalStateException("Migration didn't properly handle PMTBankList(com.Seltelin.puf.prabhumoneytansfer.bens.PMTBankGeSe).\n"
                  + " Expected:\n" + _infoPMTBankList + "\n"
                  + " Found:\n" + _existingPMTBankList);
        }
        // This state table and the next one share an identical column layout but are checked as
        // separate tables.
        final HashMap<String, TableInfo.Column> _columnsPMTStateList = new HashMap<String, TableInfo.Column>(2);
        _columnsPMTStateList.put("StateId", new TableInfo.Column("StateId", "TEXT", true, 1));
        _columnsPMTStateList.put("StateName", new TableInfo.Column("StateName", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPMTStateList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPMTStateList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPMTStateList = new TableInfo("PMTStateList", _columnsPMTStateList, _foreignKeysPMTStateList, _indicesPMTStateList);
        final TableInfo _existingPMTStateList = TableInfo.read(_db, "PMTStateList");
        if (! _infoPMTStateList.equals(_existingPMTStateList)) {
          throw new IllegalStateException("Migration didn't properly handle PMTStateList(com.Seltelin.puf.prabhumoneytansfer.bens.PMTStateGeSe).\n"
                  + " Expected:\n" + _infoPMTStateList + "\n"
                  + " Found:\n" + _existingPMTStateList);
        }
        final HashMap<String, TableInfo.Column> _columnsPMTBenStateList = new HashMap<String, TableInfo.Column>(2);
        _columnsPMTBenStateList.put("StateId", new TableInfo.Column("StateId", "TEXT", true, 1));
        _columnsPMTBenStateList.put("StateName", new TableInfo.Column("StateName", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPMTBenStateList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPMTBenStateList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPMTBenStateList = new TableInfo("PMTBenStateList", _columnsPMTBenStateList, _foreignKeysPMTBenStateList, _indicesPMTBenStateList);
        final TableInfo _existingPMTBenStateList = TableInfo.read(_db, "PMTBenStateList");
        if (! _infoPMTBenStateList.equals(_existingPMTBenStateList)) {
          throw new IllegalStateException("Migration didn't properly handle PMTBenStateList(com.Seltelin.puf.prabhumoneytansfer.bens.PMTBenStateGeSe).\n"
                  + " Expected:\n" + _infoPMTBenStateList + "\n"
                  + " Found:\n" + _existingPMTBenStateList);
        }
        // Same four-column layout as the NTDBankList check above; each is validated against its
        // own table name.
        final HashMap<String, TableInfo.Column> _columnsPaytmBankList = new HashMap<String, TableInfo.Column>(4);
        _columnsPaytmBankList.put("BankId", new TableInfo.Column("BankId", "INTEGER", true, 1));
        _columnsPaytmBankList.put("AccountVerification", new TableInfo.Column("AccountVerification", "INTEGER", true, 0));
        _columnsPaytmBankList.put("BankName", new TableInfo.Column("BankName", "TEXT", false, 0));
        _columnsPaytmBankList.put("IFSCCode", new TableInfo.Column("IFSCCode", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPaytmBankList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPaytmBankList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPaytmBankList = new TableInfo("PaytmBankList", _columnsPaytmBankList, _foreignKeysPaytmBankList, _indicesPaytmBankList);
        final TableInfo _existingPaytmBankList = TableInfo.read(_db, "PaytmBankList");
        if (! _infoPaytmBankList.equals(_existingPaytmBankList)) {
          throw new IllegalStateException("Migration didn't properly handle PaytmBankList(com.Seltelin.puf.Beans.PaytmBankGeSe).\n"
                  + " Expected:\n" + _infoPaytmBankList + "\n"
                  + " Found:\n" + _existingPaytmBankList);
        }
      }
    }, "1e16cb54e9b1aac5130e94927238b5e4", "1df561b13487411e925346af524f20a7");
    // The database file name comes from the configuration; the open callback built above carries
    // all the create, open and validation logic.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The actual helper type comes from the factory in the configuration, so this class does not
    // fix which SQLite implementation is used.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Writes to these tables notify observers through the tracker; a table left out of this list
    // would change without telling observers.
    return new InvalidationTracker(this, "ServiceList","MemberList","PayModeList","NTDBankList","PMTBankList","PMTStateList","PMTBenStateList","PaytmBankList");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the deletes, checkpoint and VACUUM below do
    // blocking disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All eight deletes run in one transaction, so an exception partway leaves every table
      // unchanged when endTransaction rolls back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ServiceList`");
      _db.execSQL("DELETE FROM `MemberList`");
      _db.execSQL("DELETE FROM `PayModeList`");
      _db.execSQL("DELETE FROM `NTDBankList`");
      _db.execSQL("DELETE FROM `PMTBankList`");
      _db.execSQL("DELETE FROM `PMTStateList`");
      _db.execSQL("DELETE FROM `PMTBenStateList`");
      _db.execSQL("DELETE FROM `PaytmBankList`");
      // Without this mark, endTransaction in the finally block would roll back all the deletes.
      super.setTransactionSuccessful();
    } finally {
      // The checkpoint and VACUUM also run after a failed delete, since they sit in the finally
      // block.
      super.endTransaction();
      // A FULL checkpoint copies write-ahead-log pages into the main file before vacuuming; the
      // returned cursor is closed immediately because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so the compaction is skipped when this call is
      // nested inside a transaction the caller still holds open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ServiceList serviceListModel() {
    // Fast path: once built, the cached accessor is returned without locking.
    if (_serviceList != null) {
      return _serviceList;
    } else {
      // Locking on the database instance lets only one thread create the accessor; the re-check
      // inside handles a thread that lost the race, so every caller gets the same
      // ServiceList_Impl.
      synchronized(this) {
        if(_serviceList == null) {
          _serviceList = new ServiceList_Impl(this);
        }
        return _serviceList;
      }
    }
  }
}
