/*
 * Room data access interface for the PaytmBankList table: it can read every row, insert a list,
 * delete one row matched by primary key, or clear the table.
 */
package com.Seltelin.puf.Beans;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface PaytmBankListDao {
    @Query("SELECT * FROM PaytmBankList")
    List<PaytmBankGeSe> getAll();
    @Insert
    void insertAll(List<PaytmBankGeSe> paytmBanks);

    @Delete
    void delete(PaytmBankGeSe paytmBanks);

    @Query("DELETE FROM PaytmBankList")
    void deleteAll();
}
