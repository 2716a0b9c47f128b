/*
 * Stores battery readings (level, voltage, temperature, status, health code, date and time) in a
 * local SQLite table and reads them back as lists of string maps. The constructor opens a writable
 * database through the nested SQLiteOpenHelper subclass, which creates the table on first use and
 * drops and recreates it when the version number changes. Every read method runs one query, copies
 * each cursor row into a fresh HashMap under fixed key names, closes the cursor and returns the
 * list, which is empty when nothing matches. Inserts, updates and deletes all go through the one
 * db handle held by the instance.
 */
package com.beltera.gbattery;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.HashMap;

public class DataHelper {
	private static final String DATABASE_NAME = "gbattery.db";

	private static final String TABLE_NAME = "gbattery";

	private static final String INSERT = "insert into "
			+ TABLE_NAME + "(level) values (?)";

	/**
	 * Raising this number makes onUpgrade run on the next open, which drops the table and every
	 * stored reading.
	 */
	private static final int DATABASE_VERSION = 1;

    private SQLiteStatement insertStmt;

    private SQLiteDatabase db;
    
    private Context context;
    
    /**
     * getWritableDatabase may create or upgrade the database file, so onCreate or onUpgrade can
     * run before the constructor returns; the statement is compiled only after the table exists.
     */
    public DataHelper(Context context) {
        this.context = context;
        OpenHelper openHelper = new OpenHelper(this.context);
        this.db = openHelper.getWritableDatabase();
        this.insertStmt = this.db.compileStatement(INSERT);
    }

    /**
     * Lets callers run their own SQL on the same connection this class uses.
     */
    public SQLiteDatabase getDb() {
     return db;
    }

    //Crear tabla
    private static class OpenHelper extends SQLiteOpenHelper {
        OpenHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The hour queries below group by strftime('%H', time(ftime)), so ftime must be in a
            // form SQLite's time() accepts; for example "14:35:10" falls in hour "14".
            db.execSQL("CREATE TABLE "+TABLE_NAME+" (id INTEGER PRIMARY KEY autoincrement, level INTEGER, voltage FLOAT, temperature FLOAT, status INTEGER, healt INTEGER, fdate DATE, ftime TIME)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
            onCreate(db);
        }
    }
    
    
    //Insertar datos
    public boolean insert(String level, String voltage, String temperature, String status, String healt, String fdate,String ftime) { 
    	// Passed as the nullColumnHack argument of SQLiteDatabase.insert, which only matters for
    	// an empty values set; here all seven keys are always put, even when a value is null.
    	String columns="level,voltage,temperature,status,healt,fdate,ftime"; 
    	ContentValues initialValues = new ContentValues();
    	// Values arrive as strings; SQLite column affinity stores numeric-looking text as numbers
    	// in the INTEGER and FLOAT columns.
    	initialValues.put("level", level); 
    	initialValues.put("voltage", voltage); 
    	initialValues.put("temperature", temperature); 
    	initialValues.put("status", status); 
    	initialValues.put("healt", healt); 
    	initialValues.put("fdate", fdate); 
    	initialValues.put("ftime", ftime); 
        db.insert(TABLE_NAME,columns,initialValues);
        // Callers get true whatever row id db.insert returned.
        return true;
    }
    
    //Actualizar datos
    public boolean update(String id, String value, String campo) {
    	ContentValues vals = new ContentValues();
    	vals.put(campo, value);
        int cant = db.update(TABLE_NAME, vals, "id=?", new String[]{id});
        if (cant > 0){
        	return true;
        }else{
    		return false;
        }
    }
    
    //Eliminar todos los datos
    public void deleteAll() {
    	// A null where clause removes every row but keeps the table.
    	db.delete(TABLE_NAME, null, null);
	}
    
    //Eliminar algunos los datos
    public void delete(String where) {
    	db.delete(TABLE_NAME, where, null);
	}
    
    //Eliminar tabla
    public void drop() {
    	// After this, queries and inserts on the table fail until onCreate runs again, which
    	// happens only when the database is created or its version changes.
    	String query = "DROP TABLE '"+TABLE_NAME+"'";
    	db.execSQL(query);
    }
    
