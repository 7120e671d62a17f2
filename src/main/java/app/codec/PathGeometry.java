package app.codec;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public final class PathGeometry
{
	public static Point2D findIntersection(Point2D p1, Point2D p2, RecordingPath path)
	{
		SegmentDistance lt = new SegmentDistance.Segment(p1, p2);

		// Create variables that will be used inside loop
		List<Point2D> result = new ArrayList<>();
		float[] pts = new float[6];
		Point2D firstPt = new Point2D.DoublePoint();
		Point2D currentPt = new Point2D.DoublePoint();
		// This array is reused for every segment. intersectSegments stores a new point in each
		// slot it reports, so points already added to result are not overwritten later.
		Point2D.DoublePoint[] iResults = new Point2D.DoublePoint[2];

		for (RecordingPath.PathSegment seg : path.getSegments())
		{
			seg.copyPointsTo(pts);
			switch (seg.getType())
			{
				// firstPt is kept so that a later type 4 can close back to it.
				case 0:
					// Beginning of the subpath
					firstPt.set(pts[0], pts[1]);
					currentPt.set(pts[0], pts[1]);
					break;

				case 1:
					// Straight line to the next point
					int it = intersectSegments(
							new SegmentDistance.Segment(currentPt.getX(), currentPt.getY(), pts[0], pts[1]),
							lt,
							iResults
					);
					if (it != 0) result.add(iResults[0]);
					if (it == 2) result.add(iResults[1]);
					currentPt.set(pts[0], pts[1]);
					break;

				case 3:
					// Cubic curve with two control points and an end point
					List<Point2D> results = intersectCubicSegment(
							new CubicRoots.CubicCoefficients(
									currentPt.getX(), currentPt.getY(),
									pts[0], pts[1],
									pts[2], pts[3],
									pts[4], pts[5]
							),
							lt
					);
					result.addAll(results);
					currentPt.set(pts[4], pts[5]);
					break;

				case 4:
					// Closing line back to the start of the subpath
					int it2 = intersectSegments(
							new SegmentDistance.Segment(currentPt.getX(), currentPt.getY(), firstPt.getX(), firstPt.getY()),
							lt,
							iResults
					);
					if (it2 != 0) result.add(iResults[0]);
					if (it2 == 2) result.add(iResults[1]);
					break;

				default:
					// Any segment type other than 0, 1, 3 or 4 throws.
					throw new IllegalStateException();
			}
		}

		// We found all the intersections, now pick the one farthest from p1.
		if (result.size() == 0)
		{
			// A null return means no segment of the path meets p1-p2.
			return null;
		} else
		{
			Point2D currentPoint = result.get(0);
			double currentDistanceSq = currentPoint.distanceSqTo(p1);

			for (int i = 1; i < result.size(); i++)
			{
				Point2D tempPt = result.get(i);
				double tempDistanceSq = tempPt.distanceSqTo(p1);
				// The strict comparison keeps the earliest-found point when distances tie.
				if (tempDistanceSq > currentDistanceSq)
				{
					currentPoint = tempPt;
					currentDistanceSq = tempDistanceSq;
				}
			}
			return currentPoint;
		}
	}

	/**
	 * This is an absolute tolerance, not a relative one: 1.00005 equals 1.0, and 1000.00005 equals
	 * 1000.0. Every bound check below ORs it in, so endpoints within 1e-4 count as touching.
	 */
	private static boolean approxEqual(double n1, double n2)
	{
		return Math.abs(n1 - n2) < 1e-4;
	}

	/**
	 * Checks for an intersection between a cubic segment and a straight line
	 * segment. The roots are solved for, using a basic cubic equation solver. Returned
	 * is a list of the solution points that lie on the line segment.
	 */
	private static ArrayList<Point2D> intersectCubicSegment(
			CubicRoots cc,
			SegmentDistance lt
	)
	{
		// Even coefficients are the x values of start, first control, second control and end, and
		// odd ones are the matching y values, in the order findIntersection passes them. They
		// are copied into primitive arrays, so shifting them leaves cc unchanged.
		double[] xp = new double[]{
				cc.getCoefficient0(),
				cc.getCoefficient2(),
				cc.getCoefficient4(),
				cc.getCoefficient6()
		};
		double[] yp = new double[]{
				cc.getCoefficient1(),
				cc.getCoefficient3(),
				cc.getCoefficient5(),
				cc.getCoefficient7()
		};

		final double aX = lt.getStartX(), aY = lt.getStartY(), bX = lt.getEndX(), bY = lt.getEndY();
		// Vertical and horizontal lines are handled first, because the general case divides by bX
		// - aX and relies on a finite slope.
		if (approxEqual(aX, bX))
		{
			/*
			The line is vertical. This makes things easier. We'll set the x coordinates to
			be the offset from the line's x value, which makes our solving easier.
			*/
			for (int i = 0; i < 4; i++)
				xp[i] = xp[i] - aX;

		} else if (approxEqual(aY, bY))
		{
			/*
			The line is horizontal. This makes things easier. We'll set the y coordinates to
			be the offset from the line's y value and solve for those instead.
			*/
			for (int i = 0; i < 4; i++)
				yp[i] = yp[i] - aY;
			// From here on, xp holds the values whose zero marks a crossing, whichever case was
			// taken.
			xp = yp;

		} else
		{
			double slope = (bY - aY) / (bX - aX);
			double intercept = aY - slope * aX;
			/*
			Move the foot of the perpendicular from the origin onto the origin, then rotate
			so the line becomes the horizontal axis. The rotated y value is the signed
			distance to the line, and its roots are the crossings.
			*/
			double normSq = slope * slope + 1.0;
			double cosTheta = 1.0 / Math.sqrt(normSq);
			double negSinTheta = -(cosTheta * slope);
			// The foot of the perpendicular from the origin to y = slope * x + intercept is
			// (-slope * intercept, intercept) / normSq. For y = x + 2 that is (-1, 1), with
			// cosTheta = 0.7071 and negSinTheta = -0.7071.
			double footX = -(slope * intercept) / normSq;
			double footY = intercept / normSq;
			for (int i = 0; i < 4; i++)
			{
				xp[i] -= footX;
				yp[i] -= footY;
				// Both coordinates must be shifted before this rotation reads xp[i]. Continuing y
				// = x + 2, the point (0, 2) shifts to (1, 1) and rotates to 1 * -0.7071 + 1 *
				// 0.7071 = 0, so points on the line give zero.
				yp[i] = xp[i] * negSinTheta + yp[i] * cosTheta;
			}
			xp = yp;
		}

		// Power-basis coefficients of the offset curve, solved in place for its roots.
		double[] roots = new double[4];
		// Expanding the Bezier form gives P0 + t(3P1 - 3P0) + t^2(3P0 - 6P1 + 3P2) + t^3(P3 - 3P2
		// + 3P1 - P0), and roots[k] holds the coefficient of t^k. Only the offset coordinate is
		// expanded, so its roots are the parameters where the curve meets the line.
		roots[3] = -xp[0] + 3 * xp[1] - 3 * xp[2] + xp[3];
		roots[2] = 3 * xp[0] - 6 * xp[1] + 3 * xp[2];
		roots[1] = -3 * xp[0] + 3 * xp[1];
		roots[0] = xp[0];
		int count = CubicRoots.solveCubic(roots, roots);
		if (count == -1)
		{
			return new ArrayList<>();
		} else
		{
			ArrayList<Point2D> points = new ArrayList<Point2D>(count);
			for (int i = 0; i < count; i++)
			{
				// Only parameters in [0, 1] lie on the curve segment itself.
				if (!(roots[i] < 0) && !(roots[i] > 1))
				{
					double t = roots[i];
					// The point is rebuilt from cc, because xp and yp now hold shifted or rotated
					// values.
					double ax = cc.getCoefficient0();
					double bx = cc.getCoefficient2();
					double cx = cc.getCoefficient4();
					double dx = cc.getCoefficient6();
					double ay = cc.getCoefficient1();
					double by = cc.getCoefficient3();
					double cy = cc.getCoefficient5();
					double dy = cc.getCoefficient7();
					Point2D.DoublePoint pt = new Point2D.DoublePoint(
							ax * (1 - t) * (1 - t) * (1 - t)
									+ bx * 3 * t * (1 - t) * (1 - t)
									+ cx * 3 * t * t * (1 - t)
									+ dx * t * t * t,
							ay * (1 - t) * (1 - t) * (1 - t)
									+ by * 3 * t * (1 - t) * (1 - t)
									+ cy * 3 * t * t * (1 - t)
									+ dy * t * t * t
					);
					// Roots are crossings of the whole line through lt. Only points within 1e-4 of
					// lt by its distanceTo are kept.
					if (lt.distanceTo(pt) <= 1e-4) points.add(pt);
				}
			}
			return points;
		}
	}

	/**
	 * In general, two line segments will either be parallel in some way or intersect
	 * or not intersect. This method, after checking all of these cases, returns the
	 * number of intersection points (0, 1, or 2). The one or two solutions are filled
	 * into the iResults array.
	 */
	private static int intersectSegments(SegmentDistance a, SegmentDistance b, Point2D[] iResults)
	{
		final double aX1 = a.getStartX(), aY1 = a.getStartY(), aX2 = a.getEndX(), aY2 = a.getEndY();
		final double bX1 = b.getStartX(), bY1 = b.getStartY(), bX2 = b.getEndX(), bY2 = b.getEndY();
		final boolean aHorizontal = approxEqual(aY1, aY2), aVertical = approxEqual(aX1, aX2), bHorizontal = approxEqual(bY1, bY2), bVertical = approxEqual(bX1, bX2);


		// Segments shorter than 1e-4 on both axes are treated as points, so the later branches can
		// assume non-zero length.
		if (aHorizontal && aVertical)
		{
			// Line a is actually a degenerate point
			if (bHorizontal && bVertical)
			{

				// Line b is actually a degenerate point also.
				if (approxEqual(aX1, bX1) && approxEqual(aY1, bY1))
				{
					iResults[0] = new Point2D.DoublePoint(aX1, aY1);
					return 1;
				} else
				{
					return 0;
				}

			} else if (bHorizontal)
			{
				return intersectPointOnHorizontal(aX1, aY1, bX1, bY1, bX2, iResults);
			} else if (bVertical)
			{
				return intersectPointOnVertical(aX1, aY1, bX1, bY1, bY2, iResults);
			}
			// else line b is sloped
			else
			{
				return intersectPointOnSloped(aX1, aY1, bX1, bY1, bX2, bY2, iResults);
			}
		} else if (bHorizontal && bVertical)
		{
			// Line b is actually a degenerate point

			if (aHorizontal)
			{
				return intersectPointOnHorizontal(bX1, bY1, aX1, aY1, aX2, iResults);
			} else if (aVertical)
			{
				return intersectPointOnVertical(bX1, bY1, aX1, aY1, aY2, iResults);
			}
			// else line a is sloped
			else
			{
				return intersectPointOnSloped(bX1, bY1, aX1, aY1, aX2, aY2, iResults);
			}
		} else if (aHorizontal)
		{
			// b is non-zero length

			if (bHorizontal)
			{
				// Parallel horizontal lines can only meet when they share the same y.
				if (approxEqual(aY1, bY1))
				{
					// The lines are on the same horizontal. Let's check for intersection.
					double minAX = aX1 < aX2 ? aX1 : aX2, maxAX = aX1 > aX2 ? aX1 : aX2, minBX = bX1 < bX2 ? bX1 : bX2, maxBX = bX1 > bX2 ? bX1 : bX2;
					double[] xResults = new double[2];
					int count = collinearOverlap(minAX, maxAX, minBX, maxBX, xResults);
					if (count == 1) iResults[0] = new Point2D.DoublePoint(xResults[0], aY1);
					if (count == 2)
					{
						iResults[0] = new Point2D.DoublePoint(xResults[0], aY1);
						iResults[1] = new Point2D.DoublePoint(xResults[1], aY1);
					}
					return count;

				} else
				{
					// The lines are on different horizontals. They cannot intersect.
					return 0;
				}
			} else if (bVertical)
			{
				return intersectHorizontalWithVertical(aX1, aY1, aX2, bX1, bY1, bY2, iResults);
			}
			// else line b is sloped
			else
			{
				return intersectHorizontalWithSloped(aX1, aY1, aX2, bX1, bY1, bX2, bY2, iResults);
			}

		} else if (aVertical)
		{
			// b is non-zero in length
			// a is not horizontal or a point
			if (bHorizontal)
			{
				return intersectHorizontalWithVertical(bX1, bY1, bX2, aX1, aY1, aY2, iResults);
			} else if (bVertical)
			{
				// Parallel vertical lines can only meet when they share the same x.
				if (approxEqual(aX1, bX1))
				{
					// The lines are on the same vertical. Let's check for intersection.
					double minAY = aY1 < aY2 ? aY1 : aY2, maxAY = aY1 > aY2 ? aY1 : aY2, minBY = bY1 < bY2 ? bY1 : bY2, maxBY = bY1 > bY2 ? bY1 : bY2;
					double[] yResults = new double[2];
					int count = collinearOverlap(minAY, maxAY, minBY, maxBY, yResults);
					if (count == 1) iResults[0] = new Point2D.DoublePoint(aX1, yResults[0]);
					if (count == 2)
					{
						iResults[0] = new Point2D.DoublePoint(aX1, yResults[0]);
						iResults[1] = new Point2D.DoublePoint(aX1, yResults[1]);
					}
					return count;

				} else
				{
					// The lines  are on different verticals. They cannot intersect.
					return 0;
				}
			}
			// else line b is sloped
			else
			{
				return intersectVerticalWithSloped(aX1, aY1, aY2, bX1, bY1, bX2, bY2, iResults);
			}

		} else
		// a is sloped and is not degenerate.
		{
			if (bHorizontal)
			{
				return intersectHorizontalWithSloped(bX1, bY1, bX2, aX1, aY1, aX2, aY2, iResults);
			} else if (bVertical)
			{
				return intersectVerticalWithSloped(bX1, bY1, bY2, aX1, aY1, aX2, aY2, iResults);
			} else
			// Two sloped neither-degenerate line segments remain
			{
				double slope1 = (aY2 - aY1) / (aX2 - aX1);
				double yInt1 = aY1 - slope1 * aX1;
				double slope2 = (bY2 - bY1) / (bX2 - bX1);
				double yInt2 = bY1 - slope2 * bX1;
				// Slopes and intercepts use the absolute 1e-4 tolerance, so near-parallel lines
				// are handled as parallel.
				if (approxEqual(slope1, slope2))
				{
					// Check for a shared y-intercept, which means the lines are colinear.
					if (approxEqual(yInt1, yInt2))
					{
						// The lines are on the same line. Let's check for intersection.
						double minAX = aX1 < aX2 ? aX1 : aX2, maxAX = aX1 > aX2 ? aX1 : aX2, minBX = bX1 < bX2 ? bX1 : bX2, maxBX = bX1 > bX2 ? bX1 : bX2;
						double[] xResults = new double[2];
						int count = collinearOverlap(minAX, maxAX, minBX, maxBX, xResults);
						if (count == 1)
						{
							double x = xResults[0];
							iResults[0] = new Point2D.DoublePoint(x, slope1 * x + yInt1);
						}
						if (count == 2)
						{
							double x1 = xResults[0], x2 = xResults[1];
							iResults[0] = new Point2D.DoublePoint(x1, slope1 * x1 + yInt1);
							iResults[1] = new Point2D.DoublePoint(x2, slope1 * x2 + yInt1);
						}
						return count;

					} else
					{
						// Not the same y-intercept. Lines will never intersect now.
						// (Plus they are on different lines)
						return 0;
					}
				}
				// else the lines intersect at some place

				final double minAX = aX1 < aX2 ? aX1 : aX2, maxAX = aX1 > aX2 ? aX1 : aX2, minBX = bX1 < bX2 ? bX1 : bX2, maxBX = bX1 > bX2 ? bX1 : bX2;
				double xCut, yCut;
				{
					// Place the two equations together, and solve for the cutpoint.
					xCut = (yInt1 - yInt2) / (slope2 - slope1);
					yCut = slope1 * xCut + yInt1;
				}

				boolean valid1, valid2;
				{
					// Check the cutpoint values against the bounds of the line segments
					valid1 = approxEqual(xCut, minAX) || xCut > minAX;
					valid1 = valid1 && (approxEqual(xCut, maxAX) || xCut < maxAX);
					valid2 = approxEqual(xCut, minBX) || xCut > minBX;
					valid2 = valid2 && (approxEqual(xCut, maxBX) || xCut < maxBX);
				}
				if (valid1 && valid2)
				{
					iResults[0] = new Point2D.DoublePoint(xCut, yCut);
					return 1;
				} else
				{
					return 0;
				}
			}
		}
	}

	private static int intersectHorizontalWithVertical(
			double hX1, double hY,
			double hX2, double vX,
			double vY1, double vY2,
			Point2D[] iResults
	)
	{
		// Check the cutpoint values against the bounds of the line segments
		final double smallHorizontalX = hX1 < hX2 ? hX1 : hX2, largeHorizontalX = hX1 > hX2 ? hX1 : hX2, smallVerticalY = vY1 < vY2 ? vY1 : vY2, largeVerticalY = vY1 > vY2 ? vY1 : vY2;

		boolean valid1, valid2;
		{
			valid1 = approxEqual(vX, smallHorizontalX) || vX > smallHorizontalX;
			valid1 = valid1 && (approxEqual(vX, largeHorizontalX) || vX < largeHorizontalX);
			valid2 = approxEqual(hY, smallVerticalY) || hY > smallVerticalY;
			valid2 = valid2 && (approxEqual(hY, largeVerticalY) || hY < largeVerticalY);
		}
		if (valid1 && valid2)
		{
			iResults[0] = new Point2D.DoublePoint(vX, hY);
			return 1;
		} else
		{
			return 0;
		}
	}

	private static int intersectHorizontalWithSloped(
			double hX1, double hY,
			double hX2, double sX1,
			double sY1, double sX2, double sY2,
			Point2D[] iResults
	)
	{
		double slope = (sY2 - sY1) / (sX2 - sX1);
		double yInt = sY1 - slope * sX1;
        /*
        From y = slope * x + yInt
        Therefore x = (y - yInt) / slope
        */
		double xCut = (hY - yInt) / slope;

		// Check the cutpoint values against the bounds of the line segments
		final double smallHorizontalX = hX1 < hX2 ? hX1 : hX2, largeHorizontalX = hX1 > hX2 ? hX1 : hX2, smallVerticalY = sY1 < sY2 ? sY1 : sY2, largeVerticalY = sY1 > sY2 ? sY1 : sY2;

		boolean valid1, valid2;
		{
			valid1 = approxEqual(xCut, smallHorizontalX) || xCut > smallHorizontalX;
			valid1 = valid1 && (approxEqual(xCut, largeHorizontalX) || xCut < largeHorizontalX);
			// On a sloped segment y changes monotonically with x, so checking hY against its y
			// range is the same as checking xCut against its x range.
			valid2 = approxEqual(hY, smallVerticalY) || hY > smallVerticalY;
			valid2 = valid2 && (approxEqual(hY, largeVerticalY) || hY < largeVerticalY);
		}
		if (valid1 && valid2)
		{
			iResults[0] = new Point2D.DoublePoint(xCut, hY);
			return 1;
		} else
		{
			return 0;
		}
	}

	private static int intersectVerticalWithSloped(
			double vX, double vY1,
			double vY2, double sX1,
			double sY1, double sX2, double sY2,
			Point2D[] iResults
	)
	{
		// sX2 - sX1 is at least 1e-4, because the segment is not vertical.
		double slope = (sY2 - sY1) / (sX2 - sX1);
		double yInt = sY1 - slope * sX1;
		double yCut = slope * vX + yInt;

		final double smallVerticalY = vY1 < vY2 ? vY1 : vY2, largeVerticalY = vY1 > vY2 ? vY1 : vY2, smallSlopedY = sY1 < sY2 ? sY1 : sY2, largeSlopedY = sY1 > sY2 ? sY1 : sY2;

		boolean valid1, valid2;
		{
			valid1 = approxEqual(yCut, smallVerticalY) || yCut > smallVerticalY;
			valid1 = valid1 && (approxEqual(yCut, largeVerticalY) || yCut < largeVerticalY);
			valid2 = approxEqual(yCut, smallSlopedY) || yCut > smallSlopedY;
			valid2 = valid2 && (approxEqual(yCut, largeSlopedY) || yCut < largeSlopedY);
		}
		if (valid1 && valid2)
		{
			iResults[0] = new Point2D.DoublePoint(vX, yCut);
			return 1;
		} else
		{
			return 0;
		}
	}

	private static int intersectPointOnHorizontal(double pX, double pY, double hX1, double hY, double hX2, Point2D[] iResults)
	{
		if (approxEqual(pY, hY))
		{
			final double smallHorizontalX = hX1 < hX2 ? hX1 : hX2, largeHorizontalX = hX1 > hX2 ? hX1 : hX2;
			boolean valid1 = approxEqual(pX, smallHorizontalX) || pX > smallHorizontalX;
			valid1 = valid1 && (approxEqual(pX, largeHorizontalX) || pX < largeHorizontalX);
			if (valid1)
			{
				iResults[0] = new Point2D.DoublePoint(pX, pY);
				return 1;
			} else
			{
				return 0;
			}
		} else
		{
			return 0;
		}
	}

	private static int intersectPointOnVertical(double pX, double pY, double vX, double vY1, double vY2, Point2D[] iResults)
	{
		if (approxEqual(pX, vX))
		{
			final double smallVerticalY = vY1 < vY2 ? vY1 : vY2, largeVerticalY = vY1 > vY2 ? vY1 : vY2;
			boolean valid1 = approxEqual(pY, smallVerticalY) || pY > smallVerticalY;
			valid1 = valid1 && (approxEqual(pY, largeVerticalY) || pY < largeVerticalY);
			if (valid1)
			{
				iResults[0] = new Point2D.DoublePoint(pX, pY);
				return 1;
			} else
			{
				return 0;
			}
		} else
		{
			return 0;
		}
	}

	private static int intersectPointOnSloped(double pX, double pY, double sX1, double sY1, double sX2, double sY2, Point2D[] iResults)
	{
		// An endpoint match is accepted without going through the line equation.
		if ((approxEqual(pX, sX1) && approxEqual(pY, sY1)) || (approxEqual(pX, sX2) && approxEqual(pY, sY2)))
		{
			iResults[0] = new Point2D.DoublePoint(pX, pY);
			return 1;
		} else
		{
			double slope = (sY2 - sY1) / (sX2 - sX1);
			double yInt = sY1 - slope * sX1;
			double compare = slope * pX + yInt;
			if (approxEqual(compare, pY))
			{
				// pY is already on the line, so its y range alone decides whether it lies within
				// the segment.
				final double smallSlopedY = sY1 < sY2 ? sY1 : sY2, largeSlopedY = sY1 > sY2 ? sY1 : sY2;
				boolean valid1 = approxEqual(pY, smallSlopedY) || pY > smallSlopedY;
				valid1 = valid1 && (approxEqual(pY, largeSlopedY) || pY < largeSlopedY);
				if (valid1)
				{
					iResults[0] = new Point2D.DoublePoint(pX, pY);
					return 1;
				} else
				{
					return 0;
				}
			} else
			{
				return 0;
			}
		}
	}

	/**
	 * When looking for an overlap between line segments, it is assumed that they
	 * lie on the same line. We then find where they overlap, if they overlap at all.
	 * This works in one dimension: the caller passes the coordinate that differs
	 * along the shared line. Tolerance is handled by approxEqual, so ranges whose
	 * ends are sufficiently close overlap at a single point.
	 *
	 * @param min1    minimum coordinate of segment 1
	 * @param max1    maximum coordinate of segment 1
	 * @param min2    minimum coordinate of segment 2
	 * @param max2    maximum coordinate of segment 2
	 * @param results caller must pass the array.
	 * @return number of points overlapped.
	 */
	private static int collinearOverlap(
			double min1, double max1,
			double min2, double max2,
			double[] results
	)
	{
		// For example, [0, 5] and [3, 8] give 3 and 5 with count 2, and [0, 3] and [3, 8] meet
		// only at 3 with count 1. [0, 2] and [3, 8] fall through to 0. Results are always
		// ascending.
		if (approxEqual(min1, min2))
		{
			results[0] = min1;
			// Equal starts always count as two points: the shared start and the smaller end.
			if (approxEqual(max1, max2) || max1 < max2)
				results[1] = max1;
			else
				results[1] = max2;
			return 2;

		} else if (min1 < min2)
		{
			if (approxEqual(max1, max2))
			{
				results[0] = min2;
				results[1] = max1;
				return 2;

			} else if (approxEqual(min2, max1))
			{
				results[0] = max1;
				return 1;

			} else if (min2 < max1)
			{
				results[0] = min2;
				results[1] = max1 < max2 ? max1 : max2;
				return 2;
			}

		} else
		{
			// Here min2 < min1, so this mirrors the branch above with the ranges swapped.
			if (approxEqual(max1, max2))
			{
				results[0] = min1;
				results[1] = max1;
				return 2;

			} else if (approxEqual(min1, max2))
			{
				results[0] = min1;
				return 1;

			} else if (min1 < max2)
			{
				results[0] = min1;
				results[1] = max1 < max2 ? max1 : max2;
				return 2;
			}
		}
		return 0;
	}

	/**
	 * Computes the largest squared distance between the given point and the points of
	 * the path. Curves are sampled along their length.
	 *
	 * @param path  the path to measure against
	 * @param point the point compared to every point on the path
	 * @return the largest squared distance found.
	 */
	public static double distanceSquared(RecordingPath path, PointF point)
	{
		// An empty path returns 0.
		double maxDistance = 0;
		double pX = point.x;
		double pY = point.y;
		double currentDistance = 0;
		double currentX = 0;
		double currentY = 0;

		for (RecordingPath.PathSegment segment : path.getSegments())
		{

			switch (segment.getType())
			{
				case 0:
					// Beginning of the subpath
					currentX = segment.copyPoints()[0];
					currentY = segment.copyPoints()[1];
					// For a straight piece only the endpoint is measured. The distance from a
					// fixed point is largest at one end of a segment, so interior points never
					// exceed the ends.
					currentDistance = (pX - currentX) * (pX - currentX) + (pY - currentY) * (pY - currentY);
					break;

				case 1:
					// Straight line to the next point
					currentX = segment.copyPoints()[0];
					currentY = segment.copyPoints()[1];
					currentDistance = (pX - currentX) * (pX - currentX) + (pY - currentY) * (pY - currentY);
					break;

				case 3:
					// Sample the curve in steps of 0.001 and keep the largest squared distance to the point.

					double x1 = segment.copyPoints()[0];
					double y1 = segment.copyPoints()[1];
					double x2 = segment.copyPoints()[2];
					double y2 = segment.copyPoints()[3];
					double x3 = segment.copyPoints()[4];
					double y3 = segment.copyPoints()[5];
					double x, y, t;
					// This is reset so only this curve's samples count. currentX and currentY
					// still hold the curve's start point here.
					currentDistance = 0;
					// About a thousand samples are taken, using the same Bezier form as
					// intersectCubicSegment.
					for (t = 0; t <= 1; t += .001)
					{
						x = (1 - t) * (1 - t) * (1 - t) * currentX +
								3 * (1 - t) * (1 - t) * t * x1 +
								3 * (1 - t) * t * t * x2 +
								t * t * t * x3;

						y = (1 - t) * (1 - t) * (1 - t) * currentY +
								3 * (1 - t) * (1 - t) * t * y1 +
								3 * (1 - t) * t * t * y2 +
								t * t * t * y3;

						double tempDistance = (pX - x) * (pX - x) + (pY - y) * (pY - y);

						if (tempDistance > currentDistance)
						{
							currentDistance = tempDistance;
						}
					}
					// Advance to the curve's end so the next piece starts from it.
					currentX = segment.copyPoints()[4];
					currentY = segment.copyPoints()[5];

					break;

				case 4:
					// Closing the subpath adds no new points.

					break;

				default:
					throw new Error("This segment type hasn't been implemented yet.");
			}
			if (currentDistance > maxDistance)
			{
				maxDistance = currentDistance;
			}
		}
		return maxDistance;
	}
}
