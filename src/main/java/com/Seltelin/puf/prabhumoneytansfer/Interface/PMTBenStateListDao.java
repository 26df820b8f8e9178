/*
 * Declares the Room data-access contract for the PMTBenStateList table of PMTBenStateGeSe rows:
 * batch insert, delete by entity, read of all rows, and clearing the whole table.
 */
package com.Seltelin.puf.prabhumoneytansfer.Interface;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.Seltelin.puf.prabhumoneytansfer.bens.PMTBenStateGeSe;

import java.util.List;

@Dao
public interface PMTBenStateListDao {


    @Insert
    void insertAll(List<PMTBenStateGeSe> stateGeSes);

    @Delete
    void delete(PMTBenStateGeSe stateGeSes);

    @Query("SELECT * FROM PMTBenStateList")
    public List<PMTBenStateGeSe> getAll();

    @Query("DELETE  FROM PMTBenStateList")
    public void deleteAll();
}
