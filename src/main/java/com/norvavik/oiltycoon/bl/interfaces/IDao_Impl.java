/*
 * Implements the Valuable data-access interface over a RoomDatabase by binding SQL by hand and
 * mapping cursor rows to Valuable objects. Every write runs in its own transaction, which commits
 * only if the statement completes without throwing. The four UPDATE statements are built once in
 * the constructor and borrowed per call through acquire and release. Each read builds a pooled
 * RoomSQLiteQuery, looks up all eight columns by name, and turns stored 0/1 integers back into
 * booleans. Single-row reads return null when nothing matches.
 */
package com.norvavik.oiltycoon.bl.interfaces;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.norvavik.oiltycoon.bl.models.Valuable;

import java.util.ArrayList;
import java.util.List;

public class IDao_Impl implements IDao {
  /**
   * Database that runs every statement and query here and owns the begin/commit/end transaction
   * calls.
   */
  private final RoomDatabase __db;

  /**
   * Binds one Valuable, or each element of a list, to the eight-placeholder INSERT OR REPLACE
   * statement.
   */
  private final EntityInsertionAdapter __insertionAdapterOfValuable;

  /**
   * Reusable statement for setResearched; it is acquired before binding and released in a finally
   * block so later calls can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfSetResearched;

  /**
   * Reusable statement for setExplored, borrowed and returned the same way.
   */
  private final SharedSQLiteStatement __preparedStmtOfSetExplored;

  /**
   * Reusable statement for setResearchedTill, with one placeholder for the upper id bound.
   */
  private final SharedSQLiteStatement __preparedStmtOfSetResearchedTill;

  /**
   * Reusable statement for setExploredTill, with one placeholder for the upper id bound.
   */
  private final SharedSQLiteStatement __preparedStmtOfSetExploredTill;

