/*
 * Restarts the app after a successful license check by scheduling the start screen through
 * AlarmManager two seconds ahead, then ending the process. The activity is reached through the
 * owner chain back to the upgrade view.
 */
package cc.eldevio.flowpaper.ui.fragment;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;

import cc.eldevio.flowpaper.ui.StartScreenActivity;

import java.util.TimerTask;

class RestartTask extends TimerTask{

	/** The main container*/
	final LicenseResponseHandler owner;
	
	/**
	 * Constructor.
	 * 
	 * @param owner2
	 *            The main container.
	 */
	RestartTask(LicenseResponseHandler owner2) {
		owner = owner2;
	}

	/**
	 * The actual restart call.
	 */
	@Override
	public void run() {
		Intent startActivity = new Intent(
				owner.owner.owner.owner.activity,
				StartScreenActivity.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(
				owner.owner.owner.owner.activity
						.getBaseContext(), 0, startActivity, 0);
		AlarmManager mgr = (AlarmManager) owner.owner.owner.owner.activity
				.getSystemService(android.content.Context.ALARM_SERVICE);
		mgr.set(AlarmManager.RTC,
				System
						.currentTimeMillis() + 2000,
				pendingIntent);   
		// Exit comes only after the alarm is set, because the pending intent is what relaunches
		// the app once this process is gone.
		System.exit(2);
	}
}
