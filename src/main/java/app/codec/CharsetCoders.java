/*
 * Keeps, per thread, up to 12 charset encoders and 12 decoders in arrays ordered most recently
 * used first, so a thread that asks again for the same charset gets its existing coder back. A
 * charset may be named by String or by Charset, and the two CoderCache subclasses build and match
 * coders for either form. getEncoder and getDecoder reset whatever get returns before handing it
 * out.
 */
package app.codec;

import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;

public class CharsetCoders {

	private static CoderCache DECODERS = new CoderCache() {
		private static final boolean ASSERTIONS_OFF = true;

		@Override
		public Object create(Object name) {
			if (name instanceof String) {
				return Charset.forName((String)name).newDecoder();
			} else if (name instanceof Charset) {
				return ((Charset)name).newDecoder();
			}
			if (!ASSERTIONS_OFF) {
				throw new AssertionError();
			}
			return null;
		}

		@Override
		public boolean matches(Object coder, Object name) {
			if (name instanceof String) {
				// A String matches only the charset's canonical name, compared exactly, so an
				// alias of a cached charset misses and a new coder is created.
				return ((CharsetDecoder)coder).charset().name().equals(name);
			} else if (name instanceof Charset) {
				return ((CharsetDecoder)coder).charset().equals(name);
			} else {
				return false;
			}
		}
	};

	private static CoderCache ENCODERS = new CoderCache() {
		private static final boolean ASSERTIONS_OFF = true;

		@Override
		public Object create(Object name) {
			if (name instanceof String) {
				return Charset.forName((String)name).newEncoder();
			} else if (name instanceof Charset) {
				return ((Charset)name).newEncoder();
			}
			if (!ASSERTIONS_OFF) {
				throw new AssertionError();
			}
			return null;
		}

		@Override
		public boolean matches(Object coder, Object name) {
			if (name instanceof String) {
				return ((CharsetEncoder)coder).charset().name().equals(name);
			} else if (name instanceof Charset) {
				return ((CharsetEncoder)coder).charset().equals(name);
			} else {
				return false;
			}
		}
	};

	public static CharsetEncoder getEncoder(Object name) {
		CharsetEncoder coder = (CharsetEncoder)ENCODERS.get(name);
		// This instance is returned by every later call on this thread that asks for the same
		// charset, so reset clears any state left by its previous user.
		coder.reset();
		return coder;
	}

	public static CharsetDecoder getDecoder(Object name) {
		CharsetDecoder coder = (CharsetDecoder)DECODERS.get(name);
		coder.reset();
		return coder;
	}

	private static abstract class CoderCache {
		/**
		 * Each thread gets its own array, so get never returns a coder cached by another thread.
		 */
		private ThreadLocal cache = new ThreadLocal();
		private final int size = 12;

		abstract Object create(Object name);

		abstract boolean matches(Object coder, Object name);

		final Object get(Object name) {
			Object[] cached = (Object[])cache.get();
			// On a thread's first call the new array is empty, so the search is skipped.
			if (cached == null) {
				cached = new Object[size];
				cache.set(cached);
			} else {
				for (int i = 0; i < cached.length; i++) {
					Object o = cached[i];
					if (o != null && matches(o, name)) {
						if (i > 0) {
							moveToFront(cached, i);
						}
						return o;
					}
				}
			}

			Object coder = create(name);
			// Once all 12 slots are full, overwriting the last slot evicts the least recently used
			// coder.
			cached[cached.length - 1] = coder;
			moveToFront(cached, cached.length - 1);
			return coder;
		}

		/**
		 * Shifts the entries before location back by one and puts the moved entry first; location
		 * 2 in [A, B, C, D] gives [C, A, B, D].
		 */
		private static void moveToFront(Object[] coders, int location) {
			Object o = coders[location];
			for ( ; location > 0; --location) {
				coders[location] = coders[location - 1];
			}
			coders[0] = o;
		}
	}
}
