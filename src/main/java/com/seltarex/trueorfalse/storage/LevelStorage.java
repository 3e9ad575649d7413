/*
 * Lazily created singleton over the level table of the app database; each query looks up one row
 * by level id.
 */
package com.seltarex.trueorfalse.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Point;

import com.seltarex.trueorfalse.TrueOrFalse;

/**
 * Singleton over the level table: each level's place on the map and the answers, skips and lives
 * it counts.
 */
public class LevelStorage {
	private static LevelStorage instance = null;
	private SQLiteDatabase db;

	private LevelStorage(){
		this.db = TrueOrFalse.getInstance().getDatabase();
	}

	public static LevelStorage getInstance(){
		if(instance == null){
			instance = new LevelStorage();
		}
		return instance;
	}

	/**
	 * The level's button position on the 2050x2226 map, or null when the level has no row.
	 */
	public Point getLevelInfo(int level){
		Point result = null;
		// Only the first row is read; the cursor is closed before returning, whether or not a row
		// was found.
		Cursor resultSet = db.rawQuery("SELECT buttonX, buttonY FROM level WHERE id = ?", new String[] {String.valueOf(level)});
		if(resultSet.moveToNext()){
			result = new Point(resultSet.getInt(0), resultSet.getInt(1));
		}
		resultSet.close();
		return result;
	}

	public boolean hasCurrentLevelInfo(){
		// True when the current level has a row in the table.
		return getLevelInfo(ProgressStorage.getInstance().getCurrentLevel()) != null;
	}

	/** Correct answers that win the level. */
	public int getCountAnswers(int level){
		return count("countAnswers", level);
	}

	public int getCountSkips(int level){
		return count("countSkips", level);
	}

	public int getCountLives(int level){
		return count("countLives", level);
	}

	/**
	 * Throws SQLiteDoneException when the level has no row.
	 */
	private int count(String column, int level){
		// The column comes only from the three getters above, so it is always countAnswers,
		// countSkips or countLives.
		SQLiteStatement stmt = db.compileStatement("SELECT "+column+" FROM level WHERE id = ?");
		stmt.bindLong(1, level);
		// Reads the first column of the first row, narrowed to int.
		return (int) stmt.simpleQueryForLong();
	}
}
