/*
 * Wraps Java charsets behind numeric code pages and names, hands out cached instances, and decodes
 * or encodes byte and char arrays with its own error handling. Lookups by code page, web name or
 * Java charset name all resolve through the EncodingId table into forCodePage, which caches one
 * instance per requested code page under a shared lock. Each instance resolves its Java Charset
 * lazily, takes UTF-7, DOS-720 and GB18030 from separate providers, and uses UTF-8 when the
 * runtime lacks a charset. Decoding runs through decodeBuffer, which reports coder errors and
 * patches them in place. Encoding either replaces bad input or hands it to an installed
 * KeyDeriver.
 */
package app.codec;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.MalformedInputException;
import java.nio.charset.UnmappableCharacterException;
import java.util.HashMap;
import java.util.TreeMap;

public class Charset2 {
		private static Charset2 utf32Instance;
		private static Charset2 windows1252Instance;
		private static Charset2 unicodeInstance;
		private static Charset2 asciiInstance;
		private static Charset2 utf7Instance;
		private static Charset2 utf8Instance;
		private static Charset2 bigEndianUnicodeInstance;
		private static Charset2 dos720Instance;
		/**
		 * Maps each requested code page, boxed as an Integer, to the instance returned for it;
		 * forCodePage reads and writes it only inside blocks synchronized on lock.
		 */
		private static HashMap instancesByCodePage = new HashMap();
		private static Object lock = new Object();
		/**
		 * The BOM arrays here are what getPreamble returns for the matching encoding, and callers
		 * receive these shared arrays themselves.
		 */
		protected static final byte[] utf8Bom = new byte[] { -17, -69, -65 };
		protected static final byte[] unicodeBom = new byte[] { -1, -2 };
		protected static final byte[] bigEndianUnicodeBom = new byte[] { -2, -1 };
		protected static final byte[] utf32Bom = new byte[] { -1, -2, 0, 0 };
		protected static final byte[] utf32BeBom = new byte[] { 0, 0, -2, -1 };
		protected static final byte[] emptyBytes = new byte[0];
		/**
		 * Filled by the static block with one entry per enum constant; where constants share a
		 * code page the later one wins, so 936 maps to GBK_2, 950 to Big5_2 and 720 to DOS862.
		 */
		private static final HashMap<Integer, EncodingId> byCodePage = new HashMap<>();
		/**
		 * This map and byCharsetName ignore case and keep the last constant for a repeated key,
		 * e.g. "iso-2022-jp" resolves to ISO_2022_JP2 here and "Big5" to X_MAC_CHINESETRAD in
		 * byCharsetName.
		 */
		private static final TreeMap<String, EncodingId> byWebName;
		private static final TreeMap<String, EncodingId> byCharsetName;
		private static final char[] emptyChars;
		/**
		 * Optional per-instance byte producer; when set, createEncoder wraps the encoder in a
		 * FallbackEncoder instead of setting REPLACE actions.
		 */
		private KeyDeriver replacer;
		/**
		 * Filled by resolveCharset on first use; copy() starts a new instance with this cache
		 * empty.
		 */
		private Charset charset = null;
		/**
		 * Can be switched to UTF8 by the constructor or by resolveCharset when the runtime lacks
		 * the named charset, after which getCodePage and getWebName report UTF-8.
		 */
		private EncodingId encodingType;

		/**
		 * Code pages 65000, 720 and 54936 skip the isSupported test because resolveCharset loads
		 * them from separate providers; any other unsupported name turns the instance into UTF-8.
		 */
		protected Charset2(EncodingId encodingId) {
			super();
			this.encodingType = !isFallbackCodePage(encodingId.codePage) && !Charset.isSupported(encodingId.javaName)
					? EncodingId.UTF8
					: encodingId;
		}

