/*
 * Declares the Room data-access contract for the PMTStateList table of PMTStateGeSe rows:
 * inserting a list, deleting one entity, reading every row, and clearing the table.
 */
package com.Seltelin.puf.prabhumoneytansfer.Interface;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.Seltelin.puf.prabhumoneytansfer.bens.PMTStateGeSe;

import java.util.List;

@Dao
public interface PMTStateListDao {


    @Insert
    void insertAll(List<PMTStateGeSe> stateGeSes);

    @Delete
    void delete(PMTStateGeSe stateGeSes);

    @Query("SELECT * FROM PMTStateList")
    public List<PMTStateGeSe> getAll();

    @Query("DELETE  FROM PMTStateList")
    public void deleteAll();
}
