/*
 * Describes an array class. It never reports varargs, and both the element-type lookup and the
 * placeholder creation always throw UnsupportedOperationException.
 */
package app.codec;

class ArrayDescriptor extends ClassDescriptor2
{
    /**
     * A shared zero-length array, so callers need not allocate one each time.
     */
    static ArrayDescriptor[] EMPTY = new ArrayDescriptor[0];

    ArrayDescriptor(Class array)
    {
        super(array);
    }

    boolean isVarArgs()
    {
        return false;
    }

    ClassDescriptor2 getElementType()
    {
        throw new UnsupportedOperationException();
    }

    static Object placeholder()
    {
        throw new UnsupportedOperationException();
    }

}
