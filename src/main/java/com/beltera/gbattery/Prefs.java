/*
 * Settings screen built from R.xml.config. While it exists, every preference change shows or
 * removes the BattService notification according to the battnotifi flag. On back, it starts a new
 * GBattery and closes itself, which pairs with GBattery closing when it opens this screen, so the
 * main screen is rebuilt with the new settings.
 */
package com.beltera.gbattery;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

public class Prefs extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener{
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.config);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Registered here and unregistered in onDestroy, so changes only reach this listener while
        // the screen exists.
        prefs.registerOnSharedPreferenceChangeListener(this);
	}
	
	@Override
	public void onDestroy() {
		PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}
	
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
	    if(keyCode == KeyEvent.KEYCODE_BACK) {
	    	try {
				Intent intent = new Intent(getApplicationContext(), GBattery.class);
				startActivity(intent);
				finish();
			} catch (ActivityNotFoundException anfe) {}
	      	// Back is fully handled above, so the default back handling in super is skipped for
	      	// this key.
	      	result = false;  
	    } else {
	    	result = super.onKeyDown(keyCode, event);
	     }
	    return result;  
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		// Runs for any changed key, not only battnotifi, so changing the date format also applies
		// the notification setting again.
		if(prefs.getBoolean("battnotifi", false))
			BattService.putNotification(this);
		else
			BattService.deleteNotification();
	}

}
