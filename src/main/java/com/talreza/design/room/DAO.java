/*
 * Counts notifications whose read flag is 0, the value Room stores for false.
 */
package com.talreza.design.room;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Query;

@Dao
public interface DAO {

    @Query("SELECT COUNT(*) FROM notification WHERE read = 0")
    int getNotificationUnreadCount();
}
