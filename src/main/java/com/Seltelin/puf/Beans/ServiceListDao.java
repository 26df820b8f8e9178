/*
 * Declares Room queries on the ServiceList table: read all rows, read the rows whose SERVICETYPE
 * is in a given set, bulk insert, and delete every row.
 */
package com.Seltelin.puf.Beans;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface ServiceListDao {
    @Query("SELECT * FROM ServiceList")
    List<ServiceListGeSe> getAll();

    @Query("SELECT * FROM ServiceList WHERE SERVICETYPE IN (:types)")
    List<ServiceListGeSe> loadAllByType(int[] types);

    @Insert
    void insertAll(List<ServiceListGeSe> services);

    @Query("DELETE FROM ServiceList")
    void deleteAll();
}
