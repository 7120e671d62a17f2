/*
 * Returns each brush unchanged unless its source is a metafile, its threshold or colors are set,
 * or its bounds crop the image; otherwise it returns a new BrushSpec with the brush's kind and
 * children whose bytes are re-encoded through RasterImage. Re-encoded bytes are memoized in a
 * HashMap keyed by brush, tried first by map lookup and then by a linear scan that compares
 * brushes field by field.
 */
package app.codec;

import java.util.HashMap;
import java.util.Iterator;

final class TransformCache {
    private HashMap cache;

    public TransformCache() {
        cache = new HashMap();
    }

    /**
     * The nested finally blocks close the buffer before the raster is released and release the
     * raster even when saving or reading fails.
     */
    private static byte[] rewriteClass(BrushSpec class_) throws Exception {
        byte[] result;
        RasterImage raster = new RasterImage(class_);
        try {
            ByteBuffer2 buffer = new ByteBuffer2();
            try {
                raster.saveAs(buffer, 6);
                result = StreamUtils2.readAllBytes(buffer);
            } finally {
                buffer.close();
            }
        } finally {
            raster.release();
        }
        return result;
    }

    public final BrushSpec transform(BrushSpec brush) throws Exception {
        int sourceFormat = ImageUtil.detectFormat(brush.getBytes());
        PageBox sourceInfo = ImageUtil.readInfoForFormat(brush.getBytes(), sourceFormat);
        boolean needsTransform = false;
        if (ImageUtil.isMetafileFormat(sourceFormat)) {
            needsTransform = true;
        } else if (brush.getThreshold() != -Float.MAX_VALUE && brush.getThreshold() < 1.0f) {
            needsTransform = true;
        } else if (brush.getColors() != null) {
            needsTransform = true;
        } else {
            FloatRectangle bounds = brush.getBounds();
            if (!bounds.isEmpty()) {
                // Bounds that cover the whole source need no work, e.g. (0, 0, 100, 50) on a
                // 100×50 image returns the brush unchanged, while width 80 forces a transform.
                needsTransform = bounds.getX() != 0.0f || bounds.getTop() != 0.0f
                        || bounds.getWidth() != sourceInfo.getWidth()
                        || bounds.getHeight() != sourceInfo.getHeight();
            }
        }
        if (!needsTransform) {
            return brush;
        }
        byte[] data = null;
        if (cache.containsKey(brush)) {
            data = (byte[]) cache.get(brush);
        } else {
            Iterator iterator = cache.keySet().iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                BrushSpec cachedBrush = (BrushSpec) iterator.next();
                boolean match = true;
                if (cachedBrush != brush) {
                    // Byte arrays are compared by reference, so only brushes sharing the same
                    // array instance can reuse a cached result.
                    if (cachedBrush.getBytes() != brush.getBytes() || cachedBrush.getThreshold() != brush.getThreshold()) {
                        match = false;
                    } else {
                        ArgbColor[] leftColors = cachedBrush.getColors();
                        ArgbColor[] rightColors = brush.getColors();
                        boolean colorsEqual = true;
                        if (leftColors != null || rightColors != null) {
                            if (leftColors == null || rightColors == null) {
                                colorsEqual = false;
                            } else if (leftColors.length != rightColors.length) {
                                colorsEqual = false;
                            } else {
                                for (int index = 0; index < leftColors.length; index++) {
                                    if (!ArgbColor.sameColor(leftColors[index], rightColors[index])) {
                                        colorsEqual = false;
                                        break;
                                    }
                                }
                            }
                        }
                        if (!colorsEqual) {
                            match = false;
                        } else {
                            FloatRectangle leftBounds = cachedBrush.getBounds();
                            FloatRectangle rightBounds = brush.getBounds();
                            // Two empty bounds count as equal here, before falling back to
                            // sameBounds.
                            if (leftBounds.isEmpty() && rightBounds.isEmpty()) {
                                match = true;
                            } else {
                                match = FloatRectangle.sameBounds(leftBounds, rightBounds);
                            }
                        }
                    }
                }
                if (match) {
                    data = (byte[]) cache.get(cachedBrush);
                    break;
                }
            }
        }
        if (data == null) {
            data = rewriteClass(brush);
            cache.put(brush, data);
        }
        BrushSpec transformed = new BrushSpec(data, brush.getKind());
        transformed.setChildren(brush.getChildren());
        return transformed;
    }
}
