/*
 * Builds the settings panel: a brush list, a background list, a continuous-mode switch, three seek
 * bars and several buttons. onCreateView picks one of four layouts, based on the swipe-locked flag
 * and on whether the display height in dp is under 600; setupViews then wires each widget and
 * restores the saved brush and background choices. Clicks and switch changes are passed on through
 * dispatchMenuItem, and colour-picker settings come from a map keyed by list view id. The stored
 * purchase flag decides whether continuous mode can be switched on, and onResume reloads it along
 * with the seek bar values.
 */
package cc.eldevio.flowpaper.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;

import cc.eldevio.flowpaper.R;
import cc.eldevio.flowpaper.adapter.ItemAdapter;
import cc.eldevio.flowpaper.model.ColorPickerConfig;
import cc.eldevio.flowpaper.model.ContinuousConfig;
import cc.eldevio.flowpaper.ui.MainActivity;
import cc.eldevio.flowpaper.ui.MenuItemFragment;
import cc.eldevio.flowpaper.ui.SettingsActivity;
import cc.eldevio.flowpaper.ui.widget.CustomSeekBar;
import cc.eldevio.flowpaper.ui.widget.HorizontalList;
import cc.eldevio.flowpaper.util.BrushPreferences;
import cc.eldevio.flowpaper.util.ViewHelper;

import java.util.HashMap;
import java.util.Map;

import org.jraf.android.backport.switchwidget.OnSwitchListener;
import org.jraf.android.backport.switchwidget.Switch;
import org.jraf.android.backport.switchwidget.SwitchState;

public class SettingsFragment extends MenuItemFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, OnSwitchListener {
    private HorizontalList brushList;
    private HorizontalList backgroundList;

    /**
     * Position 0 of the brush list opens the colour picker, and the other positions are brush
     * icons; the saved brush index from BrushPreferences selects the starting item.
     */
    private static final int[] brushIconIds = {
            R.drawable.ic_color_wheel,
            R.drawable.ic_brush_01,
            R.drawable.ic_brush_02,
            R.drawable.ic_brush_03,
            R.drawable.ic_brush_04,
            R.drawable.ic_brush_05,
            R.drawable.ic_brush_06,
            R.drawable.ic_brush_07,
            R.drawable.ic_brush_08,
            R.drawable.ic_brush_09,
            R.drawable.ic_brush_10,
            R.drawable.ic_brush_11,
            R.drawable.ic_brush_12,
            R.drawable.ic_brush_13,
            R.drawable.ic_brush_14,
            R.drawable.ic_brush_15,
            R.drawable.ic_brush_16,
            R.drawable.ic_brush_17,
            R.drawable.ic_brush_18,
            R.drawable.ic_brush_19,
            R.drawable.ic_brush_20,
    };

    private Switch modeSwitch;
    private CustomSeekBar lengthBar;
    private CustomSeekBar flowBar;
    private CustomSeekBar opacityBar;
    private ImageButton infoButton;

    /**
     * Background choices: position 0 opens the colour picker, position 1 imports a background, and
     * the rest are palette colours.
     */
    public static final int[] backgroundIds = {
            R.drawable.ic_color_wheel,
            R.drawable.ic_import_background,
            R.color.color_pallet_01,
            R.color.color_pallet_02,
            R.color.color_pallet_03,
            R.color.color_pallet_04,
            R.color.color_pallet_05,
            R.color.color_pallet_06,
            R.color.color_pallet_07,
            R.color.color_pallet_08,
            R.color.color_pallet_09,
            R.color.color_pallet_10,
    };
    @SuppressLint("UseSparseArrays")
    private final Map configs;
    private Activity activity;

    public SettingsFragment() {
        super();
        configs = new HashMap<>();

        configs.put(R.id.hl_brushes,
                new ColorPickerConfig(R.drawable.lbl_custom_brush, true));

        configs.put(R.id.hl_background,
                new ColorPickerConfig(R.drawable.lbl_custom_background, false));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view;
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Height in density-independent pixels. On tablets the shorter side is used, so turning
        // the device does not change the choice. Example: 1200 px at density 2 gives 600, which
        // selects a full-size layout.
        float scaledDisplayHeight = (float) metrics.heightPixels / metrics.density;

        if (BrushPreferences.isTablet(BrushPreferences.screenSize)) {
            scaledDisplayHeight = (float) Math.min(metrics.heightPixels, metrics.widthPixels) / metrics.density;
        }


        Log.d("SettingsFragment", "screen height scaled " + scaledDisplayHeight);

        // Four layouts in all: swipe-locked or not, each with a compact version for heights under
        // 600 dp.
        if (BrushPreferences.getSwipeLocked()) {
            if (scaledDisplayHeight < 600) {
                view = inflater.inflate(R.layout.fragment_settings_kindle_free, container, false);

            } else {
                view = inflater.inflate(R.layout.fragment_settings_free, container, false);

            }

        } else {
            if (scaledDisplayHeight < 600) {
                view = inflater.inflate(R.layout.fragment_settings_kindle, container, false);

            } else {
                view = inflater.inflate(R.layout.fragment_settings, container, false);

            }
        }
        // Stored for setupViews, the click handlers and onResume, which read this field instead of
        // calling getActivity.
        activity = getActivity();
        setupViews(view);
        return view;
    }

