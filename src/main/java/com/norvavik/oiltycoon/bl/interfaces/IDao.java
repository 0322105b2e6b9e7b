/*
 * Declares the Room data-access operations on the Valuable table. Inserts replace any row they
 * clash with. Updates set a flag on one id, or set it to 1 on every id up to a bound. Reads return
 * all rows, one row by id, the row count, or the highest-id row that has a given flag set.
 */
package com.norvavik.oiltycoon.bl.interfaces;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.norvavik.oiltycoon.bl.models.Valuable;

import java.util.List;

@Dao
public interface IDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertValuable(Valuable valuable);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insertValuables(List<Valuable> valuable);

    @Query("UPDATE Valuable SET researched = :isResearched WHERE id = :id")
    public void setResearched(int id, boolean isResearched);

    @Query("UPDATE Valuable SET explored = :isExplored WHERE id = :id")
    public void setExplored(int id, boolean isExplored);

    /**
     * Sets researched on every row whose id is at or below the argument; for example, 3 marks ids
     * 1, 2 and 3 and leaves id 4 as it was.
     */
    @Query("UPDATE Valuable SET researched = 1 WHERE id <= :id")
    public void setResearchedTill(int id);

    @Query("UPDATE Valuable SET explored = 1 WHERE id <= :id")
    public void setExploredTill(int id);

    @Query("SELECT * FROM Valuable")
    List<Valuable> loadAllValuables();

    @Query("SELECT * FROM Valuable WHERE id = :id")
    Valuable getValuable(int id);
    
    @Query("SELECT COUNT(*) FROM Valuable")
    public int getValuablesCount();

    /**
     * The researched row with the largest id wins; for example, with ids 1, 2 and 4 researched,
     * row 4 is returned.
     */
    @Query("SELECT * FROM Valuable WHERE researched = 1 ORDER BY id DESC LIMIT 1")
    public Valuable getHighestResearchedValuable();

    @Query("SELECT * FROM Valuable WHERE explored = 1 ORDER BY id DESC LIMIT 1")
    public Valuable getHighestExploredValuable();
}
