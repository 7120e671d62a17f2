/*
 * Renders a gradient shaped like a path by computing each pixel's colour in software, storing the
 * result in a bitmap and wrapping it in a BitmapShader. The constructor takes a RecordingPath and
 * its bounds. Setters choose either stop positions and colours or per-vertex surround colours, and
 * also set the centre, fallback colour, tile mode and local matrix. createShader drives the work:
 * createGradientBitmap shrinks the area to at most 100 pixels on its longest side and moves the
 * path and centre to the origin when needed. It then calls fillPixels, which casts a ray from the
 * centre through each pixel to the path edge and asks colorAt for a colour by relative distance.
 * The bitmap is scaled back, padded for CLAMP, cached, and placed by a matrix; the scratch Rect
 * and Region used per pixel are static and shared by all instances.
 */
package app.codec;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Setters only store inputs; nothing is rendered until createShader runs, or until getBitmap finds
 * no usable cached bitmap.
 */
public final class PathGradient
{
    /**
     * 该渐变色的形状或轮廓
     */
    private final RecordingPath path;

    /**
     * 渐变色的平铺模式
     */
    private int tileMode;

    /**
     * Gradient centre in path coordinates; setCenter always rounds it, so fillPixels' exact-centre
     * test can match one integer pixel.
     */
    private PointF center;

    /**
     * One entry gives a uniform edge colour; any other count is spread over the path vertices by
     * buildVertices.
     */
    private int[] surroundColors;

    /**
     * Stop offsets paired with colors; colorAt reads them only while mUseArrays is true, and
     * setSurroundColors clears them.
     */
    private float[] positions;

    /**
     * Stop colours; colors[0] is also the preferred colour of the 1x1 bitmap used for tiny bounds.
     */
    private int[] colors;

    /**
     * Vertex loop with the first vertex repeated at the end, built from the untransformed path;
     * createGradientBitmap builds its own list when it scales the path.
     */
    private List<ColoredVertex> pathVertices;

    /**
     * 渐变效果的边界
     */
    private final RectF bounds;

    /**
     * 着色器的局部变换矩阵
     */
    private final Matrix localMatrix;

    /**
     * 路径区域外像素使用的颜色（透明）
     */
    private final int centerColor;

    /**
     * 缓存的渐变效果位图
     */
    private Bitmap cachedBitmap;

    /**
     * Used only to draw the rendered image into the padded bitmap in CLAMP mode.
     */
    private final Paint paint;

    /**
     * 后备颜色，用作插值的起始颜色，也在无法进行渐变着色时使用
     */
    private int fallbackColor;

    /**
     * 用于直接操作物理像素颜色，达到渐变效果
     *
     * @param mNativePath 定义渐变的路径
     */
    public PathGradient(Path mNativePath)
    {
        // Only a RecordingPath is accepted, because later steps copy it, iterate its segments and
        // pass it to PathGeometry.
        if (mNativePath == null || !(mNativePath instanceof RecordingPath))
        {
            throw new IllegalArgumentException("nativePath must be an instance of GraphicsPath");
        }

        this.path = (RecordingPath) mNativePath;
        // 获取路径的边界
        RectF rectF = new RectF();
        ((RecordingPath) mNativePath).computeBounds(rectF, true);
        // The bounds are computed once here and never recomputed, so they fix the gradient area
        // for every later render.
        this.bounds = rectF;
        // 设置默认的平铺模式为 CLAMP
        this.tileMode = 4;
        // 初始化本地矩阵
        this.localMatrix = new Matrix();
        // 定义中心颜色为透明
        this.centerColor = Color.argb(0, 0, 0, 0);
        this.fallbackColor = -1;
        // 设置默认的后备颜色为白色
        this.fallbackColor = -1;
        // 设置渐变的中心点
        setCenter(new PointF(bounds.centerX(), bounds.centerY()));

        paint = new Paint();
        paint.setFilterBitmap(true);
    }

