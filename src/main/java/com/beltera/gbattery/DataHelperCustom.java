/*
 * Keeps named sets of image references, a title plus ten text columns img10 to img100, in its own
 * SQLite database separate from the battery readings. The constructor opens a writable database
 * through the nested helper, which creates the table on first use and drops and recreates it on a
 * version change. Inserts, updates and deletes act on the shared db handle, and select copies each
 * row into a new string map keyed by column name.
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

public class DataHelperCustom {
	private static final String DATABASE_NAME = "gbatterycustom.db";

	private static final String TABLE_NAME = "gbatterycustom";

	private static final String INSERT = "insert into "
			+ TABLE_NAME + "(title) values (?)";

	/**
	 * Changing this runs onUpgrade, which discards every stored set.
	 */
	private static final int DATABASE_VERSION = 1;

    private SQLiteStatement insertStmt;

    private SQLiteDatabase db;
    
    private Context context;
    
    /**
     * Opening the database here can run onCreate before the constructor returns, so the table
     * exists before the statement is compiled.
     */
    public DataHelperCustom(Context context) {
        this.context = context;
        OpenHelper openHelper = new OpenHelper(this.context);
        this.db = openHelper.getWritableDatabase();
        this.insertStmt = this.db.compileStatement(INSERT);
    }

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
            // All image columns are TEXT, so whatever string the caller passes is stored
            // unchanged.
            db.execSQL("CREATE TABLE "+TABLE_NAME+" (id INTEGER PRIMARY KEY autoincrement,title TEXT, img10 TEXT, img20 TEXT, img30 TEXT, img40 TEXT, img50 TEXT, img60 TEXT, img70 TEXT, img80 TEXT, img90 TEXT, img100 TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
            onCreate(db);
        }
    }
    
    
    //Insertar datos
    public boolean insert(String title, String img10, String img20, String img30, String img40, String img50, String img60, String img70, String img80, String img90, String img100) { 
    	String columns="title,img10,img20,img30,img40,img50,img60,img70,img80,img90,img100"; 
    	ContentValues initialValues = new ContentValues();
    	initialValues.put("title", title); 
    	initialValues.put("img10", img10); 
    	initialValues.put("img20", img20); 
    	initialValues.put("img30", img30); 
    	initialValues.put("img40", img40); 
    	initialValues.put("img50", img50); 
    	initialValues.put("img60", img60); 
    	initialValues.put("img70", img70); 
    	initialValues.put("img80", img80); 
    	initialValues.put("img90", img90); 
    	initialValues.put("img100", img100); 
        db.insert(TABLE_NAME,columns,initialValues);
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
    	db.delete(TABLE_NAME, null, null);
	}
    
    //Eliminar algunos los datos
    public void delete(String where) {
    	db.delete(TABLE_NAME, where, null);
	}
    
    //Eliminar tabla
    public void drop() {
    	// The table stays gone until onCreate runs again, which needs a new database file or
    	// version.
    	String query = "DROP TABLE '"+TABLE_NAME+"'";
    	db.execSQL(query);
    }
    
	//Seleccion general de datos *Multi
	public ArrayList<HashMap<String,String>> select(String where, String orderby, String limit) {
		ArrayList<HashMap<String,String>> data = new ArrayList<HashMap<String,String>>();
		HashMap<String,String> item = new HashMap<String,String>();
		Cursor c = db.query(false, TABLE_NAME, new String[]{"id","title","img10","img20","img30","img40","img50","img60","img70","img80","img90","img100"},where,null, null, null, orderby,limit);
	    if (c.moveToFirst()) {
	        do {
	        	item.put("id", c.getString(0));
	        	item.put("title", c.getString(1));
	        	item.put("img10", c.getString(2));
				item.put("img20", c.getString(3));
				item.put("img30", c.getString(4));
				item.put("img40", c.getString(5));
	        	item.put("img50", c.getString(6));
	        	item.put("img60", c.getString(7));
	        	item.put("img70", c.getString(8));
	        	item.put("img80", c.getString(9));
	        	item.put("img90", c.getString(10));
				item.put("img100", c.getString(11));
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
