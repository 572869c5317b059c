/*
 * Two callbacks that each receive a ColorSelection; HueSlider uses only onColorChanged.
 */
package cc.eldevio.flowpaper.ui.widget;

import cc.eldevio.flowpaper.model.ColorSelection;

public interface ColorPickerListener {
  void onColorSelected(final ColorSelection color);

  void onColorChanged(final ColorSelection color);
}