    /**
     * 根据路径，中心点，中心点到边界的距离（短当量），画布的宽度，画布的高度，画布每个像素的颜色，路径顶点
     * 对画布（ARGB_8888）每个像素填充渐变色
     *
     * @param mPath 路径
     * @param mCenter 路径中心点
     * @param mDistance 路径中心点到路径边界的距离
     * @param mWidth 绘制画布的宽度
     * @param mHeight 绘制画布的高度
     * @param mColors 每个像素的颜色（像素数组）
     * @param mPathVertices 带颜色的路径顶点（仅当没有定义 colors 时使用）
     */
    private void fillPixels(RecordingPath mPath, PointF mCenter, double mDistance, int mWidth, int mHeight, int[] mColors, List<ColoredVertex> mPathVertices)
    {
        // 取得路径中心的坐标值
        final double currX = mCenter.x, currY = mCenter.y;
        // 将中心坐标值转换为整数
        final int centerX = (int) currX, centerY = (int) currY;
        // Region.setPath needs a clip region, and the truncated bounds box serves as that clip.
        Region pathRegion = new Region();
        RectF boundsF = new RectF();
        mPath.computeBounds(boundsF, false);
        // 设置路径区域
        pathRegion.setPath(mPath, new Region((int) boundsF.left, (int) boundsF.top, (int) boundsF.right, (int) boundsF.bottom));
        // 初始化当前点、中心点、射线终点
        Point2D.DoublePoint pointA = new Point2D.DoublePoint();
        Point2D.DoublePoint pointB = new Point2D.DoublePoint(currX, currY);
        Point2D.DoublePoint pointC = new Point2D.DoublePoint();
        // index walks mColors row by row, so pixel (i, j) lands at j * mWidth + i.
        int index = 0;
        // lastColor starts transparent and changes only when an edge hit is found, so a pixel
        // whose ray misses the path copies the most recent such colour in scan order.
        int lastColor = 0;
        // 遍历画布上的每个像素
        for (int j = 0; j < mHeight; j++)
        {
            for (int i = 0; i < mWidth; i++)
            {
                pointA.set(i, j);
                // The scratch objects are static, so they are reset for every pixel; the box spans
                // one unit before the pixel to one after it, so a pixel next to the covered area
                // still counts as inside.
                TempRegion.setEmpty();
                TempRectF.setEmpty();
                // 设置临时矩形
                TempRectF.set(i - 1, j - 1, i + 1, j + 1);
                // 取当前的临时矩形区域与路径区域交集
                TempRegion.op(TempRectF, pathRegion, Region.Op.INTERSECT);
                if (TempRegion.isEmpty())
                {
                    // 如果交集为空，当前点在路径区域外
                    mColors[index] = centerColor;
                }
                else if (i == centerX && j == centerY)
                {
                    // 如果当前坐标为路径中心，按比率 0 取颜色
                    mColors[index] = colorAt(0.0, pointA, mPathVertices);
                }
                else
                {
                    // 计算将当前点沿中心射线延伸到 mDistance 处的比例
                    double slope = mDistance / Math.sqrt((currX - pointA.getX()) * (currX - pointA.getX()) + (currY - pointA.getY()) * (currY - pointA.getY()));
                    // Worked example: centre (50,50), pixel (53,54), mDistance 20. The pixel is 5
                    // away, so slope is 4 and pointC is (62,66), a point 20 away on the same ray.
                    pointC.set(currX + (i - currX) * slope, currY + (j - currY) * slope);
                    double length = pointB.distanceTo(pointA);
                    // 查找交点
                    Point2D intersection = PathGeometry.findIntersection(pointB, pointC, mPath);
                    if (intersection != null)
                    {
                        // A zero hit distance gives ratio 0 instead of dividing by zero.
                        double intersectionDistance = pointB.distanceTo(intersection);
                        // 计算在交点中比率
                        lastColor = mColors[index] = colorAt((intersectionDistance <= 0.0d) ? 0.0d : (length / intersectionDistance), pointC, mPathVertices);
                    }
                    else
                    {
                        // 使用上次的颜色
                        mColors[index] = lastColor;
                    }
                }
                index++;
            }
        }
    }

    /**
     * 检查对象是一个非空数组
     * @param mObject 要检查的对象
     * @return 如果对象是非空数组返回true，否则返回false
     */
    private static boolean isNonEmptyArray(Object mObject)
    {
        return mObject != null && mObject.getClass().isArray() && Array.getLength(mObject) > 0;
    }

