/*
 * Keeps the player's progress in a single progress row with id 1, which the constructor inserts
 * with default values if the table is empty. Most methods read or write one column of that row
 * through a compiled statement, and the level-map methods join it to the level table by
 * currentLevel. Batteries recharge with time: getCountBatteries works out the recharge from
 * lastTimeBatteryConsumed, writes the new count and timestamp back, and caps the count at
 * getMaxBatteries, which adds premium and hasFbUid bonuses to the stored maximum.
 * resetRunningLevelProgress resets the per-level counters together, taking the current level's
 * lives from LevelStorage.
 */
package com.seltarex.trueorfalse.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Point;

import com.seltarex.trueorfalse.TrueOrFalse;
import com.seltarex.trueorfalse.billing.Product;

import java.util.ArrayList;
import java.util.List;

public class ProgressStorage {
    private static final String Tag = "ProgressStorage";
    private SQLiteDatabase db;
    /**
     * One battery recharges per 900,000 ms of elapsed time.
     */
    private static final int MILLISECONDS_BATTERY_LOADING = 1000 * 60 * 15; // 15min
    private static ProgressStorage instance = null;
    
    private ProgressStorage(){
        this.db = TrueOrFalse.getInstance().getDatabase();
        
        SQLiteStatement countExists = this.db.compileStatement("SELECT COUNT(*) FROM progress");
        long exists = countExists.simpleQueryForLong();
        if(exists < 1){
        	// Defaults are level 1, 5 of 5 batteries, 3 extra lives, no battery timer and every
        	// per-level counter at 0.
        	SQLiteStatement def = this.db.compileStatement("INSERT INTO progress(id, currentLevel, countBatteries, lastTimeBatteryConsumed, isPlayingLevel, idLastFact, extraLives, skipsUsed, countCorrectAnswersInLevel, livesRemainingInLevel, maxBatteries) VALUES(1, 1, 5, 0, 0, 0, 3, 0, 0, 0, 5)");
			def.executeInsert();
        }
    }
    
    public static ProgressStorage getInstance(){
    	if(instance == null){
    		instance = new ProgressStorage();
    	}
    	return instance;
    }
    
    public void setPlayingLevel(boolean isPlayingLevel){
    	SQLiteStatement stmt = this.db.compileStatement("UPDATE progress SET isPlayingLevel = "+(isPlayingLevel ? 1 : 0)+" WHERE id = 1");
        stmt.execute();
    }
    
    public int getMaxBatteries(){
    	// Example: a stored maximum of 5 with hasFbUid true and no premium gives 7; premium adds
    	// the slot count from Product.createPremium on top of that.
    	SQLiteStatement stmt = this.db.compileStatement("SELECT maxBatteries FROM progress WHERE id = 1");
        int result = (int) stmt.simpleQueryForLong();

        UserStorage userStorage = new UserStorage(TrueOrFalse.getInstance());
        if(userStorage.isPremium()) {
        	result += Product.createPremium().getExtraBatterySlots();
        }
        
        if(userStorage.hasFbUid()){
        	result += 2;
        }
        
        return result;
    }
    
    public boolean isPlayingLevel(){
    	SQLiteStatement countCursor = this.db.compileStatement("SELECT isPlayingLevel FROM progress WHERE id = 1");
    	
    	// Only a stored 1 counts as playing; setPlayingLevel writes 1 or 0.
    	return (countCursor.simpleQueryForLong() == 1);
    }
    
    public void setLastTimeBatteryConsumed(long time){
        SQLiteStatement stmt = this.db.compileStatement("UPDATE progress SET lastTimeBatteryConsumed = "+time+" WHERE id = 1");
        stmt.execute();
    }
    
    public long getLastTimeBatteryConsumed(){
        SQLiteStatement lastTimeBatteryConsumed = this.db.compileStatement("SELECT lastTimeBatteryConsumed FROM progress WHERE id = 1");
        return lastTimeBatteryConsumed.simpleQueryForLong();
    }
    
    public void setSkipsUsed(long skips){
        SQLiteStatement stmt = this.db.compileStatement("UPDATE progress SET skipsUsed = "+skips+" WHERE id = 1");
        stmt.execute();
    }
    
    public void incrementSkipsUsed(){
		db.compileStatement("UPDATE progress SET skipsUsed = (skipsUsed+1) WHERE id = 1").execute();
    }
    
    public int getSkipsUsed(){
    	SQLiteStatement skips = this.db.compileStatement("SELECT skipsUsed FROM progress WHERE id = 1");
        return (int) skips.simpleQueryForLong();
    }
    
