package cc.eldevio.flowpaper.model;

/**
 * A toolbar button: its id and the images for its normal, pressed and
 * (optionally, 0 if none) disabled states.
 */
public class ToolBarItem {

	private final int id;
	private final int iconRes;
	private final int pressedIconRes;
	private final int disabledIconRes;

	public ToolBarItem(int id, int iconRes, int pressedIconRes) {
		// 0 stands for no disabled image. Android never hands out 0 as a resource id.
		this(id, iconRes, pressedIconRes, 0);
	}

	public ToolBarItem(int id, int iconRes, int pressedIconRes, int disabledIconRes) {
		this.id = id;
		this.iconRes = iconRes;
		this.pressedIconRes = pressedIconRes;
		this.disabledIconRes = disabledIconRes;
	}

	public int getId() {
		return id;
	}

	public int getIconRes() {
		return iconRes;
	}

	public int getPressedIconRes() {
		return pressedIconRes;
	}

	public int getDisabledIconRes() {
		return disabledIconRes;
	}
}
