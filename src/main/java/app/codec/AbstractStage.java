/*
 * Base stage whose hooks onReset and onStep throw AbstractMethodError unless a subclass overrides
 * them; the constructor hands every argument unchanged to StageBase.
 */
package app.codec;

public class AbstractStage extends StageBase
{
	protected void onReset()
	{
		 throw new AbstractMethodError();
	}
	protected void onStep(int count)
	{
		 throw new AbstractMethodError();
	}
	
	protected AbstractStage(
		AbstractXmlReader context,
		ReaderCharSource schemes,
		Codec3 settings,
		BufferPool options,
		ValueNode valid,
		boolean optimize
	) throws ParseException2
	{
		super(
			context,
			schemes,
			settings,
			options,
			valid,
			optimize
		);
	}
}
