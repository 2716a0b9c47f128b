/*
 * Draws one battery widget from the readings BattService keeps in static fields. updateAppWidget
 * picks a charge image by level band, writes the level as black percentage text, and makes a tap
 * send a refresh broadcast back to this class. BattService calls updateAppWidget for every
 * instance of this provider each time a battery broadcast arrives. The lifecycle callbacks here do
 * no drawing.
 */
package com.beltera.gbattery;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.widget.RemoteViews;

public class AppWidgetProvider7 extends android.appwidget.AppWidgetProvider {
	
	/**
	 * Action string put on the tap intent; the class set on that intent is what routes the
	 * broadcast here.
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
            // Enables the component named .BroadcastReceiver in this package without killing the
            // app; any failure is ignored.
            pm.setComponentEnabledSetting(new ComponentName("com.beltera.gbattery", ".BroadcastReceiver"), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    	}catch(Exception e){}
    }
    
	@Override
    public void onDisabled(Context context) {
    	try{
    		PackageManager pm = context.getPackageManager();
    		// Applies the same enabled state as onEnabled, again without killing the app.
    		pm.setComponentEnabledSetting(new ComponentName("com.beltera.gbattery", ".BroadcastReceiver"), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    	}catch(Exception e){}
    }
	
	public static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
		try{
			// Builds the views from the appwidget_provider6 layout, so the ids used below must
			// exist in that layout.
			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.appwidget_provider6);
			try{
				// Bands are tested top down and the first match wins: level 80 fails >87 and
				// passes >75, giving c87_5; level 12 gives c12_5, and 0 or any negative value
				// gives c0.
				if (BattService.level > 87) views.setImageViewResource(R.id.batt_img_status6, R.drawable.c100);
				else if (BattService.level > 75) views.setImageViewResource(R.id.batt_img_status6, R.drawable.c87_5);
				else if (BattService.level > 62) views.setImageViewResource(R.id.batt_img_status6, R.drawable.c75);
				else if (BattService.level > 50) views.setImageViewResource(R.id.batt_img_status6, R.drawable.c62_5);
				else if (BattService.level > 37) views.setImageViewResource(R.id.batt_img_status6, R.drawable.c50);
				else if (BattService.level > 25) views.setImageViewResource(R.id.batt_img_status6, R.drawable.c37_5);
				else if (BattService.level > 12) views.setImageViewResource(R.id.batt_img_status6, R.drawable.c25);
				else if (BattService.level > 0) views.setImageViewResource(R.id.batt_img_status6, R.drawable.c12_5);
				else if (BattService.level <= 0) views.setImageViewResource(R.id.batt_img_status6, R.drawable.c0);
			}catch(Exception e){}
			
			try{
				// Before the first battery broadcast, level is still 0 and shows as 0%.
				views.setTextViewText(R.id.batt_txt_status6, ""+BattService.level+"%");
				views.setTextColor(R.id.batt_txt_status6, Color.BLACK);
			}catch(Exception e){}
			
			try{
				Intent active = new Intent(context, AppWidgetProvider7.class);
				active.setAction(ACTION_REFRESH);
				// Request code and intent are the same for every widget id, so all instances of
				// this widget share one PendingIntent.
				PendingIntent actionPendingIntent = PendingIntent.getBroadcast(context, 0, active, 0);
				views.setOnClickPendingIntent(R.id.contenido6, actionPendingIntent);
			}catch(Exception e){}
			
			
			// Each step above has its own catch, so the views are still pushed even if one step
			// threw.
			appWidgetManager.updateAppWidget(appWidgetId, views);
		}catch(Exception e){}
    }
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// The base class dispatches the standard widget actions to the callbacks above.
		super.onReceive(context, intent);
	}
	
}
