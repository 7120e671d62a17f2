/*
 * Holds one mutable set of graphics settings: fill and stroke colors and their ArgbColor values,
 * line and stroke parameters, a transform matrix, font settings, render mode and fill rule. The
 * fill and stroke pairs share one getter and setter each, picked by a boolean. copy is how a
 * caller gets a separate state that can change without touching this one.
 */
package app.codec;

final class GraphicsState implements Cloneable {


	private ColorSpaceModel strokeColor;
	private ColorSpaceModel fillColor;
	private ArgbColor fillColorSpace;
	private ArgbColor strokeColorSpace;
	private float strokeAlpha;
	private float miterLimit;
	private float lineWidth;
	private AffineTransform matrix;
	private float horizontalScale;
	private AbstractPdfFont font;
	private float fontSize;
	private int renderMode;
	private int fillRule;
	private int fontId;
	
	    /**
	     * Sets the non-zero defaults: identity-constructed matrix, both color models from
	     * ColorSpaceModel.getRgb(), both ArgbColor values black, scale, width and alpha 1, miter
	     * limit 10; font stays null, and fontSize, renderMode, fillRule and fontId stay 0.
	     */
	    public GraphicsState() {
		super();
		this.matrix = new AffineTransform();
		this.fillColor = ColorSpaceModel.getRgb();
		this.strokeColor = ColorSpaceModel.getRgb();
		this.fillColorSpace = this.strokeColorSpace = ArgbColor.black;
		this.horizontalScale = 1.0f;
		this.lineWidth = 1.0f;
		this.strokeAlpha = 1.0f;
		this.miterLimit = 10.0f;
	    }
	    /**
	     * Object.clone copies fields one by one; the class implements Cloneable, so the checked
	     * exception is only rewrapped as unchecked to satisfy the compiler.
	     */
	    private Object cloneRaw() {
		  try {
		      return this.clone();
		  } catch (CloneNotSupportedException ex) {
		      throw new IllegalStateException(ex);
		  }
	    }
	    final void setMiterLimit(float f) {
		this.miterLimit = f;
	    }

	    final void setRenderMode(int mode) {
		this.renderMode = mode;
	    }
	    
	    final AbstractPdfFont getFont() {
		return this.font;
	    }
	    
	    
	    final void setFontSize(float f) {
		this.fontSize = f;
	    }
	    
	    
	    final void setLineWidth(float f) {
		this.lineWidth = f;
	    }
	    
	    final int getFontId() {
		return this.fontId;
	    }
	    
	    
	    final void setHorizontalScale(float f) {
		this.horizontalScale = f;
	    }
	    
	    
	    final void setFont(AbstractPdfFont font) {
		this.font = font;
	    }
	    
	    /**
	     * true selects the fill color and false the stroke color; getColor, setColorSpace and
	     * getColorSpace use the same convention.
	     */
	    final void setColor(boolean fill, ColorSpaceModel color) {
		if (fill) {
		    this.fillColor = color;
		} else {
		    this.strokeColor = color;
		}
	    }
	    
	    final void setFillRule(int rule) {
		this.fillRule = rule;
	    }
	    
	    final ColorSpaceModel getColor(boolean fill) {
		if (fill) {
		    return this.fillColor;
		} else {
		    return this.strokeColor;
		}
	    }
	    
	    final float getMiterLimit() {
		return this.miterLimit;
	    }
	    
	   
	    final void setStrokeAlpha(float f) {
		this.strokeAlpha = f;
	    }
	    	/** 
	     * Creates an identical copy but with a new identity.
	     */
	    final GraphicsState copy() {
		// The clone shares every object field with this state, so the matrix reference is replaced
		// with matrix.copy(); font and color objects remain shared.
		GraphicsState q = (GraphicsState) this.cloneRaw();
		q.matrix = this.matrix.copy();
		return q;
	    }
	    
	    final void setColorSpace(boolean fill, ArgbColor cs) {
		if (fill) {
		    this.fillColorSpace = cs;
		} else {
		    this.strokeColorSpace = cs;
		}
	    }
	    final float getLineWidth() {
		return this.lineWidth;
	    }
	    
	    final float getStrokeAlpha() {
		return this.strokeAlpha;
	    }
	    
	    
	    final void setFontId(int id) {
		this.fontId = id;
	    }
	    
	    final int getRenderMode() {
		return this.renderMode;
	    }
	    
	    final int getFillRule() {
		return this.fillRule;
	    }
	    
	    
	    final float getFontSize() {
		return this.fontSize;
	    }

	    
	    final ArgbColor getColorSpace(boolean fill) {
		if (fill) {
		    return this.fillColorSpace;
		} else {
		    return this.strokeColorSpace;
		}
	    }
	    
	    final float getHorizontalScale() {
		return this.horizontalScale;
	    }
	    
	    /**
	     * Returns the live matrix, so changes made through it alter this state directly.
	     */
	    final AffineTransform getMatrix() {
		return this.matrix;
	    }
}