		/**
		 * Returns the cached instance for codePage and creates it on first request. Any value from
		 * 0 to 65535 is accepted. A value with no table entry yields the UTF-16LE instance:
		 * forCodePage(1) returns getUnicode() and caches it under key 1, so its getCodePage()
		 * reports 1200.
		 */
		public static Charset2 forCodePage(int codePage) {
			if (codePage < 0 || codePage > '\uffff') {
				throw new IllegalArgumentException(
						"Valid values are between 0 and 65535, inclusive.\nParameter name: codepage");
			}

			Charset2 instance;
			synchronized (lock) {
				instance = (Charset2) instancesByCodePage.get(codePage);
			}

			// The lookup is repeated inside the second synchronized block because another thread
			// may have stored an instance between the two locks.
			if (instance == null) {
				synchronized (lock) {
					instance = (Charset2) instancesByCodePage.get(codePage);
					if (instance == null) {
						switch (codePage) {
						// Code pages with a dedicated getter reuse that getter's shared field, so
						// forCodePage(65001) and getUtf8() hand back the same object.
						case 20127:
							instance = getAscii();
							break;
						case 65000:
							instance = getUtf7();
							break;
						case 65001:
							instance = getUtf8();
							break;
						case 1200:
							instance = getUnicode();
							break;
						case 1201:
							instance = getBigEndianUnicode();
							break;
						case 1252:
							// The replacer is installed only when this shared instance is first
							// created here.
							if (windows1252Instance == null) {
								windows1252Instance = new Charset2(EncodingId.WINDOWS_1252);
								// Encodes each char as its low byte; bytes 0x80, 0x8E and 0x9E become '?'
								windows1252Instance.setReplacer(new KeyDeriver() {
									@Override
									public final byte[] derive(FallbackEncoder fallback, char[] chars) {
										int charCount = chars.length;
										byte[] newKey = new byte[charCount];

										for (int index = 0; index < charCount; ++index) {
											byte chr = (byte) chars[index];

											// The three case labels fall through to default, so
											// the substituted 63 is what gets stored; a char above
											// 255 keeps only its low byte, so U+0141 is written as
											// 0x41.
											switch (chr) {
											case -114:
											case -128:
											case -98:
												chr = 63;
											default:
												newKey[index] = chr;
											}
										}

										return newKey;
									}
								});
							}

							instance = windows1252Instance;
							break;
						// Handled explicitly because byCodePage maps 720 to DOS862, the later
						// constant sharing that number.
						case 720:
							if (dos720Instance == null) {
								dos720Instance = new Charset2(EncodingId.DOS720);
							}

							instance = dos720Instance;
							break;
						default:
							// The constructor may still turn an unsupported entry into UTF-8.
							EncodingId encodingId = byCodePage.get(codePage);
							if (encodingId != null) {
								instance = new Charset2(encodingId);
							} else {
								instance = getUnicode();
							}
						}
					}

					// Stored under the requested number, which can differ from the instance's own
					// code page after the default branch.
					instancesByCodePage.put(codePage, instance);
				}
			}

			return instance;
		}

		/**
		 * Created on first call and reused afterwards; the other single-encoding getters below
		 * follow the same pattern.
		 */
		public static Charset2 getUtf8() {
			if (utf8Instance == null) {
				utf8Instance = new Charset2(EncodingId.UTF8);
			}

			return utf8Instance;
		}

		public static Charset2 forUnicode(boolean bigEndian) {
			return bigEndian ? getBigEndianUnicode() : getUnicode();
		}

		/**
		 * Resolves and caches the Java Charset. Only the last branch can rewrite encodingType, and
		 * it then caches UTF-8, so later calls return that directly.
		 */
		private Charset resolveCharset() {
			if (charset != null) {
				return charset;
			} else if (encodingType.javaName.equalsIgnoreCase(EncodingId.UTF7.javaName)) {
				// UTF-7 comes from the jutf7 provider instead of Charset.forName.
				charset = new com.beetstra.jutf7.CharsetProvider().charsetForName(encodingType.javaName);
				return charset;
			} else {
				if (encodingType.javaName.equalsIgnoreCase(EncodingId.DOS720.javaName)) {
					charset = new ExtraCharsetProvider().charsetForName(encodingType.javaName);
				} else if (encodingType.javaName.equalsIgnoreCase(EncodingId.GB18030.javaName)) {
					charset = new AppCharsetProvider().charsetForName(encodingType.javaName);
				} else {
					if (!Charset.isSupported(encodingType.javaName)) {
						encodingType = EncodingId.UTF8;
						charset = Charset.forName(encodingType.javaName);
						return charset;
					}

					charset = Charset.forName(encodingType.javaName);
				}

				return charset;
			}
		}