    public void setIdLastFact(long id){
        SQLiteStatement stmt = this.db.compileStatement("UPDATE progress SET idLastFact = "+id+" WHERE id = 1");
        stmt.execute();
    }
    
    public long getIdLastFact(){
        SQLiteStatement stmt = this.db.compileStatement("SELECT idLastFact FROM progress WHERE id = 1");
        return stmt.simpleQueryForLong();
    }
    
    public void incrementCurrentLevel(){
		db.compileStatement("UPDATE progress SET currentLevel =  (currentLevel+1) WHERE id = 1").execute();
    }
    
    public void setCurrentLevel(long level){
		db.compileStatement("UPDATE progress SET currentLevel = " + level + " WHERE id = 1").execute();
    }
    
    public int getCurrentLevel(){
        SQLiteStatement getCurrentLevel = this.db.compileStatement("SELECT currentLevel FROM progress WHERE id = 1");
        return (int) getCurrentLevel.simpleQueryForLong();
    }
    
    public Point getCurrentLevelPosition(){
    	Point result = null;
    	// Returns null when the level table has no row for currentLevel.
    	Cursor resultSet = db.rawQuery("SELECT buttonX, buttonY FROM level l JOIN progress p ON l.id = p.currentLevel LIMIT 1", null);
    	if(resultSet.moveToNext()){
    		result = new Point(resultSet.getInt(0), resultSet.getInt(1));
    	}
    	resultSet.close();
    	return result;
    }
    
    public List<Point> getLevelPositions(){
    	List<Point> result = new ArrayList<Point>();
    	// Includes every level up to and including the current one, while getAwardPositions stops
    	// before it; at level 3 this gives buttons for levels 1 to 3 and awards for levels 1 and
    	// 2.
    	Cursor resultSet = db.rawQuery("SELECT buttonX, buttonY FROM level l JOIN progress p ON l.id <= p.currentLevel ORDER BY l.id", null);
    	while(resultSet.moveToNext()){
    		result.add(new Point(resultSet.getInt(0), resultSet.getInt(1)));
    	}
    	resultSet.close();
    	return result;
    }
    
    public List<Point> getAwardPositions(){
    	List<Point> result = new ArrayList<Point>();
    	// The strict comparison means an award position appears only for levels already passed.
    	Cursor resultSet = db.rawQuery("SELECT awardX, awardY FROM level l JOIN progress p ON l.id < p.currentLevel ORDER BY l.id", null);
    	while(resultSet.moveToNext()){
    		result.add(new Point(resultSet.getInt(0), resultSet.getInt(1)));
    	}
    	resultSet.close();
    	return result;
    }
    
    private void setCountBatteries(int countBatteries){
        SQLiteStatement stmt = this.db.compileStatement("UPDATE progress SET countBatteries = "+countBatteries+" WHERE id = 1");
        stmt.execute();
    }
    
    /**
     * Sets the stored count to the current maximum, bonuses included, but leaves
     * lastTimeBatteryConsumed as it is.
     */
    public void refillBatteries(){
    	int maxBatteries = getMaxBatteries();
    	setCountBatteries(maxBatteries);
    }
    
    private void decrementBatteries(){
        // Works on the stored count without the time-based recharge that getCountBatteries
        // applies, and never goes below 0.
        SQLiteStatement countCursor = this.db.compileStatement("SELECT countBatteries FROM progress WHERE id = 1");
        long countResult = countCursor.simpleQueryForLong();
        if(countResult > 0){
        	setCountBatteries((int)countResult - 1);
        }
    }
    
    public void incrementBatteries(){
    	int maxBatteries = getMaxBatteries();
    	// getCountBatteries applies any pending recharge first, so the +1 goes onto the recharged
    	// count and is dropped at the maximum.
    	int currentBatteries = getCountBatteries();
    	if(currentBatteries < maxBatteries) {
    		setCountBatteries(currentBatteries + 1);
    	}
    }
    
