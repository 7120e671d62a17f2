package app.codec;

// Viewer preferences dictionary.
public final class ViewerPreferences extends PdfObject
{
	// Area to clip when printing.
	private int printClip;

	// Area to print.
	private int printArea;

	// Area to clip in viewer.
	//
	private int viewClip;

	// Area shown in viewer.
	//
	private int viewArea;

	// The page mode outside full screen.
	private int nonFullScreenPageMode;

	// Whether nonFullScreenPageMode is written.
	private boolean nonFullScreenEnabled;

	// Use Document Title in viewer title.
	//
	private boolean displayDocTitle;

	// Centre window on screen
	//
	private boolean centerWindow;

	// Fit the window to the page.
	//
	private boolean fitWindow;

	// Hide window decorations.
	//
	private boolean hideWindowUi;

	// Hide window menu
	//
	private boolean hideMenubar;

	// Hide window tool bar
	//
	private boolean hideToolbar;

	// Create the options.
	//
	ViewerPreferences(FormFieldContext source)
	{
		super(source);

		// Set the defaults.
		this.printClip = 1;
		this.printArea = 1;
		this.viewClip = 1;
		this.viewArea = 1;

		this.nonFullScreenPageMode = 0;
		this.nonFullScreenEnabled = false;

		this.displayDocTitle = false;
		this.centerWindow = false;
		this.fitWindow = false;
		this.hideWindowUi = false;
		this.hideMenubar = false;
		this.hideToolbar = false;
	}

	@Override
	protected final void writeContent(PdfContentWriter recipient) throws Exception
	{
		// Start the dictionary.
		recipient.beginDictionary();

		// The clip and area values. Remove them if they are the default value.
		if(this.printClip != 1)
			recipient.writeNamedText("/PrintClip", PdfValues.toText(this.printClip));
		// A value of 1 is the constructor default and is left out, so only changed areas are
		// written.
		if(this.printArea != 1)
			recipient.writeNamedText("/PrintArea", PdfValues.toText(this.printArea));
		if(this.viewClip != 1)
			recipient.writeNamedText("/ViewClip", PdfValues.toText(this.viewClip));
		if(this.viewArea != 1)
			recipient.writeNamedText("/ViewArea", PdfValues.toText(this.viewArea));

		// Only add the Non full screen modes if enabled.
		if(this.nonFullScreenEnabled &&
			this.nonFullScreenPageMode != 0)
			recipient.writeNamedText("/NonFullScreenPageMode", PdfValues.modeName(this.nonFullScreenPageMode));

		// Flags are written only when true. False is the default and is omitted.
		if(this.displayDocTitle)
			recipient.writeBooleanEntry("/DisplayDocTitle", this.displayDocTitle);
		if(this.centerWindow)
			recipient.writeBooleanEntry("/CenterWindow", this.centerWindow);
		if(this.fitWindow)
			recipient.writeBooleanEntry("/FitWindow", this.fitWindow);
		if(this.hideWindowUi)
			recipient.writeBooleanEntry("/HideWindowUI", this.hideWindowUi);
		if(this.hideMenubar)
			recipient.writeBooleanEntry("/HideMenubar", this.hideMenubar);
		if(this.hideToolbar)
			recipient.writeBooleanEntry("/HideToolbar", this.hideToolbar);

		// End the dictionary.
		recipient.endDictionary();
	}

	// Enables writing of the non-full-screen page mode.
	final void enableNonFullScreen()
	{
		// Even when enabled, mode 0 is never written, so both this flag and a nonzero mode are
		// needed.
		this.nonFullScreenEnabled = true;
	}

	/**
	 * Once set, this flag stays on; nothing here clears it.
	 */
	public final void setDisplayDocTitle()
	{
		this.displayDocTitle = true;
	}
}
