/*
 * Keeps scene nodes as children of the composite and also files them by type code 1, 2 or 8 in
 * side lists. Each side list is exposed as an array, and the first two also report the origin of
 * their first entry. addShape fills only the side lists and reports the shape's position among the
 * children through indexOf. sortAndRebuild orders the children with a ShapeComparator, clips them
 * through a ShapeClipper tree and replaces them with the collected leaves.
 */
package app.codec;

import java.util.ArrayList;
import java.util.Collections;

public final class ShapeList extends CompositeNode3 {
	private ArrayList typeOneShapes = new ArrayList();
	private ArrayList typeTwoShapes = new ArrayList();
	private ArrayList typeEightShapes = new ArrayList();

	public final Point3 firstTypeOneNode() {
		if (((typeOneShapes.size() > 0) ? 1 : 0) != 0) {
			return ((SceneNode) typeOneShapes.get(0)).getOrigin();
		} else {
			return null;
		}
	}

	public final SceneNode[] getTypeOneShapes() {
		return (SceneNode[]) ArrayListUtil.toTypedArray(typeOneShapes, SceneNode.class);
	}

	public final SceneNode[] getTypeTwoShapes() {
		return (SceneNode[]) ArrayListUtil.toTypedArray(typeTwoShapes, SceneNode.class);
	}

	@Override
	public final void accept(NodeVisitor2 visitor) throws Exception {
		visitor.visitShapeList(this);
		super.accept(visitor);
		visitor.visitEnd();
	}

	public final void sortAndRebuild(Vector3 vector) {
		if (getChildren().size() == 0) {
			return;
		}

		// Clipping must read the sorted children before they are cleared; clearing first would
		// leave nothing to clip or collect.
		Collections.sort(getChildren(), new ShapeComparator(vector));
		TreeNode3 claimer = new TreeNode3();
		ShapeClipper clipper = new ShapeClipper();
		clipper.clipTree(claimer, getChildren());
		getChildren().clear();
		clipper.collectLeaves(getChildren(), claimer);
	}

	public final int addAll(SceneNode[] shapes) {
		// Returns the index reported for the last shape, or −1 when the array is empty.
		int index = -1;
		if (shapes.length > 0) {
			for (int i = 0; i < shapes.length; i++) {
				index = addShape(shapes[i]);
			}
		}
		return index;
	}

	public final int addShape(SceneNode shape) {
		// Types other than 1, 2 and 8 enter no side list but still get an index lookup.
		switch (shape.getType()) {
		case 1:
			ArrayListUtil.addReturnIndex(typeOneShapes, shape);
			break;
		case 2:
			ArrayListUtil.addReturnIndex(typeTwoShapes, shape);
			break;
		case 8:
			ArrayListUtil.addReturnIndex(typeEightShapes, shape);
			break;
		}
		return super.indexOf(shape);
	}

	public final SceneNode[] getTypeEightShapes() {
		return (SceneNode[]) ArrayListUtil.toTypedArray(typeEightShapes, SceneNode.class);
	}

	final public Point3 firstTypeTwoNode() {
		if (((typeTwoShapes.size() > 0) ? 1 : 0) != 0) {
			return ((SceneNode) typeTwoShapes.get(0)).getOrigin();
		} else {
			return null;
		}
	}

	public final SceneNode getShape(int index) {
		return (SceneNode) super.getChild(index);
	}

	@Override
	final public ChildNode getChild(int index) {
		return getShape(index);
	}
}
