package cc.eldevio.flowpaper.ui;

/**
 * Kind of device, chosen from the screen diagonal; used to pick a menu controller.
 */
public enum DeviceType {
	/**
	 * Returned by MenuController.deviceTypeFor whenever BrushPreferences.isTablet is false.
	 */
	HANDSET,
	TABLET
}
