/*
 * Bundles a Vector3 profile, a float weight and an enabled flag, which only the constructor
 * assigns and getters read; the profile reference is stored as given.
 */
package app.codec;

public final class ColorSample {

    public ColorSample(Vector3 profile, float weight, boolean enabled) {
        this.profile = profile;
        this.weight = weight;
        this.enabled = enabled;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final Vector3 getProfile() {
        return profile;
    }

    public final float getWeight() {
        return weight;
    }

    private Vector3 profile;
    private float weight;
    private boolean enabled;

}