    public void setupViews(View view) {

        // The upgrade and full-version buttons exist only in the swipe-locked layouts.
        if (BrushPreferences.getSwipeLocked()) {
            View mUpgradeButton = view.findViewById(R.id.upgrade_to_full_button);
            mUpgradeButton.setOnClickListener(this);

            View mViewFullButton = view.findViewById(R.id.view_full_button);
            mViewFullButton.setOnClickListener(this);
        }

        brushList = (HorizontalList) view.findViewById(R.id.hl_brushes);
        brushList.setSelectedItem(BrushPreferences.loadBrush(activity));
        // Type 0 marks the brush list and type 1 the background list.
        brushList.setType(0);
        ItemAdapter brushesAdapter = new ItemAdapter(getActivity().getApplicationContext(), 0);
        for (int i = 0; i < brushIconIds.length; i++) {
            brushesAdapter.add(brushIconIds[i]);
        }
        brushList.setAdapter(brushesAdapter);
        brushList.setActivity(activity);
        brushList.setOnItemClickListener(this);

        backgroundList = (HorizontalList) view.findViewById(R.id.hl_background);
        backgroundList.setSelectedItem(BrushPreferences.loadBgIndex(activity));
        ItemAdapter backgroundAdapter = new ItemAdapter(getActivity().getApplicationContext(), 0);
        for (int i = 0; i < backgroundIds.length; i++) {
            backgroundAdapter.add(backgroundIds[i]);
        }
        backgroundList.setAdapter(backgroundAdapter);
        backgroundList.setActivity(activity);
        backgroundList.setOnItemClickListener(this);
        backgroundList.setType(1);

        modeSwitch = (Switch) view.findViewById(R.id.mode_switch);
        SharedPreferences prefs = activity.getSharedPreferences(
                "prefs", Context.MODE_PRIVATE);

        boolean purchased = prefs.getBoolean("IAP", false);
        Log.d("IAP test", "Loaded data: isPurchased = " + purchased);

        // continuous mode stays locked until it has been purchased
        modeSwitch.setContinuousLocked(purchased ? false : true);
        modeSwitch.setOnSwitchListener(this);

        infoButton = (ImageButton) view.findViewById(R.id.ib_info);
        infoButton.setOnClickListener(this);

        lengthBar = (CustomSeekBar) view.findViewById(R.id.csb_length);
        lengthBar.setActivity(getActivity());

        flowBar = (CustomSeekBar) view.findViewById(R.id.csb_flow);
        flowBar.setActivity(getActivity());

        opacityBar = (CustomSeekBar) view.findViewById(R.id.csb_opacity);
        opacityBar.setActivity(getActivity());

        // Shared view setup runs last, after every widget has been wired.
        ViewHelper.setupView(view, getActivity());
    }


    @Override
    public void onItemClick(AdapterView l, View view, int position, long id) {
        Log.v("onItemClick", "id" + id);

        Log.d("COLOR_PICKER_CONFIGS", this.configs.toString());

        // Position 0 in either list opens the colour picker with that list's config, looked up by
        // the list's id.
        if (position == 0) {
            dispatchMenuItem((int) id, ((ColorPickerConfig) configs.get((int) id)).getMenuData());
        }
        // Position 1 starts an import only while BrushPreferences.dirty is set, and it passes the
        // config of the list that was clicked.
        if (position == 1 && BrushPreferences.dirty) {
            dispatchMenuItem(R.id.ic_import_background,
                    ((ColorPickerConfig) configs.get((int) id)).getMenuData());
        }
    }


    @Override
    public void onSwitchToNewState(SwitchState switchState) {
        Log.v("IAP test", "onSwitchToNewState");

        // The flag false marks a real change of state; onLockedSwitchAttempt passes true instead.
        ContinuousConfig config = new ContinuousConfig(switchState, false);
        dispatchMenuItem(modeSwitch.getId(), config.getSwitchData());

        // Under SettingsActivity, the new mode is returned as result code 101 for continuous and
        // 100 otherwise; any other host is cast to MainActivity and its engine layout is updated
        // directly.
        if (activity instanceof SettingsActivity) {
            Log.v("IAP test", "SettingsActivity");
            activity.setResult(SwitchState.CONTINUOUS == switchState ?
                    101 : 100);
        } else {
            Log.v("IAP test", "MainActivity");
            ((MainActivity) activity).getEngineLayout().setContinuousOn(SwitchState.CONTINUOUS == switchState);
        }

    }

    @Override
    public void onLockedSwitchAttempt(SwitchState switchState) {

        // Reports the attempted state with the locked flag set, without changing the mode.
        ContinuousConfig config = new ContinuousConfig(switchState, true);
        dispatchMenuItem(modeSwitch.getId(), config.getSwitchData());

    }

    @Override
    public void onClick(View v) {
        Log.v("infobutton", "onClick in fragment " + v.getId());
        // Forwards info, upgrade and full-version clicks by view id, with no extra data.
        dispatchMenuItem(v.getId(), null);
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.v("IAP test", "onResume");

        // The seek bars are refreshed from the stored length, flow and opacity values each time
        // the panel resumes.
        lengthBar.setProgress(BrushPreferences.loadFloat("LENGTH", activity));
        flowBar.setProgress(BrushPreferences.loadFloat("FLOW", activity));
        opacityBar.setProgress(BrushPreferences.loadFloat("OPACITY", activity));

        SharedPreferences prefs = activity.getSharedPreferences(
                "prefs", Context.MODE_PRIVATE);
        boolean purchased = prefs.getBoolean("IAP", false);
        Log.d("IAP test", "Loaded data: isPurchased = " + purchased);

        // The lock is read again as well, so a purchase recorded while the panel was paused
        // unlocks the switch.
        modeSwitch.setContinuousLocked(purchased ? false : true);
    }

    public Switch getModeSwitch() {
        return this.modeSwitch;
    }

}
