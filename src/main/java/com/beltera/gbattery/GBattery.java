/*
 * Main battery screen. It starts BattService, shows the four hourly records from
 * selectForHourGrafic(4) as coloured level and temperature bars, fills today's and all-time
 * maximum temperature and voltage labels, and opens AChartEngine time charts. onCreate fills the
 * view arrays and then calls recargarLista, which reads them. The p1 and p2 buttons store a choice
 * in sel and show a date picker; onDateSet reads sel to pick the battery-and-temperature chart or
 * the voltage chart for that day. The p3 button charts the last 168 hourly records at once. The
 * preferences button closes this screen, and Prefs reopens it on back, so recargarLista runs again
 * with the new date format.
 */
package com.beltera.gbattery;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.achartengine.ChartFactory;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class GBattery extends Activity implements View.OnClickListener, DatePickerDialog.OnDateSetListener{
	private DataHelper db = null;
	/**
	 * Set to 1 by p1 and 2 by p2 just before the date dialog opens, then read by the shared
	 * onDateSet callback; any other value makes onDateSet do nothing.
	 */
	private int sel;
	private SharedPreferences prefs;
	
	/**
	 * Four bar slots per row group, indexed by the position of each record returned by
	 * selectForHourGrafic(4); the row, text and day arrays share the same index.
	 */
	private LinearLayout[] row = new LinearLayout[4];
	private TextView[] text = new TextView[4];
	private TextView[] day = new TextView[4];
	private LinearLayout[] row2 = new LinearLayout[4];
	private TextView[] text2 = new TextView[4];
	private TextView[] day2 = new TextView[4];
	/**
	 * Slots 0-2 hold today's maximum (date, hour, value) and slots 3-5 the same three fields from
	 * the query run with a null day; volt uses the same layout.
	 */
	private TextView[] temp = new TextView[6];
	private TextView[] volt = new TextView[6];
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        db = new DataHelper(getBaseContext());
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Runs on every creation of this activity, including when Prefs relaunches it on back.
        startService(new Intent(this, BattService.class));

        Button allmeasures = (Button) findViewById(R.id.allmeasures);
        Button preferences = (Button) findViewById(R.id.preferences);
        allmeasures.setOnClickListener(this);
        preferences.setOnClickListener(this);
        
        Button p1 = (Button) findViewById(R.plot.p1);
        Button p2 = (Button) findViewById(R.plot.p2);
        Button p3 = (Button) findViewById(R.plot.p3);
        p1.setOnClickListener(this);
        p2.setOnClickListener(this);
        p3.setOnClickListener(this);
        
        row[0] = (LinearLayout) findViewById(R.row.r1);
        row[1] = (LinearLayout) findViewById(R.row.r2);
        row[2] = (LinearLayout) findViewById(R.row.r3);
        row[3] = (LinearLayout) findViewById(R.row.r4);
        text[0] = (TextView) findViewById(R.row.t1);
        text[1] = (TextView) findViewById(R.row.t2);
        text[2] = (TextView) findViewById(R.row.t3);
        text[3] = (TextView) findViewById(R.row.t4);
        day[0] = (TextView) findViewById(R.row.d1);
        day[1] = (TextView) findViewById(R.row.d2);
        day[2] = (TextView) findViewById(R.row.d3);
        day[3] = (TextView) findViewById(R.row.d4);
        
        row2[0] = (LinearLayout) findViewById(R.row.r2_1);
        row2[1] = (LinearLayout) findViewById(R.row.r2_2);
        row2[2] = (LinearLayout) findViewById(R.row.r2_3);
        row2[3] = (LinearLayout) findViewById(R.row.r2_4);
        text2[0] = (TextView) findViewById(R.row.t2_1);
        text2[1] = (TextView) findViewById(R.row.t2_2);
        text2[2] = (TextView) findViewById(R.row.t2_3);
        text2[3] = (TextView) findViewById(R.row.t2_4);
        day2[0] = (TextView) findViewById(R.row.d2_1);
        day2[1] = (TextView) findViewById(R.row.d2_2);
        day2[2] = (TextView) findViewById(R.row.d2_3);
        day2[3] = (TextView) findViewById(R.row.d2_4);
        
        temp[0] = (TextView) findViewById(R.temp.day);
        temp[1] = (TextView) findViewById(R.temp.hour);
        temp[2] = (TextView) findViewById(R.temp.dato);
        temp[3] = (TextView) findViewById(R.temp.tday);
        temp[4] = (TextView) findViewById(R.temp.thour);
        temp[5] = (TextView) findViewById(R.temp.tdato);
        
        volt[0] = (TextView) findViewById(R.volt.day);
        volt[1] = (TextView) findViewById(R.volt.hour);
        volt[2] = (TextView) findViewById(R.volt.dato);
        volt[3] = (TextView) findViewById(R.volt.tday);
        volt[4] = (TextView) findViewById(R.volt.thour);
        volt[5] = (TextView) findViewById(R.volt.tdato);
        
        // Must come after every array above is filled, because recargarLista writes into those
        // views by index.
        recargarLista();
    }
	
	/**
	 * Only appends views, so each call adds new bars to the rows. Each query result is handled in
	 * its own try block, so one failing block shows its own toast without stopping the others.
	 */
	private void recargarLista() {
		Calendar c = Calendar.getInstance();
		// Builds a zero-padded yyyy/MM/dd string for the today queries: month index 2 becomes 03
		// and day 7 becomes 07. onDateSet builds its date string the same way.
		String today = c.get(Calendar.YEAR)+"/"+((c.get(Calendar.MONTH)+1<10)?"0"+(c.get(Calendar.MONTH)+1):(c.get(Calendar.MONTH)+1))+"/"+(c.get(Calendar.DAY_OF_MONTH)<10?("0"+c.get(Calendar.DAY_OF_MONTH)):c.get(Calendar.DAY_OF_MONTH));
    	ArrayList<HashMap<String,String>> datos  = db.selectForHourGrafic(4);
    	ArrayList<HashMap<String,String>> maxTempToday = db.selectForMaxGrafic("temperature", today);
    	// A null day is passed here instead of today; its result fills the second group of labels
    	// (slots 3-5).
    	ArrayList<HashMap<String,String>> maxTempAll = db.selectForMaxGrafic("temperature", null);
    	ArrayList<HashMap<String,String>> maxVoltToday = db.selectForMaxGrafic("voltage", today);
    	ArrayList<HashMap<String,String>> maxVoltAll = db.selectForMaxGrafic("voltage", null);
    	// The user's pattern from Prefs, defaulting to MM/dd/yyyy, applied to every date label
    	// below.
    	String format = prefs.getString("dateformat", "MM/dd/yyyy");
    	
    	if(datos != null){
    		// The level bar and the temperature bar for each record are in separate try blocks, so
    		// a bad temperature value does not stop that record's level bar from showing.
    		for(int x=0;x<datos.size();x++){
    			try {
					// The level string is floored before use: "87.6" gives 87, so the bar is 87
					// dip tall and green. Below 33 it is red, from 33 to 65 yellow, and from 66 up
					// green.
					int level = (int) Math.floor(Double.valueOf(datos.get(x).get("level")));
					LinearLayout ll = new LinearLayout(this);
					ll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, dip2px(level)));
					ll.setBackgroundColor((level<33?Color.RED:(level<66?Color.YELLOW:Color.GREEN)));
					ll.setGravity(Gravity.CENTER);
					// Bars under 25 dip get no percentage text.
					if(level >= 25){
						TextView tv = new TextView(this);
						tv.setText(level+"%");
						tv.setTextColor(Color.BLACK);
						ll.addView(tv);
					}
					// The bar is added before the labels are set, so if the date parse below fails
					// the bar still shows and only the "Error: x" toast marks the record.
					row[x].addView(ll);
					text[x].setText(datos.get(x).get("fftime"));
					day[x].setText(Format.format(format, Date.parse(datos.get(x).get("fdate"))));
				} catch (Exception e) {
					Toast.makeText(this, "Error: "+x, Toast.LENGTH_SHORT).show();
				}
				
				try {
					int temperature = (int) Math.floor(Double.valueOf(datos.get(x).get("temperature")));
					LinearLayout ll = new LinearLayout(this);
					// Temperature bars are twice the floored value in dip: 30 degrees gives 60
					// dip. The colour is green up to 39, yellow at 40-41 and red from 42.
					ll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, dip2px(temperature*2)));
					ll.setBackgroundColor((temperature<=39?Color.GREEN:(temperature<=41?Color.YELLOW:Color.RED)));
					ll.setGravity(Gravity.CENTER);
					// The threshold is compared to the temperature itself, not to the doubled bar
					// height.
					if(temperature >= 25){
						TextView tv = new TextView(this);
						tv.setText(temperature+"º");
						tv.setTextColor(Color.BLACK);
						ll.addView(tv);
					}
					row2[x].addView(ll);
					text2[x].setText(datos.get(x).get("fftime"));
					day2[x].setText(Format.format(format, Date.parse(datos.get(x).get("fdate"))));
				} catch (Exception e) {
					Toast.makeText(this, "Error2: "+x, Toast.LENGTH_SHORT).show();
				}
    		}
    	}
    	
    	// Only the first record is read. An empty list throws inside the try, so the labels keep
    	// their layout text and only the toast appears.
    	if(maxTempToday != null){
    		try{
    			temp[0].setText(Format.format(format, Date.parse(maxTempToday.get(0).get("fdate"))));
    			temp[1].setText(maxTempToday.get(0).get("ftime"));
    			temp[2].setText(maxTempToday.get(0).get("dato")+"º");
    		}catch (Exception e) {
    			Toast.makeText(this, "Error3", Toast.LENGTH_SHORT).show();
			}
    	}
    	
    	if(maxTempAll != null){
    		try{
    			temp[3].setText(Format.format(format, Date.parse(maxTempAll.get(0).get("fdate"))));
    			temp[4].setText(maxTempAll.get(0).get("ftime"));
    			temp[5].setText(maxTempAll.get(0).get("dato")+"º");
    		}catch (Exception e) {
    			Toast.makeText(this, "Error4", Toast.LENGTH_SHORT).show();
			}
    	}
    	
    	if(maxVoltToday != null){
    		try{
    			volt[0].setText(Format.format(format, Date.parse(maxVoltToday.get(0).get("fdate"))));
    			volt[1].setText(maxVoltToday.get(0).get("ftime"));
    			// Voltage is shown as the stored string with a " V" suffix, with no rounding,
    			// unlike the floored bar values.
    			volt[2].setText(maxVoltToday.get(0).get("dato")+" V");
    		}catch (Exception e) {
    			Toast.makeText(this, "Error5", Toast.LENGTH_SHORT).show();
    		}
    	}
    	
    	if(maxVoltAll != null){
    		try{
    			volt[3].setText(Format.format(format, Date.parse(maxVoltAll.get(0).get("fdate"))));
    			volt[4].setText(maxVoltAll.get(0).get("ftime"));
    			volt[5].setText(maxVoltAll.get(0).get("dato")+" V");
    		}catch (Exception e) {
    			Toast.makeText(this, "Error6", Toast.LENGTH_SHORT).show();
    		}
    	}
	}
	
	// Scales a dip value by the screen density; falls back to the raw value
	private int dip2px(int dip){
		float device_scale;
		 try {
		   device_scale = this.getResources().getDisplayMetrics().density;  
		 } catch (Exception e) {
		   device_scale = 1;
		 } 
		 
		 // The cast truncates the scaled value: 87 dip at density 1.5 gives 130.5, which becomes
		 // 130 px.
		 return (int)(dip * device_scale);
	}
	
	/**
	 * Two series from selectForDayGrafic(fdate), the picked day's hourly averages: level and
	 * temperature, both floored.
	 */
	private XYMultipleSeriesDataset getDataset(String fdate){
    	ArrayList<HashMap<String,String>> datos  = db.selectForDayGrafic(fdate);
    	XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
    	
    	TimeSeries series1 = new TimeSeries("Battery (%)");
    	TimeSeries series2 = new TimeSeries("Temperature (ºC)");
    	
    	// Level and temperature are parsed outside the try, so a non-numeric value escapes this
    	// method; only failures while building the date or adding points are skipped per record.
    	for(int x=0;x<datos.size();x++){
    		double level = Math.floor(Double.valueOf(datos.get(x).get("level")));
    		double temp  = Math.floor(Double.valueOf(datos.get(x).get("temperature")));
    		Date date;
    		try {
    			// fftime carries just the hour, so ":00:00" completes a full time. For example,
    			// hour 14 becomes "<fdate> 14:00:00", parsed by the Date(String) constructor.
    			date = new Date(datos.get(x).get("fdate")+" "+datos.get(x).get("fftime")+":00:00");
    			series1.add(date, level);
    			series2.add(date, temp);
			} catch (Exception e) {}
    	}
    	dataset.addSeries(series1);
    	dataset.addSeries(series2);
    	return dataset;
    }
	
	/**
	 * Same two series as getDataset, but from the last 168 hourly records (7 × 24), which matches
	 * the "7 Days" chart title.
	 */
	private XYMultipleSeriesDataset getDatasetHour(){
    	ArrayList<HashMap<String,String>> datos  = db.selectForHourGrafic(168);
    	XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
    	
    	TimeSeries series1 = new TimeSeries("Battery (%)");
    	TimeSeries series2 = new TimeSeries("Temperature (ºC)");
    	
    	for(int x=0;x<datos.size();x++){
    		double level = Math.floor(Double.valueOf(datos.get(x).get("level")));
    		double temp  = Math.floor(Double.valueOf(datos.get(x).get("temperature")));
    		Date date;
    		try {
    			date = new Date(datos.get(x).get("fdate")+" "+datos.get(x).get("fftime")+":00:00");
    			series1.add(date, level);
    			series2.add(date, temp);
			} catch (Exception e) {}
    	}
    	dataset.addSeries(series1);
    	dataset.addSeries(series2);
    	return dataset;
    }
	
	private XYMultipleSeriesDataset getDatasetVoltage(String fdate){
    	ArrayList<HashMap<String,String>> datos  = db.selectForDayGrafic(fdate);
    	XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
    	
    	TimeSeries series1 = new TimeSeries("Voltage (V)");
    	
    	for(int x=0;x<datos.size();x++){
    		// Voltage is kept as a full double and not floored, because the axis only runs from 0
    		// to 7.
    		double voltage = Double.valueOf(datos.get(x).get("voltage"));
    		Date date;
    		try {
    			date = new Date(datos.get(x).get("fdate")+" "+datos.get(x).get("fftime")+":00:00");
    			series1.add(date, voltage);
			} catch (Exception e) {}
    	}
    	dataset.addSeries(series1);
    	return dataset;
    }
	
	/**
	 * The Y axis is fixed to 0..max whatever the data holds. Series renderers go in the same order
	 * as the dataset's series: the first is blue, and a green second one is added only when lines
	 * is above 1, so lines must match the number of series.
	 */
	private XYMultipleSeriesRenderer getRenderer(String title, int max, int lines){
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		renderer.setAxisTitleTextSize(16);
	    renderer.setChartTitleTextSize(20);
	    renderer.setLabelsTextSize(16);
	    renderer.setLegendTextSize(16);
	    renderer.setPointSize(5f);
	    renderer.setMargins(new int[] { 20, 30, 15, 0 });
	    renderer.setChartTitle(title);
	    renderer.setYAxisMax(max);
	    renderer.setYAxisMin(0);
	    
	    XYSeriesRenderer r = new XYSeriesRenderer();
	    r.setColor(Color.BLUE);
	    r.setPointStyle(PointStyle.CIRCLE);
	    r.setFillPoints(true);
	    renderer.addSeriesRenderer(r);

	    if(lines > 1) {
	    	XYSeriesRenderer r2 = new XYSeriesRenderer();
		    r2.setColor(Color.GREEN);
		    r2.setPointStyle(PointStyle.CIRCLE);
		    r2.setFillPoints(true);
		    renderer.addSeriesRenderer(r2);
	    }
	    
	    renderer.setAxesColor(Color.DKGRAY);
	    renderer.setLabelsColor(Color.LTGRAY);
	    return renderer;
	}

	@Override
	public void onClick(View button) {
		switch(button.getId()) {
	    	case R.id.allmeasures:
	    		try {
					Intent intent = new Intent(getApplicationContext(), AllMeasures.class);
					startActivity(intent);
				} catch (ActivityNotFoundException anfe) {}
	    		break;
	    	case R.id.preferences:
	    		try {
	    			Intent intent = new Intent(getApplicationContext(), Prefs.class);
	    			startActivity(intent);
	    			// This activity is closed here; Prefs starts a new GBattery on back, so the
	    			// new preference values are read in a fresh onCreate.
	    			finish();
	    		} catch (ActivityNotFoundException anfe) {}
	    			
	    		break;
	    	case R.plot.p1:
	    		try{
	    			Calendar c = Calendar.getInstance();
	                int cyear = c.get(Calendar.YEAR);
	                int cmonth = c.get(Calendar.MONTH);
	                int cday = c.get(Calendar.DAY_OF_MONTH);
	                // Must be set before the dialog shows, because onDateSet is shared by p1 and
	                // p2 and only sel tells them apart.
	                sel = 1;
	                new DatePickerDialog(this, this, cyear, cmonth, cday).show();
	    		}catch (Exception e) {}
	    		
	    		break;
	    	case R.plot.p2:
	    		try{
	    			Calendar c = Calendar.getInstance();
		    		int cyear = c.get(Calendar.YEAR);
		            int cmonth = c.get(Calendar.MONTH);
		            int cday = c.get(Calendar.DAY_OF_MONTH);
		            sel = 2;
		            new DatePickerDialog(this, this, cyear, cmonth, cday).show();
	    		}catch (Exception e) {}
	    		
	    		break;
	    	case R.plot.p3:
	    		// No date is picked for this chart; it always covers the last 168 hourly records.
	    		XYMultipleSeriesDataset dataset = getDatasetHour();
	    		if(dataset != null){
	    			Intent intent = ChartFactory.getTimeChartIntent(this, dataset, getRenderer("7 Days Battery and Temperature", 100, 2), null);
	    			startActivity(intent);
	    		}else
	    			Toast.makeText(this, "Do not have measures today", Toast.LENGTH_SHORT).show();
	    		break;
	  }
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		
		// DatePicker months start at 0, so index 8 becomes 9 and is padded to "09", giving the
		// same yyyy/MM/dd shape as the today string in recargarLista.
		monthOfYear++;
		String fdate = year+"/"+((monthOfYear<10)?"0"+monthOfYear:monthOfYear)+"/"+((dayOfMonth<10)?"0"+dayOfMonth:dayOfMonth);
		if(sel==1){
			XYMultipleSeriesDataset dataset = getDataset(fdate);
			if(dataset != null){
				Intent intent = ChartFactory.getTimeChartIntent(this, dataset, getRenderer("Battery and Temperature", 100, 2), null);
				startActivity(intent);
			}else
				Toast.makeText(this, "Do not have measures today", Toast.LENGTH_SHORT).show();
		}else if(sel==2){
			XYMultipleSeriesDataset dataset = getDatasetVoltage(fdate);
			if(dataset != null){
				// The max of 7 sets the voltage axis to 0-7 V, and a lines value of 1 gives a
				// single blue renderer for the one voltage series.
				Intent intent = ChartFactory.getTimeChartIntent(this, dataset, getRenderer("Voltage", 7, 1), null);
				startActivity(intent);
			}else
				Toast.makeText(this, "Do not have measures today", Toast.LENGTH_SHORT).show();
		}
	}
}
