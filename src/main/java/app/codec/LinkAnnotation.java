/*
 * Writes a PDF link annotation dictionary whose target is either a named destination or an action
 * built in the constructor. handle() looks the destination up before calling write, because
 * writeContent reads it. When the lookup finds nothing, /Dest is left out.
 */
package app.codec;

final class LinkAnnotation extends PdfObject implements Handler3 {
	private int structParent=-1;
	
	private FloatRectangle rect=FloatRectangle.EMPTY;
	
	private String destName;
	
	private PdfAction action;
	
	private PdfDestination destination;
	
	private boolean useDest;
	
	LinkAnnotation(FormFieldContext holder,FloatRectangle rect,String destName,boolean isDest) {
		super(holder);
		
		this.rect=rect;
		
		this.destName=destName;
		
		useDest=isDest;
		
		// Links that are not destinations get a JavaScript or URI action depending on the
		// settings, and either one is told whether to open a new window.
		if(!isDest) {
			if(holder.getSettings().isJavaScriptLinks()) action=new JavaScriptLaunchAction(destName,holder.getSettings().isNewWindowLinks());
			else action=new UriAction(destName,holder.getSettings().isNewWindowLinks());
		}
	}
	
	@Override
	protected final void writeContent(PdfContentWriter writer) throws Exception {
		writer.beginDictionary();
		
		writer.writeNamedText("/Type","/Annot");
		
		writer.writeNamedText("/Subtype","/Link");
		
		// In PDF/A output the Print flag (4) is written and the border style is left out.
		if(getDocument().isPdfA()) writer.writeIntEntry("/F",4);
		
		writer.writeRectangle("/Rect",rect);
		
		boolean pdfA=getDocument().isPdfA();
		
		if(!pdfA) writer.writeNamedText("/BS","<</Type/Border/S/S/W 0>>");
		
		if(useDest) {
			if(destination!=null) {
				writer.writeRawString("/Dest");
				destination.writeTo(writer);
			}
		} else {
			writer.writeRawString("/A");
			action.writeTo(writer);
		}
		
		// Written only when non-negative, so the default -1 adds nothing.
		if(structParent>=0) writer.writeIntEntry("/StructParent",structParent);
		
		writer.endDictionary();
	}
	
	public final void setStructParent(int pid) {
		structParent=pid;
	}
	
	public final int getStructParent() {
		return structParent;
	}
	
	@Override
	public final void handle(Codec context,StringKeyMap names) throws Exception {
		if(useDest) {
			destination=(PdfDestination) names.get(destName);
			// Falls back to looking the name up with a '#' prefix.
			if(destination==null) destination=(PdfDestination) names.get("#"+destName);
		}
		
		write(context);
	}
}
