/*
 * Routes binding requests for data-source objects to fixed, ordered arrays of strategy singletons,
 * where the first entry that claims a type wins. getResolver is the hub for invocation and member
 * access: it checks a per-context map first, then the static resolvers, and finally a process-wide
 * TypeAdapter cache for visible types. The descriptor methods chain into one another:
 * resolveWrappedDescriptor falls through wrapper unwrapping, the context's normalize hook and an
 * iterable check before reaching resolveCustomDescriptor and resolveTypeDescriptor with delegate
 * checks off. wrapValue and unwrapValue convert a value with the first collection converter that
 * supports its runtime class.
 */
package app.codec;

import java.util.HashMap;

/**
 * Resolves invokers, binders and descriptors for data source types.
 */
final class DataSourceBinder {
    /**
     * Maps a Class to the TypeAdapter built for it and is shared by all contexts; it is a raw
     * HashMap, so every read and write goes through cacheLock.
     */
    private static HashMap typeCache = new HashMap();

    private static Object cacheLock = new Object();

    /**
     * Fallback returned by resolveCustomDescriptor for an Iterable type when ReflectionHelper
     * yields no element descriptor.
     */
    private static ClassDescriptor2 objectDescriptor = new ClassDescriptor2(Object.class);

    /**
     * Returned by resolveTypeDescriptor whenever the descriptor's type is exactly Object.
     */
    private static ClassDescriptor2 iterableDescriptor = new ClassDescriptor2(Iterable.class);

    /**
     * Order matters because findWrapperFactory returns the first entry whose check passes.
     */
    private static TypeMapper[] wrapperFactories = new TypeMapper[] {
            DataRecordAccessor.INSTANCE,
            DataRowTypeHandler.INSTANCE,
            DataRowViewHandler.INSTANCE
    };

    /**
     * Scanned in this order by findCollectionFactory, so the first converter supporting a class
     * serves checkDataSource, wrapValue and unwrapValue for it.
     */
    private static ObjectConverter[] collectionFactories = new ObjectConverter[] {
            DataReaderAdapterFactory.INSTANCE,
            DataRecordAccessor.INSTANCE,
            ListAdapters.INSTANCE,
            DataRowTypeHandler.INSTANCE,
            DataViewAdapter.INSTANCE,
            DataRowViewHandler.INSTANCE,
            DataSetRowsAccessor.INSTANCE
    };

    /**
     * Tried in order before getResolver falls back to a TypeAdapter, so an earlier entry wins when
     * several support the same type.
     */
    private static InvokerBase[] resolvers = new InvokerBase[] {
            AnonymousInvoker.INSTANCE,
            DataRecordAccessor.INSTANCE,
            DataRowTypeHandler.INSTANCE,
            DataRowConverter.INSTANCE,
            DataRowViewHandler.INSTANCE,
            DataSetRowsAccessor.INSTANCE
    };

    /**
     * A source passes if its class is visible, has a collection converter, or implements Iterable;
     * the null check must come first because getClass is called next.
     */
    static void checkDataSource(Object dataSource) {
        ArgumentValidator.checkNotNull(dataSource, "dataSource");
        Class type = dataSource.getClass();
        if(!(ConvertibleTypes.isVisible(type) || findCollectionFactory(type) != null || Iterable.class.isAssignableFrom(type))) {
            throw new IllegalArgumentException(StringUtils5.format("A data source object must be of a visible type or implement '{0}'.", Iterable.class) + "\r\nParameter name: dataSource");
        }
    }

