/*
 * Room database declaration with eight entity tables and one DAO accessor for each table; Room
 * generates the implementation, and DatabaseClient builds it.
 */
package com.Seltelin.puf.data;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.Seltelin.puf.Beans.MemberListDao;
import com.Seltelin.puf.Beans.MemberListGeSe;
import com.Seltelin.puf.Beans.NTDBankGeSe;
import com.Seltelin.puf.Beans.NTDBankListDao;
import com.Seltelin.puf.Beans.PaymentModeListDao;
import com.Seltelin.puf.Beans.PaymentModeListGeSe;
import com.Seltelin.puf.Beans.PaytmBankGeSe;
import com.Seltelin.puf.Beans.PaytmBankListDao;
import com.Seltelin.puf.Beans.ServiceListDao;
import com.Seltelin.puf.Beans.ServiceListGeSe;
import com.Seltelin.puf.prabhumoneytansfer.Interface.PMTBankListDao;
import com.Seltelin.puf.prabhumoneytansfer.Interface.PMTBenStateListDao;
import com.Seltelin.puf.prabhumoneytansfer.Interface.PMTStateListDao;
import com.Seltelin.puf.prabhumoneytansfer.bens.PMTBankGeSe;
import com.Seltelin.puf.prabhumoneytansfer.bens.PMTBenStateGeSe;
import com.Seltelin.puf.prabhumoneytansfer.bens.PMTStateGeSe;

/**
 * Any change to these entities needs the version raised above 8. Room then needs a migration, or
 * it fails when opening an older file, because the builder in DatabaseClient adds neither
 * migrations nor a destructive fallback. With exportSchema false, no schema file is written at
 * build time.
 */
@Database(entities = {ServiceListGeSe.class, MemberListGeSe.class, PaymentModeListGeSe.class, NTDBankGeSe.class,
        PMTBankGeSe.class, PMTStateGeSe.class, PMTBenStateGeSe.class, PaytmBankGeSe.class}, exportSchema = false, version = 8)
public abstract class AppDatabase extends RoomDatabase {

    // Room implements each abstract accessor. Callers reach them through
    // DatabaseClient.getInstance(...).getAppDatabase() and must call them off the main thread.
    public abstract ServiceListDao serviceListModel();

    public abstract MemberListDao memberModel();

    public abstract PaymentModeListDao paymentmodeModel();

    public abstract NTDBankListDao ntdBankModel();

    public abstract PaytmBankListDao paytmBankModel();

    public abstract PMTStateListDao pmtStateModel();

    public abstract PMTBenStateListDao pmtBenStateModel();

    public abstract PMTBankListDao pmtBankModel();
}