    /**
     * 根据给定的比率（t）、点对象（point）、带颜色的顶点列表（pathVertices）计算并返回颜色
     * @param t 坐标值范围（0-1）
     * @param point 点对象
     * @param pathVertices 带颜色的路径顶点
     * @return 返回计算后的颜色（ARGB）
     */
    private int colorAt(double t, Point2D point, List<ColoredVertex> pathVertices)
    {
        // t is clamped to [0,1]; 0 stands for the centre and 1 for the path edge.
        float ratio = (float) Math.min(t, 1);
        ratio = Math.max(ratio, 0);
        // 检查是否使用点位集和颜色数组
        if (mUseArrays)
        {
            // Stops are read in reverse, so position 1 is the centre and position 0 the edge.
            ratio = 1F - ratio;
            double mPos = (double) ratio;
            if (mPos == 0.0)
            {
                return colors[0];
            }
            else if (mPos == 1)
            {
                return colors[colors.length - 1];
            }
            // The loop finds the first stop strictly above the ratio, or the stop after an exact
            // match (capped at the last one), and blends it with the stop before it.
            int index = 0;
            float f1 = (float) mPos;
            for (int i = 0; i < positions.length; i++)
            {
                int compare = Float.compare(f1, positions[i]);

                if (compare < 0)
                {
                    index = i;
                    break;
                }

                if (compare == 0)
                {
                    index = i + 1;
                    if (index >= positions.length)
                    {
                        index = positions.length - 1;
                    }
                    break;
                }
            }

            // Worked example: positions {0, 0.5, 1}, colors {A, B, C}, t = 0.3. Then ratio is 0.7,
            // index is 2, diff is 0.5 and ratio2 = 0.2 / 0.5 = 0.4, so the result lies 40% of the
            // way from B to C.
            float diff = positions[index - 1];
            // 计算插值比率
            double ratio2 = Math.min(1F, (ratio - diff) / (positions[index] - diff));
            return lerpColor(ratio2, colors[index], colors[index - 1]);
        }
        // When surroundColors is null or does not hold exactly one entry, the edge colour comes
        // from the path segment nearest the point.
        if (surroundColors == null || surroundColors.length != 1)
        {
            if (pathVertices.isEmpty())
            {
                throw new IllegalArgumentException("PathVertices cannot be empty");
            }

            Iterator<ColoredVertex> iterator = pathVertices.iterator();

            // The first two vertices seed the nearest edge; the loop then checks each later
            // consecutive pair and skips pairs of equal vertices.
            NearestEdge nearestEdge = new NearestEdge();
            ColoredVertex vertex = null;
            ColoredVertex vertex2 = null;

            if (iterator.hasNext())
            {
                vertex = iterator.next();
            }

            if (iterator.hasNext())
            {
                vertex2 = iterator.next();
            }

            double distance = new SegmentDistance.Segment(vertex.point, vertex2.point).distanceTo(point);
            nearestEdge.set(vertex, vertex2, distance);
            double currentDistance = distance;
            ColoredVertex temp = vertex2;

            while (iterator.hasNext())
            {
                vertex2 = iterator.next();

                if (!temp.equals(vertex2))
                {
                    distance = new SegmentDistance.Segment(temp.point, vertex2.point).distanceTo(point);
                    // 更新最近边缘信息
                    if (currentDistance > distance)
                    {
                        nearestEdge.set(temp, vertex2, distance);
                        temp = vertex2;
                        currentDistance = distance;
                        continue;
                    }
                }
                temp = vertex2;
            }

            // 计算插值颜色
            double minDistance = point.distanceTo(nearestEdge.start.point);
            double maxDistance = point.distanceTo(nearestEdge.end.point);
            int startColor = nearestEdge.start.color;
            int endColor = nearestEdge.end.color;
            int startRed = Color.red(startColor);
            int endRed = Color.red(endColor);
            int startGreen = Color.green(startColor);
            int endGreen = Color.green(endColor);
            int startBlue = Color.blue(startColor);
            int endBlue = Color.blue(endColor);
            int startAlpha = Color.alpha(startColor);
            int endAlpha = Color.alpha(endColor);
            // Channels are blended as doubles and then truncated by the int casts.
            double totalDistance = minDistance + maxDistance;
            double ratioMin = maxDistance / totalDistance;
            double ratioMax = minDistance / totalDistance;
            // The edge color is then blended from fallbackColor at the center toward the edge
            // color by the clamped ratio.
            return lerpColor(ratio, Color.argb((int) (startAlpha * ratioMin + endAlpha * ratioMax), (int) (startRed * ratioMin + endRed * ratioMax), (int) (startGreen * ratioMin + endGreen * ratioMax), (int) (startBlue * ratioMin + endBlue * ratioMax)), fallbackColor);
        }
        else
        {
            // A single surround colour serves as the whole edge colour, blended from fallbackColor
            // at the centre.
            return lerpColor(ratio, surroundColors[0], fallbackColor);
        }
    }