  //Seleccion avg por hora de todos los dias
    public ArrayList<HashMap<String,String>> selectForHourGrafic(int limit) {
		ArrayList<HashMap<String,String>> data = new ArrayList<HashMap<String,String>>();
		HashMap<String,String> item = new HashMap<String,String>();
		String query = "SELECT AVG(level),AVG(voltage),AVG(temperature),fdate,ftime,strftime('%H',time(ftime)) As fhour FROM "+TABLE_NAME+" GROUP BY fdate,fhour ORDER BY fdate DESC,fhour DESC LIMIT "+limit;
		Cursor c = db.rawQuery(query, null);
        if (c.moveToFirst()) {
            do {
            	item.put("level",c.getString(0));
            	item.put("voltage",c.getString(1));
            	item.put("temperature", c.getString(2));
            	item.put("fdate",c.getString(3));
            	item.put("ftime",c.getString(4));
    			item.put("fftime",c.getString(5));
            	// A new map replaces the added one each pass, so every list entry is its own map
            	// rather than one map overwritten.
            	data.add(item);
            	item = new HashMap<String,String>();
            } while (c.moveToNext());
        }
        // The maps hold copied strings, so they stay valid after the cursor is closed.
        if(c!=null && !c.isClosed())
        	c.close();
		return data;
	}
	
	//Seleccion avg por hora de un dia
	public ArrayList<HashMap<String,String>> selectForDayGrafic(String fdate) {
		ArrayList<HashMap<String,String>> data = new ArrayList<HashMap<String,String>>();
		HashMap<String,String> item = new HashMap<String,String>();
		String query = "SELECT AVG(level),AVG(voltage),AVG(temperature),fdate,ftime,strftime('%H',time(ftime)) As fhour FROM "+TABLE_NAME+" WHERE fdate=? GROUP BY fhour ORDER BY fhour ASC LIMIT 24";
		Cursor c = db.rawQuery(query, new String[]{fdate});
	    if (c.moveToFirst()) {
	        do {
	        	item.put("level",c.getString(0));
	        	item.put("voltage",c.getString(1));
	        	item.put("temperature", c.getString(2));
	        	item.put("fdate",c.getString(3));
	        	item.put("ftime",c.getString(4));
				item.put("fftime",c.getString(5));
	        	data.add(item);
	        	item = new HashMap<String,String>();
	        } while (c.moveToNext());
	    }
	    if(c!=null && !c.isClosed())
	    	c.close();
		return data;
	}
	
	//Seleccion del maximo de un dato, de un dia o de todos
	public ArrayList<HashMap<String,String>> selectForMaxGrafic(String dato,String fdate) {
		ArrayList<HashMap<String,String>> data = new ArrayList<HashMap<String,String>>();
		HashMap<String,String> item = new HashMap<String,String>();
		String where = "";
		String[] args = null;
		// A null fdate covers all days; otherwise the date is bound as an argument.
		if (fdate != null) {
			where = "WHERE fdate=? ";
			args = new String[]{fdate};
		}
			
		// '%H:%M' turns a time of 14:35:10 into "14:35".
		String query = "SELECT MAX("+dato+") As maxtemp,fdate,strftime('%H:%M',time(ftime)) As fhour FROM "+TABLE_NAME+" "+ where +" GROUP BY fdate ORDER BY maxtemp DESC,fdate DESC,id DESC LIMIT 1";
		Cursor c = db.rawQuery(query, args);
	    if (c.moveToFirst()) {
	        do {
	        	item.put("dato",c.getString(0));
	        	item.put("fdate",c.getString(1));
	        	item.put("ftime", c.getString(2));
	        	data.add(item);
	        	item = new HashMap<String,String>();
	        } while (c.moveToNext());
	    }
	    if(c!=null && !c.isClosed())
	    	c.close();
		return data;
	}
    
    
	//Seleccion general de datos *Multi
	public ArrayList<HashMap<String,String>> select(String where, String groupby, String having, String orderby, String limit) {
		ArrayList<HashMap<String,String>> data = new ArrayList<HashMap<String,String>>();
		HashMap<String,String> item = new HashMap<String,String>();
		// distinct is false, so duplicate rows are kept.
		Cursor c = db.query(false, TABLE_NAME, new String[]{"id","level","voltage","temperature","status","healt","fdate","ftime"},where,null, groupby, having, orderby,limit);
	    if (c.moveToFirst()) {
	        do {
	        	item.put("id", c.getString(0));
	        	item.put("level", c.getString(1));
	        	item.put("voltage", c.getString(2));
	        	item.put("temperature", c.getString(3));
	        	item.put("status", c.getString(4));
	        	item.put("healt", c.getString(5));
	        	item.put("fdate", c.getString(6));
	        	item.put("ftime", c.getString(7));
	        	data.add(item);
	        	item = new HashMap<String,String>();
	        } while (c.moveToNext());
	    }
	    if(c!=null && !c.isClosed()) { 
			c.close(); 
	    }
		return data;
	}
}
