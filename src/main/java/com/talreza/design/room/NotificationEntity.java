/*
 * One notification row keyed by id, with the read flag stored as 0 or 1.
 */
package com.talreza.design.room;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

@Entity(tableName = "notification")
public class NotificationEntity {

    @PrimaryKey
    public long id;
    public boolean read;
}
