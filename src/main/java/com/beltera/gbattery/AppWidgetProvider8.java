/*
 * Draws a two-gauge battery widget from BattService's static readings. updateAppWidget chooses a
 * charge image from thirteen level bands and a temperature image from nine bands in degrees, then
 * makes a tap send a refresh broadcast back to this class before pushing the views. No text is
 * set, so level and temperature show only through the images. BattService calls updateAppWidget
 * for each instance whenever a battery broadcast arrives; the lifecycle callbacks do no drawing.
 */
package com.beltera.gbattery;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.RemoteViews;

public class AppWidgetProvider8 extends android.appwidget.AppWidgetProvider {
	
	/**
	 * Action on the tap intent; the class set on the intent is what routes it here.
	 */
	public static String ACTION_REFRESH = "REFRESH";
	
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
    }
    
	@Override
    public void onDeleted(Context context, int[] appWidgetIds) {
    }

	@Override
    public void onEnabled(Context context) {
    	try{
        	PackageManager pm = context.getPackageManager();
            // Enables the .BroadcastReceiver component in this package while keeping the app
            // running; errors are ignored.
            pm.setComponentEnabledSetting(new ComponentName("com.beltera.gbattery", ".BroadcastReceiver"), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    	}catch(Exception e){}
    }
    
	@Override
    public void onDisabled(Context context) {
    	try{
    		PackageManager pm = context.getPackageManager();
    		// Sets the same enabled state as onEnabled.
    		pm.setComponentEnabledSetting(new ComponentName("com.beltera.gbattery", ".BroadcastReceiver"), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    	}catch(Exception e){}
    }
	
	public static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
		try{
			// The appwidget_provider8 layout must supply every id used below.
			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.appwidget_provider8);
			
			try{
				// The first true test from the top wins: level 60 fails >67 and passes >58, giving
				// p_1_66_6; level 4 gives p_1_8_3, and level 3 or below gives p_1_0.
				if (BattService.level > 92) views.setImageViewResource(R.id.batt_img_status8, R.drawable.p_1_100);
				else if (BattService.level > 83) views.setImageViewResource(R.id.batt_img_status8, R.drawable.p_1_91_5);
				else if (BattService.level > 75) views.setImageViewResource(R.id.batt_img_status8, R.drawable.p_1_83_2);
				else if (BattService.level > 67) views.setImageViewResource(R.id.batt_img_status8, R.drawable.p_1_74_9);
				else if (BattService.level > 58) views.setImageViewResource(R.id.batt_img_status8, R.drawable.p_1_66_6);
				else if (BattService.level > 50) views.setImageViewResource(R.id.batt_img_status8, R.drawable.p_1_58_3);
				else if (BattService.level > 42) views.setImageViewResource(R.id.batt_img_status8, R.drawable.p_1_50);
				else if (BattService.level > 33) views.setImageViewResource(R.id.batt_img_status8, R.drawable.p_1_41_5);
				else if (BattService.level > 25) views.setImageViewResource(R.id.batt_img_status8, R.drawable.p_1_33_2);
				else if (BattService.level > 17) views.setImageViewResource(R.id.batt_img_status8, R.drawable.p_1_24_9);
				else if (BattService.level > 8) views.setImageViewResource(R.id.batt_img_status8, R.drawable.p_1_16_6);		
				else if (BattService.level > 3) views.setImageViewResource(R.id.batt_img_status8, R.drawable.p_1_8_3);
				else if (BattService.level <= 3) views.setImageViewResource(R.id.batt_img_status8, R.drawable.p_1_0);
			}catch(Exception e){}
			
			try{
				// Temperature is in degrees as stored by BattService, tenths divided by 10, and
				// these bands use >=. A reading of 37.4 fails >=40 and passes >=35, giving p_2_35.
				// The starting value 0 falls through to p_2_20.
				if (BattService.temperature >= 60) views.setImageViewResource(R.id.temp_img_status8, R.drawable.p_2_60);
				else if (BattService.temperature >= 55) views.setImageViewResource(R.id.temp_img_status8, R.drawable.p_2_55);
				else if (BattService.temperature >= 50) views.setImageViewResource(R.id.temp_img_status8, R.drawable.p_2_50);
				else if (BattService.temperature >= 45) views.setImageViewResource(R.id.temp_img_status8, R.drawable.p_2_45);
				else if (BattService.temperature >= 40) views.setImageViewResource(R.id.temp_img_status8, R.drawable.p_2_40);
				else if (BattService.temperature >= 35) views.setImageViewResource(R.id.temp_img_status8, R.drawable.p_2_35);
				else if (BattService.temperature >= 30) views.setImageViewResource(R.id.temp_img_status8, R.drawable.p_2_30);
				else if (BattService.temperature >= 25) views.setImageViewResource(R.id.temp_img_status8, R.drawable.p_2_25);
				else if (BattService.temperature < 25) views.setImageViewResource(R.id.temp_img_status8, R.drawable.p_2_20);
			}catch(Exception e){}

			try{
				Intent active = new Intent(context, AppWidgetProvider8.class);
				active.setAction(ACTION_REFRESH);
				// Request code and intent are the same for every widget id, so all instances share
				// one PendingIntent.
				PendingIntent actionPendingIntent = PendingIntent.getBroadcast(context, 0, active, 0);
				views.setOnClickPendingIntent(R.id.contenido8, actionPendingIntent);
			}catch(Exception e){}
			
			// The steps above catch their own exceptions, so a failed image or tap step still
			// leaves the views pushed.
			appWidgetManager.updateAppWidget(appWidgetId, views);
		}catch(Exception e){}
    }
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// The base class routes the standard widget actions to the callbacks above.
		super.onReceive(context, intent);
	}
	
}
