/*
 * Rebuilds a node tree through the visitor callbacks while turning cubic curves into point lists.
 * The visit methods create fresh output nodes and make them current: a group, a shape, or a range
 * list with its own PolyPath sampler. The begin methods attach those nodes to the output tree and
 * add the sampled points. Because the fields path, shape, textRun and sampler carry this state
 * between callbacks, each run needs its own instance, as smooth does. smooth wraps the input in a
 * new parent so that child 0 of the result is the rebuilt node.
 */
package app.codec;

/**
 * <p>
 * Smooths shape paths by resampling their curves into points.
 * </p>
 */
public class PathSmoother extends NodeVisitor {

    /**
     * Output shape created in visit(ContentNode) and filled in begin(ContentNode).
     */
    private ContentNode shape;

    private PolyPath sampler;

    private RangeList textRun;

    /**
     * Current output group: set to a fresh root on the first visit, moved to a new child on later
     * visits, and replaced by its context in begin(AttributedNode).
     */
    private AttributedNode path;

    /**
     * Bounds the sampling step and is the distance after which a flat stretch still gets a point;
     * smoothCurve clamps it to the range 0.01 to 0.5.
     */
    private float tension = 0.15F;

    private float tolerance = 0.1F;

    /**
     * Creates a smoothed copy of the specified node.
     *
     * @param node A node.
     * @param high True to apply high quality.
     * @return Smoothed node.
     */
    public static ContentNode smooth(final ContentNode node, final boolean high)
            throws Exception {
        final AttributedNode parent = new AttributedNode();
        parent.appendChild(node);
        return (ContentNode) new PathSmoother().smoothPath(parent, high).getChild(0);
    }

    protected final AttributedNode getCurrent() {
        return this.path;
    }

    /**
     * Creates a copy of the nodes with their curves resampled.
     *
     * @param nodes Nodes.
     * @param high  True to apply high quality.
     * @return Nodes with adjusted paths.
     */
    protected final AttributedNode smoothPath(final AttributedNode nodes,
                                              final boolean high) throws Exception {
        // High quality uses 0.025 for both values, so sampling is denser. The other branch uses
        // the same values as the field defaults.
        if (high) {
            return this.smoothCurve(nodes, 0.025F, 0.025F);
        } else {
            return this.smoothCurve(nodes, 0.15F, 0.1F);
        }
    }

    /**
     * Visitor event on begin.
     */
    @Override
    public final void begin(final AttributedNode node) throws Exception {
        if (this.path.getContext() != null) {
            this.path = (AttributedNode) this.path.getContext();
        }

        super.begin(node);
    }

    private AttributedNode smoothCurve(final AttributedNode nodes,
                                       final float requestedTension, final float requestedTolerance) throws Exception {
        // Clamping keeps both values between 0.01 and 0.5, and the next check keeps tolerance no
        // larger than tension; requests of 0.6 and 0.7 both end as 0.5.
        this.tension = MathUtils.clamp(requestedTension, 0.01F, 0.5F);
        this.tolerance = MathUtils.clamp(requestedTolerance, 0.01F, 0.5F);

        if (this.tolerance > this.tension) {
            this.tolerance = this.tension;
        }

        nodes.execute(this);

        // Returns whichever group path refers to once the visit has finished.
        return this.path;
    }

    @Override
    public final void begin(final ContentNode node) {
        // Only pen and brush are carried over; children are rebuilt by the visit.
        this.shape.setPen(node.getPen());
        this.shape.setBrush(node.getBrush());
        this.path.appendChild(this.shape);
    }

    @Override
    public final void begin(final RangeList list) throws Exception {
        // Chains sampler into textRun and textRun into shape, so points added later land in the
        // rebuilt shape.
        this.textRun.appendChild(this.sampler);
        this.shape.appendChild(this.textRun);
        super.begin(list);
    }

    @Override
    public final void begin(final CubicBezier curve) throws Exception {
        float step;
        float limit = this.tension;
        step = this.tolerance;

        if (curve != null) {
            final FloatRange range = new FloatRange(curve.getP0(), curve.getP3());

            // When both control points lie within the range between the end points, step 1 samples
            // only t 0 and t 1: the loop stops at t 2, which exceeds 1.5.
            if (range.containsPoint(
                    curve.getP1()) && range.containsPoint(curve.getP2())) {
                step = 1.0F;
            } else {
                // Otherwise step becomes the larger of tolerance and tension divided by a
                // curvature-based count. With tension 0.15, tolerance 0.1 and curvature 25, the
                // divisor is 3 and init is 0.05, so step stays 0.1. With curvature 3, the divisor
                // is 1 and step becomes 0.15.
                final float init =
                        limit / ((int) ((curve.getCurvature() - 5.0) / 10.0) + 1);

                if (!(init < step)) {
                    step = init;
                }
            }

            // distance starts at limit, so the point at t 0 is always sampled.
            float distance = limit;
            float reset = 0.0F;

            // Sample a point where the curve bends, after enough distance, or at the end.
            for (float t = 0.0F; t <= step / 2.0F + 1.0F; t += step) {
                final double curvature = curve.curvatureAt(t);
                distance += step;
                if (!(curvature > 0.003)) {
                    if (distance < limit) {
                        if (t < 1.0F) {
                            continue;
                        }
                    } else {
                        if (t > 1.0F) {
                            t = 1.0F;
                        }

                        this.sampler.getPoints().add(curve.pointAt(t));
                        distance = reset;

                        continue;
                    }
                }

                if (t > 1.0F) {
                    t = 1.0F;
                }

                this.sampler.getPoints().add(curve.pointAt(t));
                distance = reset;
            }
        }

        // Removes the duplicates that adjacent samples and earlier points can create, and also
        // runs when the curve is null.
        this.sampler.removeDuplicates();
        super.begin(curve);
    }

    @Override
    public final void visit(final AttributedNode node) throws Exception {
        // The first group visited becomes the root; later groups are created as children of the
        // current one.
        if (this.path == null) {
            this.path = new AttributedNode();
        } else {
            final AttributedNode entry = new AttributedNode();
            this.path.appendChild(entry);
            this.path = entry;
        }

        this.path.setFirstPart(node.getFirstPart());
        super.visit(node);
    }

    @Override
    public final void visit(final ContentNode node) throws Exception {
        this.shape = new ContentNode();
        super.visit(node);
    }

    @Override
    public final void visit(final RangeList list) throws Exception {
        // Each list gets a fresh run and sampler and keeps the source's closed flag.
        this.textRun = new RangeList();
        this.textRun.setClosed(list.isClosed());
        this.sampler = new PolyPath();
        super.visit(list);
    }

    @Override
    public final void visit(final PolyPath polyPath) throws Exception {
        // Straight segments are copied point for point, then merged with anything already in the
        // sampler and deduplicated.
        this.sampler.getPoints().addAll(polyPath.getPoints());
        this.sampler.removeDuplicates();
        super.visit(polyPath);
    }

    @Override
    public final void visit(final CloneableEvent event) throws Exception {
        // Adds the event instance itself to the current group, unchanged.
        this.path.appendChild(event);
        super.visit(event);
    }

}
