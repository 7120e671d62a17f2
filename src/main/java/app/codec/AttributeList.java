package app.codec;

import java.util.Arrays;

/**
 * Holds the attributes and namespace declarations of one element. All attribute values share one
 * pool, and each cursor keeps its start offset. A value ends where the next one starts, or at the
 * end of the pool.
 */
public final class AttributeList {

	protected static final SymbolTable nameFactory = SymbolTableFactory.create();

	protected int hashSize;               // size of the main hash area (power of two)

	protected int originalCount;          // attribute count when attributes were last resolved

	/**
	 * End of the used hash area, including overflow entries
	 */
	protected int hashUsed;

	/**
	 * Index of the 'id' attribute.
	 *<p>
	 * Logic is such that:
	 *<ol>
	 * <li>Value of -2 means that id attributes are not tracked
	 * <li>Value of -1 means that no id attribute has been added
	 * <li>Otherwise, each added attribute whose name matches the 'id'
	 *    constants has its index set here.
	 *</ol>
	 */
	protected int idIndex;

	/**
	 * Array of SubstringCursor objects that contain name and non-value information
	 * about attributes (values themselves are within
	 * {@code #valuePool})
	 *<p>
	 * Note: only {@code attributeCount} first entries are valid; the array
	 * may be longer than that.
	 *<p>
	 * It is lazily allocated when the first attribute is added.
	 */
	protected SubstringCursor[] attributes;

	/**
	 * Array of SubstringCursors that contain information on name-space
	 * declaration attributes, kept separate from regular attributes.
	 *<p>
	 * It is lazily allocated when the first declaration is added.
	 */
	protected SubstringCursor[] nsAttributes;

	/**
	 * Number of attributes within element (excluding namespace definitions)
	 */
	protected int attributeCount;

	/**
	 * Number of namespace definition attributes stored
	 */
	protected int nsCount;

	/**
	 * Flag that is set once the default namespace declaration slot
	 * has been added (by {@code startNamespaces}).
	 */
	protected boolean nsFinished = false;

	/**
	 * Simple buffer for piling up character content of attributes (actual
	 * attribute values) within XML elements.
	 *<p>
	 * It is lazily allocated when the first attribute is added.
	 */
	protected CharArray valuePool = null;

	/**
	 * Buffer for piling up character content of namespace declarations
	 * (prefixes/namespace URIs) of XML elements
	 */
	private final CharArray namePool = new CharArray(6);

	/**
	 * Hash area for quickly finding attributes by namespace and
	 * local name; overflow entries (hash, index pairs) follow the main area.
	 */
	protected int[] hashTable = null;

	/**
	 * When namespace support is enabled, we use separate constant for finding
	 * 'id'; because it may be translated via namespace. Otherwise we just use
	 * the generic qname
	 */
	final String idNamespace;

	final String idName;

	protected int attributeLimit;

	protected int options;

	protected AttributeList(BufferPool pool, boolean normalizeIds) {
		// Without namespace awareness, id tracking is off (-2) and addAttribute never sets
		// idIndex.
		idIndex = (pool.isNamespaceAware() ? -1 : -2);
		// The id match in addAttribute compares by identity, so callers must pass interned strings
		// for an id attribute to be found.
		if (normalizeIds) {
			idNamespace = "xml";
			idName = "id";
		} else {
			idNamespace = null;
			idName = "xml:id";
		}
		attributeLimit = pool.getAttributeLimit();
		options = pool.getOptions();
	}

	/**
	 * Checks for an attribute with the same local name and namespace, first at the main slot's
	 * entry, then among overflow pairs from hashAreaOffset up to hashIndex. Returns null for a
	 * duplicate. Otherwise it stores fullHash at hashIndex and returns the array, which may be a
	 * new, larger one, so callers must keep the result. The caller writes the attribute index at
	 * hashIndex + 1.
	 */
	private int[] addToHashChain(String uri, String localName, int[] hash, int lastIndex, int hashIndex, int fullHash, int hashAreaOffset) {
		// First, check the entry in the main hash slot
		SubstringCursor attr = this.attributes[lastIndex];

		// note: interned, so can just use identity comparison
		if (attr.name == localName) {
			String uri2 = attr.uri;

			// Same namespace too, so it's a duplicate
			if (uri2 == uri || (uri2 != null && uri2.equals(uri))) {
				return null;
			}
		}

		// Both halves of the new (hash, index) pair must fit.
		if (hashIndex + 1 >= hash.length) { // overflow not allocated?
			hash = ArrayUtils2.growInts(hash);
		}

		// Ok; but do we have a match with other overflow entries?
		for (int i = hashAreaOffset; i < hashIndex; i += 2) {
			// first, must match following hash
			if (hash[i] != fullHash) {
				continue;
			}
			int ix = hash[i + 1]; // then offset to main array
			attr = this.attributes[ix];

			// similar checks than above
			if (attr.name == localName) {
				String uri2 = attr.uri;
				if (uri2 == uri || (uri2 != null && uri2.equals(uri))) { // no dups
					return null;
				}
			}
		}

		// Only the hash half of the pair is written here.
		hash[hashIndex] = fullHash;

		return hash;
	}

