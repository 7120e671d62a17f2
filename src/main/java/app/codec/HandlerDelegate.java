package app.codec;

public class HandlerDelegate extends DelegatingWriter 
implements Handler2
{
	protected Handler2 handler;
	
	public HandlerDelegate(){super(null);}
	
	@Override
	public final void
	setDelegate(MarkupWriter writer)
	{
		super.setDelegate(writer);
		// The writer must also implement Handler2, or this cast throws ClassCastException.
		handler= (Handler2)writer;
	}
}//HandlerDelegate
