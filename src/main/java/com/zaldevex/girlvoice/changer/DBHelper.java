/*
 * Stores saved voice-changer recordings in one SQLite table: an auto-increment id plus name,
 * pitch, voice type and file path, all as text. onCreate builds the table, and onUpgrade drops and
 * rebuilds it, so every stored row is lost when the version passed to super rises.
 * insertRecorderRecord adds a row, and the String overload of getData reports whether a row with
 * the same type, pitch and path already exists. getAllData turns the rows into VoiceModel objects,
 * newest first. getAllData reads its columns by position, so it depends on the column order set in
 * onCreate.
 */
package com.zaldevex.girlvoice.changer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class DBHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "GirlVoiceChanger11.db";


    private HashMap hp;

    public DBHelper(Context context) {

        // Version 1; passing a higher number runs onUpgrade, which discards the table contents.
        super(context, DATABASE_NAME,null, 1);

    }


    public static final String VOICE_CHANGER_COLUMN_ID = "id";
    public static final String VOICE_CHANGER_SAVE_FILE_NAME = "name";
    public static final String VOICE_CHANGER_PITCH_VALUES = "pitch_values";
    public static final String VOICE_CHANGER__TYPES= "voice_types";
    public static final String VOICE_CHANGER_URL = "url";
    public static final String VOICE_CHANGER_TABLE_NAME = "GVChanger";

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Columns are created in the order id, name, pitch_values, voice_types, url, giving them
        // cursor indexes 0 to 4; getAllData reads them by those positions.
        String query= String.format("CREATE TABLE %s" +
                " (%s INTEGER PRIMARY KEY AUTOINCREMENT, %s TEXT, %s TEXT, %s TEXT, %s TEXT)" ,
                VOICE_CHANGER_TABLE_NAME,VOICE_CHANGER_COLUMN_ID,VOICE_CHANGER_SAVE_FILE_NAME,VOICE_CHANGER_PITCH_VALUES,
                VOICE_CHANGER__TYPES,VOICE_CHANGER_URL);
        Log.d("check", "query is -->"+ query);


        db.execSQL(query);


    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      
        // All saved rows are dropped before onCreate builds the empty table again.
        db.execSQL("DROP TABLE IF EXISTS " + VOICE_CHANGER_TABLE_NAME);
        onCreate(db);
    }



    /**
     * The result of db.insert (the new row id, or -1) is not checked, so this returns true
     * whatever happens.
     */
    public boolean insertRecorderRecord  (String mUserName,String pitch_values,String voice_types,String url) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put(VOICE_CHANGER_SAVE_FILE_NAME, mUserName);
        contentValues.put(VOICE_CHANGER_PITCH_VALUES, pitch_values);
        contentValues.put(VOICE_CHANGER__TYPES, voice_types);
        contentValues.put(VOICE_CHANGER_URL, url);

        db.insert(VOICE_CHANGER_TABLE_NAME, null, contentValues);
        return true;
    }

    public Cursor getData(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        // The id is an int, so concatenating it can only add digits and a minus sign to the SQL;
        // the caller must close the returned cursor.
        return db.rawQuery( "select * from " + VOICE_CHANGER_TABLE_NAME + " where id="+id, null );
    }
    public boolean getData(String uri,String selectedVoice,String pitchValue) {

        boolean  checkData=false;

        String [] columns = {VOICE_CHANGER_URL, VOICE_CHANGER_PITCH_VALUES,VOICE_CHANGER__TYPES};

        SQLiteDatabase db = this.getReadableDatabase();

        // values are bound as arguments rather than formatted into the SQL
        String query = String.format("SELECT * FROM %s WHERE %s=? AND %s=? AND %s=?",VOICE_CHANGER_TABLE_NAME,VOICE_CHANGER__TYPES,VOICE_CHANGER_PITCH_VALUES,VOICE_CHANGER_URL);
        Log.d("check","query -" + query);
        // The three bound values line up with the placeholders in the order type, pitch, path,
        // which differs from the parameter order of this method.
        Cursor findEntry = db.rawQuery(query,new String[] { String.valueOf(selectedVoice), String.valueOf(pitchValue), String.valueOf(uri) });
        findEntry.moveToFirst();
        if (findEntry.moveToFirst()) {
            do {

                Log.d("check","id " + findEntry.getInt(0));
                // Column 0 is the id, and AUTOINCREMENT ids start at 1, so any matching row, for
                // example id 3, sets the result to true.
                if(findEntry.getInt(0)>0){
                    checkData =true;
                }


            } while (findEntry.moveToNext());

            db.close();
        }
        findEntry.close();
        return checkData;

    }

    public int numberOfRows(){
        SQLiteDatabase db = this.getReadableDatabase();
        // queryNumEntries returns a long, which is narrowed to int.
        return (int) DatabaseUtils.queryNumEntries(db, VOICE_CHANGER_TABLE_NAME);
    }

    public Integer deleteContact (Integer id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns the number of rows deleted: 0 when no row has that id, otherwise 1, since id is
        // the primary key.
        return db.delete(VOICE_CHANGER_TABLE_NAME,
                "id = ? ",
                new String[] { Integer.toString(id) });
    }

    public ArrayList<VoiceModel>   getAllData(ArrayList<VoiceModel> myRecorderModels){
        SQLiteDatabase db = this.getReadableDatabase();
        // Descending id puts the most recently inserted recording first; SQLite matches ID to the
        // id column regardless of case.
        Cursor res =  db.rawQuery( "select * from "+ VOICE_CHANGER_TABLE_NAME + " ORDER BY ID DESC", null );
        res.moveToFirst();
        if (res.moveToFirst()) {
            do {
                String name = res.getString(1);
                String pitch_value = res.getString(2);
                String voice_changer_types = res.getString(3);
                String voice_changer_url = res.getString(4);

                // The pitch is stored as text and parsed here, so a value such as "1.5" would
                // throw NumberFormatException; the constructor takes path, type, pitch and then
                // name.
                VoiceModel mVoiceModel = new VoiceModel(voice_changer_url,voice_changer_types,Integer.parseInt(pitch_value),name);
                myRecorderModels.add(mVoiceModel);

            } while (res.moveToNext());

            db.close();

        }
        res.close();

        // The same list that was passed in is returned, with the rows appended after any entries
        // it already held.
        return myRecorderModels;
    }
}
