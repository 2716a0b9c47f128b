/*
 * Draws a single-image battery widget from BattService.level. updateAppWidget picks one of nine
 * charge images by level band, makes a tap send a refresh broadcast back to this class, and pushes
 * the views. BattService calls it for each instance of this provider on every battery broadcast;
 * the lifecycle callbacks do no drawing.
 */
package com.beltera.gbattery;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.RemoteViews;

public class AppWidgetProvider9 extends android.appwidget.AppWidgetProvider {
	
	/**
	 * Action on the tap intent; the target class, not this string, routes the broadcast here.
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
            // Enables .BroadcastReceiver in this package without killing the app; failures are
            // ignored.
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
			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.appwidget_provider9);
			try{
				// Bands are tested top down: level 50 fails >50 and passes >37, giving a_50; level
				// 1 gives a_12_5, and the final else catches 0 and below.
				if (BattService.level > 87) views.setImageViewResource(R.id.batt_img_status9, R.drawable.a_100);
				else if (BattService.level > 75) views.setImageViewResource(R.id.batt_img_status9, R.drawable.a_87_5);
				else if (BattService.level > 62) views.setImageViewResource(R.id.batt_img_status9, R.drawable.a_75);
				else if (BattService.level > 50) views.setImageViewResource(R.id.batt_img_status9, R.drawable.a_62_5);
				else if (BattService.level > 37) views.setImageViewResource(R.id.batt_img_status9, R.drawable.a_50);
				else if (BattService.level > 25) views.setImageViewResource(R.id.batt_img_status9, R.drawable.a_37_5);
				else if (BattService.level > 12) views.setImageViewResource(R.id.batt_img_status9, R.drawable.a_25);
				else if (BattService.level > 0) views.setImageViewResource(R.id.batt_img_status9, R.drawable.a_12_5);
				else views.setImageViewResource(R.id.batt_img_status9, R.drawable.a_0);
			}catch(Exception e){}
			
			try{
				Intent active = new Intent(context, AppWidgetProvider9.class);
				active.setAction(ACTION_REFRESH);
				// Request code and intent match for every id, so all instances share one
				// PendingIntent.
				PendingIntent actionPendingIntent = PendingIntent.getBroadcast(context, 0, active, 0);
				views.setOnClickPendingIntent(R.id.contenido9, actionPendingIntent);
			}catch(Exception e){}
			
			// Reached even if the image or tap step threw, since each has its own catch.
			appWidgetManager.updateAppWidget(appWidgetId, views);
		}catch(Exception e){}
    }
	
	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
	}
	
}
