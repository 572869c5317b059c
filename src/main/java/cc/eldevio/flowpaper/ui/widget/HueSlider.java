/*
 * A FrameLayout around a VerticalSeekBar whose background is a generated gradient, running from a
 * given colour at the top to black at the bottom. Moving the slider reads the pixel at the
 * matching row of that bitmap and reports it through onColorChanged. setColor sets the slider
 * position and rebuilds the gradient. A flag swallows the one progress callback that this
 * programmatic move causes, so the listener only hears user changes.
 */
package cc.eldevio.flowpaper.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import cc.eldevio.flowpaper.R;
import cc.eldevio.flowpaper.model.ColorSelection;

/** Slider for the hue. */
public class HueSlider extends FrameLayout implements SeekBar.OnSeekBarChangeListener {
  /**
   * Set only when the new progress differs from the current one, so it is not left set when no
   * change callback follows.
   */
  private boolean          suppressCallback;
  private ColorPickerListener colorPickerListener;
  private VerticalSeekBar  slider;

  public HueSlider(final Context context) {
    super(context);
    this.init(context);
  }

  public HueSlider(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);
    this.init(context);
  }

  public HueSlider(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    this.init(context);
  }

  private void init(final Context context) {
    inflate(context, R.layout.hue_slider, this);
    this.slider = (VerticalSeekBar) this.findViewById(R.id.vsb_slider);
    this.slider.setOnSeekBarChangeListener(this);
  }

  private void notifyColorPicked(final ColorSelection selection) {
    if (this.colorPickerListener != null) {
      this.colorPickerListener.onColorChanged(selection);
    }
  }

  public void setColorPickerListener(final ColorPickerListener colorPickerListener) {
    this.colorPickerListener = colorPickerListener;
  }

  public void setColor(final ColorSelection selection) {
    this.setColorAndProgress(selection.getColor(), selection);
  }

  public void setColorAndProgress(final int color, final ColorSelection selection) {
    this.suppressCallback = this.slider.getProgress() != selection.getProgress();
    this.slider.setProgress(selection.getProgress());
    this.updateGradient(color);
  }

  private void updateGradient(final int color) {
    Log.d("HueSlider", "params height : " + this.slider.getLayoutParams().height);
    // Only 10 px wide: colorForProgress samples just the middle column, and the bitmap's height
    // comes from the slider's layout params.
    final Bitmap bmp = Bitmap.createBitmap(10, this.slider.getLayoutParams().height,
        Bitmap.Config.ARGB_8888);
    final Canvas canvas = new Canvas(bmp);
    // The gradient runs from y = 0 to the view's height and is clamped beyond that.
    final LinearGradient gradient = new LinearGradient(0.0f, 0.0f, 0.0f, this.getHeight(),
        color, Color.BLACK, Shader.TileMode.CLAMP);
    final Paint p = new Paint();
    p.setShader(gradient);
    canvas.drawRect(0.0f, 0.0f, this.getWidth(), this.getHeight(), p);
    this.setBackgroundDrawable(new BitmapDrawable(bmp));
  }

  public void setOnSeekBarChangeListener(final SeekBar.OnSeekBarChangeListener listener) {
    // Replaces HueSlider itself as the slider's listener, so colour notifications stop after this
    // call.
    this.slider.setOnSeekBarChangeListener(listener);
  }

  @Override
  public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
    // Consumes one suppressed callback, then clears the flag.
    if (this.suppressCallback) {
      this.suppressCallback = false;
    } else {
      this.notifyColorPicked(this.colorForProgress(progress));
    }
  }

  @Override
  public void onStartTrackingTouch(final SeekBar seekBar) {
    this.notifyColorPicked(this.colorForProgress(seekBar.getProgress()));
  }

  @Override
  public void onStopTrackingTouch(final SeekBar seekBar) {
  }

  private ColorSelection colorForProgress(final int progress) {
    ColorSelection selection;
    // Without a background there is no gradient to sample, so colour 0 is reported.
    if (this.getBackground() == null) {
      selection = new ColorSelection(0, -1, -1, progress);
    } else {
      // Assumes the background is the BitmapDrawable set by updateGradient.
      final Bitmap bmp = ((BitmapDrawable) this.getBackground()).getBitmap();
      // The top row maps to max and the bottom row to 0. With a height of 201 and a max of 100,
      // progress 25 reads row 200 × 0.75 = 150.
      final int color = bmp.getPixel(bmp.getWidth() / 2,
          (int) ((bmp.getHeight() - 1) * (1.0f - progress / (float) this.slider.getMax())));
      selection = new ColorSelection(color, -1, -1, progress);
    }
    return selection;
  }

  public int getProgress() {
    return this.slider.getProgress();
  }

  public int getMax() {
    return this.slider.getMax();
  }
}
