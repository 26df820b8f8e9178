/*
 * Room data access interface for the PayModeList table, offering a full read, a batch insert, a
 * single-row delete by primary key and a delete of every row.
 */
package com.Seltelin.puf.Beans;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface PaymentModeListDao {
    @Query("SELECT * FROM PayModeList")
    List<PaymentModeListGeSe> getAll();
    @Insert
    void insertAll(List<PaymentModeListGeSe> paymentModeListGeSeList);

    @Delete
    void delete(PaymentModeListGeSe paymentModeListGeSe);

    @Query("DELETE FROM PayModeList")
    void deleteAll();
}
