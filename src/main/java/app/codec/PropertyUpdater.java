/*
 * Chain node that writes its range through writeUnknown with its compression flag, then assigns
 * the result of the binding's right-side evaluate() to its left side.
 */
package app.codec;

import java.util.Map;

final class PropertyUpdater extends ChainNode
{
    PropertyUpdater(Object start, Object end, TypePair combined)
    {
        super(start, end);
        binding = combined;
    }

    @Override
    protected final void writeRange(FieldWriter fieldWriter, Object start, Object end, Map codecs)  throws Exception
    {
        fieldWriter.writeUnknown(start, end, isCompressed());
        binding.getLeft().setValue(binding.getRight().evaluate());
    }

    private TypePair binding;
}
