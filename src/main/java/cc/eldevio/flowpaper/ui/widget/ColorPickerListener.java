package cc.eldevio.flowpaper.ui.widget;

import cc.eldevio.flowpaper.model.ColorSelection;

public interface ColorPickerListener {
  void onColorSelected(final ColorSelection p0);

  void onColorChanged(final ColorSelection p0);
}
