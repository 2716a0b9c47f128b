/*
 * Loads every stored row, highest id first, adds two display keys to each row map and binds those
 * keys to the two text lines of a built-in list item.
 */
package com.beltera.gbattery;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * List of every stored reading, newest first: date and time, then level, temperature and voltage.
 */
public class AllMeasures extends Activity{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ArrayList<HashMap<String,String>> datos = new DataHelper(getBaseContext()).select(null, null, null, "id DESC", null);
		for(HashMap<String,String> item : datos){
			item.put("when", item.get("fdate")+" "+item.get("ftime"));
			// Level 80, temperature 36 and voltage 4.2 give "80%   36º   4.2 V"; a column absent
			// from the map would print as null.
			item.put("values", item.get("level")+"%   "+item.get("temperature")+"º   "+item.get("voltage")+" V");
		}
		ListView list = new ListView(this);
		list.setAdapter(new SimpleAdapter(this, datos, android.R.layout.simple_list_item_2, new String[]{"when", "values"}, new int[]{android.R.id.text1, android.R.id.text2}));
		setContentView(list);
	}
}