		/**
		 * Decodes bytes[index, index+count) into chars, stopping when either side runs out or the
		 * decoder overflows, then flips chars for reading. The decoder reports errors and each
		 * branch below repairs them itself. The return value is the buffer's absolute position,
		 * i.e. index plus bytes consumed, not chars written: with index 2 and 5 bytes consumed it
		 * returns 7.
		 */
		private int decodeBuffer(byte[] bytes, int index, int count, CharBuffer chars) {
			ByteBuffer bytebuf = ByteBuffer.wrap(bytes, index, count);
			CharsetDecoder decoder = createDecoder();
			decoder.reset();
			int limit;
			CoderResult result;
			// UTF-16LE input is repaired two bytes at a time, one code unit per replacement char.
			if (encodingType.codePage == EncodingId.UNICODE.codePage) {
				for (limit = bytebuf.remaining(); limit > 0 && chars.remaining() > 0; limit = bytebuf.remaining()) {
					// endOfInput is false, so an incomplete trailing unit comes back as underflow
					// with its bytes still unread.
					result = decoder.decode(bytebuf, chars, false);
					if (result.isOverflow()) {
						break;
					}

					// On a malformed or unmappable unit, when at least two bytes and one char slot
					// remain, two bytes are skipped, the decoder replacement is written, and
					// decoding resumes.
					if (!result.isUnderflow()) {
						if (bytebuf.remaining() > 1 && chars.remaining() > 0) {
							bytebuf.get();
							bytebuf.get();
							chars.put(decoder.replacement());
						}
					} else {
						// Underflow with two or more bytes left means the decoder held back a unit
						// it could not finish, so two bytes become one replacement char and the
						// loop retries; a single odd trailing byte is left unread.
						if (bytebuf.remaining() <= 1 || chars.remaining() <= 0) {
							break;
						}

						bytebuf.get();
						bytebuf.get();
						chars.put(decoder.replacement());
					}
				}
			} else {
				for (limit = bytebuf.remaining(); limit > 0 && chars.remaining() > 0; limit = bytebuf.remaining()) {
					result = decoder.decode(bytebuf, chars, false);
					if (result.isOverflow()) {
						break;
					}

					if (!result.isUnderflow()) {
						assert result.isMalformed() || result.isUnmappable();

						// Undecodable bytes are passed through as raw char values
						for (int cbErroneousBytes = result.length(); cbErroneousBytes > 0 && chars.hasRemaining()
								&& bytebuf.hasRemaining(); --cbErroneousBytes) {
							// Each byte is masked to 0..255 before the cast, so byte -1 becomes
							// char 255 rather than 65535.
							chars.put((char) (bytebuf.get() & 255));
						}
					} else {
						// For charsets other than UTF-8 and GB18030, an incomplete tail simply
						// ends decoding and its bytes stay unread.
						if (encodingType.codePage != EncodingId.UTF8.codePage
								&& encodingType.codePage != EncodingId.GB18030.codePage) {
							break;
						}

						if (!bytebuf.hasRemaining() || !chars.hasRemaining()) {
							break;
						}

						// For UTF-8 and GB18030 one or two tail bytes are skipped and one
						// replacement char is written, and decoding then ends, so any further tail
						// bytes are not decoded.
						bytebuf.get();
						if (bytebuf.hasRemaining()) {
							bytebuf.get();
						}

						chars.put(decoder.replacement());
						break;
					}
				}
			}

			((Buffer) chars).flip();
			return bytebuf.position();
		}

		/**
		 * Decodes everything from positionOnFail to the limit in one strict call and reports
		 * whether it succeeded. On an unmappable or malformed error it moves the position back by
		 * the error's input length, never before positionOnFail; other coding errors return it to
		 * positionOnFail.
		 */
		private static boolean tryDecode(CharsetDecoder decoder, ByteBuffer b, int positionOnFail) {
			decoder.reset();
			((Buffer) b).position(positionOnFail);

			try {
				decoder.decode(b);
				return true;
			} catch (UnmappableCharacterException ume) {
				((Buffer) b).position(Math.max(positionOnFail, b.position() - ume.getInputLength()));
			} catch (MalformedInputException ume) {
				((Buffer) b).position(Math.max(positionOnFail, b.position() - ume.getInputLength()));
			} catch (CharacterCodingException ee) {
				((Buffer) b).position(positionOnFail);
			}

			return false;
		}

		/**
		 * Looks the charset up by its display name, trying Java charset names before web names.
		 */
		public static Charset2 forCharset(Charset charset) {
			return forCharsetName(charset.displayName());
		}

		/**
		 * A default charset named "UTF-8", for example, matches UTF8 in byCharsetName and yields
		 * getUtf8().
		 */
		public static Charset2 forDefaultCharset() {
			return forCharsetName(Charset.defaultCharset().name());
		}

		/**
		 * The big-endian variant is built anew on each call, while the little-endian one comes
		 * from the shared getUtf32 instance.
		 */
		public static Charset2 forUtf32(boolean bigEndian) {
			return bigEndian ? new Charset2(EncodingId.UTF32BE) : getUtf32();
		}

		public static Charset2 getBigEndianUnicode() {
			if (bigEndianUnicodeInstance == null) {
				bigEndianUnicodeInstance = new Charset2(EncodingId.BIG_ENDIAN_UNICODE);
			}

			return bigEndianUnicodeInstance;
		}