    /**
     * With checkDelegate on, a wrapper found by supports() supplies the iterable type, and
     * otherwise the context's simplify hook may answer. Without a match, Object maps to
     * iterableDescriptor and any other type goes to ReflectionHelper.iterableOf, so Object with
     * checkDelegate false yields iterableDescriptor.
     */
    private static ClassDescriptor2 resolveTypeDescriptor(ClassDescriptor2 descriptor, Described context, boolean checkDelegate) {
        if (checkDelegate) {
            Class type = findVisibleType(descriptor.getType());
            if (type != null) {
                return ValueFactory.create(type, descriptor.getValue(), null);
            }
            ClassDescriptor2 target = (ClassDescriptor2)context.getDescriptor().simplify(descriptor);
            if (target != null) {
                return target;
            }
        }
        if (descriptor.getType() == Object.class) {
            return iterableDescriptor;
        }
        return ReflectionHelper.iterableOf(descriptor.getType(), descriptor.getDefaultValue(), descriptor.getValue());
    }

    /**
     * Code 0 dispatches an unnamed binary operation (used by createComparison) and code 1 a named
     * one (createBinary); any other code throws.
     */
    private static BoundInvoker invokeOperation(int op, String name, ClassDescriptor2 leftDescriptor, ClassDescriptor2 rightDescriptor, ClassMemberBinder delegate, ClassMemberBinder deferred) {
        switch(op) {
            case 0:
                return delegate.dispatchBinary(leftDescriptor, rightDescriptor, deferred);
            case 1:
                return delegate.dispatchBinaryNamed(name, leftDescriptor, rightDescriptor, deferred);
            default:
                throw new IllegalArgumentException("Parameter name: type");
        }
    }

    /**
     * Composite descriptors never get a binder; otherwise the resolver for the raw type is cast to
     * ClassMemberBinder.
     */
    private static ClassMemberBinder findDelegate(ClassDescriptor2 descriptor, Described context) {
        if (descriptor.isComposite()) {
            return null;
        }
        return (ClassMemberBinder) TypeCaster.cast(getResolver(descriptor.getRawType(), context), ClassMemberBinder.class);
    }

    /**
     * Returns null when no resolver exists for the type, which happens for unsupported types that
     * are not visible.
     */
    static BoundInvoker createInvocation(Class type, ClassDescriptor2[] parameters, Described context) {
        InvokerBase resolver = getResolver(type, context);
        if (resolver != null) {
            return resolver.newInstance(parameters);
        }
        return null;
    }

    static BoundInvoker createBinary(String name, ClassDescriptor2 leftDescriptor, ClassDescriptor2 rightDescriptor, Described context) {
        return createOperation(1, name, leftDescriptor, rightDescriptor, context);
    }

    /**
     * Mirrors resolveTypeDescriptor but uses acceptsType-based wrapper lookup, the item type and
     * the context's resolve hook, and it can return null when nothing applies.
     */
    private static ClassDescriptor2 resolveCustomDescriptor(ClassDescriptor2 descriptor, Described context, boolean checkDelegate) {
        if (checkDelegate) {
            Class type = findUnwrappedType(descriptor.getType());
            if (type != null) {
                return ValueFactory.create(type, descriptor.getValue(), null);
            }
            ClassDescriptor2 target = (ClassDescriptor2)context.getDescriptor().resolve(descriptor);
            if (target != null) {
                return target;
            }
        }
        // ReflectionHelper's element descriptor is preferred over the Object fallback below.
        ClassDescriptor2 descriptor2 = ReflectionHelper.iterableDescriptor(descriptor.getType(), descriptor.getDefaultValue(), descriptor.getValue());
        if (descriptor2 != null) {
            return descriptor2;
        }
        if (Iterable.class.isAssignableFrom(descriptor.getType())) {
            return objectDescriptor;
        }
        return null;
    }

    static BoundInvoker createUnary(String name, ClassDescriptor2 descriptor, Described context) {
        ClassMemberBinder binder = findDelegate(descriptor, context);
        if (binder != null) {
            return binder.dispatchNamed(name, descriptor);
        }
        return null;
    }

