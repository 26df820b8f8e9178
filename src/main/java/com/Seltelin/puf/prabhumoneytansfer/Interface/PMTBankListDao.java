/*
 * Declares the Room data-access contract for the PMTBankList table: batch insert of PMTBankGeSe
 * rows, single-row delete, read of every row, and clearing the table.
 */
package com.Seltelin.puf.prabhumoneytansfer.Interface;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.Seltelin.puf.prabhumoneytansfer.bens.PMTBankGeSe;

import java.util.List;

@Dao
public interface PMTBankListDao {


    @Insert
    void insertAll(List<PMTBankGeSe> bankGeSes);

    @Delete
    void delete(PMTBankGeSe bankGeSes);

    @Query("SELECT * FROM PMTBankList")
    List<PMTBankGeSe> getAll();

    @Query("DELETE  FROM PMTBankList")
    public void deleteAll();
}
