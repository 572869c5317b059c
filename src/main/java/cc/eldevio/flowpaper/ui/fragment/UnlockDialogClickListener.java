package cc.eldevio.flowpaper.ui.fragment;

import android.content.DialogInterface;
import android.widget.EditText;

class UnlockDialogClickListener implements DialogInterface.OnClickListener{

	/**The main container*/
	final UnlockClickListener owner;
	
	/**The edit text with the user's license code*/
	private final EditText licenseInput;

	/**
	 * Constructor.
	 * 
	 * @param owner2
	 *            The main container
	 * @param licenseInput
	 *            The edit text with the user's license code
	 */
	UnlockDialogClickListener(UnlockClickListener owner2, EditText licenseInput) {
		owner = owner2;
		this.licenseInput = licenseInput;
	}

	/**
	 * When the user clicks the OK button, the text from the edit text is
	 * retrieved and checked against the server.
	 */
	public void onClick(DialogInterface dialog, int which) {
		// The text is sent as typed, so an empty code is still posted. The reply goes to
		// LicenseResponseHandler, which keeps this code to store it if the server accepts it.
		String licenseCode = licenseInput.getText().toString();

		// Check if the license code exists on our server & reactivate FAD if
		// needed

		// build the client e.g. set hostname
		final com.server.api.client.ServerClient client = new com.server.api.client.ServerClient("http://api.example");

		// configure the client due to requirements
		client.setMaxRetries(10);

		// create the actual request
		final com.server.api.RequestParams params = client.createParams().put("action", "reactivate_FAD")
				.put("license_code", licenseCode);

		// set the drop dead time out
		client.setTimeout(2000); // 2000 ms

		// fire the request and pass params and a handler implementation
		client.post("/flowpaper/activateV2.php", params, new LicenseResponseHandler(this, licenseCode));
	}
}
