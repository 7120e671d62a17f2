/*
 * Holder node that stores one rectangle, replaced on each setRect call.
 */
package app.codec;

final class DocumentNode extends HolderBase
{
    private FloatRectangle rect;

    final void setRect(FloatRectangle value)
    {
        this.rect = value;
    }
}
