/*
 * Implements DatabaseManager on top of Room's open-helper classes. createOpenHelper supplies the
 * SQL that creates, drops and checks the Valuable table. createInvalidationTracker names the table
 * to watch for changes, and getDao lazily creates a single IDao_Impl. Room calls createOpenHelper
 * and createInvalidationTracker itself while building the database, so DatabaseManager.getDatabase
 * is the entry point rather than this class.
 */
package com.norvavik.oiltycoon.bl.masters;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.norvavik.oiltycoon.bl.interfaces.IDao;
import com.norvavik.oiltycoon.bl.interfaces.IDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class DatabaseManager_Impl extends DatabaseManager {
  private volatile IDao _iDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's version 1 must equal the @Database version. The hash passed at the end must
    // equal the one written in createAllTables, because the open helper compares the stored hash
    // with it when the file is opened.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column types and NOT NULL flags here must match validateMigration exactly, or opening
        // the database throws there.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Valuable` (`id` INTEGER NOT NULL, `name` TEXT, `cost` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `constant` INTEGER NOT NULL, `imageUrl` TEXT, `researched` INTEGER NOT NULL, `explored` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // room_master_table keeps the schema identity hash in a single row, so later opens can
        // detect a schema change.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"3afc75e530d3115377beae183d566689\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Valuable`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Forwards creation to each callback registered on the builder, if any were registered.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open database is stored and the invalidation tracker is set up before the registered
        // callbacks run, so those callbacks see a ready database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsValuable = new HashMap<String, TableInfo.Column>(8);
        // Each Column takes the name, the SQL type, whether it is NOT NULL, and its primary-key
        // position; only id has position 1, which makes it the sole key.
        _columnsValuable.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsValuable.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsValuable.put("cost", new TableInfo.Column("cost", "INTEGER", true, 0));
        _columnsValuable.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0));
        _columnsValuable.put("constant", new TableInfo.Column("constant", "INTEGER", true, 0));
        _columnsValuable.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0));
        _columnsValuable.put("researched", new TableInfo.Column("researched", "INTEGER", true, 0));
        _columnsValuable.put("explored", new TableInfo.Column("explored", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysValuable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesValuable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoValuable = new TableInfo("Valuable", _columnsValuable, _foreignKeysValuable, _indicesValuable);
        final TableInfo _existingValuable = TableInfo.read(_db, "Valuable");
        // The comparison covers columns, foreign keys and indices. Any difference, for example a
        // missing explored column, throws with both descriptions.
        if (! _infoValuable.equals(_existingValuable)) {
          throw new IllegalStateException("Migration didn't properly handle Valuable(com.norvavik.oiltycoon.bl.models.Valuable).\n"
                  + " Expected:\n" + _infoValuable + "\n"
                  + " Found:\n" + _existingValuable);
        }
      }
    }, "3afc75e530d3115377beae183d566689");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only the Valuable table is tracked, so observers are told about changes to that table alone.
    return new InvalidationTracker(this, "Valuable");
  }

  @Override
  public IDao getDao() {
    // Double-checked locking: the volatile field lets later calls return the DAO without locking,
    // while the synchronized block ensures that concurrent first calls create only one IDao_Impl.
    if (_iDao != null) {
      return _iDao;
    } else {
      synchronized(this) {
        if(_iDao == null) {
          _iDao = new IDao_Impl(this);
        }
        return _iDao;
      }
    }
  }
}