    /**
     * 构造并返回一个 Bitmap，并根据 mBounds、mPath 和其他相关属性来填充颜色
     * @param mBounds 形状的边界
     * @param mTileMode 决定渐变如何在 mBounds 之外平铺的方式
     * @param mTranslation 长度为 2 的数组，用来接收可能需要的位图移动操作
     * @return 构造的 Bitmap
     */
    private Bitmap createGradientBitmap(RectF mBounds, Shader.TileMode mTileMode, float[] mTranslation)
    {
        //surface的宽或高是否大于2048
        boolean surfaceSizeGreaterThan2048 = mBounds.width() > 2048F || mBounds.height() > 2048F;
        //Path的边界
        FloatRectangle r1 = new FloatRectangle(0F, 0F, mBounds.width(), mBounds.height());
        //取得最长边
        final float max = Math.max(r1.getWidth(), r1.getHeight());
        // Rendering cost is bounded by capping the longest side at 100 pixels: bounds of 400x200
        // give scale 0.25 and a 100x50 grid.
        FloatRectangle r2;
        if (max > 100F)
        {
            //最大限制和最长边的比值
            float scale = 100F / max;
            //计算缩小后的宽度和高度
            float mWidth = r1.getWidth() * scale, mHeight = r1.getHeight() * scale;
            //创建新的Path边界
            r2 = new FloatRectangle(0F, 0F, mWidth, mHeight);

        }
        else
        {
            // For small bounds r2 is r1, so the transform between them is identity and no
            // rescaling happens later.
            r2 = r1;
        }
        //四舍五入
        Rectangle bounds = new Rectangle(Math.round(r2.getX()), Math.round(r2.getTop()),
                Math.max(1, Math.round(r2.getWidth())), Math.max(1, Math.round(r2.getHeight())));
        //检查范围
        if (bounds.getWidth() < 3 || bounds.getHeight() < 3)
        {
            // 尺寸过小时返回单色的 1x1 位图
            Bitmap mBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            // Below 3 pixels in either direction a single solid pixel is returned. For example,
            // 400x2 scales to 100x0.5, which rounds to height 1. Stop colours are preferred, then
            // surround colours, then fallbackColor.
            Canvas canvas = new Canvas(mBitmap);

            int color = fallbackColor;
            if (colors != null && colors.length > 0)
            {
                color = colors[0];
            }
            else if (surroundColors != null && surroundColors.length > 0)
            {
                color = surroundColors[0];
            }

            canvas.drawColor(color);
            return mBitmap;
        }

        //创建仿射变换
        AffineTransform transform = AffineTransform.between(r1, r2);
        // notIdentity tells later steps to scale the path and centre into the reduced grid and to
        // scale the bitmap back up.
        boolean notIdentity = !transform.isIdentity();//是否为非恒等变换

        // The signs of the bounds origin decide whether the path is shifted to the origin and, for
        // CLAMP, which sides get a padding pixel.
        boolean xPositive = Float.compare(mBounds.left, 0F) > 0;
        boolean xNegative = Float.compare(mBounds.left, 0F) < 0;
        boolean yNegative = Float.compare(mBounds.top, 0F) < 0;
        boolean yPositive = Float.compare(mBounds.top, 0F) > 0;
        boolean intersectsAxis = xPositive || xNegative || yNegative || yPositive;
        //创建Path对象
        RecordingPath p = new RecordingPath(path);
        // The centre is copied, so the shifts below leave this.center untouched; p, built from
        // path, is the path that gets transformed.
        PointF center = new PointF(this.center.x, this.center.y);
        //计算路径中心点到路径边界的距离
        double distancesSquared = Math.sqrt(PathGeometry.distanceSquared(p, center));
        // Without scaling, the vertex list from setSurroundColors is used unchanged.
        List<ColoredVertex> pathVertices = this.pathVertices;

        if (intersectsAxis)
        {
            /* Converting path into first quarter */
            //将路径平移，使边界左上角位于原点
            Matrix mMatrix = new Matrix();
            // For example, bounds left 10 and top -5 translate by (-10, 5).
            mMatrix.setTranslate(-mBounds.left, -mBounds.top);
            p.transform(mMatrix);
            //中心点做同样的平移
            float[] point = new float[]{center.x, center.y};
            mMatrix.mapPoints(point);
            center.set(point[0], point[1]);
        }
        if (notIdentity)
        {
            /* transforming the start point */
            long packed = FloatPairUtil.packFloats(center.x, center.y);
            // The centre travels as two floats packed in one long, with x read from the low 32
            // bits and y from the high bits, and each is rounded to a whole pixel.
            packed = transform.transformPacked(packed);

            center = new PointF(Math.round(Float.intBitsToFloat((int) packed)), Math.round(FloatPairUtil.unpackHigh(packed)));
            p.transform(AffineMatrix.toMatrix(transform));
            // The edge distance and vertex list are recomputed in the scaled space, so fillPixels
            // and colorAt work in grid pixels.
            distancesSquared = Math.sqrt(PathGeometry.distanceSquared(p, center));
            pathVertices = buildVertices(p, surroundColors);
        }
        int mWidth = bounds.getWidth();
        int mHeight = bounds.getHeight();
        // One ARGB int per grid pixel, filled row by row by fillPixels.
        int mColors[] = new int[mWidth * mHeight];
        Bitmap mBitmap;
        try
        {
            //填充每一个单位像素的颜色
            fillPixels(p, center, distancesSquared, mWidth, mHeight, mColors, pathVertices);
            //创建Bitmap对象，像素格式为ARGB_8888，即每个通道占8位，每个像素共32位。
            mBitmap = Bitmap.createBitmap(mColors, mWidth, mHeight, Bitmap.Config.ARGB_8888);
        }
        catch (Exception ex)
        {
            // Any exception during filling or bitmap creation yields the placeholder image instead
            // of propagating.
            return RasterImage.createPlaceholder();
        }
        //表面过大时直接返回未放大的位图
        if (surfaceSizeGreaterThan2048)
        {
            // Large surfaces keep the small bitmap, and createShader scales it up through the
            // shader matrix.
            return (mBitmap);
        }
        //如果经过缩小，就放大回原始尺寸
        Bitmap output;
        if (notIdentity)
        {
            // The bitmap is scaled back, with filtering, to the rounded bounds size, so the shader
            // can map it one-to-one.
            output = Bitmap.createScaledBitmap(mBitmap, Math.round(mBounds.width()), Math.round(mBounds.height()), true);
        }
        else
        {
            output = mBitmap;
        }
        //如果模式为CLAMP，在偏移方向上补一像素的边
        if (mTileMode == Shader.TileMode.CLAMP)
        {
            // Padding example: with left 10 and top -5, width and height each grow by one, the
            // image is drawn at (1,0) and the translation reported is (-1,0) so the shader shifts
            // it back. The added row and column are left undrawn.
            int mPadWidth = output.getWidth();
            int mPadHeight = output.getHeight();
            if (xPositive || xNegative)
            {
                mPadWidth++;
            }
            if (yNegative || yPositive)
            {
                mPadHeight++;
            }
            float distanceX = xPositive ? 1F : 0F;
            float distanceY = yPositive ? 1F : 0F;
            // 创建矩形框
            Rect src = new Rect(0, 0, output.getWidth(), output.getHeight());
            RectF dst = new RectF(distanceX, distanceY, distanceX + output.getWidth(), distanceY + output.getHeight());
            //创建新的bitmap
            Bitmap result = Bitmap.createBitmap(mPadWidth, mPadHeight, output.getConfig());
            Canvas mCanvas = new Canvas(result);
            mCanvas.drawBitmap(output, src, dst, paint);

            mTranslation[0] = -distanceX;
            mTranslation[1] = -distanceY;

            output = result;
        }
        // The intermediate bitmap is recycled only when a new one has replaced it; otherwise it is
        // the result itself.
        if (output != mBitmap)
        {
            mBitmap.recycle();
        }
        return output;
    }

