/*
 * Stores a finished stroke for replay: one polyline per frame, the opacity kept in strokeWidth,
 * and an RGBA colour table.
 */
package cc.eldevio.vector.stroke;

import java.util.Vector;

public class StrokeSnapshot {
	Vector segments = new Vector();
	public float strokeWidth;
	int[] colors;
    int colorCount;
	StrokeSnapshot() {
		colors = new int[colorCount*4];
		for(int i =0; i < colorCount*4;i++)
			colors[i] = 0;
	}
}
