/*
 * Reads facts and bonus facts from the shared database and records which facts the player has seen
 * and how they answered. Lookups that return a Fact, and hasUnseenFacts, filter by the app's
 * current language, and an unseen fact is one whose id has no row in seenFacts. insertSeenFact
 * must create a fact's seenFacts row before setAnswer, setAnswerCorrect, getAnswer or
 * isAnswerCorrect can act on it. Bonus facts are keyed by a yyyy-MM-dd day string, and
 * consumeBonusFact replaces that day with a marker so the fact is no longer offered.
 */
package com.seltarex.trueorfalse.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.seltarex.trueorfalse.TrueOrFalse;
import com.seltarex.trueorfalse.model.Fact;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FactStorage {
    private SQLiteDatabase db;
    private static FactStorage instance = null;
    
    private FactStorage(){
        this.db = TrueOrFalse.getInstance().getDatabase();
    }
    
    public static FactStorage getInstance(){
    	if(instance == null){
    		instance = new FactStorage();
    	}
    	return instance;
    }
    
    /**
     * idFact is the seenFacts primary key, so a second insert for the same fact is rejected and
     * SQLiteDatabase.insert returns -1 without adding a row. The answer fields stay unset until
     * setAnswer and setAnswerCorrect write them.
     */
    public void insertSeenFact(Fact fact){
    	ContentValues values = new ContentValues();
    	values.put("idFact", fact.getId());
    	values.put("countSeen", 1);
    	values.put("lastSeen", System.currentTimeMillis());
    	db.insert("seenFacts", null, values);
    }
    
    /**
     * Returns null once every fact in the current language has a seenFacts row; hasUnseenFacts
     * applies the same filter, so it tells ahead of time whether this returns a fact.
     */
    public Fact getRandomFact() {
    	Fact result = null;
    	
        Cursor resultSet = this.db.rawQuery("SELECT id, statement, isCorrect, additionalInfo FROM fact WHERE language = ? AND id NOT IN (SELECT idFact FROM seenFacts) ORDER BY RANDOM() LIMIT 1", new String[] {TrueOrFalse.getInstance().getLanguage()} );
        if (resultSet.moveToNext()) {
        	result = new Fact();
        	result.setId(resultSet.getInt(0));
        	result.setAssertion(resultSet.getString(1));
        	// isCorrect is stored as an integer, and any non-zero value means the statement is
        	// true.
        	result.setRight(resultSet.getInt(2) != 0);
        	if(!resultSet.isNull(3)){
        		result.setAdditionalInfo(resultSet.getString(3));
        	}
        }
        resultSet.close();
        
        return result;
    }
    
    /**
     * Returns null when the id has no fact in the current language, even if the id exists in
     * another language.
     */
    public Fact getFact(long id) {
        Fact result = null;
        
        String lang = TrueOrFalse.getInstance().getLanguage();
        Cursor resultSet = this.db.rawQuery("SELECT id, statement, isCorrect, additionalInfo FROM fact WHERE id = "+id+" AND language = '"+lang+"'" + " LIMIT 1" , null );
		// Move to first row
        if (resultSet.moveToNext()) {
        	result = new Fact();
        	result.setId(resultSet.getInt(0));
        	result.setAssertion(resultSet.getString(1));
        	result.setRight(resultSet.getInt(2) != 0);
        	if(!resultSet.isNull(3)){
        		result.setAdditionalInfo(resultSet.getString(3));
        	}
        }
        resultSet.close();
        
        return result;
    }
    
    public Fact getTestBonusFact() {
        Fact result = null;

        String lang = TrueOrFalse.getInstance().getLanguage();
        // Skips consumed bonus facts and takes the one with the lowest id, whatever its day.
        Cursor resultSet = this.db.rawQuery("SELECT id, statement, isCorrect, additionalInfo FROM bonus_fact WHERE bonusDay != '0000-00-00' AND language = '"+lang+"' ORDER BY id LIMIT 1" , null );
        if (resultSet.moveToNext()) {
            result = new Fact();
            result.setId(resultSet.getInt(0));
            result.setAssertion(resultSet.getString(1));
            result.setRight(resultSet.getInt(2) != 0);
            if(!resultSet.isNull(3)){
                result.setAdditionalInfo(resultSet.getString(3));
            }
        	result.setBonusFact(true);
        }
        resultSet.close();

        return result;
    }

    public Fact getBonusFact() {
        Fact result = null;
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        
        // Bonus facts are only offered from 18:00 on
        if(hour >= 18) {
	        String lang = TrueOrFalse.getInstance().getLanguage();
	        // bonusDay is compared as text, so today's date is formatted as yyyy-MM-dd to match
	        // it; with no row for today the result stays null.
	        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", TrueOrFalse.getInstance().getLocale());
	        String todayFormatted = formatter.format(new Date());
	        Cursor resultSet = this.db.rawQuery("SELECT id, statement, isCorrect, additionalInfo FROM bonus_fact WHERE bonusDay = '"+todayFormatted+"' AND language = '"+lang+"' LIMIT 1" , null );
	        if (resultSet.moveToNext()) {
	            result = new Fact();
	            result.setId(resultSet.getInt(0));
	            result.setAssertion(resultSet.getString(1));
	            result.setRight(resultSet.getInt(2) != 0);
	            if(!resultSet.isNull(3)){
	                result.setAdditionalInfo(resultSet.getString(3));
	            }
	        	result.setBonusFact(true);
	        }
	        resultSet.close();
        }
        return result;
    }
    
    public void consumeBonusFact(Fact fact){
        // The marker day matches no formatted date, so getBonusFact will not return this fact
        // again and getTestBonusFact skips it; getBonusIntervalInDays counts these markers.
        SQLiteStatement stmt = this.db.compileStatement("UPDATE bonus_fact SET bonusDay = '0000-00-00' WHERE id = "+fact.getId());
        stmt.execute();
    }
    public int getBonusIntervalInDays() {
        SQLiteStatement countCursor = this.db.compileStatement("SELECT COUNT(*) FROM bonus_fact WHERE bonusDay = '0000-00-00' LIMIT 1");
    	// More than three consumed bonus facts give an interval of 3 days, otherwise 1; for
    	// example 4 consumed gives 3, and 3 consumed gives 1.
    	return countCursor.simpleQueryForLong() > 3 ? 3 : 1;
    }
    
    public boolean hasUnseenFacts() {
    	boolean result = false;

    	SQLiteStatement countCursor = db.compileStatement("SELECT COUNT(*) FROM fact WHERE language = ? AND id NOT IN (SELECT idFact FROM seenFacts) ORDER BY RANDOM()");
    	countCursor.bindString(1, TrueOrFalse.getInstance().getLanguage());
    	long countResult = countCursor.simpleQueryForLong();

    	// ORDER BY RANDOM does not change the count, so any single unseen fact makes this true.
    	if (countResult > 0) {
    		result = true;
    	}
    	
    	return result;
    }
    
    public void setAnswerCorrect(long idFact, boolean isAnswerCorrect) {
    	// Only updates an existing seenFacts row; if insertSeenFact was never called for this id,
    	// nothing changes.
    	SQLiteStatement stmt = this.db.compileStatement("UPDATE seenFacts SET isAnswerCorrect = "+(isAnswerCorrect ? 1 : 0)+" WHERE idFact = "+idFact);
    	stmt.execute();
    }
    
    public boolean isAnswerCorrect(long idFact) {    	
    	SQLiteStatement countCursor = db.compileStatement("SELECT isAnswerCorrect FROM seenFacts WHERE idFact = "+idFact);
    	// simpleQueryForLong throws SQLiteDoneException when no seenFacts row exists for the id;
    	// only a stored 1 counts as correct.
    	long countResult = countCursor.simpleQueryForLong();
    	
    	return (countResult == 1);
    }
    
    public void setAnswer(long idFact, boolean answer) {
    	SQLiteStatement stmt = this.db.compileStatement("UPDATE seenFacts SET answer = " + (answer ? 1 : 0) + " WHERE idFact = "+idFact);
    	stmt.execute();
    }
    
    public boolean getAnswer(long idFact) {
    	SQLiteStatement countCursor = db.compileStatement("SELECT answer FROM seenFacts WHERE idFact = "+idFact);
    	// Follows the same rule as isAnswerCorrect: 1 means the player answered true, any other
    	// value means false, and a missing row throws.
    	long countResult = countCursor.simpleQueryForLong();
    	
    	return (countResult == 1);
    }
}
