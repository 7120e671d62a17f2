/*
 * A visitor that stores the tag name of each visited node whose next item is a TaggedValue2, keyed
 * by the node's level. getString reads the name back by that integer.
 */
package app.codec;

final class ResourceDictionaryMap extends ObjectVisitor {
	private IntHashMap entries;

	ResourceDictionaryMap() {
		entries = new IntHashMap();
	}

	@Override
	public final void visitContent(VisitorNode node) {
		TaggedValue2 tag = TypeCaster.castOrNull(node.getNext(), TaggedValue2.class);
		if (tag != null) {
			entries.add(node.getLevel(), tag.getTagName());
		}
	}

	public final String getString(int tagId) {
		return (String) entries.get(tagId);
	}
}
