/*
 * Room data access interface for the NTDBankList table: it can read every row, insert a batch,
 * delete one row by its key, or empty the table.
 */
package com.Seltelin.puf.Beans;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface NTDBankListDao {
    @Query("SELECT * FROM NTDBankList")
    List<NTDBankGeSe> getAll();
    @Insert
    void insertAll(List<NTDBankGeSe> ntdBanks);

    @Delete
    void delete(NTDBankGeSe ntdBank);

    @Query("DELETE FROM NTDBankList")
    void deleteAll();
}
