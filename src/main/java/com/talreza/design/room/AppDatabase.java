/*
 * Room database holding the notification table. It is created on the first getDb call and reused
 * after that. It is built from the application context, so it keeps no activity alive.
 */
package com.talreza.design.room;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

@Database(entities = {NotificationEntity.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    private static AppDatabase INSTANCE;

    public abstract DAO getDAO();

    public static AppDatabase getDb(Context context) {
        if (INSTANCE == null) {
            // allowMainThreadQueries lets DAO calls run on the main thread instead of Room raising
            // an exception.
            INSTANCE = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "app_database.db")
                    .allowMainThreadQueries()
                    .build();
        }
        return INSTANCE;
    }
}
