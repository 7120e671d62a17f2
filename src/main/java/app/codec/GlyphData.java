/*
 * Stores values that subclasses fill through protected setters and shared lists, and that readers
 * get through getters whose names differ from the fields behind them. Indexed data lives in a
 * colour list and in x and y offset lists.
 */
package app.codec;

import java.util.ArrayList;

/**
 * Tiling parameters: scale, tile position, matrix a-d, pass count, per-pass offsets and colours. Subclasses set them through protected setters; everyone
 * reads them through public getters.
 */
public abstract class GlyphData {

  private int glyphIndex;
  private double minX;
  private double minY;
  private double maxX;
  private double maxY;
  private double advance;
  private double leftSideBearing;
  private double topSideBearing;
  private double boundsWidth;
  /**
   * getColor reads this list by index, so an index the subclass never added throws
   * IndexOutOfBoundsException.
   */
  private ArrayList colors = new ArrayList();
  private DoubleList yValues = new DoubleList();
  private DoubleList xValues = new DoubleList();

  protected final void setGlyphIndex(int newGlyphIndex) {
    glyphIndex = newGlyphIndex;
  }

  public final ArgbColor getColor(int i) {
    return (ArgbColor)colors.get(i);
  }

  protected final void setMinX(double newMinX) {
    minX = newMinX;
  }

  protected final void setMinY(double newMinY) {
    minY = newMinY;
  }

  protected final void setMaxX(double newMaxX) {
    maxX = newMaxX;
  }

  protected final void setMaxY(double newMaxY) {
    maxY = newMaxY;
  }

  protected final void setAdvance(double newAdvance) {
    advance = newAdvance;
  }

  protected final void setLeftSideBearing(double newLeftSideBearing) {
    leftSideBearing = newLeftSideBearing;
  }

  protected final void setTopSideBearing(double newTopSideBearing) {
    topSideBearing = newTopSideBearing;
  }

  protected final void setBoundsWidth(double newBoundsWidth) {
    boundsWidth = newBoundsWidth;
  }

  protected final void addColor(ArgbColor color) {
    ArrayListUtil.addReturnIndex(colors, color);
  }

  /**
   * Returns the field itself rather than a copy, so subclasses fill the offsets by adding to it;
   * there is no setter for them.
   */
  protected final DoubleList getXValues() {
    return xValues;
  }

  protected final DoubleList getYValues() {
    return yValues;
  }

  /**
   * Each getter reads a differently named field: pass count from glyphIndex, scale from minX and
   * minY, tile from maxX and maxY, and a to d from advance, leftSideBearing, topSideBearing and
   * boundsWidth.
   */
  public final int getPassCount() {
    return glyphIndex;
  }

  public final double getScaleX() {
    return minX;
  }

  public final double getScaleY() {
    return minY;
  }

  public final double getTileX() {
    return maxX;
  }

  public final double getTileY() {
    return maxY;
  }

  public final double getA() {
    return advance;
  }

  public final double getB() {
    return leftSideBearing;
  }

  public final double getC() {
    return topSideBearing;
  }

  public final double getD() {
    return boundsWidth;
  }

  public final double getOffsetX(int i) {
    return xValues.get(i);
  }

  public final double getOffsetY(int i) {
    return yValues.get(i);
  }

  /**
   * Not final, so subclasses may override it; the default is false.
   */
  public boolean isSkipBlank() {
    return false;
  }
}