	private void throwInvalidIndex(int index) {
		throw new IllegalArgumentException("Invalid index " + index + "; current element has only " + this.attributeCount
				+ " attributes");
	}

	protected final int getNamespaceCount() {
		return nsCount;
	}

	/**
	 * Accessor for getting start offset of specified attribute. Last (extra)
	 * value is used as the end-marker for the last real attribute
	 * ({@code attributeCount} -1).
	 *
	 * @param index Ordinal of attribute for which to get start offset
	 */
	private int getValueStart(int index) {
		// An index equal to attributeCount yields the pool length, which is the end marker for the
		// last value.
		if (index < attributeCount) {
			return attributes[index].offset;
		}
		return valuePool.getLength();
	}

	private void ensureCapacity() {
		if (attributes == null) {
			attributes = new SubstringCursor[8];
		}
		if (valuePool == null) {
			valuePool = new CharArray(12);
		}
	}

	/////////////
	// Simple attribute access methods
	/////////////

	/**
	 * Method for getting current number of attributes.
	 */
	public final int getLength() {
		return attributeCount;
	}

	/**
	 * Method called to reset content to be completely empty.
	 */
	public final void clear() {
		if (nsCount > 0) {
			namePool.reset();
			nsFinished = false;
			nsCount = 0;
		}
		if (attributeCount > 0) {
			valuePool.reset();
			attributeCount = 0;
			// A -2 (not tracked) survives a clear, while a found id goes back to -1.
			if (idIndex >= 0) { // initialized and defined
				idIndex = -1; // => defined, but no instances
			}
		}
	}

	/**
	 * The resolver gets the value's character range in the pool. A non-null result replaces the
	 * value; null leaves it.
	 */
	protected final void normalizeValue(int index, AbstractSecurityHandler resolver) throws ParseException2 {
		SubstringCursor cursor = attributes[index];
		String recommendedValue = resolver.validateAttribute(cursor.name, cursor.uri, cursor.prefix, valuePool.getBuffer(),
				getValueStart(index), getValueStart(index + 1));
		if (recommendedValue != null) {
			cursor.setValue(recommendedValue);
		}
	}

	/**
	 * Extracts the text of one namespace declaration from namePool. It runs from its offset to the
	 * next declaration's offset, or to the pool's end for the last one. The result is stored as
	 * the cursor's uri.
	 */
	protected final SubstringCursor prepareAttribute(int index, boolean hasNsSupport) {
		SubstringCursor cursor = nsAttributes[index];

		String str = namePool.asString();
		int lastIndex = nsCount;
		if (lastIndex != 0) { // get the Name we've been collecting
			if ((index + 1) < lastIndex) { // need to find its length
				str = cursor.valueBetween(str, nsAttributes[index + 1].offset);
			} else {
				str = cursor.valueFrom(str);
			}
		}

		// non-empty values are interned when namespace support is enabled
		if (hasNsSupport && str.length() > 0) {
			str = nameFactory.intern(str);
		}
		cursor.uri = str;
		return cursor;
	}

