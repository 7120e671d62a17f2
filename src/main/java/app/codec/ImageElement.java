/*
 * Holds one image for SVG output: the constructor detects the format and reads the width and
 * height from the raw bytes, and writeElement emits an image tag. That tag's href either points to
 * a saved resource file or carries the bytes inline as a base64 data URI.
 */
package app.codec;

final class ImageElement extends KeyBase {
    private String imageId;
    private PageBox size;
    private byte[] imageData;
    private int formatCode;

    ImageElement(String id, byte[] data, SvgResourceWriter writer) throws Exception {
        super(writer);

        imageId = id;
        imageData = data;
        formatCode = ImageUtil.detectFormat(data);
        size = ImageUtil.readImageInfo(data);
    }

    final String getImageId() {
        return imageId;
    }

    final void writeElement() throws Exception {
        String href = null;
        // Untagged output saves the bytes as a separate file named id.extension and links to the
        // path that saveResource returns; tagged output embeds the image in the tag.
        if (!getParameters().getOptions().isTagged()) {
            String fileName = StringUtils5.format("{0}.{1}", imageId,
                    FileFormatRegistry.extensionOf(formatCode));
            href = getParameters().saveResource(fileName, imageData, false);
        } else {
            href = StringUtils5.format("data:{0};base64,{1}", FileFormatRegistry.mimeTypeOf(formatCode),
                    Base64.encode(imageData));
        }
        getDomain().writeStartTag("image");
        getDomain().writeAttribute("id", imageId);
        getDomain().writeAttribute("xlink:href", href);
        getDomain().writeAttribute("width", NumberText.formatFloat(size.getWidth()));
        getDomain().writeAttribute("height", NumberText.formatFloat(size.getHeight()));
        getDomain().endElement();
    }
}
