/*
 * Links two particles and offers two ways to correct their spacing. satisfy moves both ends
 * equally toward restLength, ignoring frozen. applyLimits pushes along the link and respects
 * frozen ends. ParticleSystem picks one of the two on every pass. Both limits are set to
 * restLength squared, so applyLimits acts whenever the squared length differs from it.
 */
package cc.eldevio.vector.stroke.physics;

public class DistanceConstraint {
	public Particle particleA = null,particleB = null;
	float restLength,lowerLimitSq = 0.0f, upperLimitSq = 0.0f;
    private boolean locked = false;
	public DistanceConstraint()
	{
	}
	public DistanceConstraint(Particle particleA_, Particle particleB_, float restLength_) {
		particleA = particleA_;
		particleB = particleB_;
		restLength = restLength_;
		lowerLimitSq = restLength*restLength;
		upperLimitSq = restLength*restLength;
	}
	void satisfy() {
		final float l = particleA.position.distanceTo(particleB.position);
		// Half the relative error is applied to each end. For example, with l = 12 and rest 10, kl
		// = 1/12, so each end moves 1 unit toward the other. A zero length gives no correction
		// instead of dividing by zero.
		final float kl = l == 0 ? 0 : 0.5f*(l-restLength)/l;
		final float offsetx = kl*(particleB.position.x-particleA.position.x);
		final float offsety = kl*(particleB.position.y-particleA.position.y);
		particleA.position.x = particleA.position.x + offsetx;
		particleA.position.y = particleA.position.y + offsety;
		particleB.position.x = particleB.position.x - offsetx;
		particleB.position.y = particleB.position.y - offsety;
	}
	void applyLimits() {
        final Vec2 limit = particleB.position.copy();
		limit.subtract(particleA.position);
		final float limitLength = limit.x*limit.x+limit.y*limit.y;
		if(limitLength < lowerLimitSq)
		{
			// The factor is positive when the link is too short, pushing the ends apart. For
			// example, with rest 10 and squared length 36, it is 100/136 - 0.5 ≈ 0.235. If both
			// ends are frozen, nothing moves.
			limit.scale((lowerLimitSq/(limitLength+lowerLimitSq))-(0.5f));
			if (particleA.frozen && !particleB.frozen) {
				particleB.position.add(limit);
			}
			if (particleB.frozen && !particleA.frozen) {
				particleA.position.subtract(limit);
			}
			if (!particleB.frozen && !particleA.frozen) {
				particleA.position.subtract(limit);
				particleB.position.add(limit);
			}
		}
		else if(limitLength > upperLimitSq)
		{
			// When the link is too long the factor is negative, so the same add and subtract pull
			// the ends together.
			limit.scale((upperLimitSq/(limitLength+upperLimitSq))-(0.5f));
			if (particleA.frozen && !particleB.frozen) {
				particleB.position.add(limit);
			}
			if (particleB.frozen && !particleA.frozen) {
				particleA.position.subtract(limit);
			}
			if (!particleB.frozen && !particleA.frozen ) {
				particleA.position.subtract(limit);
				particleB.position.add(limit);
			}
		}
	}
	/**
	 * Keeps both squared limits in step with the new rest length, which applyLimits depends on.
	 */
	public void setRestLength(float length){
		restLength = length;
		lowerLimitSq = restLength*restLength;
		upperLimitSq = restLength*restLength;
	};
}