    /**
     * 从两个顶点颜色中插值计算颜色
     * @param t 缩放因子（通常在 0.0 到 1.0 之间，但如果插值值大于 1.0 或小于 0.0 就没有范围限制了）
     * @param endColor 结束颜色
     * @param startColor 开始颜色
     * @return 插值后的颜色
     */
    private static int lerpColor(double t, int endColor, int startColor)
    {
        // The parameter order is end, then start, so t = 0 returns startColor. Each channel is
        // interpolated linearly, capped at 255 and truncated: red going from 0 to 200 at t = 0.25
        // gives 50.
        double rStart = Color.red(startColor);
        double rEnd = Color.red(endColor);
        double r = rStart + (rEnd - rStart) * t;
        double gStart = Color.green(startColor);
        double gEnd = Color.green(endColor);
        double g = gStart + (gEnd - gStart) * t;
        double bStart = Color.blue(startColor);
        double bEnd = Color.blue(endColor);
        double b = bStart + (bEnd - bStart) * t;
        double aStart = Color.alpha(startColor);
        double aEnd = Color.alpha(endColor);
        double a = aStart + t * (aEnd - aStart);
        return Color.argb((int) Math.min(a, 255D), (int) Math.min(r, 255D), (int) Math.min(g, 255D), (int) Math.min(b, 255D));
    }

