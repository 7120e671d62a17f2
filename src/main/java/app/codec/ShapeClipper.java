/*
 * Builds a binary partition of faces. clipTree takes the first face of a list as the splitting
 * surface and keeps faces lying on it in the current node. It splits faces that straddle the
 * surface, then sends front parts into a new next node and back parts into a new parent node.
 * Point tests use the surface origin as the plane normal and the surface's first vertex as a point
 * on the plane. collectLeaves walks the finished tree to gather the faces.
 */
package app.codec;

import java.util.ArrayList;

// splits faces against planes into a binary tree of front and back parts
public final class ShapeClipper
{
	/**
	 * For each node along the next chain, this adds the parent subtree first and then the node's
	 * own faces, so faces behind a surface come before it and faces in front come after.
	 */
	private void appendSubtree(TreeNode3 head, ArrayList appendTo)
	{
		TreeNode3 current = head;

		while (true)
		{
			if (current.getParent() != null)
				appendSubtree(current.getParent(), appendTo);
			appendTo.addAll(current.getChildren());
			if (current.getNext() == null)
				break;
			current = current.getNext();
		}
	}

	/**
	 * Walks the face's vertices in order and passes front vertices to positiveVerts, back vertices
	 * to negativeVerts and on-plane vertices to both. Where an edge changes side, it passes a
	 * crossing point to both lists.
	 */
	private static void splitFace(
		SceneNode surface, SceneNode face, SceneNode negativeFaceOut, SceneNode positiveFaceOut)
	{
		SelectableItemList positiveVerts = new SelectableItemList();
		SelectableItemList negativeVerts = new SelectableItemList();

		// point locations: 1 in front of the plane, 2 behind it, 0 on it
		int currentLocation = 0;
		// lastLocation starts at the last point's location, so the first point also clips the closing edge.
		int lastLocation = locatePoint(surface, face.getChildNode(0).getItem(face.getChildNode(0).getCount() - 1));
		SelectableItemList face2 = face.getChildNode(0);
		for (int pci=0; pci < face2.getCount(); pci++)
		{
			currentLocation = locatePoint(surface, face2.getItem(pci));

			// add in and out points
			switch	(currentLocation)
			{
			case 1:
				// Only a direct back-to-front change gets a crossing point; an edge from an
				// on-plane vertex needs none, because that vertex already went to both lists.
				if	(lastLocation == 2)
					clipEdge(
						face2.getItem((pci + face2.getCount() - 1) % face2.getCount()), face2.getItem(pci), surface, 0.03,
						positiveVerts, negativeVerts);
				positiveVerts.indexOfItem(face2.getItem(pci));
				break;

			case 2:
				if	(lastLocation == 1)
					clipEdge(
						face2.getItem((pci + face2.getCount() - 1) % face2.getCount()), face2.getItem(pci), surface, -0.03,
						positiveVerts, negativeVerts);
				negativeVerts.indexOfItem(face2.getItem(pci));
				break;

			case 0:
				positiveVerts.indexOfItem(face2.getItem(pci));
				negativeVerts.indexOfItem(face2.getItem(pci));
				break;

			default:
				throw new IllegalStateException("Unknown point location relative to surface.");
			}

			lastLocation = currentLocation;
		}

		negativeFaceOut.indexOfChild(negativeVerts);
		positiveFaceOut.indexOfChild(positiveVerts);
	}

	// 0: on the plane (or a spanning type 12 face), 1: front only, 2: back only, 3: spans the plane
	private static int classifyEdge(SceneNode surface, SceneNode face)
	{
		boolean onPositive = false;
		boolean onNegative = false;

		SelectableItemList verts = face.getChildNode(0);
		for (int pci=0; pci < verts.getCount(); pci++)
		{
			int location = locatePoint(surface, verts.getItem(pci));

			switch	(location)
			{
			case 1:
				onPositive = true;
				break;

			case 2:
				onNegative = true;
				break;
			}

			// any face spanning the plane can be decided early
			if	(onPositive && onNegative)
			{
				// A type 12 face counts as lying on the surface even when it straddles it, so it
				// is never split.
				if	(face.getType() == 12)
					return 0;
				else
					return 3;
			}
		}

		if	(!onPositive && !onNegative)
			return 0;

		if	(onPositive)
			return 1;
		else
			return 2;
	}

	/**
	 * Signed distance is the dot product of the surface origin with the point minus the first
	 * surface vertex. E.g. normal (0,0,1), vertex at z=0 and point z=0.05 give 0.05, which lies
	 * inside the ±0.1 band, so the result is 0.
	 */
	private static int locatePoint(SceneNode surface, Vector3 point)
	{
		SelectableItemList surfacePoints = surface.getChildNode(0);
		double distance = (
			(surface.getOrigin()).getX() * (point.getX() - surfacePoints.getItem(0).getX()) +
			(surface.getOrigin()).getY() * (point.getY() - surfacePoints.getItem(0).getY()) +
			(surface.getOrigin()).getZ() * (point.getZ() - surfacePoints.getItem(0).getZ()));
		if (distance >= 0.1f)
			return 1;
		else if	(distance <= -0.1f)
			return 2;
		else
			return 0;
	}