	/**
	 * Method for adding a new attribute to this list, in context of
	 * currently open element.
	 * Note that attributes will need to be resolved separately directly.
	 * Posted name should be interned if possible.
	 */
	public final CharArray addAttribute(String prefix, String name) throws ParseException2 {
		// The first attribute starts at offset 0, which relies on the pool having been emptied by
		// clear.
		if (attributeCount == 0) { // first, lazy init:
			if (attributes == null) {
				ensureCapacity();
			}
			// first attribute will always start at first position
			attributes[0] = new SubstringCursor(prefix, name, 0);
		} else { // one of subsequent ones...
			int offset = valuePool.getLength();
			// Ok: do we have room in the main attribute array?
			if (attributeCount >= attributes.length) { // nope
				// The limit is checked only when the array must grow. It counts attributes and
				// namespace declarations together.
				if (attributeCount + nsCount >= attributeLimit) {
					throw new ParseException2("Attribute limit (" + attributeLimit + ") exceeded");
				}
				attributes = (SubstringCursor[]) ArrayUtils2.growArray(attributes);
			}
			// Also, either need to fill in or create...
			SubstringCursor ac = attributes[attributeCount];
			// Cursors from earlier elements are reused rather than reallocated.
			if (ac == null) {
				attributes[attributeCount] = new SubstringCursor(prefix, name, offset);
			} else {
				ac.reset(prefix, name, offset);
			}
		}
		++attributeCount;
		// Special handling of 'id' value check
		if (name == idName && prefix == idNamespace && idIndex != -2) {
			idIndex = attributeCount - 1;
		}
		// The caller appends the value to this pool. Its end is given by the next attribute's
		// offset or by the pool's end.
		return valuePool;
	}

	/**
	 * Method called to normalize the value of specified attribute.
	 */
	public final void updateValue(int index) {
		// A null result leaves the stored value unchanged.
		String rawValue = StringUtils2.trimAndCollapseSpaces(valuePool.getBuffer(), getValueStart(index), getValueStart(index + 1));
		if (rawValue != null) {
			attributes[index].setValue(rawValue);
		}
	}

	/**
	 * Resolves prefixes to namespace URIs, then builds the lookup hash. Returns idIndex.
	 */
	public final int resolveAttributes(XmlSink reporter, NamespaceResolver resolver) throws ParseException2 {
		int attributeCount = this.attributeCount;
		originalCount = attributeCount;
		if (attributeCount <= 0) {
			// A hashSize of 0 makes findValue return null.
			hashUsed = hashSize = 0;
			return idIndex;
		}
		/* First need 1 pass over existing ones, to resolve
		 * prefixes to namespace (URIs).
		 */
		for (int i = 0; i < attributeCount; ++i) {
			SubstringCursor attr = attributes[i];
			String prefix = attr.prefix;
			String uri;
			if (prefix != null) {
				// Compared by identity with the literal. The xml prefix is bound to the XML
				// namespace without a lookup.
				if (prefix == "xml") { // special case, binds behind the scenes
					uri = "http://www.w3.org/XML/1998/namespace";
				} else {
					uri = resolver.getNamespaceURI(prefix);
					// An undefined prefix is reported, and the attribute's namespace becomes null.
					if (uri == null) {
						reporter.reportError(ErrorMessages.UNDEFINED_PREFIX, prefix, attr.name);
					}
				}
				attr.uri = uri;
			}
		}
		/* And second: after resolving namespace URIs, we can then create hash lookup
		 * table for resolving by qualified name
		 *
		 * First, always need enough space. Let's aim for no more than 80% fill ratio
		 */
		int hashSize = attributeCount;
		// The main area gets at least 1.25 times the attribute count, rounded up to a power of
		// two, with a minimum of 4. For example, 5 attributes need 6 and get 8; 13 attributes need
		// 16 and get 16.
		int needed = (hashSize >> 2) + hashSize;
		for (hashSize = 4; hashSize < needed; hashSize += hashSize) {
		}
		this.hashSize = hashSize;

		// Overflow space is hashSize/16 slots (8 gives none, 16 gives one). addToHashChain grows
		// the array when it runs out.
		int requiredSize = hashSize + (hashSize >> 4);
		int[] hash = this.hashTable;
		if (hash == null || hash.length < requiredSize) {
			hash = new int[requiredSize];
		} else {
			// Only the main area is zeroed on reuse. Overflow entries are rewritten from hashSize
			// onward and bounded by hashUsed.
			Arrays.fill(hash, 0, hashSize, 0);
		}
		int mask = hashSize - 1;
		// Overflow pairs (full hash, attribute index) start right after the main area.
		int collCount = hashSize; // let's start beyond actual size

		for (int i = 0; i < attributeCount; ++i) {
			SubstringCursor attr = attributes[i];
			String uri = attr.uri;
			int hashCode = attr.name.hashCode();
			if (uri != null) {
				hashCode ^= uri.hashCode();
			}

			int index = hashCode & mask;
			if (hash[index] == 0) { // no hits, simple: index+1 to demarcate populated slot
				// Main slots hold index + 1, so 0 marks an empty slot.
				hash[index] = i + 1;
				continue;
			}

			// Ok: at least one collision...
			int lastIndex = hash[index] - 1;
			// Duplicate?

			int[] newHash = addToHashChain(uri, attr.name, hash, lastIndex, collCount, hashCode, hashSize);
			// A null result means a duplicate name in the same namespace.
			if (newHash == null) {
				reporter.reportError("Duplicate attribute '" + getAttributeNameParts(lastIndex) + "'.");
			} else {
				hash = newHash;
				// The pair's hash was stored at collCount; the index goes into the next slot.
				++collCount;
				hash[collCount] = i;
				++collCount;
			}
		}

		this.hashUsed = collCount;
		this.hashTable = hash;
		return idIndex;
	}