		public static Charset2 getAscii() {
			if (asciiInstance == null) {
				asciiInstance = new Charset2(EncodingId.ASCII);
			}

			return asciiInstance;
		}

		/**
		 * Resolves a web name, or failing that a Java charset name, case-insensitively. Outside
		 * the provider-backed code pages it returns UTF-8 when the runtime lacks the charset.
		 * Otherwise the result goes through forCodePage, so a name whose code page is shared
		 * yields that page's byCodePage entry: "gb2312" comes back as the GBK_2 encoding.
		 */
		public static Charset2 forName(String codepage) {
			if (codepage != null && codepage.length() > 0) {
				if (EncodingId.DOS862.webName.equalsIgnoreCase(codepage)) {
					// "DOS-862" is remapped so it resolves through byWebName's "cp862" entry to
					// IBM862, code page 862, rather than the DOS862 constant that shares code page
					// 720.
					codepage = "Cp862";
				}

				EncodingId enc = byWebName.get(codepage);
				if (enc == null) {
					enc = byCharsetName.get(codepage);
				}

				if (enc == null) {
					throw new IllegalArgumentException(
							StringUtils5.format("'{0}' is not a supported encoding name.\r\nParameter name: codePageName",
									new Object[] { codepage }));
				} else {
					return (!isFallbackCodePage(enc.codePage) && !Charset.isSupported(enc.javaName)
							? getUtf8()
							: forCodePage(enc.codePage));
				}
			} else {
				throw new IllegalArgumentException(
						"The argument cannot be null or empty string.\r\nParameter name: codePageName");
			}
		}

		public static Charset2 getUtf7() {
			if (utf7Instance == null) {
				utf7Instance = new Charset2(EncodingId.UTF7);
			}

			return utf7Instance;
		}

		public static Charset2 getUtf32() {
			if (utf32Instance == null) {
				utf32Instance = new Charset2(EncodingId.UTF32);
			}

			return utf32Instance;
		}

		public static Charset2 getUnicode() {
			if (unicodeInstance == null) {
				unicodeInstance = new Charset2(EncodingId.UNICODE);
			}

			return unicodeInstance;
		}

		/**
		 * Decodes bytes with srcEncoding into chars, then encodes them with dstEncoding; the
		 * arguments are checked in the order bytes, source, destination.
		 */
		public static byte[] transcode(Charset2 srcEncoding, Charset2 dstEncoding, byte[] bytes) {
			if (bytes == null) {
				throw new NullPointerException("bytes");
			} else if (srcEncoding == null) {
				throw new NullPointerException("srcEncoding");
			} else if (dstEncoding == null) {
				throw new NullPointerException("dstEncoding");
			} else {
				char[] chars = srcEncoding.decodeToCharArray(bytes);
				return dstEncoding.encodeChars(chars);
			}
		}

		/**
		 * Copies from index 0, so the buffer must start at position 0, as the buffers returned by
		 * encode do; when the data exactly fills the array, that array is returned without
		 * copying.
		 */
		private static byte[] toExactArray(ByteBuffer b) {
			byte[] ret = b.array();
			int len = b.remaining();
			if (len == ret.length) {
				return ret;
			} else {
				byte[] newRet = new byte[len];
				System.arraycopy(ret, 0, newRet, 0, len);
				return newRet;
			}
		}

		/**
		 * Without a replacer, bad input is replaced; with one, the raw encoder is wrapped together
		 * with the KeyDeriver and no actions are set here.
		 */
		private CharsetEncoder createEncoder() {
			CharsetEncoder encoder;
			if (replacer == null) {
				encoder = CharsetCoders.getEncoder(resolveCharset());
				encoder.onMalformedInput(CodingErrorAction.REPLACE);
				encoder.onUnmappableCharacter(CodingErrorAction.REPLACE);
				return encoder;
			} else {
				encoder = CharsetCoders.getEncoder(resolveCharset());
				return new FallbackEncoder(encoder, replacer);
			}
		}

		/**
		 * Errors are reported rather than replaced so that decodeBuffer and tryDecode can see
		 * where they occur.
		 */
		private CharsetDecoder createDecoder() {
			CharsetDecoder decoder = CharsetCoders.getDecoder(resolveCharset());
			decoder.onMalformedInput(CodingErrorAction.REPORT);
			decoder.onUnmappableCharacter(CodingErrorAction.REPORT);
			return decoder;
		}

		/**
		 * These are the code pages whose Charset resolveCharset takes from separate providers, so
		 * Charset.isSupported is not consulted for them.
		 */
		private static boolean isFallbackCodePage(int codePage) {
			return codePage == 65000 || codePage == 720 || codePage == EncodingId.GB18030.codePage;
		}

