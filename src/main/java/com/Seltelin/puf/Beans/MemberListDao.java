/*
 * Declares Room access to the MemberList table: read every row with no ORDER BY, insert a list of
 * rows, or delete all rows. Room generates the implementing class.
 */
package com.Seltelin.puf.Beans;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface MemberListDao {
    @Query("SELECT * FROM MemberList")
    List<MemberListGeSe> getAll();

    @Insert
    void insertAll(List<MemberListGeSe> members);

    @Query("DELETE FROM MemberList")
    void deleteAll();
}