    /**
     * 根据路径的顶点和 surroundColors 构建带颜色的顶点列表，颜色不足时使用第一个颜色
     * @param path 路径对象
     * @param surroundColors 顶点颜色数组
     * @return 构建的顶点列表
     */
    private static List<ColoredVertex> buildVertices(RecordingPath path, int[] surroundColors)
    {
        if (surroundColors == null || surroundColors.length == 0)
        {
            return Collections.emptyList();
        }
        // Worked example: colours {R, G} and points A, B, C give A with R, B with G and C with R,
        // so the list is A, B, C, A.
        List<ColoredVertex> pathVertices = new ArrayList<>();
        RecordingPath.SegmentIterator iterator = new RecordingPath.SegmentIterator(path);
        Point2D.DoublePoint currentPoint = null;
        int index = 0;
        while (iterator.hasNext())
        {
            int color;
            // Once the colours run out, the first one is reused.
            if (index >= surroundColors.length)
            {
                color = surroundColors[0];
            }
            else
            {
                color = surroundColors[index];
            }
            Point2D.DoublePoint point = iterator.next();
            // A point equal to the previous one is skipped without using up a colour index.
            if (point.equals(currentPoint))
            {
                continue;
            }
            ColoredVertex vertex = new ColoredVertex(point, color);
            // A vertex already in the list is not added again, yet it still uses up a colour
            // index.
            if (!pathVertices.contains(vertex))
            {
                pathVertices.add(vertex);
            }
            currentPoint = point;
            index++;
        }
        // The first vertex is appended again so that colorAt's pair walk includes the closing
        // segment.
        pathVertices.add(pathVertices.get(0));
        return pathVertices;
    }

    public final Bitmap getBitmap()
    {
        // The bitmap is built lazily; setters do not clear it, so a cached bitmap reflects the
        // settings from the last createShader call.
        if (cachedBitmap == null || cachedBitmap.isRecycled())
        {
            createShader();
        }
        return cachedBitmap;
    }

    public final void setTileMode(int tileMode)
    {
        this.tileMode = tileMode;
    }

    public final void setColorsAndPositions(GradientStops info)
    {
        positions = info.getPositions();
        colors = info.getColors();
        // mUseArrays is recomputed, so colorAt uses stops only when both arrays are non-empty.
        mUseArrays = isNonEmptyArray(colors) && isNonEmptyArray(positions);
    }

    public final void setCenter(PointF center)
    {
        // Rounded to whole pixels and stored as a new PointF, so later changes to the argument do
        // not move the centre.
        this.center = new PointF(Math.round(center.x), Math.round(center.y));
    }

    /**
     * 用于设置顶点颜色数组
     * @param surroundColors 要设置的颜色数组
     */
    public final void setSurroundColors(int[] surroundColors)
    {
        this.surroundColors = surroundColors;
        if (surroundColors == null || surroundColors.length == 0)
        {
            throw new IllegalArgumentException("mSurroundColors cannot be empty.");
        }
        // Clearing positions turns stop mode off, so surround colours win over stops set earlier;
        // a later setColorsAndPositions turns stop mode back on.
        positions = null;
        mUseArrays = isNonEmptyArray(colors) && isNonEmptyArray(positions);
        // The vertices come from the path in its original coordinates.
        pathVertices = buildVertices(path, surroundColors);
    }

