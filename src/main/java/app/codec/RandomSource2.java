/*
 * Couples a MarkerInterface delegate with a SecureRandom, both fixed at construction and exposed
 * unchanged through getters.
 */
package app.codec;

import java.security.SecureRandom;

public final class RandomSource2 implements MarkerInterface
{
	private SecureRandom random;
	
	private MarkerInterface delegate;
	
	
	public RandomSource2(MarkerInterface delegate, SecureRandom random)
	{
		this.delegate = delegate;
		this.random = random;
	}
	
	
	public final SecureRandom getRandom()
	{
		return this.random;
	}
	
	
	public final MarkerInterface getDelegate()
	{
		return this.delegate;
	}
}
