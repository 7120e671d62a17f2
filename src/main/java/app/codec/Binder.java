/*
 * Keeps a FloatRectangle set via setCallback on top of SourceHolder.
 */
package app.codec;

final class Binder extends SourceHolder
{
    private FloatRectangle callback;

    final void setCallback(FloatRectangle callback)
    {
        this.callback = callback;
    }
}
