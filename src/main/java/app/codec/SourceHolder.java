package app.codec;

/**
 * Stores the source as given, without copying; null is allowed.
 */
class SourceHolder extends GraphicsState3 {
    private ParticleHolder color;

    final void setSource(ParticleHolder p) {
        this.color = p;
    }

    final ParticleHolder getSource() {
        return this.color;
    }
}
