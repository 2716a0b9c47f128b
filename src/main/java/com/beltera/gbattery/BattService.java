/*
 * Runs a service that listens for battery-change broadcasts and turns each one into shared state.
 * The latest level, voltage, temperature, status and health go into public static fields that the
 * widget providers and notification code read directly. On each broadcast the receiver updates
 * those fields first, then optionally stores a timestamped row through DataHelper and refreshes an
 * ongoing notification, and finally redraws every instance of nine widget provider classes. The
 * receiver is registered in onCreate and removed in onDestroy, so the readings change only while
 * the service exists.
 */
package com.beltera.gbattery;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.IBinder;
import android.preference.PreferenceManager;

import java.util.Calendar;

public class BattService extends Service{
	
	/**
	 * Last value of EXTRA_LEVEL; it is 0 until the first broadcast and is read by every provider's
	 * band checks.
	 */
	public static int level;
	public static int status;
	public static int healt;
	
	/**
	 * In volts: the millivolt extra divided by 1000.
	 */
	public static float voltage = 0;
	/**
	 * In degrees: the extra in tenths divided by 10. The providers' temperature bands compare
	 * against this value.
	 */
	public static float temperature = 0;
	
	private static Notification note = null;
	/**
	 * Kept static so putNotification and deleteNotification use one manager; the id 1000 ties the
	 * two together.
	 */
	private static NotificationManager notifManager = null;
	
	/**
	 * Returns null, so binding gives clients no interface.
	 */
	@Override
	public IBinder onBind(Intent intent) {return null;}

	private DataHelper db = null;
	private SharedPreferences prefs;
	