	private static Vector3 interpolatePoint(Vector3 lastPoint, Vector3 point, double percent, double normalScaleDistance)
	{
		// Linear interpolation at the shifted fraction; e.g. percent 0.5 with offset 0.03 gives
		// the point 53% of the way from lastPoint.
		double shiftedPercent = percent + normalScaleDistance;
		return new Vector3(
			(float) (lastPoint.getX() + (shiftedPercent * (point.getX() - lastPoint.getX()))),
			(float) (lastPoint.getY() + (shiftedPercent * (point.getY() - lastPoint.getY()))),
			(float) (lastPoint.getZ() + (shiftedPercent * (point.getZ() - lastPoint.getZ()))));
	}

	private static void clipEdge(
		Vector3 lastPoint, Vector3 point, SceneNode surface, double normalScaleDistance,
		SelectableItemList positiveOut, SelectableItemList negativeOut)
	{
		// line/plane intersection as a fraction of the segment

		Vector3 pvec = surface.getChildNode(0).getItem(0);
		Point3 nvec = surface.getOrigin();
		double length = nvec.getX() * (point.getX() - lastPoint.getX()) + nvec.getY() * (point.getY() - lastPoint.getY()) + nvec.getZ() * (point.getZ() - lastPoint.getZ());
		double percent = -1f;

		// a segment parallel to the plane has no intersection
		if	(length != 0f)
		{
			// Solves n·(last + t·(point−last)) = n·p0 for t. E.g. n=(0,0,1), p0.z=0, last.z=−1 and
			// point.z=1 give length 2 and percent 0.5.
			percent = (nvec.getX() * pvec.getX() + nvec.getY() * pvec.getY() + nvec.getZ() * pvec.getZ() - nvec.getX() * lastPoint.getX() - nvec.getY() * lastPoint.getY() - nvec.getZ() * lastPoint.getZ()) / length;
			// intersection outside the segment
			if	(percent < 0.0f || percent > 1.0f)
			{
				percent = -1f;
			}
		}

		if	(percent < 0f)
		{
			return;
		}

		// offset the crossing point slightly along the segment on each side
		Vector3 front = interpolatePoint(lastPoint, point, percent, -normalScaleDistance);
		// With normalScaleDistance 0.03 and percent 0.5, front lands at 0.47 and back at 0.53 of
		// the segment; with −0.03 the two swap.
		Vector3 back = interpolatePoint(lastPoint, point, percent, normalScaleDistance);
		positiveOut.indexOfItem(front);
		negativeOut.indexOfItem(back);
	}

	public final void clipTree(TreeNode3 inputContainer, ArrayList tree)
	{
		// the first entry is the splitting surface; the rest are sorted to its sides,
		// front parts recurse, back parts continue in this loop

		TreeNode3 current = inputContainer;
		ArrayList edges = tree;
		while (true)
		{
			SceneNode surface = (SceneNode) (edges.get(0));
			// The list must be non-empty, because its first element becomes the surface and goes
			// into the current node before any face is classified.
			ArrayListUtil.addReturnIndex(current.getChildren(), surface);

			ArrayList frontFaces = new ArrayList();
			ArrayList backFaces = new ArrayList();

			for (int edgeIdx=1; edgeIdx < edges.size(); edgeIdx++)
			{
				SceneNode face = (SceneNode) (edges.get(edgeIdx));
				int location = classifyEdge(surface, face);

				switch	(location)
				{
				case 1:
					ArrayListUtil.addReturnIndex(frontFaces, edges.get(edgeIdx));
					break;

				case 2:
					ArrayListUtil.addReturnIndex(backFaces, edges.get(edgeIdx));
					break;

				case 0:
					// on the surface itself
					ArrayListUtil.addReturnIndex(current.getChildren(), edges.get(edgeIdx));
					break;

				case 3:
					// Both halves copy the original's origin, type, count and transform, and
					// splitFace then hands them their vertex lists.
					SceneNode negativeFace = new SceneNode(face.getOrigin(), face.getType(), face.getCount(), face.getTransform());
					SceneNode positiveFace = new SceneNode(face.getOrigin(), face.getType(), face.getCount(), face.getTransform());
					splitFace(surface, face, negativeFace, positiveFace);
					ArrayListUtil.addReturnIndex(backFaces, negativeFace);
					ArrayListUtil.addReturnIndex(frontFaces, positiveFace);
					break;

				default:
					throw new IllegalStateException("Unknown face/edge location relative to surface.");
				}
			}

			// Front parts recurse into a new next node, so the recursion depth grows with each
			// nested front split.
			if	(frontFaces.size() > 0)
			{
				current.setNext(new TreeNode3());
				clipTree(current.getNext(), frontFaces);
			}

			// Back parts reuse this loop with a fresh parent node as current; the loop ends when a
			// pass leaves no back faces.
			if (backFaces.size() > 0)
			{
				current.setParent(new TreeNode3());
				current = current.getParent();

				edges = backFaces;
			}
			else
				break;
		}
	}

	public final void collectLeaves(ArrayList leaves, TreeNode3 root)
	{
		appendSubtree(root, leaves);
	}
}
