/*
 * Declares Room operations on the ServiceList table: read all rows or the rows of one service
 * type, insert a batch, delete one row, or delete all rows.
 */
package com.Seltelin.puf.recharge;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.Seltelin.puf.Beans.ServiceListGeSe;

import java.util.List;

@Dao
public interface ServiceList {
    @Query("SELECT * FROM ServiceList")
    List<ServiceListGeSe> getAll();

    /**
     * IN with a single bound value acts as an equality test on SERVICETYPE.
     */
    @Query("SELECT * FROM ServiceList WHERE SERVICETYPE IN (:serviceType)")
    List<ServiceListGeSe> loadAllByType(int serviceType);

    @Insert
    void insertAll(List<ServiceListGeSe> services);

    @Delete
    void delete(ServiceListGeSe user);

    @Query("DELETE FROM ServiceList")
    void deleteAll();
}
