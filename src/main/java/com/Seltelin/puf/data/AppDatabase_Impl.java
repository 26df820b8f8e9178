/*
 * Implements the Room database behind the DAO accessors, backed by eight tables. createOpenHelper
 * wraps a RoomOpenHelper delegate, which creates, drops and validates those tables, in whatever
 * SQLite helper the configured factory produces. The delegate's onOpen records the open database
 * and starts the invalidation tracker, which watches the same eight table names that
 * createInvalidationTracker lists. clearAllTables empties every table in one transaction. Each DAO
 * accessor builds its implementation once per database instance and then keeps returning that same
 * object.
 */
package com.Seltelin.puf.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.Seltelin.puf.Beans.MemberListDao;
import com.Seltelin.puf.Beans.MemberListDao_Impl;
import com.Seltelin.puf.Beans.NTDBankListDao;
import com.Seltelin.puf.Beans.NTDBankListDao_Impl;
import com.Seltelin.puf.Beans.PaymentModeListDao;
import com.Seltelin.puf.Beans.PaymentModeListDao_Impl;
import com.Seltelin.puf.Beans.PaytmBankListDao;
import com.Seltelin.puf.Beans.PaytmBankListDao_Impl;
import com.Seltelin.puf.Beans.ServiceListDao;
import com.Seltelin.puf.Beans.ServiceListDao_Impl;
import com.Seltelin.puf.prabhumoneytansfer.Interface.PMTBankListDao;
import com.Seltelin.puf.prabhumoneytansfer.Interface.PMTBankListDao_Impl;
import com.Seltelin.puf.prabhumoneytansfer.Interface.PMTBenStateListDao;
import com.Seltelin.puf.prabhumoneytansfer.Interface.PMTBenStateListDao_Impl;
import com.Seltelin.puf.prabhumoneytansfer.Interface.PMTStateListDao;
import com.Seltelin.puf.prabhumoneytansfer.Interface.PMTStateListDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Concrete database class: every DAO getter here hands out one cached implementation object, and
 * every table name used in SQL here must stay in step with the schema checks and the tracker list.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
    // Each DAO field stays null until its accessor first runs. After that it holds one instance
    // for the life of this database. The fields are volatile so that a thread taking the unlocked
    // fast path in an accessor sees a fully constructed DAO, not a half-published reference.
    private volatile MemberListDao _memberListDao;

    private volatile NTDBankListDao _nTDBankListDao;

    private volatile PMTBankListDao _pMTBankListDao;

    private volatile PMTBenStateListDao _pMTBenStateListDao;

    private volatile PMTStateListDao _pMTStateListDao;

    private volatile PaymentModeListDao _paymentModeListDao;

    private volatile PaytmBankListDao _paytmBankListDao;

    private volatile ServiceListDao _serviceListDao;

    // Room calls this while the database is being set up. The returned helper opens the file
    // lazily, and opening it drives the delegate callbacks below.
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 8 is the schema version. RoomOpenHelper compares it with the version stored in the
        // file to decide between creating tables, running migrations or opening the file as is.
        // The two strings after the delegate are the current and legacy identity hashes that it
        // checks against room_master_table.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(8) {
            // Runs for a brand-new file and after a destructive migration has dropped the tables.
            // IF NOT EXISTS lets the statements run again over tables that are already there
            // without failing.
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Columns declared NOT NULL here must match the notNull=true entries in
                // validateMigration. For example, inserting a ServiceList row with no SERVICETYPE
                // value fails the NOT NULL constraint.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ServiceList` (`SERVICEID` TEXT NOT NULL, `SERVICENAME` TEXT, `SMSCODE` TEXT, `SERVICETYPE` INTEGER NOT NULL, `SERVICEMODE` INTEGER NOT NULL, `OPERATORID` INTEGER NOT NULL, `LINK` TEXT, `UB` INTEGER NOT NULL, PRIMARY KEY(`SERVICEID`))");
                // Every amount column is a nullable REAL, so a member row may hold NULL for any
                // balance figure. Only MEMBERID is required.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `MemberList` (`MEMBERID` INTEGER NOT NULL, `FIRMNAME` TEXT, `MEMBERNAME` TEXT, `MOBILENO` TEXT, `MEMBERCODE` TEXT, `DMRBAL` REAL, `BALANCE` REAL, `COMMISSION` REAL, `REFILL` REAL, `RECEIVED` REAL, `DEBIT` REAL, `OUTSTANDING` REAL, PRIMARY KEY(`MEMBERID`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `PayModeList` (`ID` INTEGER NOT NULL, `NAME` TEXT, PRIMARY KEY(`ID`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `NTDBankList` (`BankId` INTEGER NOT NULL, `AccountVerification` INTEGER NOT NULL, `BankName` TEXT, `IFSCCode` TEXT, PRIMARY KEY(`BankId`))");
                // The bank name itself is the primary key, so a second row with the same BankName
                // violates the key.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `PMTBankList` (`BankName` TEXT NOT NULL, PRIMARY KEY(`BankName`))");
                // This table and the next have an identical shape: a required text StateId key and
                // an optional name.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `PMTStateList` (`StateId` TEXT NOT NULL, `StateName` TEXT, PRIMARY KEY(`StateId`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `PMTBenStateList` (`StateId` TEXT NOT NULL, `StateName` TEXT, PRIMARY KEY(`StateId`))");
                // Same column layout as the earlier four-column bank table, with an integer BankId
                // key and a required AccountVerification integer.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `PaytmBankList` (`BankId` INTEGER NOT NULL, `AccountVerification` INTEGER NOT NULL, `BankName` TEXT, `IFSCCode` TEXT, PRIMARY KEY(`BankId`))");
                // room_master_table holds the identity hash that RoomOpenHelper reads on every
                // later open.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on the fixed id keeps a single hash row even when this method
                // runs again. The literal must equal the first hash passed to RoomOpenHelper, or
                // the next open fails the identity check.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"1e16cb54e9b1aac5130e94927238b5e4\")");
            }

            // Used for destructive recreation. It leaves room_master_table in place, and the
            // INSERT OR REPLACE in createAllTables then overwrites its hash row.
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `ServiceList`");
                _db.execSQL("DROP TABLE IF EXISTS `MemberList`");
                _db.execSQL("DROP TABLE IF EXISTS `PayModeList`");
                _db.execSQL("DROP TABLE IF EXISTS `NTDBankList`");
                _db.execSQL("DROP TABLE IF EXISTS `PMTBankList`");
                _db.execSQL("DROP TABLE IF EXISTS `PMTStateList`");
                _db.execSQL("DROP TABLE IF EXISTS `PMTBenStateList`");
                _db.execSQL("DROP TABLE IF EXISTS `PaytmBankList`");
            }

            // Called once, right after the tables are first created, to pass the new database to
            // every registered callback. mCallbacks is null when none were registered.
            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    // The size is read once before the loop, so a callback added during the loop
                    // is not invoked in this pass.
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            // mDatabase is assigned before the tracker is initialised and before any callback
            // runs, so both see the live handle. Without the tracker setup, observers of the
            // tables listed in createInvalidationTracker would not be notified of writes.
            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            // Runs after migrations have been applied. For each table it builds the expected
            // schema, reads the real one from the file with TableInfo.read, and throws
            // IllegalStateException at the first mismatch, giving both versions. The file is not
            // opened for use with a schema that differs from the entity definitions.
            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsServiceList = new HashMap<String, TableInfo.Column>(8);
                // The Column arguments are name, declared type, notNull and position in the
                // primary key, where 0 means the column is not part of the key. Here SERVICEID is
                // the first and only key column.
                _columnsServiceList.put("SERVICEID", new TableInfo.Column("SERVICEID", "TEXT", true, 1));
                _columnsServiceList.put("SERVICENAME", new TableInfo.Column("SERVICENAME", "TEXT", false, 0));
                _columnsServiceList.put("SMSCODE", new TableInfo.Column("SMSCODE", "TEXT", false, 0));
                _columnsServiceList.put("SERVICETYPE", new TableInfo.Column("SERVICETYPE", "INTEGER", true, 0));
                _columnsServiceList.put("SERVICEMODE", new TableInfo.Column("SERVICEMODE", "INTEGER", true, 0));
                _columnsServiceList.put("OPERATORID", new TableInfo.Column("OPERATORID", "INTEGER", true, 0));
                _columnsServiceList.put("LINK", new TableInfo.Column("LINK", "TEXT", false, 0));
                _columnsServiceList.put("UB", new TableInfo.Column("UB", "INTEGER", true, 0));
                // Empty sets state that the table is expected to have no foreign keys and no
                // indices.
                final HashSet<TableInfo.ForeignKey> _foreignKeysServiceList = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesServiceList = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoServiceList = new TableInfo("ServiceList", _columnsServiceList, _foreignKeysServiceList, _indicesServiceList);
                final TableInfo _existingServiceList = TableInfo.read(_db, "ServiceList");
                // For example, a migration that left SERVICETYPE nullable would read back with
                // notNull=false. The table would then differ from the expected one and this check
                // would throw.
                if (! _infoServiceList.equals(_existingServiceList)) {
                    throw new IllegalStateException("Migration didn't properly handle ServiceList(com.Seltelin.puf.Beans.ServiceListGeSe).\n"
                            + " Expected:\n" + _infoServiceList + "\n"
                            + " Found:\n" + _existingServiceList);
                }
                // The capacity 12 equals the number of MemberList columns below. Only MEMBERID is
                // both notNull and the key.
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
                // Two columns: a required integer key and an optional name.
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
                // Four columns. BankId is the key, AccountVerification is required, and the name
                // and IFSC code may be null.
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
                // A single column that is both notNull and key position 1, matching the one-column
                // CREATE TABLE above.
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
                // This block and the next check two tables of the same shape under different
                // names. Each table is read and compared on its own, so a mismatch names the exact
                // table.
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
                // The last check, for the second four-column bank table. Its expected columns are
                // the same as the earlier bank table's, under a different table name.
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
        // The file name and the delegate-backed callback come from the database configuration. The
        // callback is what makes opening the file run the create, migrate, validate and open steps
        // above.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The factory comes from the configuration, so a different SQLite helper implementation
        // can be plugged in without touching this class.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    // The names must match the real table names exactly, because the tracker uses them to report
    // which tables were written and to notify observers.
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "ServiceList","MemberList","PayModeList","NTDBankList","PMTBankList","PMTStateList","PMTBenStateList","PaytmBankList");
    }

    // Empties all eight tables but keeps their schema and the hash row in room_master_table.
    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, unless the configuration allows main-thread
        // queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All eight DELETE statements run in one transaction, so either every table is emptied
            // or, if one statement fails, none are.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `ServiceList`");
            _db.execSQL("DELETE FROM `MemberList`");
            _db.execSQL("DELETE FROM `PayModeList`");
            _db.execSQL("DELETE FROM `NTDBankList`");
            _db.execSQL("DELETE FROM `PMTBankList`");
            _db.execSQL("DELETE FROM `PMTStateList`");
            _db.execSQL("DELETE FROM `PMTBenStateList`");
            _db.execSQL("DELETE FROM `PaytmBankList`");
            // Without this mark, endTransaction rolls the deletes back.
            super.setTransactionSuccessful();
        } finally {
            // Runs in finally, so the transaction is always closed, even when a DELETE throws.
            super.endTransaction();
            // The checkpoint writes any write-ahead log contents back into the main file before
            // VACUUM. The cursor is closed at once because only the side effect is wanted.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction. If the caller still has an outer transaction
            // open, the space is not reclaimed this time.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    // Double-checked lazy creation. The unlocked read returns the cached DAO on most calls. Under
    // the lock the field is checked again, so two threads racing past the first check still create
    // only one ServiceListDao_Impl. The later accessors follow the same pattern.
    @Override
    public ServiceListDao serviceListModel() {
        if (_serviceListDao != null) {
            return _serviceListDao;
        } else {
            // Locks on the database instance itself, which the other DAO accessors also use.
            synchronized(this) {
                if(_serviceListDao == null) {
                    _serviceListDao = new ServiceListDao_Impl(this);
                }
                return _serviceListDao;
            }
        }
    }

    // Returns the one MemberListDao for this database, creating it on first use under the shared
    // lock.
    @Override
    public MemberListDao memberModel() {
        if (_memberListDao != null) {
            return _memberListDao;
        } else {
            synchronized(this) {
                if(_memberListDao == null) {
                    _memberListDao = new MemberListDao_Impl(this);
                }
                return _memberListDao;
            }
        }
    }

    @Override
    public PaymentModeListDao paymentmodeModel() {
        if (_paymentModeListDao != null) {
            return _paymentModeListDao;
        } else {
            synchronized(this) {
                if(_paymentModeListDao == null) {
                    _paymentModeListDao = new PaymentModeListDao_Impl(this);
                }
                return _paymentModeListDao;
            }
        }
    }

    // Same pattern as above, for the first bank-list DAO.
    @Override
    public NTDBankListDao ntdBankModel() {
        if (_nTDBankListDao != null) {
            return _nTDBankListDao;
        } else {
            synchronized(this) {
                if(_nTDBankListDao == null) {
                    _nTDBankListDao = new NTDBankListDao_Impl(this);
                }
                return _nTDBankListDao;
            }
        }
    }

    @Override
    public PaytmBankListDao paytmBankModel() {
        if (_paytmBankListDao != null) {
            return _paytmBankListDao;
        } else {
            synchronized(this) {
                if(_paytmBankListDao == null) {
                    _paytmBankListDao = new PaytmBankListDao_Impl(this);
                }
                return _paytmBankListDao;
            }
        }
    }

    @Override
    public PMTStateListDao pmtStateModel() {
        if (_pMTStateListDao != null) {
            return _pMTStateListDao;
        } else {
            synchronized(this) {
                if(_pMTStateListDao == null) {
                    _pMTStateListDao = new PMTStateListDao_Impl(this);
                }
                return _pMTStateListDao;
            }
        }
    }

    @Override
    public PMTBenStateListDao pmtBenStateModel() {
        if (_pMTBenStateListDao != null) {
            return _pMTBenStateListDao;
        } else {
            synchronized(this) {
                if(_pMTBenStateListDao == null) {
                    _pMTBenStateListDao = new PMTBenStateListDao_Impl(this);
                }
                return _pMTBenStateListDao;
            }
        }
    }

    // The last accessor. Like the others, it passes this database to the DAO constructor, so the
    // DAO works on this instance's open helper.
    @Override
    public PMTBankListDao pmtBankModel() {
        if (_pMTBankListDao != null) {
            return _pMTBankListDao;
        } else {
            synchronized(this) {
                if(_pMTBankListDao == null) {
                    _pMTBankListDao = new PMTBankListDao_Impl(this);
                }
                return _pMTBankListDao;
            }
        }
    }
}
