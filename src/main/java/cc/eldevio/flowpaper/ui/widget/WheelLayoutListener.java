/*
 * A one-time layout listener: after the first global layout it unregisters itself, then sets the
 * wheel's hue slider to the colour at the centre of the wheel.
 */
package cc.eldevio.flowpaper.ui.widget;

import android.view.ViewTreeObserver;

class WheelLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
  final ColorWheel wheel;

  WheelLayoutListener(final ColorWheel wheel) {
    this.wheel = wheel;
  }

  @Override
  public void onGlobalLayout() {
    this.wheel.hueSlider.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    this.wheel.hueSlider.setColor(this.wheel.getColorAt(this.wheel.wheelSize / 2, this.wheel.wheelSize / 2));
  }
}