    /**
     * Either side being composite ends the search before any binder lookup; createOperation alone
     * would still proceed if only one side were composite.
     */
    static BoundInvoker createComparison(ClassDescriptor2 leftDescriptor, ClassDescriptor2 rightDescriptor, Described context) {
        if (leftDescriptor.isComposite() || rightDescriptor.isComposite()) {
            return null;
        }
        return createOperation(0, null, leftDescriptor, rightDescriptor, context);
    }

    static BoundInvoker createPropertyAccess(ClassDescriptor2 descriptor, String name, ClassDescriptor2 valueDescriptor, Described context) {
        InvokerBase resolver = getResolverFor(descriptor, context);
        if (resolver != null) {
            return resolver.getMember(descriptor.getValue(), name, valueDescriptor);
        }
        return null;
    }

    /**
     * The left binder leads and receives the right binder as the deferred one; if only the right
     * has a binder, it leads with a null deferred. For example, a composite left and plain right
     * make the right binder dispatch alone.
     */
    private static BoundInvoker createOperation(int operation, String name, ClassDescriptor2 leftDescriptor, ClassDescriptor2 rightDescriptor, Described context) {
        ClassMemberBinder delegate = findDelegate(leftDescriptor, context);
        ClassMemberBinder deferred = findDelegate(rightDescriptor, context);
        if (delegate == null && deferred == null) {
            return null;
        }
        if (delegate != null) {
            return invokeOperation(operation, name, leftDescriptor, rightDescriptor, delegate, deferred);
        }
        return invokeOperation(operation, name, leftDescriptor, rightDescriptor, deferred, null);
    }

    static BoundInvoker createTypeMember(Class type, String name, Described context) {
        InvokerBase resolver = getResolver(type, context);
        if (resolver != null) {
            return resolver.getGlobal(name);
        }
        return null;
    }

    static ClassDescriptor2 resolveConvertedDescriptor(ClassDescriptor2 descriptor, Described context) {
        return resolveCustomDescriptor(descriptor, context, true);
    }

    static BoundInvoker createNamedInvocation(Class type, String name, ClassDescriptor2[] parameters, Described context) {
        InvokerBase resolver = getResolver(type, context);
        if (resolver != null) {
            return resolver.callFunction(name, parameters);
        }
        return null;
    }

    static ClassDescriptor2 resolveDescriptor(ClassDescriptor2 descriptor, Described context) {
        return resolveTypeDescriptor(descriptor, context, true);
    }

    static BoundInvoker createFieldAccess(ClassDescriptor2 descriptor, String name, Described context) {
        InvokerBase resolver = getResolverFor(descriptor, context);
        if (resolver != null) {
            return resolver.getProperty(descriptor.getValue(), name);
        }
        return null;
    }

    /**
     * The value must be non-null since getClass is called, and the result is null when no
     * converter supports the class, whereas wrapValue returns the input unchanged.
     */
    static Object unwrapValue(Object value) {
        ObjectConverter factory = findCollectionFactory(value.getClass());
        if (factory != null) {
            return factory.convertTo(value);
        }
        return null;
    }

    /**
     * Uses the supports() test, unlike findUnwrappedType, which uses acceptsType.
     */
    private static Class findVisibleType(Class type) {
        TypeMapper factory = findWrapperFactory(type, false);
        if (factory != null) {
            return factory.getIterableType();
        }
        return null;
    }

    static BoundInvoker createMethodCall(ClassDescriptor2 descriptor, String name, ClassDescriptor2[] parameters, Described context) {
        InvokerBase resolver = getResolverFor(descriptor, context);
        if (resolver != null) {
            return resolver.callGlobal(name, parameters);
        }
        return null;
    }

    private static ObjectConverter findCollectionFactory(Class type) {
        for (ObjectConverter factory : collectionFactories) {
            if (factory.supports(type)) {
                return factory;
            }
        }
        return null;
    }

