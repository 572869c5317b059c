/*
 * Colour picker built from a wheel bitmap, a chooser marker and a HueSlider. A touch inside the
 * wheel samples the wheel bitmap's pixel under the finger, moves the marker and reports
 * onColorChanged. Only on ACTION_UP does it also report onColorSelected and pass the colour to the
 * slider. Changes from the slider come back through onColorChanged, stamped with the marker's
 * centre, and are forwarded. The marker's position is kept only as the chooser's left and top
 * padding, which getColor reads back. Clicking the transparent wheel resets the colour.
 */
package cc.eldevio.flowpaper.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cc.eldevio.flowpaper.R;
import cc.eldevio.flowpaper.model.ColorSelection;

public class ColorWheel extends LinearLayout implements View.OnClickListener, View.OnTouchListener, ColorPickerListener {

	private ImageView colorChooser;
	HueSlider hueSlider;
	/**
	 * Width in pixels of the wheel background bitmap; it is used for both axes when finding the
	 * centre.
	 */
	int wheelSize;
	private ImageView transparentWheel;
	private View wheelView;
	private int chooserWidth;
	private int chooserHeight;
	private ColorPickerListener colorPickerListener;

	public ColorWheel(Context context) {
		super(context);
		inflateLayout(context);
	}

	public ColorWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateLayout(context);
	}

	public ColorWheel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflateLayout(context);
	}
	
	public void setColorPickerListener(ColorPickerListener listener){
		
		colorPickerListener=listener;
	}

	private void inflateLayout(Context context) {
		inflate(context, R.layout.color_wheel, this);
		setGravity(Gravity.CENTER);
		initViews();
	}

	public void initViews() {

		colorChooser = (ImageView) findViewById(R.id.iv_color_chooser);
		hueSlider = (HueSlider) findViewById(R.id.hue_slider);
		hueSlider.setColorPickerListener(this);
		wheelView = findViewById(R.id.fl_color_wheel);
		transparentWheel = (ImageView) findViewById(R.id.iv_color_wheel_transparent);
		transparentWheel.setOnClickListener(this);
		// These casts need bitmap drawables in the layout, or they throw.
		chooserWidth = ((BitmapDrawable) colorChooser.getDrawable()).getBitmap().getWidth();
		chooserHeight = ((BitmapDrawable) colorChooser.getDrawable()).getBitmap().getHeight();
		wheelSize = ((BitmapDrawable) wheelView.getBackground()).getBitmap().getWidth();
		// With a 300-pixel wheel and a 40x40 marker the padding is (130,130), which centres the
		// marker.
		setChooserPosition((wheelSize - chooserWidth) / 2, (wheelSize - chooserHeight) / 2);
		wheelView.setOnTouchListener(this);

		hueSlider.getViewTreeObserver().addOnGlobalLayoutListener(new WheelLayoutListener(this));

	}

	public void setTransparentWheelEnabled(boolean enabled) {
		transparentWheel.setVisibility(enabled ? VISIBLE : INVISIBLE);
	}

	private void setChooserPosition(int x, int y) {
		// Padding shifts the marker image inside its view; the right and bottom padding stay 0.
		colorChooser.setPadding(x, y, 0, 0);
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		if (motionEvent.getAction() == MotionEvent.ACTION_DOWN || motionEvent.getAction() == MotionEvent.ACTION_MOVE || motionEvent.getAction() == MotionEvent.ACTION_UP) {
			// The marker's centre must stay a quarter of its width inside the rim. For a 300-pixel
			// wheel with a 40-pixel marker the limit is 150-10=140, so a touch at (290,150),
			// exactly 140 away, is ignored.
			if (Math.abs(distanceFromCenter(motionEvent.getX(), motionEvent.getY())) < (wheelSize / 2 - chooserWidth / 4)) {
				// Touch coordinates are relative to wheelView and are used directly as bitmap
				// pixels, so they match only when the view shows the bitmap at its own pixel size.
				ColorSelection c = getColorAt((int) motionEvent.getX(), (int) motionEvent.getY());
				notifyColorChanged(c);
				setChooserPosition((int) motionEvent.getX() - chooserWidth / 2, (int) motionEvent.getY() - chooserHeight / 2);
				if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					notifyColorSelected(c);
					hueSlider.setColor(c);
				}
			}
		}
		// Returning true for every event keeps later move and up events coming to this listener.
		return true;
	}

	final ColorSelection getColorAt(int x, int y) {
		BitmapDrawable wheelBitmap = (BitmapDrawable) wheelView.getBackground();
		int color = wheelBitmap.getBitmap().getPixel(x, y);
		Log.v("hue color", "color from wheel " + color);
		// Wraps the sampled ARGB value together with the pixel it came from.
		return new ColorSelection(color, x, y, 100);
	}
	
	private void notifyColorChanged(ColorSelection color){
		if(colorPickerListener!=null)
			colorPickerListener.onColorChanged(color);
		
		return;
	}
	
	private void notifyColorSelected(ColorSelection color){
		if(colorPickerListener!=null)
			colorPickerListener.onColorSelected(color);
		
		return;
	}

	private double distanceFromCenter(double x, double y) {
		// wheelSize/2 uses integer division, so a 301-pixel wheel has its centre at 150.
		double sqrx = (x - wheelSize / 2);
		sqrx *= sqrx;
		double sqry = (y - wheelSize / 2);
		sqry *= sqry;
		return Math.sqrt(sqrx + sqry);
	}

	@Override
	public void onColorChanged(ColorSelection color) {
		// The slider's colour is given the marker's current centre, so listeners receive a
		// position along with the colour.
		color.setX(colorChooser.getPaddingLeft() + chooserWidth / 2);
		color.setY(colorChooser.getPaddingTop() + chooserHeight / 2);
		
		notifyColorChanged(color);
	}

	/**
	 * Final selections from the slider are not passed on.
	 */
	@Override
	public void onColorSelected(ColorSelection color) {
		
	}

	public void setColor(ColorSelection c) {
		// c holds the marker's centre; subtracting half the marker's size turns it into the
		// top-left padding.
		setChooserPosition(c.getX() - chooserWidth / 2, c.getY() - chooserHeight / 2);
		// The slider receives both the wheel's own colour at that point and the full selection c.
		int colorFromPalette = getColorAt(c.getX(), c.getY()).getColor();
		hueSlider.setColorAndProgress(colorFromPalette, c);
	}

	public ColorSelection getColor() {
		// Adds half the marker's size to the padding, reversing setChooserPosition, and samples
		// the wheel at the marker's centre.
		return getColorAt(colorChooser.getPaddingLeft() + chooserWidth / 2, colorChooser.getPaddingTop() + chooserHeight / 2);
	}

	@Override
	public void onClick(View v) {
		resetColor();
	}

	public void resetColor() {
		// Puts the marker at the wheel centre with a transparent colour and the slider's maximum
		// as the fourth value. Listeners get onColorSelected but no onColorChanged.
		ColorSelection c1 = new ColorSelection(Color.TRANSPARENT, wheelSize/2, wheelSize/2, hueSlider.getMax());
		setColor(c1);
		notifyColorSelected(c1);
	}
}
