/*
 * A point mass for Verlet-style integration: velocity is implied by position minus previous, and
 * move advances the particle from that and from any pending correction.
 */
package cc.eldevio.vector.stroke.physics;

public class Particle {
	public Vec2 position = new Vec2(),
	previous = new Vec2();
	Vec2 scratch = new Vec2(),
	correction = new Vec2();
	float scratchValue;
	float 
	mass = 1.0f, 
	damping = 0.0f,
	stepCount = 1.0f;
	boolean pinned = false,frozen = false;
	private boolean dirty = false;
	public Particle(){
		mass = 0;
		position.set(0, 0);
		previous.set(0, 0);
		correction.set(0, 0);
		damping = 0.0f;
		pinned = false;
		frozen = false;
		stepCount = 0;
		scratchValue = 0;
		// The two moves start from rest at the origin with zero damping, so the particle stays put
		// and only stepCount reaches 2.
		move(1.0f);
		move(1.0f);
	}
	public Particle(float x, float y,float mass_, float damping_) {
		mass = mass_;
		position.set(x, y);
		previous.set(x, y);
		correction.set(0, 0);
		damping = damping_;
		pinned = false;
		frozen = false;
		stepCount = 0;
		scratchValue = 0;
	}
	void move(float period) {
        // Pending corrections are scaled by period squared; for example, a period of 0.1 gives a
        // factor of 0.01. They are cleared afterwards so each one applies only once.
        final float ratio = period * period;
		final Vec2 velocity = Vec2.difference(position, previous);
		// A damping of 1 removes all inertia, and 0 keeps it all.
		velocity.scale(1.0f - damping);
		correction.scale(ratio);
		velocity.add(correction);
		correction.set(0, 0);
		// previous takes a copy, so the next add cannot alias it to position.
		previous = position.copy();
		position.add(velocity);
		stepCount++;
	}
	public float speedSquared(){
		final float dx = (position.x - previous.x);
		final float dy = (position.y - previous.y);
		return dx*dx+dy*dy;
	};
	void addCorrection(final Vec2 correction_) {
		correction.add(correction_);
	}
}
