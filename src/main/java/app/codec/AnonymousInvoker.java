/*
 * Stores the fields of anonymous objects as numbered slots of an ObjectArrayKey. getMember
 * registers each new name in a DefaultFieldSetup under the next free index, and getProperty looks
 * names up there. invokeWith2 and invokeVoidWith3 read and write the slot whose boxed index a
 * member carries. A member from newInstance carries the _NEW sentinel instead, and invoking it
 * allocates an array sized to the field count in its descriptor's value.
 */
package app.codec;

final class AnonymousInvoker extends InvokerBase
{
  static InvokerBase INSTANCE;

  private static Object _NEW;

  private AnonymousInvoker()
  {
  }

  @Override
  public final boolean supports(Class cls)
  {
    return cls == ObjectArrayKey.class;
  }

  @Override
  final BoundInvoker getMember(Object target, String name, ClassDescriptor2 descriptor)
  {
    DefaultFieldSetup collection = (DefaultFieldSetup)target;
    if (collection.containsKey(name))
    {
      throw new UnexpectedStateException(StringUtils5.format("Can not redefine field '{0}' on anonymous type.", name));
    }

    ClassDescriptor2 d2 = descriptor.isNullable() ? ValueFactory.create(descriptor.getType(), descriptor.getValue(),
      descriptor.getDefaultValue()) : descriptor;

    // Indexes follow definition order: after fields a and b, a third field gets index 2.
    int index = collection.getCount();
    BoundInvoker member = new BoundInvoker(this, Integer.valueOf(index), d2);
    collection.add(name, member); 

    return member;
  }

  @Override
  final Object invokeWith2(BoundInvoker member, Object object, Object target)
  {
    // The check compares identity, so only the sentinel creates an instance; every other key is an
    // Integer slot index.
    if (object == _NEW)
    {
      DefaultFieldSetup defaultFields = (DefaultFieldSetup)member.getDescriptor().getValue();
      int size = defaultFields.getCount();
      return new ObjectArrayKey(size);
    }

    int fieldIndex = (Integer)object;
    ObjectArrayKey array = (ObjectArrayKey)target;
    return array.getValues()[fieldIndex];
  }

  @Override
  final BoundInvoker newInstance(ClassDescriptor2[] paramTypes)
  {
    // Only the parameterless form is supported; any parameters give null.
    if (paramTypes.length != 0) return null;
    return new BoundInvoker(this, _NEW, 1, new DefaultFieldSetup(), ObjectArrayKey.class);
  }

  @Override
  final BoundInvoker getProperty(Object target, String name)
  {
    DefaultFieldSetup collection = (DefaultFieldSetup)target;
    return (BoundInvoker)collection.get(name);
  }

  @Override
  final void invokeVoidWith3(BoundInvoker member, Object object, Object target, Object value)
  {
    int fieldIndex = (Integer)object;
    ObjectArrayKey array = (ObjectArrayKey)target;
    array.getValues()[fieldIndex] = value;
  }

  static
  {
    _NEW = new Object();
    INSTANCE = new AnonymousInvoker();
  }
}
