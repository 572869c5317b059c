/*
 * Lets the user pick a brush or background colour from a wheel, a single colour swatch and a row
 * of ten colour items, and writes the result to BrushPreferences. Arguments stored by
 * setBrushConfig set the title image and whether multi-colour mode is offered; onCreate reads
 * them, and setupViews builds the views so the wheel exists before the swatch and the colour row
 * copy its colour. Colour events from the wheel go to one of two mode handlers, picked by the
 * brush switch, and then applyBrush saves and applies the brush colours. When multi-colour mode is
 * off, the colour is treated as the background and is saved in onPause instead.
 */
package cc.eldevio.flowpaper.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;

import cc.eldevio.flowpaper.R;
import cc.eldevio.flowpaper.model.ColorPickerConfig;
import cc.eldevio.flowpaper.model.ColorSelection;
import cc.eldevio.flowpaper.ui.MainActivity;
import cc.eldevio.flowpaper.ui.MenuItemFragment;
import cc.eldevio.flowpaper.ui.widget.ColorItem;
import cc.eldevio.flowpaper.ui.widget.ColorItemsHolder;
import cc.eldevio.flowpaper.ui.widget.ColorPickerListener;
import cc.eldevio.flowpaper.ui.widget.ColorWheel;
import cc.eldevio.flowpaper.util.BrushPreferences;

