/*
 * A mutable 2D vector. add, subtract and scale change the receiver in place, while difference and
 * copy return new objects so callers can avoid aliasing.
 */
package cc.eldevio.vector.stroke.physics;

public class Vec2 {
	public float x,y;
	public Vec2(float x_,float y_){
		x = x_;
		y = y_;
	}
	public Vec2(){};

	void set(final float x_, final float y_) {
		x = x_;
		y = y_;
	};
	public static Vec2 difference(final Vec2 a, final Vec2 b) {
		final Vec2 result = new Vec2(a.x, a.y);
		result.subtract(b);
		return result;
	}
	public void subtract(final Vec2 a) {
		x -= a.x;
		y -= a.y;
	}
	public void add(final Vec2 a) {
		x += a.x;
		y += a.y;
	}
	public void scale(final float factor) {
		x *= factor;
		y *= factor;
	}
	public float distanceTo(final Vec2 a)
	{
		// Euclidean distance, computed in double and narrowed to float.
		return (float)Math.sqrt(Math.pow(x-a.x, 2)+Math.pow(y-a.y, 2));
	}
    public Vec2 copy()

    {
    	return new Vec2(x,y);
    }
}