		/**
		 * Always decodes as UTF-8, and null or empty input gives "". A strict pass first checks
		 * validity, then a second pass from the start decodes up to the first bad sequence. If the
		 * input was invalid, one replacement char is appended. For 'A', an invalid byte, 'B' the
		 * result is "A" plus the replacement, and 'B' is lost.
		 */
		public static String decodeToString(byte[] bytes) {
			if (bytes != null && bytes.length != 0) {
				ByteBuffer buf = ByteBuffer.wrap(bytes);
				CharBuffer output = CharBuffer.allocate(bytes.length);
				CharsetDecoder decoder;
				boolean result;
				decoder = getUtf8().createDecoder();
				int idx = buf.position();
				result = tryDecode(decoder, buf, idx);
				((Buffer) buf).position(idx);
				decoder.reset();
				decoder.decode(buf, output, true);
				if (!result && output.hasRemaining()) {
					output.put(decoder.replacement());
				}

				((Buffer) output).flip();
				return output.toString();
			}

			return "";
		}

		/**
		 * Null maps to null; otherwise the instance's Charset is returned, resolved first if
		 * needed.
		 */
		public static Charset toJavaCharset(Charset2 encoding) {
			return encoding == null ? null : encoding.resolveCharset();
		}

		/**
		 * Like forName, but tries Java charset names first and has no DOS-862 remap or UTF-8
		 * check, so only the constructor decides whether an unsupported charset becomes UTF-8.
		 */
		private static Charset2 forCharsetName(String charsetName) {
			if (charsetName == null || charsetName.length() <= 0) {
				throw new IllegalArgumentException(
						"The argument cannot be null or empty string.\r\nParameter name: charsetName");
			}
			EncodingId enc = byCharsetName.get(charsetName);
			if (enc == null) {
				enc = byWebName.get(charsetName);
			}
			if (enc == null) {
				throw new IllegalArgumentException(StringUtils5.format(
						"'{0}' is not a supported encoding name.\r\nParameter name: charsetName", new Object[] { charsetName }));
			} else {
				return forCodePage(enc.codePage);
			}

		}

		/**
		 * Each stream encoder gets its own encoder from createEncoder, so the current replacer
		 * applies.
		 */
		public final StreamEncoder newStreamEncoder() {
			return new StreamEncoder(createEncoder());
		}

		/**
		 * Uses Charset.encode, which replaces unmappable chars and does not consult the replacer.
		 */
		public final byte[] encodeString(String s) {
			return toExactArray(this.resolveCharset().encode(s));
		}

		/**
		 * Encodes with createEncoder. If that throws, the range is wrapped again, because the
		 * failed attempt advanced the first buffer, and encoded with Charset.encode's default
		 * replacement.
		 */
		public final byte[] encodeRange(char[] chars, int index, int count) {
			CharBuffer inputBuffer = CharBuffer.wrap(chars, index, count);
			CharsetEncoder encoder = createEncoder();
			try {
				return toExactArray(encoder.encode(inputBuffer));
			} catch (CharacterCodingException e) {
				inputBuffer = CharBuffer.wrap(chars, index, count);
				return toExactArray(this.resolveCharset().encode(inputBuffer));
			}
		}

		/**
		 * Decodes all of bytes into the wrapped array and returns the number of bytes consumed,
		 * not chars written; output stops once the array is full.
		 */
		public final int decodeToChars(byte[] bytes, char[] chars) {
			CharBuffer charBuffer = CharBuffer.wrap(chars);
			return decodeBuffer(bytes, 0, bytes.length, charBuffer);
		}

		/**
		 * The copy keeps the encoding but not the replacer or the resolved Charset.
		 */
		public Charset2 copy() {
			return new Charset2(this.encodingType);
		}

		/**
		 * Scales the decoder's maxCharsPerByte by 1026 and truncates, so a value of 1.0 gives
		 * 1026.
		 */
		public final int maxCharCount() {
			return (int) (this.createDecoder().maxCharsPerByte() * 1026.0F);
		}

		public final int getCodePage() {
			return this.encodingType.codePage;
		}

		/**
		 * Takes effect on encoders created afterwards; encoders already handed out keep the
		 * replacer they were built with.
		 */
		public final void setReplacer(KeyDeriver replacer) {
			this.replacer = replacer;
		}

		public final String getWebName() {
			return this.encodingType.webName;
		}

