package cc.eldevio.engine;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

/** Told by the media scanner that a saved picture is now in the gallery. */
class ScanCompleteListener implements MediaScannerConnection.OnScanCompletedListener {

	final PaintView view;

	ScanCompleteListener(PaintView v) {
		view = v;
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
		// Only logs. uri is null when the scan did not add the file to the media store.
		Log.d("Save", "scanned " + path + " -> " + uri);
	}
}
