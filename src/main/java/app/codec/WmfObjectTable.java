package app.codec;

/**
 * Maps handle numbers to graphics objects. In enhanced mode, stock objects get ids with the high
 * bit set. Otherwise handles are dense slots starting at 0.
 */
final class WmfObjectTable {
	private int handleCounter;
	private IntHashMap objects = new IntHashMap();
	private boolean enhanced;
	private DocumentSource owner;

	WmfObjectTable(boolean enhanced, DocumentSource owner) {
		this.enhanced = enhanced;
		this.owner = owner;
	}

	private void addBrushObject(ArgbColor color) {
		StrokeStyle brush = new StrokeStyle();

		if (ArgbColor.sameColor(color, ArgbColor.transparent)) {
			brush.setDashed();
		} else {
			brush.setBrush(color);
		}

		addObject(brush);
	}

	private void addPenObject(ArgbColor df) {
		TypedHandle p = df.isTransparent() ? new NullSignatureHandler() : new ProviderHolder(df);
		addObject(p);
	}

	private void addEmptyObject() {
		addObject(new HandleRef());
	}

	private void addFontObject(String name) {
		LogicalFont l_df = new LogicalFont(owner);
		l_df.setFontName(name);
		addObject(l_df);
	}

	// get object
	final TypedHandle getObject(int handle) {
		return (TypedHandle)objects.get(handle);
	}

	// delete object
	final void delete(int tag) {
		// Ids with the high bit set belong to stock objects and are never removed. In the other
		// mode the slot is only nulled, so addObject can reuse it.
		if (enhanced) {
			if ((tag & 0x80000000) == 0x80000000)
				return;
			objects.remove(tag);
		} else
			objects.put(tag, null);
	}

	// creates new object
	final void addObject(TypedHandle obj) {
		// Slot rule: a null object opens the next counter slot, and a non-null object takes the
		// lowest nulled slot.
		int id;
		if (enhanced) {
			// The first 20 objects are the defaults and get counter | 0x80000000, e.g. 0x80000000
			// to 0x80000013. Later objects keep their own handle.
			if (objects.size() > 19)
				id = obj.getHandle();
			else {
				id = handleCounter++ | 0x80000000;
				obj.setHandle(id);
			}
		} else {
			if (obj == null)
				id = handleCounter++;
			else {
				// Keys 0..size-1 must all be present. With no nulled slot left, the add throws, so
				// slots must be reserved beforehand.
				for (id = 0; id < objects.size(); id++) {
					if (!objects.containsKey(id))
						throw new IllegalStateException("WMF Objects find slot error");
					else {
						TypedHandle tempObj = (TypedHandle)objects.get(id);
						if (tempObj == null) {
							objects.put(id, obj);
							return;
						}
					}
				}
				throw new IllegalStateException("Object count is out of range.");
			}
		}
		objects.put(id, obj);
	}

	// includes default objects
	public final void addDefaultObjects() {
		// 0 - white pen
		addPenObject(ArgbColor.white);
		// 1 - black pen
		addPenObject(ArgbColor.black);
		// 2 - grey pen
		addPenObject(ArgbColor.gray);
		// 3 - dark grey pen
		addPenObject(new ArgbColor(64, 64, 64));
		// 4 - black pen
		addPenObject(ArgbColor.black);
		// 5 - transparent pen
		addPenObject(ArgbColor.transparent);

		// 6 - white brush
		addBrushObject(ArgbColor.white);
		// 7 - black brush
		addBrushObject(ArgbColor.black);
		// 8 - transparent brush
		addBrushObject(ArgbColor.transparent);
		// 9 - null brush
		addBrushObject(ArgbColor.transparent);

		// 10 - Microsoft Sans Serif
		addFontObject("Microsoft Sans Serif");
		// 11 - Courier new
		addFontObject("Courier New");
		// 12 - Microsoft Sans Serif
		addFontObject("Microsoft Sans Serif");
		// 13 - Tahoma
		addFontObject("Tahoma");
		// 14 - Microsoft Sans Serif
		addFontObject("Microsoft Sans Serif");

		// 15 - palette
		addObject(new HandleArrayEntry());

		// 16 - Microsoft Sans Serif
		addFontObject("Microsoft Sans Serif");
		// 17 - Microsoft Sans Serif
		addFontObject("Microsoft Sans Serif");

		// 18 - empty pen
		addEmptyObject();
		// 19 - empty brush
		addEmptyObject();
	}

	// reserves slots filled with null objects
	public final void reserveObjects(int v) {
		// v is compared as a long, so zero or a negative v reserves nothing.
		for (int i = 0; (i & 0xffffffffL) < v; i++) {
			addObject(null);
		}
	}
}