    @Override
    public void onCreate(){
    	db = new DataHelper(getBaseContext());
    	prefs = PreferenceManager.getDefaultSharedPreferences(this);
    	// ACTION_BATTERY_CHANGED is sticky, so registering delivers the current state at once and
    	// the fields fill without waiting for a change.
    	registerReceiver(myBatteryReceiver,new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }
    
    @Override
    public void onDestroy(){
    	// Removes the receiver registered in onCreate so it is not leaked when the service goes
    	// away.
    	unregisterReceiver(myBatteryReceiver);
    	super.onDestroy();
    }
    
    private BroadcastReceiver myBatteryReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context c, Intent intent){
			if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)){
				// Recreated if null so the insert and preference reads below always have a target.
				if(db == null){
					db = new DataHelper(getBaseContext());
				}
				if(prefs == null){
					prefs = PreferenceManager.getDefaultSharedPreferences(c);
				}
				// The fields are written before saving, notifying and redrawing, so all three see
				// this broadcast's values.
				level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
				// Example: a voltage extra of 4123 gives 4.123, and a temperature extra of 312
				// gives 31.2.
				voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) / 1000f;
				temperature =  intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f;
				status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
				healt =  intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN);
				
				// Saving is on by default when the save preference is absent.
				if(prefs.getBoolean("save", true)){
					try{
						Calendar calendar = Calendar.getInstance();
						// Calendar.MONTH is zero-based, so one is added. Month index 2 becomes 03
						// and day 5 becomes 05, giving year/MM/dd.
						String date = calendar.get(Calendar.YEAR)+"/"+((calendar.get(Calendar.MONTH)+1 < 10) ? "0"+(calendar.get(Calendar.MONTH)+1) : (calendar.get(Calendar.MONTH)+1))+"/"+((calendar.get(Calendar.DATE) < 10) ? "0"+calendar.get(Calendar.DATE) : calendar.get(Calendar.DATE));
						// Uses 24-hour HH:mm with zero padding: hour 9 and minute 7 give 09:07.
						String time = ((calendar.get(Calendar.HOUR_OF_DAY) < 10) ? "0"+calendar.get(Calendar.HOUR_OF_DAY) : calendar.get(Calendar.HOUR_OF_DAY))+":"+((calendar.get(Calendar.MINUTE) < 10) ? "0"+calendar.get(Calendar.MINUTE) : calendar.get(Calendar.MINUTE));
						// Every value is stored as text through String.valueOf.
						db.insert(String.valueOf(level), String.valueOf(voltage), String.valueOf(temperature), String.valueOf(status), String.valueOf(healt), date, time);
					}catch(Exception e){}
        		}
				// The notification stays off unless battnotifi is set.
				if(prefs.getBoolean("battnotifi", false)){
					try{putNotification(c);}catch(Exception e){}
				}
				// Widgets are redrawn on every broadcast, whatever either preference says.
				try{updateWidget();}catch(Exception e){}
			}
		}
	};
	
	public static void deleteNotification(){
		// Cancels the notification that putNotification posted under the same id; it does nothing
		// before the manager has been set.
		if(notifManager != null) notifManager.cancel(1000);
	}
	
	public static void putNotification(Context context){
		notifManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Picks the icon by level: 60 fails >75 and passes >50, giving icon_75; 25 or below gives
		// icon_25.
		if(level > 75) note = new Notification(R.drawable.icon_100, null, System.currentTimeMillis());
		else if(level > 50) note = new Notification(R.drawable.icon_75, null, System.currentTimeMillis());
		else if(level > 25) note = new Notification(R.drawable.icon_50, null, System.currentTimeMillis());
		else note = new Notification(R.drawable.icon_25, null, System.currentTimeMillis());
		note.defaults = note.defaults | 0x20;
		// FLAG_NO_CLEAR keeps the notification through a clear-all.
		note.flags = note.flags | Notification.FLAG_NO_CLEAR;
		Intent intent = new Intent(context, GBattery.class);
		// Tapping the notification opens the GBattery activity.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0); 
		note.setLatestEventInfo(context, "Level: "+level+"%","Temp: "+temperature+"\u00ba\nVolt: "+voltage+" V", pendingIntent);
		// Posting again under id 1000 replaces the earlier notification instead of adding another.
		notifManager.notify(1000, note);
	}
	
	private void updateWidget(){
		try{
			// Each of the nine blocks finds every instance of one provider class and redraws it
			// through that class's static updateAppWidget. Each block has its own catch, so a
			// failure in one class does not stop the rest.
			ComponentName thisWidget = new ComponentName("com.beltera.gbattery", "com.beltera.gbattery.AppWidgetProvider");
	        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getBaseContext());
	        int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
	        for (int widgetId : allWidgetIds) {
	        	AppWidgetProvider.updateAppWidget(getBaseContext(), appWidgetManager, widgetId);
	    	}
		}catch(Exception e){}
		
		try{
			ComponentName thisWidget = new ComponentName("com.beltera.gbattery", "com.beltera.gbattery.AppWidgetProvider2");
	        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getBaseContext());
	        int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
	        for (int widgetId : allWidgetIds) {
	        	AppWidgetProvider2.updateAppWidget(getBaseContext(), appWidgetManager, widgetId);
	    	}
		}catch(Exception e){}
		
		try{
			ComponentName thisWidget = new ComponentName("com.beltera.gbattery", "com.beltera.gbattery.AppWidgetProvider3");
	        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getBaseContext());
	        int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
	        for (int widgetId : allWidgetIds) {
	        	AppWidgetProvider3.updateAppWidget(getBaseContext(), appWidgetManager, widgetId);
	    	}
		}catch(Exception e){}

		try{
			ComponentName thisWidget = new ComponentName("com.beltera.gbattery", "com.beltera.gbattery.AppWidgetProvider4");
	        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getBaseContext());
	        int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
	        for (int widgetId : allWidgetIds) {
	        	AppWidgetProvider4.updateAppWidget(getBaseContext(), appWidgetManager, widgetId);
	    	}
		}catch(Exception e){}
		
		try{
			ComponentName thisWidget = new ComponentName("com.beltera.gbattery", "com.beltera.gbattery.AppWidgetProvider5");
	        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getBaseContext());
	        int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
	        for (int widgetId : allWidgetIds) {
	        	AppWidgetProvider5.updateAppWidget(getBaseContext(), appWidgetManager, widgetId);
	    	}
		}catch(Exception e){}
		
		try{
			ComponentName thisWidget = new ComponentName("com.beltera.gbattery", "com.beltera.gbattery.AppWidgetProvider6");
	        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getBaseContext());
	        int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
	        for (int widgetId : allWidgetIds) {
	        	AppWidgetProvider6.updateAppWidget(getBaseContext(), appWidgetManager, widgetId);
	    	}
		}catch(Exception e){}
		
		try{
			ComponentName thisWidget = new ComponentName("com.beltera.gbattery", "com.beltera.gbattery.AppWidgetProvider7");
	        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getBaseContext());
	        int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
	        for (int widgetId : allWidgetIds) {
	        	AppWidgetProvider7.updateAppWidget(getBaseContext(), appWidgetManager, widgetId);
	    	}
		}catch(Exception e){}
		
		try{
			ComponentName thisWidget = new ComponentName("com.beltera.gbattery", "com.beltera.gbattery.AppWidgetProvider8");
	        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getBaseContext());
	        int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
	        for (int widgetId : allWidgetIds) {
	        	AppWidgetProvider8.updateAppWidget(getBaseContext(), appWidgetManager, widgetId);
	    	}
		}catch(Exception e){}
		
		// In the last block, as in the others, an empty id array means no instances and nothing is
		// drawn.
		try{
			ComponentName thisWidget = new ComponentName("com.beltera.gbattery", "com.beltera.gbattery.AppWidgetProvider9");
	        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getBaseContext());
	        int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
	        for (int widgetId : allWidgetIds) {
	        	AppWidgetProvider9.updateAppWidget(getBaseContext(), appWidgetManager, widgetId);
	    	}
		}catch(Exception e){}
	}
	
}
