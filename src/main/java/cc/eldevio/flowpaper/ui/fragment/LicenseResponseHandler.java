package cc.eldevio.flowpaper.ui.fragment;

import android.content.SharedPreferences;
import android.widget.Toast;

import cc.eldevio.flowpaper.R;

import java.util.Timer;

class LicenseResponseHandler extends com.server.api.ResponseHandler{

	/**The main container*/
	final UnlockDialogClickListener owner;
	
	/**The license code that was entered by the user*/
	private final String licenseCode;

	/**
	 * Constructor.
	 * 
	 * @param owner2
	 *            The main container
	 * @param licenseCode
	 *            The license code that was entered by the user
	 */
	LicenseResponseHandler(UnlockDialogClickListener owner2, String licenseCode) {
		owner = owner2;
		this.licenseCode = licenseCode;
	}

	/**
	 * Something went wrong!
	 */
	@Override
	public void onFailure(Exception e) {
		// Enlighten the user
		Toast.makeText(owner.owner.owner.context,
				R.string.FADUnlockDialogError, 6)
				.show();
	}

	/**
	 * We have a server response on our license request.
	 * 
	 * If it's:
	 *     correct: Save out 'FADVersion = true', show thank you message, restart the app after 3 seconds.
	 *     wrong: Show 'this license code is wrong' message
	 */
	@Override
	public void onSuccess(com.server.api.ServerResponse response) {
		// A null response is reported with the same message as a failed request.
		if (response == null) {
			// Enlighten the user
			Toast.makeText(owner.owner.owner.context, R.string.FADUnlockDialogError, 6).show();
		} else {
			String contents = response.getBody();
			// Any body that starts with the marker counts as a valid license. Anything else,
			// including an empty body, is reported as a wrong code.
			if (contents.startsWith("ReactivateFADPremium")) {
				// This license code is okay, save it and restart the app
				Toast.makeText(owner.owner.owner.context, R.string.FADUnlockDialogCorrectLicense, 6).show();

				SharedPreferences mPrefs = owner.owner.owner.context.getSharedPreferences("prefs", 0);
				SharedPreferences.Editor ed = mPrefs.edit();
				ed.putString("FADLicenseCode", licenseCode);
				ed.putBoolean("FADLicenseShown", true);
				ed.putBoolean("appFADVersion", true);
				
				// Stores the text after the last "ReactivateFADPremium:" (21 chars), e.g.
				// "ReactivateFADPremium:name" gives "name". Without the colon, lastIndexOf is -1
				// and the substring starts at index 20, just past the marker.
				ed.putString("FADAffiliateName", contents.substring((contents.lastIndexOf("ReactivateFADPremium:")+"ReactivateFADPremium:".length())));
				// commit writes synchronously, so the flags are stored before the restart kills
				// the process.
				ed.commit();
				
				// Waiting for 3 seconds, THEN restart the app
				Timer t = new Timer();
				// The restart runs on a Timer thread after 3000 ms, giving the thank-you toast
				// time to show.
				t.schedule(new RestartTask(this), 3000);
				
			} else {
				// This license code is wrong! Very wrong!
				Toast.makeText(owner.owner.owner.context, R.string.FADUnlockDialogWrongLicense, 6).show();
			}
		}
	}
}
