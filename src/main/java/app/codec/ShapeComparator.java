package app.codec;

import java.util.Comparator;

/**
 * Orders the faces of a 3-D scene for painting: the face whose vertices lie farthest along the
 * view direction comes first.
 */
final class ShapeComparator implements Comparator<Object> {
    private final Vector3 view;

    ShapeComparator(Vector3 view) {
        this.view = view;
    }

    private double depth(Object node) {
        if (!(node instanceof SceneNode) || ((SceneNode) node).size2() == 0) {
            return 0;
        }
        SelectableItemList vertices = ((SceneNode) node).getChildNode(0);
        if (vertices.getCount() == 0) {
            return 0;
        }
        double sum = 0;
        for (int i = 0; i < vertices.getCount(); i++) {
            Vector3 v = vertices.getItem(i);
            sum += v.getX() * view.getX() + v.getY() * view.getY() + v.getZ() * view.getZ();
        }
        return sum / vertices.getCount();
    }

    @Override
    public int compare(Object a, Object b) {
        return Double.compare(depth(b), depth(a));
    }
}
