/*
 * Declares the app's Room database, which holds the Valuable table at schema version 1, and hands
 * out one shared instance.
 */
package com.norvavik.oiltycoon.bl.masters;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.norvavik.oiltycoon.bl.interfaces.IDao;
import com.norvavik.oiltycoon.bl.models.Valuable;

@Database(entities= {Valuable.class},version =1)
public abstract class DatabaseManager extends RoomDatabase {
    public abstract IDao getDao();

    private static DatabaseManager INSTANCE;

    // The first call builds the database file "mining-tycoon" from the given context; later calls
    // return that instance and ignore their argument.
    public static DatabaseManager getDatabase(Context context){
        if(INSTANCE==null){
            INSTANCE= Room.databaseBuilder(context,DatabaseManager.class,"mining-tycoon").build();
        }
        return INSTANCE;
    }
}
