/*
 * Wraps one of three sources as an expression: an always-null value, a bound invoker called with
 * an optional receiver expression and argument expressions, or a field value provider. The private
 * constructor fixes which source is set, and every public accessor checks the null flag first,
 * then reads from the invoker's descriptor when an invoker exists and from the field provider
 * otherwise. The declared result type comes from the same source, or is Object for the null form.
 */
package app.codec;

abstract class AbstractPropertyAccessor extends Expression 
{
	private Expression fallback;
	private BoundInvoker descriptor;
	private Expression[] parameters;
	private ValueProvider fieldInfo;
	private boolean nullValue;
	
	protected AbstractPropertyAccessor(Expression fallback, BoundInvoker descriptor, Expression[] parameters) {
		this(descriptor.getDescriptor().getType(), fallback, descriptor, parameters, null, false);
	}
	
	/**
	 * The invoker wins when both sources could apply, so reads and evaluation agree on which
	 * source backs the expression.
	 */
	private ExprNode resolveAccessor() {
		if(descriptor != null) 
			return descriptor.getDescriptor();
		return fieldInfo;
	}
	
	@Override
	final boolean isNullable() {
		return this.nullValue;
	}
	
	@Override
	final boolean isAlwaysNull() {
		return this.nullValue;
	}
	
	@Override
	public final Object evaluate() throws Exception
    {
        if (this.nullValue) return null;
        
        // With argument expressions the call goes through the operator helper; without them the
        // invoker takes a single value, which is the evaluated fallback or null when no fallback
        // was given.
        if(descriptor != null) {
        	if(parameters != null) {
        		return OperatorHelper.invokeOperator(descriptor, fallback, parameters);
        	} else 
        		return descriptor.invoke1(fallback != null ?fallback.evaluate() : null);
        }
    	// Only the field-backed form reaches here, because the null form returned early and the
    	// invoker form returned above.
    	return fieldInfo.evaluate();
    }
	
	@Override
	final boolean isComposite() {
		return nullValue;
	}
	
	@Override
	public final Object getValue() {
		if(nullValue) return null;
		return resolveAccessor().getValue();
	}
	
	@Override
	public final Object getDefaultValue() {
		if (nullValue)
            return null;
		return resolveAccessor().getDefaultValue();
	}
	
	@Override
	final Object createValue()
    {
        if (nullValue) return null;

        // The base construction runs only for non-null forms, so the null form never builds a
        // value.
        return super.createValue();
    }
	
	// Null expression.
	protected AbstractPropertyAccessor() {
		this(Object.class, null, null, null, null, true);
	}
	// Backed by a field value.
	protected AbstractPropertyAccessor(ValueProvider fieldInfo) {
		this(fieldInfo.getType(), null, null, null, fieldInfo, false);
	}
	
	/**
	 * Every constructor funnels here; for the null form all sources stay null, so any code path
	 * that skips the null-flag check would dereference a missing source.
	 */
	private AbstractPropertyAccessor(Class type, Expression fallback, BoundInvoker descriptor, Expression[] parameters, ValueProvider fieldInfo, boolean nullValue) {
		super(type);
		this.fallback = fallback;
		this.descriptor = descriptor;
		this.parameters = parameters;
		this.fieldInfo = fieldInfo;
		this.nullValue = nullValue;
	}
}
