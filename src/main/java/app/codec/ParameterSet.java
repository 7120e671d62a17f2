/*
 * Mutable settings built on AbstractEncoder around a DocumentSource. Every field is read and
 * written only through plain getters and setters that do no checks, and no field affects another.
 */
package app.codec;

public final class ParameterSet extends AbstractEncoder {

    private boolean active;
    /**
     * Starts at zero; setRetryCount accepts any value, including negatives.
     */
    private int retryCount = 0;
    private int level2 = 1;
    private double scale = 10.0;
    /**
     * Starts as "aw"; setMode and getMode2 both use this field.
     */
    private String mode2 = "aw";
    /**
     * setLabel4 stores into this field and getLabel4 reads it back; it stays null until set.
     */
    private String label3;
    private boolean exclusive = false;
    /**
     * Enabled from the start, like enabledFlag; exclusive starts disabled.
     */
    private boolean verifyPeer = true;
    private boolean enabledFlag = true;
    /**
     * Taken once per instance from Charset2.getUtf8(); setKind accepts null.
     */
    private Charset2 kind = Charset2.getUtf8();

    public ParameterSet(DocumentSource wrapper) {
        super(wrapper);
    }

    public final boolean isEnabledFlag() {
        return enabledFlag;
    }

    public final void setExclusive(boolean exclusive) {
        this.exclusive = exclusive;
    }

    public final Charset2 getKind() {
        return kind;
    }

    public final void setVerifyPeer(boolean verifyPeer) {
        this.verifyPeer = verifyPeer;
    }

    public final void setEnabledFlag(boolean enabledFlag) {
        this.enabledFlag = enabledFlag;
    }

    public final void setLabel4(String label3) {
        this.label3 = label3;
    }

    public final double getScale() {
        return scale;
    }

    public final boolean isActive() {
        return active;
    }

    public final void setKind(Charset2 kind) {
        this.kind = kind;
    }

    public final void setMode(String mode2) {
        this.mode2 = mode2;
    }

    public final int getLevel2() {
        return level2;
    }

    public final int getRetryCount() {
        return retryCount;
    }

    public final String getMode2() {
        return mode2;
    }

    public final boolean isExclusive() {
        return exclusive;
    }

    public final void setScale(double scale) {
        this.scale = scale;
    }

    public final void setLevel2(int level2) {
        this.level2 = level2;
    }

    public final void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public final boolean isVerifyPeer() {
        return verifyPeer;
    }

    public final String getLabel4() {
        return label3;
    }

    public final void setActive(boolean active) {
        this.active = active;
    }
}