	/**
	 * Method called to add the default namespace declaration slot, once per
	 * element.
	 *
	 * @return buffer for storing the namespace, or null if already added
	 */
	public final CharArray startNamespaces() throws ParseException2 {
		// Only the first call per element adds the default-namespace slot. Later calls return
		// null.
		if (nsFinished) {
			return null;
		}
		nsFinished = true;
		return addNamespace(null); // null name stands for the default namespace
	}

	/**
	 * Method called when a new namespace declaration is encountered within
	 * element that has these attributes. Declaration is taken to belong
	 * to currently open element.
	 *
	 * @return buffer for storing the namespace URI, or null for a duplicate prefix
	 */
	public final CharArray addNamespace(String name) throws ParseException2 {
		if (nsCount == 0) { // first, lazy init:
			if (nsAttributes == null) {
				nsAttributes = new SubstringCursor[6];
			}
			nsAttributes[0] = new SubstringCursor(null, name, 0);
		} else { // one of subsequent ones...
			// Duplicate prefixes are found by identity, so names must be interned. A null name and
			// the first declaration are never checked.
			if (name != null) {
				// Ok; maybe a duplicate (prefix) decl?
				for (int i = nsCount; --i >= 0; ) {
					SubstringCursor ca = nsAttributes[i];
					if (name == ca.name) {
						// already had it...
						return null;
					}
				}
			}
			if (nsCount >= nsAttributes.length) {
				// This is the same combined limit as in addAttribute.
				if (attributeCount + nsCount >= attributeLimit) {
					throw new ParseException2("Attribute limit (" + attributeLimit + ") exceeded");
				}
				nsAttributes = (SubstringCursor[]) ArrayUtils2.growArray(nsAttributes);
			}
			// Also, either need to fill in or create...
			int offset = namePool.getLength();
			SubstringCursor ac = nsAttributes[nsCount];
			if (ac == null) {
				nsAttributes[nsCount] = new SubstringCursor(null, name, offset);
			} else {
				ac.reset(null, name, offset);
			}
		}
		++nsCount;
		return namePool;
	}

	/**
	 * Returns namespace uri for attribute of given index
	 *
	 * @param index Index of attribute of which to get namespace URI for
	 *
	 * @return Namespace URI of the attribute, if it has one; null if not.
	 */
	public final String getUri(int index) {
		// namespace declarations are kept separately, so index needs no offset
		if (index < 0 || index >= attributeCount) {
			throwInvalidIndex(index);
		}
		// After resolveAttributes this holds the resolved namespace URI, or null.
		return attributes[index].uri;
	}

	/**
	 * Method for getting Location that defines current attribute name
	 *
	 * @param index 0-based index of the attribute, for which to find defining location
	 */
	public final EmailAddress getAttributeNameParts(int index) {
		if (index < 0 || index >= attributeCount) {
			throwInvalidIndex(index);
		}
		return attributes[index].toSegment();
	}

	/**
	 * Method that can be used for finding out local name of specified
	 * attribute
	 *
	 * @param index Index of attribute for which to return local name
	 */
	public final String getLocalName(int index) {
		if (index < 0 || index >= attributeCount) {
			throwInvalidIndex(index);
		}
		return attributes[index].name;
	}

