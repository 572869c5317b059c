package cc.eldevio.flowpaper.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import cc.eldevio.flowpaper.R;
import cc.eldevio.flowpaper.util.Alignment;

import java.util.HashMap;
import java.util.Map;

/**
 * Progress dialog fragment
 */
public class ProgressDialogFragment extends DialogFragment {

	/**
	 * Map with as keys the Alignments and as value the layout resource.
	 */
	static Map layoutIds = new HashMap();
	static {
		// Every Alignment passed to setPosition needs an entry here. A missing key yields null,
		// and unboxing it in onCreateView throws.
		layoutIds.put(Alignment.BOTTOM, R.layout.progress_dialog_bottom);
		layoutIds.put(Alignment.TOP, R.layout.progress_dialog_top);
		layoutIds.put(Alignment.LEFT, R.layout.progress_dialog_left);
		layoutIds.put(Alignment.RIGHT, R.layout.progress_dialog_right);
	}

	/** Whether the progress should be made visible */
	private boolean progressVisible;
	/** The progress bar that might be set visible */
	ProgressBar progressBar;
	/** The message to show */
	String message;
	/** The position of the dialog (by orientation) */
	Alignment position;

	/**
	 * Creates the ProgressDialogFragment.
	 * 
	 * Inflates the progress_dialog_##View
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// getPosition falls back to BOTTOM, so an unset position still finds a layout.
		View view = inflater.inflate((Integer) layoutIds.get(getPosition()), null);
		((TextView) view.findViewById(R.id.dialog_msg)).setText(message);
		progressBar = ((ProgressBar) view.findViewById(R.id.pb));
		progressBar.setVisibility(progressVisible ? View.VISIBLE : View.GONE);
		// The dialog can't be dismissed while progress shows, but can be without it. This replaces
		// the false set in onCreate.
		setCancelable(!progressVisible);
		Log.v("CCC", "onCreateView " + progressBar);
		return view;
	}

	/**
	 * Override the default style by not allowing a title
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Theme 0 keeps the default theme for this style.
		setStyle(DialogFragment.STYLE_NO_TITLE, 0);
		setCancelable(false);
	}

	/**
	 * Sets the visibility of a progress bar
	 * 
	 * @param progressVisible
	 *            The new visibility
	 */
	public void setProgressVisible(boolean progressVisible) {

		// Read only in onCreateView, so it must be set before the view is built; later calls don't
		// change a view already shown.
		this.progressVisible = progressVisible;

	}

	/**
	 * Gets the position of the dialog. BOTTOM is default if this is not set.
	 * 
	 * @return The Alignment-identifier
	 */
	public Alignment getPosition() {
		// Example: a fragment that never had setPosition called uses the bottom layout.
		return position == null ? Alignment.BOTTOM : position;
	}

	/**
	 * Sets the position (Alignment as in TOP, BOTTOM, etc.) of the
	 * dialog in the view
	 * 
	 * @param position
	 *            Alignment identifier
	 */
	public void setPosition(Alignment position) {
		this.position = position;
	}

	/**
	 * Sets the message to show
	 * 
	 * @param message
	 *            The contents of the message
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Gets the message to show
	 * 
	 * @return The contents of the message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * Checks if a progress is shown or not
	 * 
	 * @return Whether the progress is visible
	 */
	public boolean isProgressVisible() {
		return progressVisible;
	}
}
