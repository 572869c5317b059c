/*
 * Holds one frame's chain of Vertex positions, filled by StrokeThread.saveSnapshot.
 */
package cc.eldevio.vector.stroke;

import cc.eldevio.vector.stroke.physics.Vec2;

import java.util.Vector;

public class Polyline {
	Vector points = new Vector();
	Vec2 head;
}
