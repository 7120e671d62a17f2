/*
 * Collects resources met while writing SVG (images, fonts, paints and clip paths) and emits them
 * as one defs element when initialize runs. Images are cached by their bytes and box, fonts and
 * clip paths get names generated by NameRegistry, and paints go through a lazily created
 * SvgPaintWriter. Only resources registered before initialize appear in the output.
 */
package app.codec;

import java.util.Map;

final class SvgResourceWriter extends ResourceSavingContext
{
	private ByteKeyCache imageCache;
	
	private NameRegistry clipNames;
	
	private NameRegistry fontNames;
	
	private SvgPaintWriter paintWriter;
	
	private boolean clipUsed;
	
	private ParticleOptions options2;
	
	SvgResourceWriter(IndentingXmlWriter context, ParticleOptions options)
	{
		super(context, options, 7);
		this.imageCache = new ByteKeyCache();
		this.options2 = options;
		this.fontNames = new NameRegistry(this, "Font{0}");
		this.clipNames = new NameRegistry(this, "clip{0}");
	}
	
	private SvgPaintWriter getPaintWriter() 
	{
		if (this.paintWriter == null) 
		{
			this.paintWriter = new SvgPaintWriter(this, this.getContext());
		}
		return this.paintWriter;
	}
	
	@Override
	protected final String decodeText(byte[] bytes, BoundingBox box) throws Exception
	{
		// The same bytes and box return the existing element's id, so each distinct image is
		// cropped and written once.
		ImageElement image = (ImageElement) this.imageCache.get(bytes, box);
		if (image == null) 
		{
			image = new ImageElement(StringUtils5.format("image{0}", this.nextId()), this.getStore().cropImage(bytes, box), this);
			this.imageCache.put(bytes, box, image);
		}
		return image.getImageId();
	}
	
	final ParticleOptions getOptions2()
	{
		return this.options2;
	}
	
	final String paintString(ColorSpec item)
	{
		return this.getPaintWriter().toPaintString(item);
	}
	
	@Override
	final String computeKey(FontFile file)
	{
		return this.fontNames.nameFor(file);
	}	
	
	final boolean isClipUsed()
	{
		return this.clipUsed;
	}
	
	final String clipPathName(ContentNode node)
	{
		// Only path shapes get a clip name; any other node returns null.
		if (!NodeUtils.isPathShape(node)) 
		{
			return null;
		}
		return this.clipNames.nameFor(node);
	}

	final void markClipUsed()
	{
		this.clipUsed = true;
	}

	@Override
	protected final ImageCropper createStore() 
	{
		return new Type6Filter(this.getOptions().getLevel(), this.getFolder());
    }
	
	@Override
	final void initialize() throws Exception 
	{
		this.getContext().writeStartTag("defs");
		// An Occurs value of 0 writes whole fonts, 2 writes glyphs, and any other value writes no
		// fonts.
		if (this.options2.getOccurs() == 0 || this.options2.getOccurs() == 2) 
		{
			SvgFontWriter fontWriter = new SvgFontWriter(this);
			for (TiffDirectoryBase record : this.getResourceArray()) 
			{
				switch (this.options2.getOccurs()) 
				{
					case 0:
						fontWriter.writeFont(record);
						break;
					case 2:
						fontWriter.writeGlyphs(record);
						break;
				}
			}
		}
		this.getPaintWriter().writePaints();
		if (this.imageCache.size() > 0) 
		{
			for (int i = 0; i < this.imageCache.size(); i++) 
			{
				((ImageElement) this.imageCache.valueAt(i)).writeElement();
			}
		}
		if (this.clipNames.getCount() > 0) 
		{
			SvgPathWriter writer = new SvgPathWriter();
			// Each entry becomes a clipPath whose id is the registered name and whose single path
			// child holds the node's outline, its transform if any, and an even-odd clip rule.
			for (Map.Entry entry : (Iterable<Map.Entry>) this.clipNames)
			{
				String key = (String) entry.getKey();
				ContentNode particle = (ContentNode) entry.getValue();
				this.getContext().writeStartTag("clipPath");
				this.getContext().writeAttribute("id", key);
				this.getContext().writeStartTag("path");
				this.getContext().writeAttribute("d", writer.toPathString(particle));
				if (particle.getTransform() != null)
				{
					this.getContext().writeAttribute("transform", CssValues.matrixValue(particle.getTransform(), 9));
				}
				this.getContext().writeAttribute("clip-rule", "evenodd");
				// These two end tags close path and clipPath; the last end tag below closes defs.
				this.getContext().writeEndTag();
				this.getContext().writeEndTag();
			}
		}
		this.getContext().writeEndTag();
	}
	
}
