package cc.eldevio.flowpaper.model;

/**
 * A colour picked in the colour picker: the colour, where it was picked on
 * the wheel (x, y; -1 if not from the wheel) and the hue slider's progress.
 */
public class ColorSelection {

	private final int color;
	/**
	 * Only the wheel position can change after construction. -1 in x and y marks a colour not
	 * picked on the wheel.
	 */
	private int x;
	private int y;
	private final int progress;

	public ColorSelection(int color, int x, int y, int progress) {
		this.color = color;
		this.x = x;
		this.y = y;
		this.progress = progress;
	}

	/** The colour to show */
	public int getColor() {
		return color;
	}

	/** The colour as an ARGB int, as stored for the brush or background */
	public int getArgb() {
		// Same value as getColor, since the colour is already held as ARGB.
		return color;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getProgress() {
		return progress;
	}
}
