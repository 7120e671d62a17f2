/*
 * Invokes a constructor, method or field chosen by the invoker's arity code: 1 is a constructor, 2
 * a method and 6 a field. Calls with up to five loose arguments or with an array first build a
 * parameter array sized to the invoker's types. When the invoker is bound, arguments from the last
 * parameter onward are packed into a varargs array of the last type's element type. Slots left
 * unset get a placeholder, and exceptions thrown by the target are rethrown unwrapped.
 */
package app.codec;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

final class TypeAdapter extends ClassMemberBinder {
    private static Object[] emptyArgs = new Object[0];

    TypeAdapter(Class clazz) {
        super(clazz, ReflectedMembers.collect(clazz));
    }

    // Positions from the last parameter on go into the varargs array, if there is one.
    private static void storeArgument(Object[] args, Object varArgs, Object value, int k) {
        // Example with three slots and a varargs array: positions 0 and 1 go to args, position 2
        // to varArgs[0] and position 3 to varArgs[1]. With no varargs array, position 2 goes to
        // args[2].
        if (k >= args.length - 1 && (k != args.length - 1 || varArgs != null)) {
            ReflectionHelper.setArrayElement(varArgs, k - (args.length - 1), value);
        } else {
            args[k] = value;
        }
    }

    private static void fillRemaining(BoundInvoker invoker, Object[] args, Object varArgs, int start) {
        // The varargs array goes into the last slot first; then each unsupplied slot from start
        // onward whose type is not marked varargs gets the placeholder.
        if (varArgs != null) {
            args[args.length - 1] = varArgs;
        }
        for (int i = start; i < args.length; i++) {
            if (!invoker.getTypes()[i].isVarArgs()) {
                args[i] = ArrayDescriptor.placeholder();
            }
        }
    }

    private static Object[] newArguments(BoundInvoker invoker) {
        int l = invoker.getTypes().length;
        // A parameterless member shares one empty array, which cannot be written to because it has
        // no slots.
        return l == 0 ? emptyArgs : new Object[l];
    }

    private static Object invokeMember(BoundInvoker invoker, Object member, Object bindee, Object[] args) throws Exception {
        try {
            switch (invoker.getArity()) {
                case 1:
                    return ((Constructor) member).newInstance(args);
                case 2:
                    return ((Method) member).invoke(bindee, args);
                default:
                    throw new IllegalArgumentException("Parameter name: binding");
            }
        } catch (InvocationTargetException ex) {
            // Unwraps the target's own Error or Exception, so callers see it rather than
            // InvocationTargetException.
            if (ex.getCause() instanceof Error) {
                throw (Error) ex.getCause();
            }
            throw ((Exception) ex.getCause());
        }
    }

    /**
     * Returns null for an unbound invoker. For a variadic one, the length is the number of
     * arguments past the fixed ones: three types and five arguments give 5 - 3 + 1 = 3, and fewer
     * arguments than types give 0. A non-variadic invoker passes -1.
     */
    private static Object createVarArgs(BoundInvoker invoker, int argCount) {
        int index;
        if (!invoker.isBound()) {
            return null;
        }
        ArrayDescriptor[] types = invoker.getTypes();
        Class type = types[types.length - 1].getElementType().getType();
        if (!invoker.isVariadic()) {
            index = -1;
        } else if (argCount < invoker.getTypes().length) {
            index = 0;
        } else {
            index = argCount - invoker.getTypes().length + 1;
        }
        return ReflectionHelper.newArray(type, index);
    }

    private static Object callWithArgs(BoundInvoker invoker, Object member, Object bindee, Object arg0, Object arg1, Object arg2, Object arg3, Object arg4, int argCount) throws Exception {
        // The varargs array must exist before any argument is stored, so storeArgument can write
        // into it. argCount decides how many of arg0 to arg4 are used, and the rest are ignored.
        Object[] values = newArguments(invoker);
        Object varArgs = createVarArgs(invoker, argCount);
        storeIfPresent(values, varArgs, arg0, 0, argCount);
        storeIfPresent(values, varArgs, arg1, 1, argCount);
        storeIfPresent(values, varArgs, arg2, 2, argCount);
        storeIfPresent(values, varArgs, arg3, 3, argCount);
        storeIfPresent(values, varArgs, arg4, 4, argCount);
        fillRemaining(invoker, values, varArgs, argCount);
        return invokeMember(invoker, member, bindee, values);
    }

    private static void storeIfPresent(Object[] args, Object varArgs, Object value, int position, int argCount) {
        if (position < argCount) {
            storeArgument(args, varArgs, value, position);
        }
    }

    @Override
    final Object invokeWith2(BoundInvoker invoker, Object member, Object bindee) throws Exception {
        // Arity 6 reads the field; any other arity is a call with no arguments.
        if (invoker.getArity() != 6) {
            return callWithArgs(invoker, member, bindee, (Object) null, (Object) null, (Object) null, (Object) null, (Object) null, 0);
        }
        return ((Field) member).get(bindee);
    }

    @Override
    final void invokeVoidWith3(BoundInvoker invoker, Object member, Object bindee, Object value) throws Exception {
        // Only fields can be set; every other arity throws.
        if (invoker.getArity() != 6) {
            throw new IllegalArgumentException("Parameter name: binding");
        }
        ((Field) member).set(bindee, value);
    }

    @Override
    final Object invokeWith3(BoundInvoker invoker, Object member, Object bindee, Object arg0) throws Exception {
        return callWithArgs(invoker, member, bindee, arg0, (Object) null, (Object) null, (Object) null, (Object) null, 1);
    }

    @Override
    final Object invokeWith4(BoundInvoker invoker, Object member, Object bindee, Object arg0, Object arg1) throws Exception {
        return callWithArgs(invoker, member, bindee, arg0, arg1, (Object) null, (Object) null, (Object) null, 2);
    }

    @Override
    final Object invokeWith5(BoundInvoker invoker, Object member, Object bindee, Object arg0, Object arg1, Object arg2) throws Exception {
        return callWithArgs(invoker, member, bindee, arg0, arg1, arg2, (Object) null, (Object) null, 3);
    }

    @Override
    final Object invokeWith6(BoundInvoker invoker, Object member, Object bindee, Object arg0, Object arg1, Object arg2, Object arg3) throws Exception {
        return callWithArgs(invoker, member, bindee, arg0, arg1, arg2, arg3, (Object) null, 4);
    }

    @Override
    final Object invokeWith7(BoundInvoker invoker, Object member, Object bindee, Object arg0, Object arg1, Object arg2, Object arg3, Object arg4) throws Exception {
        return callWithArgs(invoker, member, bindee, arg0, arg1, arg2, arg3, arg4, 5);
    }

    @Override
    final Object invokeWithArray(BoundInvoker invoker, Object member, Object bindee, Object[] args) throws Exception {
        // When the count matches and nothing is bound, the caller's array is passed to the member
        // as it is, without a copy or placeholders.
        if (args.length == invoker.getTypes().length && !invoker.isBound()) {
            return invokeMember(invoker, member, bindee, args);
        }
        Object[] values = newArguments(invoker);
        Object varArgs = createVarArgs(invoker, args.length);
        for (int i = 0; i < args.length; i++) {
            storeArgument(values, varArgs, args[i], i);
        }
        fillRemaining(invoker, values, varArgs, args.length);
        return invokeMember(invoker, member, bindee, values);
    }
}
