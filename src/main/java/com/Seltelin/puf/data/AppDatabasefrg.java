/*
 * Declares an abstract Room database class that lists eight entity classes at schema version 8,
 * with one abstract accessor returning ServiceList.
 */
package com.Seltelin.puf.data;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.Seltelin.puf.Beans.MemberListGeSe;
import com.Seltelin.puf.Beans.NTDBankGeSe;
import com.Seltelin.puf.Beans.PaymentModeListGeSe;
import com.Seltelin.puf.Beans.PaytmBankGeSe;
import com.Seltelin.puf.Beans.ServiceListGeSe;
import com.Seltelin.puf.prabhumoneytansfer.bens.PMTBankGeSe;
import com.Seltelin.puf.prabhumoneytansfer.bens.PMTBenStateGeSe;
import com.Seltelin.puf.prabhumoneytansfer.bens.PMTStateGeSe;
import com.Seltelin.puf.recharge.ServiceList;

/**
 * With exportSchema=false, no schema file is written at build time. The version must be raised
 * whenever an entity's columns change.
 */
@Database(entities = {ServiceListGeSe.class, MemberListGeSe.class, PaymentModeListGeSe.class, NTDBankGeSe.class,
        PMTBankGeSe.class, PMTStateGeSe.class, PMTBenStateGeSe.class, PaytmBankGeSe.class}, exportSchema = false, version = 8)




public abstract class AppDatabasefrg extends RoomDatabase {




    public abstract ServiceList serviceListModel();


}
