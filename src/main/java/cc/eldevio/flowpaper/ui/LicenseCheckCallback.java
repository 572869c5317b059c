/*
 * Handles the start screen's server check result. It records outcomes in the "prefs" shared
 * preferences and may store a license code and affiliate. Every path ends by launching the main
 * activity: on failure, on a null response and on success.
 */
package cc.eldevio.flowpaper.ui;

import android.content.SharedPreferences;
import android.util.Log;

import cc.eldevio.flowpaper.util.BrushPreferences;

import com.server.api.ResponseHandler;
import com.server.api.ServerResponse;

class LicenseCheckCallback extends ResponseHandler {
	
	final StartScreenActivity activity;
	
	LicenseCheckCallback(StartScreenActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onFailure(Exception ex) {
		ex.printStackTrace();
		
		// The flag is written only for a new install or after an earlier failed contact.
		if (StartScreenActivity.newInstall || StartScreenActivity.unableToContactServer) {
			final SharedPreferences prefs = activity.getSharedPreferences("prefs", 0);
			final SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("wasNewUnableToContactServer", true);
			editor.commit();
		}
		
		activity.launchMainActivity();
	}
	
	@Override
	public void onSuccess(ServerResponse res) {
		final SharedPreferences prefs = activity.getSharedPreferences("prefs", 0);
	    final SharedPreferences.Editor editor = prefs.edit();
	    // A null response counts as contact made: the flag is cleared and the main activity opens.
	    if (res == null) {
        	editor.putBoolean("wasNewUnableToContactServer", false);
        	editor.commit();
        	activity.launchMainActivity();
	    }
	    
	    else {
	    
		    String bodyString = res.getBody();
	
		    if((StartScreenActivity.newInstall || StartScreenActivity.unableToContactServer) && bodyString.startsWith("Upgrade:")) {
		    	if(BrushPreferences.isSupported()) {
		    		editor.putBoolean("appFADVersion", true);
		    		// For a body like "Upgrade:XLicenseCode:Y", the stored license code is Y, the
		    		// text after the last "LicenseCode:". X is passed on as the affiliate.
		    		editor.putString("FADLicenseCode", bodyString.substring(bodyString.lastIndexOf("LicenseCode:") + "LicenseCode:".length()));
		    		activity.applyFadAffiliate(bodyString.substring("Upgrade:".length(), bodyString.indexOf("LicenseCode:")));
		       		editor.putString("FADAffiliateName", BrushPreferences.getLabel());
		    	}
		    }
		    
		    Log.d("UpdateAppGratisLicenseCode", bodyString);
		    
		    if(bodyString.startsWith("UpdateAppGratisLicenseCode")) {
		    	Log.d("UpdateAppGratisLicenseCode", bodyString);
		    	// The code is the text after the prefix plus one separator character, so
		    	// "UpdateAppGratisLicenseCode:ABC" stores "ABC".
		    	editor.putString("FADLicenseCode", bodyString.substring("UpdateAppGratisLicenseCode".length()+1));
		    }
		    
		    editor.putBoolean("wasNewUnableToContactServer", false);
		    editor.commit();
		    activity.launchMainActivity();
	    }
	}
}
