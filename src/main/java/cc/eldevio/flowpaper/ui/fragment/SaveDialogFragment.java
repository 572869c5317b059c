/*
 * Shows the save options: it inflates a caller-chosen layout, fills a description with the screen
 * size, and forwards taps on the normal and high buttons as menu items through dispatchMenuItem.
 * The lock icon follows the "IAP" preference, and the high button is disabled while
 * PaintSettings.continuousUsed is set. The layout id survives recreation by being written to the
 * instance state and read back in onCreate.
 */
package cc.eldevio.flowpaper.ui.fragment;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cc.eldevio.engine.PaintSettings;
import cc.eldevio.flowpaper.R;
import cc.eldevio.flowpaper.ui.MenuItemFragment;
import cc.eldevio.flowpaper.ui.widget.CustomButton;

/**
 * Save dialog fragment
 */
@SuppressLint("ValidFragment")
public class SaveDialogFragment extends MenuItemFragment implements View.OnClickListener {
	
	/** The layout to inflate*/
	private int layoutId;
	
	@SuppressLint("ValidFragment")
	public SaveDialogFragment(int layouId) {
		super();
		layoutId = layouId;		
	}
	
	/**
	 * Used when the system recreates the fragment; layoutId stays 0 until onCreate restores it
	 * from the saved bundle.
	 */
	public SaveDialogFragment() {
		super();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(layoutId, container, false);
		v.findViewById(R.id.btn_normal).setOnClickListener(this);
		v.findViewById(R.id.btn_high).setOnClickListener(this);
		
		((CustomButton) v.findViewById(R.id.save_description)).setText(getSaveDescription());
		SharedPreferences mPrefs = getActivity().getSharedPreferences("prefs", 0);
		// A missing preference reads as false, so the lock icon stays visible until "IAP" is
		// stored as true.
		boolean fullMode = mPrefs.getBoolean("IAP", false);
		if(fullMode)
			v.findViewById(R.id.lock).setVisibility(View.INVISIBLE);
		else
			v.findViewById(R.id.lock).setVisibility(View.VISIBLE);
		
		if(PaintSettings.continuousUsed){
			v.findViewById(R.id.btn_high).setEnabled(false);
		}else{
			v.findViewById(R.id.btn_high).setEnabled(true);
		}
		return v;
    }
	
	@Override
	public void onClick(View view) {
		dispatchMenuItem(view.getId(), null);
	}
    
    /**
     * Builds the text from the display size in pixels; on a 1080x1920 screen the normal format
     * receives 1080, 1920, 2160 and 3840, the last two being double each side, while the
     * continuous format receives only the first two.
     */
    private String getSaveDescription() {
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		
		int height = displaymetrics.heightPixels;
		int width = displaymetrics.widthPixels;
		
		if(PaintSettings.continuousUsed){
			return String.format(getResources().getString(R.string.save_dialog_continuous_used_txt), width, height);
		}else{

			return String.format(getResources().getString(R.string.save_dialog_txt), width, height, (2*width), (2*height));
		}
	}
    
    @Override
    public void onSaveInstanceState(Bundle saveInstanceState) {
    	super.onSaveInstanceState(saveInstanceState);
    	saveInstanceState.putInt("mSaveLayoutId", layoutId);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	if(savedInstanceState != null) {
    		layoutId = savedInstanceState.getInt("mSaveLayoutId");
    	}
    }
}