		/**
		 * Null bytes throws on bytes.length before the bounds check, and empty input returns the
		 * shared emptyChars array. Output holds at most one char per byte, and after decodeBuffer
		 * flips it, its limit is the count of decoded chars that sizes the result.
		 */
		public final char[] decodeToCharArray(byte[] bytes) {
			int charCount = bytes.length;
			ArrayUtils4.checkBounds(bytes, 0, charCount);
			if (charCount == 0) {
				return emptyChars;
			}

			CharBuffer output = CharBuffer.allocate(charCount);
			this.decodeBuffer(bytes, 0, charCount, output);
			char[] chars = new char[output.limit()];
			output.get(chars);
			return chars;
		}

		/**
		 * Encodes the first count chars of s and copies them into bytes at bytesIndex, returning
		 * the byte count. ByteBuffer.get throws if they do not fit, and the replacer is not
		 * consulted.
		 */
		public final int encodeStringInto(String s, int count, byte[] bytes, int bytesIndex) {
			CharBuffer inputBuffer = CharBuffer.wrap(s, 0, count);
			ByteBuffer b = this.resolveCharset().encode(inputBuffer);
			int written = b.remaining();
			b.get(bytes, bytesIndex, written);
			return written;
		}

		@Override
		public String toString() {
			return this.encodingType.webName;
		}

		public final int codePageValue() {
			return this.encodingType.codePage;
		}

		/**
		 * Returns a BOM only for the UTF-8, UTF-16 and UTF-32 entries, as the shared static
		 * arrays, and an empty array otherwise.
		 */
		public byte[] getPreamble() {
			switch (this.encodingType) {
			case UTF8:
				return utf8Bom;
			case UNICODE:
				return unicodeBom;
			case BIG_ENDIAN_UNICODE:
				return bigEndianUnicodeBom;
			case UTF32:
				return utf32Bom;
			case UTF32BE:
				return utf32BeBom;
			default:
				return emptyBytes;
			}
		}

		public final StreamDecoder newStreamDecoder() {
			return new StreamDecoder(this.createDecoder());
		}

		/**
		 * Decoding stops when the count-char output is full, so at most count chars come back;
		 * toString reads from position to the limit set by the flip in decodeBuffer.
		 */
		public final String decodeRange(byte[] bytes, int index, int count) {
			ArrayUtils4.checkBounds(bytes, index, count);
			if (count == 0) {
				return "";
			}

			CharBuffer output = CharBuffer.allocate(count);
			this.decodeBuffer(bytes, index, count, output);
			return output.toString();
		}

		public final byte[] encodeChars(char[] chars) {
			return this.encodeRange(chars, 0, chars.length);
		}

		public final String getMailName() {
			return this.encodingType.mailName;
		}

		public final String decodeAll(byte[] bytes) {
			return this.decodeRange(bytes, 0, bytes.length);
		}

		/**
		 * True when the encoder can emit at most one byte per char; any exception while asking
		 * gives false.
		 */
		public final boolean isSingleByte() {
			CharsetEncoder encoder = this.createEncoder();

			try {
				if ((double) encoder.maxBytesPerChar() <= 1.0D) {
					return true;
				}
			} catch (Exception e) {
				;
			}

			return false;
		}

		/**
		 * Multiplies by maxBytesPerChar and truncates, so 5 chars at 2.0 bytes per char give 10.
		 */
		public final int maxByteCount(int charCount) {
			CharsetEncoder encoder = this.createEncoder();
			return (int) ((float) charCount * encoder.maxBytesPerChar());
		}

		static {
			// byCodePage's field initializer has already run, since static initializers run in
			// textual order; each constant is then added to all three maps in declaration order.
			byWebName = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
			byCharsetName = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
			emptyChars = new char[0];

			EncodingId[] encodings = EncodingId.values();
			int encodingCount = encodings.length;

			for (int i = 0; i < encodingCount; ++i) {
				EncodingId enc = encodings[i];
				byCodePage.put(enc.codePage, enc);
				byWebName.put(enc.webName, enc);
				byCharsetName.put(enc.javaName, enc);
			}
		}