    /**
     * 创建一个着色器（Shader）以实现路径的渐变填充
     * @return 构建的Shader对象
     */
    public final Shader createShader()
    {
        // Any earlier bitmap is recycled first, so every call renders afresh.
        if (cachedBitmap != null && !cachedBitmap.isRecycled())
        {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
        Shader.TileMode tileMode = Shader.TileMode.REPEAT;
        // Codes 1 to 3 map to MIRROR, 4 maps to CLAMP, and 0 or any other code maps to REPEAT.
        switch (this.tileMode)
        {

        case 0:
            tileMode = Shader.TileMode.REPEAT;
            break;
        case 1:
            tileMode = Shader.TileMode.MIRROR;
            break;
        case 2:
            tileMode = Shader.TileMode.MIRROR;
            break;
        case 3:
            tileMode = Shader.TileMode.MIRROR;
            break;
        case 4:
            tileMode = Shader.TileMode.CLAMP;
            break;
        default:
            tileMode = Shader.TileMode.REPEAT;
            break;
        }

        float[] mTranslation = new float[2];
        cachedBitmap = createGradientBitmap(bounds, tileMode, mTranslation);
        // 1x1 的位图使用 REPEAT 平铺
        if (cachedBitmap.getWidth() == 1 && cachedBitmap.getHeight() == 1)
        {
            tileMode = Shader.TileMode.REPEAT;
        }
        BitmapShader shader = new BitmapShader(cachedBitmap, tileMode, tileMode);
        Matrix mMatrix = new Matrix();
        float dx = bounds.left;
        float dy = bounds.top;
        mMatrix.setTranslate(dx, dy);
        // The result is translate * localMatrix * padding offset (and scale for large surfaces),
        // so the padding offset is applied first and the translation last.
        mMatrix.preConcat(localMatrix);
        // Only large surfaces need this, because their bitmap stays at grid size: bounds of
        // 3000x1500 with a 100x50 bitmap scale by 30 on each axis.
        if (bounds.width() > 2048F || bounds.height() > 2048F)
        {
            mMatrix.preScale(bounds.width() / cachedBitmap.getWidth(), bounds.height() / cachedBitmap.getHeight());
        }
        // mTranslation is non-zero only after CLAMP padding with a positive bounds offset.
        mMatrix.preTranslate(mTranslation[0], mTranslation[1]);
        shader.setLocalMatrix(mMatrix);
        return shader;
    }

    public final void setFallbackColor(int color)
    {
        // colorAt uses this as the centre colour, and the tiny-bounds case uses it as a last
        // resort; it takes effect on the next createShader.
        fallbackColor = color;
    }

    public final void concatLocalMatrix(Matrix mMatrix)
    {
        // preConcat makes the new matrix apply before the matrices already collected; the result
        // is used on the next createShader.
        localMatrix.preConcat(mMatrix);
    }

    /**
     * 最近边缘
     */
    private static final class NearestEdge
    {
        /**
         * Endpoints of the closest segment found so far in colorAt.
         */
        public ColoredVertex start, end;

        public double distance;

        public NearestEdge()
        {

        }

        public final void set(ColoredVertex start, ColoredVertex end, double distance)
        {
            this.start = start;
            this.end = end;
            this.distance = distance;
        }
    }

    /**
     * Path vertex paired with the colour buildVertices assigned to it from surroundColors.
     */
    private static final class ColoredVertex
    {
        private final int color;

        private final Point2D.DoublePoint point;

        public ColoredVertex(Point2D.DoublePoint point, int color)
        {
            this.color = color;
            this.point = point;
        }

        @Override
        public final boolean equals(Object o)
        {
            if (this == o)
            {
                return true;
            }
            if (o == null)
            {
                return false;
            }

            ColoredVertex mVertex = (ColoredVertex) o;
            // Both colour and point must match, so the same point with different colours counts as
            // two distinct vertices.
            return color == mVertex.color && point.equals(mVertex.point);
        }

        @Override
        public final int hashCode()
        {
            // The hash mixes colour and point, which keeps it consistent with equals.
            return (color + 58) * 29 + point.hashCode();
        }
    }

    /**
     * Static scratch objects shared by every instance and every fillPixels call; they are reset
     * before each pixel.
     */
    private static final Rect TempRectF = new Rect();

    private static final Region TempRegion = new Region();

    /**
     * True only when both colors and positions are non-empty arrays; it selects the stop branch in
     * colorAt.
     */
    private boolean mUseArrays;
}
