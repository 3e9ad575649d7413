/*
 * Provides the single read-write SQLite connection for the app, held by a lazily created
 * singleton. On the first loadDatabase call it looks in the app's files directory for a database
 * file whose name carries a revision number. If there is no such file, or its revision differs
 * from TrueOrFalse.DB_REVISION, the bundled factsdb asset is copied to a file for the current
 * revision. The progress and seenFacts tables are then created if missing. When an older revision
 * file was found, its player data is copied across and the old file is deleted, and later calls
 * return the cached connection.
 */
package com.seltarex.trueorfalse.storage;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.seltarex.trueorfalse.TrueOrFalse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseLoader {
	private static DatabaseLoader instance = null;
	private static final String DB_NAME_PREFIX = "factsdb_";
	
	private SQLiteDatabase db;

	
	private DatabaseLoader(){
	}
	
	public static DatabaseLoader getInstance(){
		if(instance == null){
			instance = new DatabaseLoader();
		}
		return instance;
	}
	
	/**
	 * Order matters: the fresh copy must exist before it is opened, and the tables must exist
	 * before migration inserts into them. Example: with factsdb_3 on disk and revision 4,
	 * factsdb_4 is copied from the asset, opened and filled from factsdb_3, and then factsdb_3 is
	 * deleted.
	 */
	public SQLiteDatabase loadDatabase(){
		if(this.db != null){
			return this.db;
		}

		TrueOrFalse app = TrueOrFalse.getInstance();
		File appDir = app.getFilesDir();
		DbInfo dbInfo = getDbInfo(appDir);
		String freshDbFilename = DB_NAME_PREFIX+TrueOrFalse.DB_REVISION;
		String freshDbPath = appDir.getAbsolutePath()+"/"+freshDbFilename;
		// With a matching revision the existing file is kept as it is, so seen facts and progress
		// carry over between runs.
		if(dbInfo == null || dbInfo.getRevision() != TrueOrFalse.DB_REVISION){
			createFreshDatabase(app, freshDbFilename, freshDbPath);
		}
		
		this.db = SQLiteDatabase.openDatabase(freshDbPath, null, SQLiteDatabase.OPEN_READWRITE);
		
		// The asset copy may lack these player tables, so they are created here; IF NOT EXISTS
		// leaves the data in a current-revision file untouched.
		this.db.execSQL("CREATE TABLE IF NOT EXISTS progress(id, currentLevel, countBatteries, lastTimeBatteryConsumed, isPlayingLevel, idLastFact, extraLives, skipsUsed, countCorrectAnswersInLevel, livesRemainingInLevel, maxBatteries)");
		this.db.execSQL("CREATE TABLE IF NOT EXISTS seenFacts(idFact integer primary key, countSeen, lastSeen, answer, isAnswerCorrect, level)");
		
		
		// migration code
		if(dbInfo != null && dbInfo.getRevision() != TrueOrFalse.DB_REVISION){
			String oldDbPath = appDir.getAbsolutePath()+"/"+dbInfo.getFilename();
			SQLiteDatabase oldDb = SQLiteDatabase.openDatabase(oldDbPath, null, SQLiteDatabase.OPEN_READWRITE);
			
			Cursor oldData = oldDb.rawQuery("SELECT id, currentLevel, countBatteries, lastTimeBatteryConsumed, idLastFact, extraLives FROM progress", null);
			int maxBatteries;
			// Older revisions may predate the maxBatteries column, so its presence is checked
			// first and 5 is used when it is absent.
			if(existsColumn(oldDb, "progress", "maxBatteries")) {
				SQLiteStatement oldQuery = oldDb.compileStatement("SELECT maxBatteries FROM progress LIMIT 1");
				maxBatteries = (int) oldQuery.simpleQueryForLong();
			} else {
				maxBatteries = 5;
			}
			// Only the first old progress row is carried over; isPlayingLevel, skipsUsed,
			// countCorrectAnswersInLevel and livesRemainingInLevel start at 0 in the new row.
			if(oldData.moveToNext()){
				// insert new data in progress table
				SQLiteStatement mainQuery = this.db.compileStatement("INSERT INTO progress(id, currentLevel, countBatteries, lastTimeBatteryConsumed, isPlayingLevel, idLastFact, extraLives, skipsUsed, countCorrectAnswersInLevel, livesRemainingInLevel, maxBatteries) VALUES("+oldData.getLong(0)+", "+oldData.getInt(1)+", "+oldData.getInt(2)+", "+oldData.getLong(3)+", 0, "+oldData.getLong(4)+", "+oldData.getInt(5)+", 0, 0, 0, "+maxBatteries+")");
				mainQuery.execute();
			}
			oldData.close();

			oldData = oldDb.rawQuery("SELECT idFact, countSeen, lastSeen, answer, isAnswerCorrect, level FROM seenFacts", null);
			int grouped = 0;
			
			StringBuilder sqlMigration = null;
			// Rows are grouped 1000 per transaction. For example, 2500 rows give two transactions
			// inside the loop and a 500-row one after it.
			while(oldData.moveToNext()){
				if(sqlMigration == null){
					sqlMigration = new StringBuilder("BEGIN TRANSACTION;");
				}
				sqlMigration.append("INSERT INTO seenFacts(idFact, countSeen, lastSeen, answer, isAnswerCorrect, level) VALUES("+oldData.getLong(0)+", "+oldData.getLong(1)+", "+oldData.getLong(2)+", "+oldData.getInt(3)+", "+oldData.getInt(4)+", "+oldData.getInt(5)+");");
				grouped++;
				if(grouped % 1000 == 0){
					sqlMigration.append("END TRANSACTION;");
					execSQLStatements(sqlMigration.toString());
					sqlMigration = null;
				}
			}
			oldData.close();
			
			// Sends the last partial batch; when the row count is zero or an exact multiple of
			// 1000, sqlMigration is already null and nothing remains.
			if(sqlMigration != null){
				sqlMigration.append("END TRANSACTION;");
				execSQLStatements(sqlMigration.toString());
			}
			oldDb.close();
			
			// Once the old file is deleted, getDbInfo finds only the new revision file on the next
			// start.
			File oldDbFile = new File(oldDbPath);
			oldDbFile.delete();
		}
		
		return this.db;
	}
	
	private void createFreshDatabase(TrueOrFalse app, String freshDbFilename, String freshDbPath) {
		try{
			//copy the database to the internal storage
			InputStream dbSrc = app.getAssets().open("factsdb");
			OutputStream dbDest = new FileOutputStream(new File(freshDbPath));
			
			byte[] buffer = new byte[1024];
			int length;
			while ((length = dbSrc.read(buffer)) !=-1) {
			    dbDest.write(buffer, 0, length);
			}
			dbDest.close();
			dbSrc.close();
		} catch (IOException e){
		}
	}
	
	/**
	 * execSQL runs only the first statement of a string, so each statement goes on its own.
	 */
	private void execSQLStatements(String sql){
		// Java's split drops the trailing empty string after the final semicolon, so no empty
		// statement runs; splitting on every semicolon relies on no value containing one, which
		// holds for the numeric inserts built above.
		for(String statement : sql.split(";")){
			this.db.execSQL(statement);
		}
	}
	
	private boolean existsColumn(SQLiteDatabase db, String tableName, String columnName){
		Cursor c = db.rawQuery("PRAGMA table_info("+DatabaseUtils.sqlEscapeString(tableName)+")", null);
		
		while(c.moveToNext()){
			int idx = c.getColumnIndex("name");
			String name = c.getString(idx);
			if(name.equalsIgnoreCase(columnName)){
				c.close();
				return true;
			}
		}
		c.close();
		return false;
	}
	
	private DbInfo getDbInfo(File appDir) {
		File[] files = appDir.listFiles();
		for(File file : files){
			String filename = file.getName();
			// Returns the first matching file in listFiles order, and the revision is the digit
			// run after the prefix, so factsdb_12 gives 12.
			if(filename.matches(DB_NAME_PREFIX+"[0-9]+")){
				int revision = Integer.valueOf(filename.replaceFirst(DB_NAME_PREFIX+"([0-9]+)", "$1"));
				return new DbInfo(filename, revision);
			}
		}
		return null;
	}
	
	private static class DbInfo {
		private String filename;
		private int revision;
		
		public DbInfo(String filename, int revision){
			this.filename = filename;
			this.revision = revision;
		}
		
		public String getFilename() {
			return this.filename;
		}
		
		public int getRevision(){
			return this.revision;
		}
	}
}