	/**
	 * Accessor for finding String value an attribute had at the point
	 * element was (start) opened.
	 *
	 * @param index Index of the attribute of which to get value for
	 */
	public final String getValue(int index) {
		if (index < 0 || index >= attributeCount) {
			throwInvalidIndex(index);
		}
		// The value runs from this cursor's offset to the next cursor's offset, or to the pool's
		// end for the last attribute.
		String value = valuePool.asString();
		SubstringCursor cursor = attributes[index];
		index++;
		if (index < attributeCount) {
			return cursor.valueBetween(value, attributes[index].offset);
		}
		return cursor.valueFrom(value);
	}

	/**
	 * Looks up an attribute by namespace URI and local name and returns its value.
	 * Returns null when nothing matches or no hash has been built.
	 */
	public final String findValue(String prefix, String name) {
		if (hashSize == 0) {
			return null;
		}
		// This must hash exactly as resolveAttributes and addQualifiedAttribute do: the name's
		// hash XORed with the namespace's hash.
		int hash = name.hashCode();
		if (prefix != null) {
			if (prefix.length() == 0) { // empty String same as null (== default namespace)
				prefix = null;
			} else {
				hash ^= prefix.hashCode();
			}
		}
		int ix = hash & (hashSize - 1);
		int offset = hashTable[ix];
		// Ok; anything at the main level?
		if (offset == 0) {
			return null;
		}
		--offset;
		if (attributes[offset].matches(prefix, name)) {
			return getValue(offset);
		}

		// Ok, maybe in overflow?
		for (int i = hashSize, end = hashUsed; i < end; i += 2) {
			// The cheap full-hash check comes before the name comparison.
			if (hashTable[i] == hash) {
				int ix2 = hashTable[i + 1];
				if (attributes[ix2].matches(prefix, name)) {
					return getValue(ix2);
				}
			}
		}
		return null;
	}

	/**
	 * Method that can be used for finding out prefix of specified
	 * attribute (null for prefix-less attributes)
	 *
	 * @param index Index of attribute for which to return prefix
	 */
	public final String getPrefix(int index) {
		if (index < 0 || index >= attributeCount) {
			throwInvalidIndex(index);
		}
		return attributes[index].prefix;
	}

	/**
	 * Adds an attribute whose namespace is already known and keeps the hash current. Returns the
	 * new attribute's index, or -1 for a duplicate, in which case nothing is added.
	 */
	public final int addQualifiedAttribute(String name, String uri, String prefix, String value) throws ParseException2 {
		// May need to allocate hash area initially:
		int attributeCount = this.attributeCount;
		if (attributeCount <= 0) {
			// No attributes yet: set up a minimal hash area
			int actualSize = this.hashSize = 4;
			hashUsed = actualSize;

			if (hashTable == null || hashTable.length < actualSize) {
				hashTable = new int[actualSize + 1];
			}
			hashTable[3] = 0;
			hashTable[2] = 0;
			hashTable[1] = 0;
			hashTable[0] = 0;
			ensureCapacity();
		}

		// Hash value, then, includes both
		int hc = name.hashCode();
		// An empty uri hashes like null, matching findValue.
		if (uri != null && uri.length() > 0) {
			hc ^= uri.hashCode();
		}

		/* And then, need to verify there are no collisions, ie. independent
		 * duplicates
		 */
		int index = hc & (hashSize - 1);
		int ix = hashTable[index];
		if (ix == 0) { // no hits, simple: ix+1 to demarcate populated slot
			// The local attributeCount is still the old count, which is the new attribute's index.
			hashTable[index] = (attributeCount + 1);
		} else { // nope, a match...:
			int lastIndex = hashTable[index] - 1;
			// hashSize is not changed after the first attribute, so further collisions all go into
			// overflow pairs.
			int hashAreaOffset = hashUsed;
			int[] hashTable = addToHashChain(uri, name, this.hashTable, lastIndex, hashAreaOffset, hc, hashSize);
			if (hashTable == null) { // some duplicates, they are fatal!
				return -1;
			}
			this.hashTable = hashTable;
			int h = hashAreaOffset;
			// The index goes right after the hash that addToHashChain stored at the old hashUsed.
			hashTable[++h] = attributeCount;
			hashUsed = ++h;
		}
		addAttribute(prefix, name);

		// attributeCount here is the count before the add, so this is the cursor just added.
		SubstringCursor attr = attributes[attributeCount];
		attr.uri = uri;
		attr.setValue(value);
		return attributeCount;
	}

}
