package cc.eldevio.flowpaper.model;

import android.os.Bundle;

/**
 * Settings of a colour picker screen: its title image and whether several
 * colours (a multicolour brush) may be picked.
 */
public class ColorPickerConfig {

	/**
	 * These keys tie getMenuData to fromBundle, so both must use the same strings.
	 */
	private static final String KEY_TITLE = "cc.eldevio.flowpaperfree.colorpickerconfig.title";
	private static final String KEY_MULTIPLE = "cc.eldevio.flowpaperfree.colorpickerconfig.multiple";

	private final int titleResId;
	private final boolean multiple;

	public ColorPickerConfig(int titleResId, boolean multiple) {
		this.titleResId = titleResId;
		this.multiple = multiple;
	}

	public int getTitleResId() {
		return titleResId;
	}

	public boolean isMultiple() {
		return multiple;
	}

	/** The config as menu item data, read back by {@link #fromBundle(Bundle)} */
	public Bundle getMenuData() {
		// A new Bundle per call, so changing it does not touch this config.
		Bundle data = new Bundle();
		data.putInt(KEY_TITLE, titleResId);
		data.putBoolean(KEY_MULTIPLE, multiple);
		return data;
	}

	public static ColorPickerConfig fromBundle(Bundle data) {
		// A bundle missing a key gives 0 and false: no title image and a single-colour picker.
		return new ColorPickerConfig(data.getInt(KEY_TITLE), data.getBoolean(KEY_MULTIPLE));
	}
}
