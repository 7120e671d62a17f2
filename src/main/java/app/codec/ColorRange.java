/*
 * Models an inclusive RGB box with a low corner and a high corner. It is built either from a
 * center color widened by a tolerance, or from two explicit corners. contains and containsRgb
 * check red, green and blue against both corners and ignore alpha.
 */
package app.codec;

public final class ColorRange {
    private ArgbColor low;
    private ArgbColor high;
  
    public final boolean contains(final ArgbColor color) {
        return this.containsRgb(color.getRed(), color.getGreen(), color.getBlue());
    }
  
    @Override
    public final int hashCode() {
        // The low hash is multiplied by 397 before the XOR, so swapping low and high usually
        // changes the hash.
        return this.low.hashCode() * 397 ^ this.high.hashCode();
    }
  
    public final ArgbColor getLow() {
        return this.low;
    }
  
    public final ArgbColor getHigh() {
        return this.high;
    }
  
    public final boolean containsRgb(final int red, final int green, final int blue) {
        return red >= this.low.getRed() && red <= this.high.getRed() && green >= this.low.getGreen() && green <= this.high.getGreen() && blue >= this.low.getBlue() && blue <= this.high.getBlue();
    }
  
    public ColorRange(final ArgbColor center, final int tolerance) {
        if(center == null || center.isTransparent())
            throw new NullPointerException("center");
        // Each channel is clamped into 0..255. For example, red 250 with tolerance 10 gives bounds
        // 240..255.
        this.low = new ArgbColor(Math.max(center.getRed() - tolerance, 0), Math.max(center.getGreen() - tolerance, 0), Math.max(center.getBlue() - tolerance, 0));
        this.high = new ArgbColor(Math.min(center.getRed() + tolerance, 255), Math.min(center.getGreen() + tolerance, 255), Math.min(center.getBlue() + tolerance, 255));
    }
  
    /**
     * The corners are stored as given, with no per-channel order check. If a low channel is above
     * its high channel, containsRgb is false for every color.
     */
    public ColorRange(final ArgbColor lowColor, final ArgbColor highColor) {
        if(lowColor == null || lowColor.isTransparent())
            throw new NullPointerException("lowColor");
        if(highColor == null || highColor.isTransparent())
            throw new NullPointerException("highColor");
        this.low = lowColor;
        this.high = highColor;
    }
}