  public IDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfValuable = new EntityInsertionAdapter<Valuable>(__db) {
      @Override
      public String createQuery() {
        // The column order here must match bind indices 1 to 8 below. On a unique-key clash, such
        // as an existing id, SQLite deletes the old row and inserts the new one.
        return "INSERT OR REPLACE INTO `Valuable`(`id`,`name`,`cost`,`duration`,`constant`,`imageUrl`,`researched`,`explored`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Valuable value) {
        stmt.bindLong(1, value.getId());
        // A null name is stored as SQL NULL instead of being bound as a string; imageUrl gets the
        // same treatment below.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        stmt.bindLong(3, value.getCost());
        stmt.bindLong(4, value.getDuration());
        stmt.bindLong(5, value.getConstant());
        if (value.getImageUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getImageUrl());
        }
        // SQLite has no boolean type, so each flag is stored as 1 or 0; reads treat any non-zero
        // value as true.
        final int _tmp;
        _tmp = value.isResearched() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isExplored() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
      }
    };
    // Placeholder 1 takes the flag as 0/1 and placeholder 2 takes the id.
    this.__preparedStmtOfSetResearched = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Valuable SET researched = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetExplored = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Valuable SET explored = ? WHERE id = ?";
        return _query;
      }
    };
    // The flag is fixed at 1 and the only placeholder is the inclusive upper id bound.
    this.__preparedStmtOfSetResearchedTill = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Valuable SET researched = 1 WHERE id <= ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetExploredTill = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Valuable SET explored = 1 WHERE id <= ?";
        return _query;
      }
    };
  }

  @Override
  public void insertValuable(Valuable valuable) {
    // setTransactionSuccessful marks the transaction for commit. If insert throws first,
    // endTransaction in the finally block rolls it back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfValuable.insert(valuable);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertValuables(List<Valuable> valuable) {
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction, so either every element is stored or, on an
      // exception, none is; an empty list commits nothing.
      __insertionAdapterOfValuable.insert(valuable);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void setResearched(int id, boolean isResearched) {
    // The statement is acquired before the transaction and released after endTransaction, so it
    // goes back for reuse even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetResearched.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      final int _tmp;
      // An id with no row updates zero rows without error, because the affected-row count from
      // executeUpdateDelete is ignored.
      _tmp = isResearched ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetResearched.release(_stmt);
    }
  }

  @Override
  public void setExplored(int id, boolean isExplored) {
    // Same acquire, bind, commit and release sequence as setResearched, applied to the explored
    // column.
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetExplored.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      final int _tmp;
      _tmp = isExplored ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetExplored.release(_stmt);
    }
  }

  @Override
  public void setResearchedTill(int id) {
    // For example, id 5 sets researched to 1 on every row with id ≤ 5. Rows already at 1 stay
    // there, and no row is ever cleared by this call.
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetResearchedTill.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetResearchedTill.release(_stmt);
    }
  }

  @Override
  public void setExploredTill(int id) {
    // For example, id 5 sets explored to 1 on every row with id ≤ 5; higher ids are left
    // unchanged.
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetExploredTill.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetExploredTill.release(_stmt);
    }
  }

  @Override
  public List<Valuable> loadAllValuables() {
    final String _sql = "SELECT * FROM Valuable";
    // The query has no arguments, so the pooled query is acquired with zero bind slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are resolved by name once, before the loop. getColumnIndexOrThrow throws if
      // a column is missing, so a wrong index is never read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfCost = _cursor.getColumnIndexOrThrow("cost");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfConstant = _cursor.getColumnIndexOrThrow("constant");
      final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("imageUrl");
      final int _cursorIndexOfResearched = _cursor.getColumnIndexOrThrow("researched");
      final int _cursorIndexOfExplored = _cursor.getColumnIndexOrThrow("explored");
      // Capacity is sized from the cursor's row count; an empty table yields an empty list, not
      // null.
      final List<Valuable> _result = new ArrayList<Valuable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Valuable _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final int _tmpCost;
        _tmpCost = _cursor.getInt(_cursorIndexOfCost);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        final int _tmpConstant;
        _tmpConstant = _cursor.getInt(_cursorIndexOfConstant);
        final String _tmpImageUrl;
        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        final boolean _tmpResearched;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfResearched);
        _tmpResearched = _tmp != 0;
        final boolean _tmpExplored;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfExplored);
        _tmpExplored = _tmp_1 != 0;
        // Arguments follow the Valuable constructor order: id, name, cost, duration, constant,
        // imageUrl, researched, explored.
        _item = new Valuable(_tmpId,_tmpName,_tmpCost,_tmpDuration,_tmpConstant,_tmpImageUrl,_tmpResearched,_tmpExplored);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even if mapping throws; release returns the
      // query object to Room's pool for later acquire calls.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Valuable getValuable(int id) {
    final String _sql = "SELECT * FROM Valuable WHERE id = ?";
    // One bind slot is reserved for the id, which is bound at index 1 below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfCost = _cursor.getColumnIndexOrThrow("cost");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfConstant = _cursor.getColumnIndexOrThrow("constant");
      final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("imageUrl");
      final int _cursorIndexOfResearched = _cursor.getColumnIndexOrThrow("researched");
      final int _cursorIndexOfExplored = _cursor.getColumnIndexOrThrow("explored");
      final Valuable _result;
      // moveToFirst is false when no row has this id, so the method returns null and callers must
      // handle that; only the first matching row is mapped.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final int _tmpCost;
        _tmpCost = _cursor.getInt(_cursorIndexOfCost);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        final int _tmpConstant;
        _tmpConstant = _cursor.getInt(_cursorIndexOfConstant);
        final String _tmpImageUrl;
        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        final boolean _tmpResearched;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfResearched);
        _tmpResearched = _tmp != 0;
        final boolean _tmpExplored;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfExplored);
        _tmpExplored = _tmp_1 != 0;
        _result = new Valuable(_tmpId,_tmpName,_tmpCost,_tmpDuration,_tmpConstant,_tmpImageUrl,_tmpResearched,_tmpExplored);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getValuablesCount() {
    final String _sql = "SELECT COUNT(*) FROM Valuable";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // COUNT(*) always yields one row, so the fallback of 0 only covers an empty cursor.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Valuable getHighestResearchedValuable() {
    // Descending id order with LIMIT 1 picks the researched row with the highest id, not the one
    // with the highest contiguous id; for example, with 1, 2 and 4 researched it returns 4.
    final String _sql = "SELECT * FROM Valuable WHERE researched = 1 ORDER BY id DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfCost = _cursor.getColumnIndexOrThrow("cost");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfConstant = _cursor.getColumnIndexOrThrow("constant");
      final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("imageUrl");
      final int _cursorIndexOfResearched = _cursor.getColumnIndexOrThrow("researched");
      final int _cursorIndexOfExplored = _cursor.getColumnIndexOrThrow("explored");
      final Valuable _result;
      // No researched row, as in an empty table, leaves the cursor empty and the result null.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final int _tmpCost;
        _tmpCost = _cursor.getInt(_cursorIndexOfCost);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        final int _tmpConstant;
        _tmpConstant = _cursor.getInt(_cursorIndexOfConstant);
        final String _tmpImageUrl;
        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        final boolean _tmpResearched;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfResearched);
        _tmpResearched = _tmp != 0;
        final boolean _tmpExplored;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfExplored);
        _tmpExplored = _tmp_1 != 0;
        _result = new Valuable(_tmpId,_tmpName,_tmpCost,_tmpDuration,_tmpConstant,_tmpImageUrl,_tmpResearched,_tmpExplored);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Valuable getHighestExploredValuable() {
    // Same selection as getHighestResearchedValuable, filtered on the explored flag.
    final String _sql = "SELECT * FROM Valuable WHERE explored = 1 ORDER BY id DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfCost = _cursor.getColumnIndexOrThrow("cost");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfConstant = _cursor.getColumnIndexOrThrow("constant");
      final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("imageUrl");
      final int _cursorIndexOfResearched = _cursor.getColumnIndexOrThrow("researched");
      final int _cursorIndexOfExplored = _cursor.getColumnIndexOrThrow("explored");
      final Valuable _result;
      // Returns null when no row is explored.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final int _tmpCost;
        _tmpCost = _cursor.getInt(_cursorIndexOfCost);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        final int _tmpConstant;
        _tmpConstant = _cursor.getInt(_cursorIndexOfConstant);
        final String _tmpImageUrl;
        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        final boolean _tmpResearched;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfResearched);
        _tmpResearched = _tmp != 0;
        final boolean _tmpExplored;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfExplored);
        _tmpExplored = _tmp_1 != 0;
        _result = new Valuable(_tmpId,_tmpName,_tmpCost,_tmpDuration,_tmpConstant,_tmpImageUrl,_tmpResearched,_tmpExplored);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