		/**
		 * Each constant pairs a numeric code page with a web name, a Java charset name used with
		 * Charset and the providers, and a mail name returned by getMailName; code pages and names
		 * may repeat across constants.
		 */
		protected static enum EncodingId {
			ASCII(20127, "us-ascii", "US-ASCII", "us-ascii"), UTF7(65000, "utf-7", "UTF-7", "utf-7"),
			UTF8(65001, "utf-8", "UTF-8", "utf-8"), UNICODE(1200, "utf-16", "UTF-16LE", "utf-16"),
			BIG_ENDIAN_UNICODE(1201, "unicodeFFFE", "UTF-16BE", "unicodeFFFE"),
			UTF32(12000, "utf-32", "UTF-32LE", "utf-32le"), UTF32BE(12001, "utf-32be", "UTF-32BE", "utf-32be"),
			ISO_8859_1(28591, "iso-8859-1", "ISO-8859-1", "iso-8859-1"),
			ISO_8859_2(28592, "iso-8859-2", "ISO-8859-2", "iso-8859-2"),
			ISO_8859_3(28593, "iso-8859-3", "ISO-8859-3", "iso-8859-3"),
			ISO_8859_4(28594, "iso-8859-4", "ISO-8859-4", "iso-8859-4"),
			ISO_8859_5(28595, "iso-8859-5", "ISO-8859-5", "iso-8859-5"),
			ISO_8859_6(28596, "iso-8859-6", "ISO-8859-6", "iso-8859-6"),
			ISO_8859_7(28597, "iso-8859-7", "ISO-8859-7", "iso-8859-7"),
			ISO_8859_8(28598, "iso-8859-8", "ISO-8859-8", "iso-8859-8"),
			ISO_8859_8_i(38598, "iso-8859-8-i", "ISO-8859-8", "iso-8859-8-i"),
			ISO_8859_9(28599, "iso-8859-9", "ISO-8859-9", "iso-8859-9"),
			ISO_8859_13(28603, "iso-8859-13", "ISO-8859-13", "iso-8859-13"),
			ISO_8859_15(28605, "iso-8859-15", "ISO-8859-15", "iso-8859-15"),
			IBM866(866, "cp866", "IBM866", "cp866"), KOI8_R(20866, "koi8-r", "KOI8-R", "koi8-r"),
			KOI8_U(21866, "koi8-u", "KOI8-U", "koi8-u"),
			WINDOWS_1250(1250, "windows-1250", "windows-1250", "windows-1250"),
			WINDOWS_1251(1251, "windows-1251", "windows-1251", "windows-1251"),
			WINDOWS_1252(1252, "Windows-1252", "windows-1252", "Windows-1252"),
			WINDOWS_1253(1253, "windows-1253", "windows-1253", "windows-1253"),
			WINDOWS_1254(1254, "windows-1254", "windows-1254", "windows-1254"),
			WINDOWS_1255(1255, "windows-1255", "windows-1255", "windows-1255"),
			WINDOWS_1256(1256, "windows-1256", "windows-1256", "windows-1256"),
			WINDOWS_1257(1257, "windows-1257", "windows-1257", "windows-1257"),
			WINDOWS_1258(1258, "windows-1258", "windows-1258", "windows-1258"),
			SHIFT_JIS(932, "shift_jis", "windows-31j", "iso-2022-jp"),
			X_MAC_JAPANESE(10001, "x-mac-japanese", "windows-31j", "iso-2022-jp"),
			EUC_JP(51932, "euc-jp", "EUC-JP", "euc-jp"),
			ISO_2022_JP(50220, "iso-2022-jp", "x-windows-50220", "iso-2022-jp"),
			ISO_2022_JP1(50221, "csISO2022JP", "x-windows-50221", "iso-2022-jp"),
			ISO_2022_JP2(50222, "iso-2022-jp", "ISO-2022-JP", "iso-2022-jp"),
			ISO_2022_CN(50229, "iso-2022-cn", "ISO-2022-CN", "iso-2022-cn"),
			GB2312(936, "gb2312", "x-mswin-936", "gb2312"), GB2312_2(936, "gb2312", "GB2312", "gb2312"),
			GBK(936, "gbk", "x-mswin-936", "gbk"), GBK_2(936, "gbk", "GBK", "gbk"),
			Big5(950, "big5", "x-windows-950", "big5"), Big5_2(950, "big5", "Big5", "big5"),
			X_MAC_CHINESETRAD(10002, "x-mac-chinesetrad", "Big5", "big5"),
			GB18030(54936, "GB18030", "GB18030", "GB18030"),
			KS_C_5601_1987(949, "ks_c_5601-1987", "x-windows-949", "ks_c_5601-1987"),
			Johab(1361, "Johab", "x-Johab", "ks_c_5601-1987"), EUC_KR(51949, "euc-kr", "EUC-KR", "euc-kr"),
			ISO_2022_KR(50225, "iso-2022-kr", "ISO-2022-KR", "euc-kr"),
			MS874(874, "windows-874", "x-windows-874", "windows-874"),
			DOS720(720, "DOS-720", "DOS-720", "DOS-720"), DOS862(720, "DOS-862", "DOS-862", "DOS-862"),
			MAC_OS_ROMAN(10000, "macintosh", "MacRoman", "macintosh"), IBM037(37, "IBM037", "IBM037", "IBM037"),
			IBM_Thai(20838, "IBM-Thai", "IBM-Thai", "IBM-Thai"),
			IBM01140(1140, "IBM01140", "IBM01140", "IBM01140"),
			IBM01141(1141, "IBM01141", "IBM01141", "IBM01141"),
			IBM01142(1142, "IBM01142", "IBM01142", "IBM01142"),
			IBM01143(1143, "IBM01143", "IBM01143", "IBM01143"),
			IBM01144(1144, "IBM01144", "IBM01144", "IBM01144"),
			IBM01145(1145, "IBM01145", "IBM01145", "IBM01145"),
			IBM01146(1146, "IBM01146", "IBM01146", "IBM01146"),
			IBM01147(1147, "IBM01147", "IBM01147", "IBM01147"),
			IBM01148(1148, "IBM01148", "IBM01148", "IBM01148"),
			IBM01149(1149, "IBM01149", "IBM01149", "IBM01149"),
			IBM1026(1026, "IBM1026", "IBM1026", "IBM1026"), IBM1047(1047, "IBM01047", "IBM1047", "IBM01047"),
			IBM273(20273, "IBM273", "IBM273", "IBM273"), IBM277(20277, "IBM277", "IBM277", "IBM277"),
			IBM278(20278, "IBM278", "IBM278", "IBM278"), IBM280(20280, "IBM280", "IBM280", "IBM280"),
			IBM284(20284, "IBM284", "IBM284", "IBM284"), IBM285(20285, "IBM285", "IBM285", "IBM285"),
			IBM297(20297, "IBM297", "IBM297", "IBM297"), IBM420(20420, "IBM420", "IBM420", "IBM420"),
			IBM424(20424, "IBM424", "IBM424", "IBM424"), IBM437(437, "IBM437", "IBM437", "IBM437"),
			IBM500(500, "IBM500", "IBM500", "IBM500"), IBM775(775, "ibm775", "IBM775", "ibm775"),
			IBM850(850, "ibm850", "IBM850", "ibm850"), IBM852(852, "ibm852", "IBM852", "ibm852"),
			IBM855(855, "IBM855", "IBM855", "IBM855"), IBM857(857, "ibm857", "IBM857", "ibm857"),
			IBM00858(858, "IBM00858", "IBM00858", "IBM00858"), IBM860(860, "IBM860", "IBM860", "IBM860"),
			IBM861(861, "ibm861", "IBM861", "ibm861"), IBM862(862, "cp862", "IBM862", "DOS-862"),
			IBM863(863, "IBM863", "IBM863", "IBM863"), IBM864(864, "IBM864", "IBM864", "IBM864"),
			IBM865(865, "IBM865", "IBM865", "IBM865"), IBM869(869, "ibm869", "IBM869", "ibm869"),
			IBM870(870, "IBM870", "IBM870", "IBM870"), IBM871(20871, "IBM871", "IBM871", "IBM871"),
			x_MacArabic(10004, "x-mac-arabic", "x-MacArabic", "x-mac-arabic"),
			x_MacCentralEurope(10029, "x-mac-ce", "x-MacCentralEurope", "x-mac-ce"),
			x_MacCroatian(10082, "x-mac-croatian", "x-MacCroatian", "x-mac-croatian"),
			x_MacCyrillic(10007, "x-mac-cyrillic", "x-MacCyrillic", "x-mac-cyrillic"),
			x_MacGreek(10006, "x-mac-greek", "x-MacGreek", "x-mac-greek"),
			x_MacHebrew(10005, "x-mac-hebrew", "x-MacHebrew", "x-mac-hebrew"),
			x_MacIceland(10079, "x-mac-icelandic", "x-MacIceland", "x-mac-icelandic"),
			x_MacRomania(10010, "x-mac-romanian", "x-MacRomania", "x-mac-romanian"),
			x_MacThai(10021, "x-mac-thai", "x-MacThai", "x-mac-thai"),
			x_MacTurkish(10081, "x-mac-turkish", "x-MacTurkish", "x-mac-turkish"),
			x_MacUkraine(10017, "x-mac-ukrainian", "x-MacUkraine", "x-mac-ukrainian"),
			x_MacSimplifiedChines(10008, "x-mac-chinesesimp", "x-MacChinesesimp", "x-mac-chinesesimp");

			int codePage;
			String webName;
			String javaName;
			String mailName;

			private EncodingId(int codePage, String webName, String javaName, String mailName) {
				this.codePage = codePage;
				this.webName = webName;
				this.javaName = javaName;
				this.mailName = mailName;
			}
		}}
