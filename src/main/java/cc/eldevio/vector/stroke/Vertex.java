/*
 * A plain x,y point stored in a Polyline frame for stroke replay.
 */
package cc.eldevio.vector.stroke;

public class Vertex {
    float x, y;
}