    /**
     * Has side effects: whenever the stored count is below the maximum, it writes back the
     * recharged count and timestamp, so calling it is also what commits the recharge.
     */
    public int getCountBatteries(){
        SQLiteStatement countCursor = this.db.compileStatement("SELECT countBatteries FROM progress WHERE id = 1");
    	
        int nBatteries = (int) countCursor.simpleQueryForLong();
        int maxBatteries = getMaxBatteries();
        // batteries recharge over time while below the maximum
        if(nBatteries < maxBatteries){
        	long timeLastConsume = getLastTimeBatteryConsumed();
        	long timePassed = System.currentTimeMillis() - timeLastConsume;
        	
        	// Example: a stored 2 of 5 with the last use 40 minutes ago gains 40/15 = 2 batteries,
        	// giving a count of 4. The timestamp then moves forward 30 minutes, so the leftover 10
        	// minutes still count toward the next battery.
        	long nBatteriesGained = timePassed / MILLISECONDS_BATTERY_LOADING;
        	nBatteries += nBatteriesGained; 
            if(nBatteries > maxBatteries){
            	nBatteries = maxBatteries;
            }
            setCountBatteries(nBatteries);
            // At the maximum the timer is cleared to 0, and the next useBattery sets a fresh start
            // time.
            if(nBatteries == maxBatteries){
            	setLastTimeBatteryConsumed(0L);
            } else {
            	setLastTimeBatteryConsumed((nBatteriesGained * MILLISECONDS_BATTERY_LOADING) + timeLastConsume);
            }
        }
        // When the stored count is at or above the maximum, for example after the maximum drops,
        // it is returned as stored and nothing is written.
        return nBatteries;
    }
    
    public void setCountExtraLives(long countExtraLives){
        SQLiteStatement stmt = this.db.compileStatement("UPDATE progress SET extraLives = "+countExtraLives+" WHERE id = 1");
        stmt.execute();
    }
    
    public long getCountExtraLives(){
        SQLiteStatement countCursor = this.db.compileStatement("SELECT extraLives FROM progress WHERE id = 1");
        return countCursor.simpleQueryForLong();
    }
    
    public void decrementCountExtraLives(){
        long nExtraLives = getCountExtraLives();
        // Never goes below 0; with no extra lives the call does nothing.
        if(nExtraLives > 0){
        	setCountExtraLives(nExtraLives - 1);
        }
    }
    
    public void incrementCountExtraLives(){
		db.compileStatement("UPDATE progress SET extraLives = extraLives+1 WHERE id = 1").execute();
    }
    
    public void incrementCountExtraLives(int nAdditionalExtraLives){
		db.compileStatement("UPDATE progress SET extraLives = extraLives+" + nAdditionalExtraLives + " WHERE id = 1").execute();
    }

    public void useBattery(){
        // The timestamp is set to now before decrementing, which restarts the recharge timer and
        // discards any partial recharge time already elapsed.
        setLastTimeBatteryConsumed(System.currentTimeMillis());
        decrementBatteries();
    }
    
    public int getCountCorrectAnswers(){
    	SQLiteStatement stmt = this.db.compileStatement("SELECT countCorrectAnswersInLevel FROM progress WHERE id = 1");
		return (int) stmt.simpleQueryForLong();
    }
    
    public int getCountLeftLives(){
    	SQLiteStatement stmt = this.db.compileStatement("SELECT livesRemainingInLevel FROM progress WHERE id = 1");
		return (int) stmt.simpleQueryForLong();
    }
    
    public void incrementCountCorrectAnswers(){
		db.compileStatement("UPDATE progress SET countCorrectAnswersInLevel = (countCorrectAnswersInLevel+1) WHERE id = 1").execute();
    }
    
    public void decrementCountLeftLives(){
		// Unlike decrementCountExtraLives, this has no check at zero, so the stored value can
		// become negative.
		db.compileStatement("UPDATE progress SET livesRemainingInLevel = (livesRemainingInLevel-1) WHERE id = 1").execute();
    }
    
    public void incrementCountLeftLives(){
		db.compileStatement("UPDATE progress SET livesRemainingInLevel = (livesRemainingInLevel+1) WHERE id = 1").execute();
    }
    
    public void resetRunningLevelProgress(){
    	// Lives are taken from the level stored when this runs, so a level change must be written
    	// first for the new level's lives to apply.
    	resetSkipsUsed();
    	resetCountCorrectAnswers();
    	resetCountLeftLives();
    }
    
    private void resetSkipsUsed(){
        SQLiteStatement stmt = this.db.compileStatement("UPDATE progress SET skipsUsed = 0 WHERE id = 1");
        stmt.execute();
    }
    
    private void resetCountLeftLives(){
    	// LevelStorage supplies the starting lives for the level, and livesRemainingInLevel is
    	// overwritten with that number rather than added to.
    	int livesInLevel = LevelStorage.getInstance().getCountLives(this.getCurrentLevel());
		db.compileStatement("UPDATE progress SET livesRemainingInLevel = "+livesInLevel+" WHERE id = 1").execute();
    }
    
    private void resetCountCorrectAnswers(){
        db.compileStatement("UPDATE progress SET countCorrectAnswersInLevel = 0 WHERE id = 1").execute();
    }
}