    /**
     * A resolver found in the static array or the shared cache is also stored in the context, so
     * later lookups for that type stop at the first map check. Unsupported, non-visible types
     * return null and leave the context untouched.
     */
    private static InvokerBase getResolver(Class type, Described context) {
        InvokerBase invoker = (InvokerBase) context.getValues().get(type);
        if (invoker != null) {
            return invoker;
        }
        for (InvokerBase resolver : resolvers) {
            if (resolver.supports(type)) {
                invoker = resolver;
                break;
            }
        }
        if (invoker == null) {
            if(!ConvertibleTypes.isVisible(type)) {
                return null;
            }
            // The lookup and the insert are separate locked sections, and TypeAdapter is
            // constructed outside the lock, so two threads may each build one for the same type.
            synchronized (cacheLock) {
                invoker = (InvokerBase) typeCache.get(type);
            }
            if (invoker == null) {
                invoker = new TypeAdapter(type);
                // Another thread may have cached an adapter meanwhile; keep the first one
                synchronized (cacheLock) {
                    InvokerBase temp = (InvokerBase) typeCache.get(type);
                    if (temp == null) {
                        typeCache.put(type, invoker);
                    } else {
                        invoker = temp;
                    }
                }
            }
        }
        context.getValues().put(type, invoker);
        return invoker;
    }

    /**
     * fromContainer selects acceptsType, which matches a type as a container, instead of supports.
     */
    private static TypeMapper findWrapperFactory(Class type, boolean fromContainer) {
        for (TypeMapper factory : wrapperFactories) {
            if (fromContainer ? factory.acceptsType(type) : factory.supports(type)) {
                return factory;
            }
        }
        return null;
    }

    /**
     * Looks up by getType, whereas findDelegate uses getRawType; composite descriptors get no
     * resolver.
     */
    private static InvokerBase getResolverFor(ClassDescriptor2 descriptor, Described context) {
        if (descriptor.isComposite()) {
            return null;
        }
        return getResolver(descriptor.getType(), context);
    }

    private static Class findUnwrappedType(Class type) {
        TypeMapper factory = findWrapperFactory(type, true);
        if (factory != null) {
            return factory.getItemType();
        }
        return null;
    }

    /**
     * newGlobal receives only the parameters, while createPropertyAccess and createFieldAccess
     * also pass the descriptor's value.
     */
    static BoundInvoker createCall(ClassDescriptor2 descriptor, ClassDescriptor2[] parameters, Described context) {
        InvokerBase invoker = getResolverFor(descriptor, context);
        if (invoker != null) {
            return invoker.newGlobal(parameters);
        }
        return null;
    }

    /**
     * Order: a type accepted as a container is unwrapped to its item type and re-mapped to its
     * visible type, then the context's normalize hook is tried, then an already-iterable class is
     * returned as is.
     */
    static ClassDescriptor2 resolveWrappedDescriptor(ClassDescriptor2 descriptor, Described context) {
        Class unwrappedType = findUnwrappedType(descriptor.getType());
        if(unwrappedType != null) {
            return ValueFactory.create(findVisibleType(unwrappedType), descriptor.getValue(), null);
        }
        ClassDescriptor2 target = (ClassDescriptor2)context.getDescriptor().normalize(descriptor);
        if(target != null) {
            return target;
        }
        if(ReflectionHelper.isIterableClass(descriptor.getType())) {
            return descriptor;
        }
        // The last step runs both descriptor resolvers with checkDelegate false, skipping their
        // wrapper and context steps.
        ClassDescriptor2 descriptor2 = resolveCustomDescriptor(descriptor, context, false);
        if(descriptor2 != null) {
            return resolveTypeDescriptor(descriptor2, context, false);
        }
        return null;
    }

    /**
     * Returns the original object when no converter supports its class, so callers always get a
     * non-null result for non-null input.
     */
    static Object wrapValue(Object value) {
        ObjectConverter factory = findCollectionFactory(value.getClass());
        if(factory != null) {
            return factory.convertFrom(value);
        }
        return value;
    }
}