public class ColorPickerFragment extends MenuItemFragment implements View.OnClickListener,
        AdapterView.OnItemSelectedListener, ColorPickerListener {

    /**
     * Swatch holding the current single colour; its ARGB value is saved as the brush colour or as
     * the background colour.
     */
    ColorItem mColorItem;
    ColorWheel mColorWheel;

    private int mTitleResId;
    private ImageView mTitleView;
    private View mBrushSwitch;
    /**
     * Row of colour items; applyBrush casts its first ten children to ColorItem, so the layout
     * must hold at least ten of them.
     */
    ColorItemsHolder mColorItemsHolder;
    /**
     * True when the picker edits a brush and may use several colours; false when it edits the
     * background, which onPause saves instead of applyBrush.
     */
    private boolean mMultipleEnabled;
    /**
     * Two mode handlers indexed by mBrushIndex: index 0 is used while the brush switch is
     * unselected and index 1 while it is selected.
     */
    private ColorModeListener[] mBrushTools;
    private int mBrushIndex;
    ImageView resetButton;


    @Override
    public void onCreate(Bundle arguments) {
        super.onCreate(arguments);
        // Without arguments the title falls back to 0, meaning no title image, and the picker uses
        // single-colour mode.
        mTitleResId = getArguments() != null ? getArguments().getInt("cc.eldevio.flowpaperfree.colorpickerfragment.title")
                : 0;
        mMultipleEnabled = getArguments() != null ? getArguments().getBoolean(
                "cc.eldevio.flowpaperfree.colorpickerfragment.multiple", false) : false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_color_picker, container, false);
        setupViews(view);

        return view;
    }

    private void setupViews(View view) {
        // Order matters: the mode handlers must exist before any wheel callback arrives, and
        // setupColorWheel must run before setupColorsHolder and setupColorItem, which both read
        // mColorWheel.getColor().
        initBrushTools();
        setupColorWheel(view);
        setupBrushSwitch(view);
        setupColorsHolder(view);
        setupColorItem(view);
        setupTitle(view);
        setupResetButton(view);


        ImageButton backButton = (ImageButton) view.findViewById(R.id.ib_back);
        backButton.setOnClickListener(new BackClickListener(this));
    }

    private void setupResetButton(View view) {
        resetButton = (ImageView) view.findViewById(R.id.iv_reset);
        resetButton.setOnClickListener(new ResetClickListener(this));
    }

    public void setupTitle(View view) {
        mTitleView = (ImageView) view.findViewById(R.id.iv_title);
        if (mTitleResId != 0) {
            mTitleView.setBackgroundResource(mTitleResId);
        }
    }

    public void setupColorItem(View view) {
        mColorItem = (ColorItem) view.findViewById(R.id.iv_color);
        mColorItem.setColor(mColorWheel.getColor());
    }

    public void setupColorsHolder(View view) {
        mColorItemsHolder = (ColorItemsHolder) view.findViewById(R.id.ll_colors_holder);
        // The colour row starts hidden, and every item in it is given the wheel's current colour.
        mColorItemsHolder.setVisibility(View.GONE);
        mColorItemsHolder.setOnItemSelectedListener(this);
        mColorItemsHolder.setColorForAll(mColorWheel.getColor());
    }

    public void setupBrushSwitch(View view) {
        mBrushSwitch = view.findViewById(R.id.iv_brush_switch);
        mBrushSwitch.setOnClickListener(this);
        if (!mMultipleEnabled) {
            // INVISIBLE rather than GONE keeps the switch's space in the layout.
            mBrushSwitch.setVisibility(View.INVISIBLE);
        }
    }

    public void setupColorWheel(View view) {
        mColorWheel = (ColorWheel) view.findViewById(R.id.iv_color_wheel);
        mColorWheel.setColorPickerListener(this);
        // The transparent wheel is offered only when multi-colour mode is allowed.
        mColorWheel.setTransparentWheelEnabled(mMultipleEnabled);
    }

    // 1 selects the multi-colour mode, 0 the single-colour mode
    protected int getBrushIndex() {
        return mBrushSwitch.isSelected() ? 1 : 0;
    }

    private void initBrushTools() {
        mBrushTools = new ColorModeListener[2];
        mBrushTools[0] = new SwatchModeListener(this);
        mBrushTools[1] = new WheelModeListener(this);
        // Matches the switch's initial unselected state, so colour events go first to the swatch
        // handler at index 0.
        mBrushIndex = 0;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        // Selecting an item in the colour row loads its colour into the wheel so it can be edited.
        mColorWheel.setColor(mColorItemsHolder.getColor());
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }

    private Bundle ensureArguments() {
        // Returns the existing arguments or a fresh Bundle; setBrushConfig stores the result back
        // with setArguments.
        return getArguments() == null ? new Bundle() : getArguments();
    }

    /**
     * These values only take effect when onCreate reads them; once the views exist,
     * applyBrushConfig changes the title, mode and switch directly.
     */
    public void setBrushConfig(ColorPickerConfig config) {
        Bundle arguments = ensureArguments();
        arguments.putBoolean("cc.eldevio.flowpaperfree.colorpickerfragment.multiple",
                config.isMultiple());
        arguments.putInt("cc.eldevio.flowpaperfree.colorpickerfragment.title", config.getTitleResId());
        setArguments(arguments);
    }

    public void applyBrushConfig(ColorPickerConfig config) {
        // Uses mTitleView, mColorWheel and mBrushSwitch, so it works only after onCreateView has
        // built the views.
        mTitleView.setBackgroundResource(config.getTitleResId());
        mMultipleEnabled = config.isMultiple();
        mColorWheel.setTransparentWheelEnabled(mMultipleEnabled);
        mBrushSwitch.setVisibility(config.isMultiple() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View view) {
        // Toggling the switch picks the mode: selected means multi-colour (handler 1) and
        // unselected means single colour (handler 0). The new mode is applied and the brush is
        // saved at once.
        mBrushSwitch.setSelected(!mBrushSwitch.isSelected());
        mBrushIndex = getBrushIndex();
        mBrushTools[mBrushIndex].applyMode();
        applyBrush();
    }


    @Override
    public void onColorChanged(ColorSelection colorSelection) {
        // Changes made while dragging and final selections both go to the current mode handler,
        // and the brush is saved and applied again each time.
        mBrushTools[mBrushIndex].onColorChanged(colorSelection);
        applyBrush();
    }

    @Override
    public void onColorSelected(ColorSelection colorSelection) {
        mBrushTools[mBrushIndex].onColorSelected(colorSelection);
        applyBrush();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.v("brush", "onPause color picker fragment");
        // Background mode: when the picker leaves the foreground, the swatch colour is stored as
        // the background colour.
        if (!mMultipleEnabled) {
            BrushPreferences.saveBgColor(mColorItem.getColor().getArgb(), getActivity());
            if (getActivity() instanceof MainActivity) {
                Log.v("brush", "mActivity instanceof MainActivity");
                ((MainActivity) getActivity()).applyBackground();
            }

        }
    }

    // Stores the current brush colour(s) and lets the main activity apply them
    public void applyBrush() {
        Log.v("brush", "in applyBrush : mMultipleEnabled is " + mMultipleEnabled);
        // Brush colours are saved only when multi-colour mode is enabled; in background mode this
        // method does nothing.
        if (mMultipleEnabled) {
            if (mBrushSwitch.isSelected()) {
                // Multi-colour brush: the ARGB values of the first ten colour items are saved as
                // the brush palette.
                int[] colors = new int[10];
                for (int i = 0; i < 10; i++) {
                    colors[i] = ((ColorItem) mColorItemsHolder.getChildAt(i)).getColor().getArgb();
                }
                BrushPreferences.saveBrushColors(colors, getActivity());
                BrushPreferences.saveMultiple(true, getActivity());
            } else {
                // Single-colour brush: only the swatch colour is saved.
                BrushPreferences.saveBrushColor(mColorItem.getColor().getArgb(), getActivity());
                BrushPreferences.saveMultiple(false, getActivity());
            }
            // Under any other activity the preferences are still saved, but nothing is applied
            // right away.
            if (getActivity() instanceof MainActivity) {
                Log.v("brush", "mActivity instanceof MainActivity");
                ((MainActivity) getActivity()).applyBrushColour();
            }

        }

    }

}
