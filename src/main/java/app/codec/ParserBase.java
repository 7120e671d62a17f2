/*
 * Base of an expression parser that holds the name tables subclasses consult while reading, and
 * that turns low-level read errors into messages quoting the text read so far. prepare builds the
 * tables: primitive and library type names first, then one parameter per data source, with the
 * first source becoming the root symbol. Each public parse method goes through parseWith, which
 * binds the cursor, dispatches to one abstract parse routine and clears the per-call state
 * afterward. Scoped variables pushed by declareVariable are registered as parameters and must be
 * released in reverse order by endScope.
 */
package app.codec;

import java.util.HashMap;

/**
 * prepare() must run first; it resets all name tables. Each parse call then reads one expression from
 * the given cursor.
 */
abstract class ParserBase implements Emitter
{
  /**
   * Maps each simple or dotted-suffix type name to its class; a name claimed by two types is
   * absent.
   */
  private HashMap classByName;
  /**
   * Holds data sources and scoped variables, which leave again when their scope ends.
   */
  private HashMap parameters;
  /**
   * Filled by defineVariable; nothing here removes entries, so they last until the next prepare.
   */
  private HashMap variables;
  /**
   * Stack of ContextPair entries for open scopes; its top decides what currentSymbol returns.
   */
  private ReverseStack scopeStack;
  /**
   * Text read in the current parse call, quoted in error messages.
   */
  private StringBuilder expressionText;
  private CharCursor reader;
  private char currentChar;
  private Described context;
  private boolean inExpression;
  /**
   * Parameter for the first data source, returned by currentSymbol when no scope is open.
   */
  private VariableExpression rootVar;

  /**
   * Blank names are skipped, so such a symbol can never be found by name.
   */
  private void registerParameter(final NamedSymbol param) {
    if (StringUtils4.isNotBlank(param.getName())) {
      this.addSymbol(param, false);
    }
  }

  private void addSymbol(final NamedSymbol symbol, final boolean isVariable) {
    // A clash with any parameter, variable, type name or function name is rejected, so names are
    // unique across both maps.
    if (!this.isNameFree(symbol.getName())) {
      throw this.newParseError(StringUtils5.format("{0} '{1}' has a name conflict with an existing parameter, type identifier, or keyword.", isVariable ? "Variable" : "Parameter", symbol.getName()));
    }
    HashMap map;
    if (isVariable) {
      map = this.variables;
    }
    else {
      map = this.parameters;
    }
    map.put(symbol.getName(), symbol);
  }

  private void registerTypeNames(final Iterable library) {
    this.toggleClassName("boolean", Boolean.TYPE);
    this.toggleClassName("byte", Byte.TYPE);
    this.toggleClassName("char", Character.TYPE);
    this.toggleClassName("short", Short.TYPE);
    this.toggleClassName("int", Integer.TYPE);
    this.toggleClassName("float", Float.TYPE);
    this.toggleClassName("long", Long.TYPE);
    this.toggleClassName("double", Double.TYPE);
    this.toggleClassName("Object", Object.class);
    this.toggleClassName("String", String.class);
    for (final Class type : (Iterable<Class>)library) {
      final String name = ReflectionHelper.canonicalNameOf(type);
      if (StringUtils4.isNotBlank(name)) {
        // Register every dotted suffix of the name
        int index = -1;
        // Registers every dotted suffix: for "java.util.List" the passes give "util.List", then
        // "List", and once indexOf returns -1 the full name, which ends the loop.
        do {
          ++index;
          index = name.indexOf(46, index);
          this.toggleClassName(name.substring(index + 1), type);
        } while (index != -1);
      }
    }
  }

  /**
   * The first char is recorded before any nextChar call so that error messages show the whole
   * expression.
   */
  private Object parseWith(final int mode, final CharCursor reader) {
    this.reader = reader;
    this.currentChar = ']';
    this.expressionText.append(reader.current());
    this.inExpression = true;
    Object result = null;
    try {
      switch (mode) {
        case 0: {
          result = this.parseValue();
          break;
        }
        case 1: {
          result = this.parseVariableReference();
          break;
        }
        case 2: {
          result = this.parseDeclarationBody();
          break;
        }
        default: {
          throw new IllegalStateException();
        }
      }
    }
    catch (UnexpectedStateException ex) {
      // inExpression is still true here because finally runs afterward, so the message quotes the
      // expression text.
      throw this.newParseError(ex.getMessage());
    }
    finally {
      // Clears the per-call state even after an error, so the next parse starts fresh.
      this.inExpression = false;
      this.expressionText.setLength(0);
      this.reader = null;
      this.currentChar = '\uffff';
    }
    return result;
  }

  private void removeSymbol(final NamedSymbol parameter) {
    if (StringUtils4.isNotBlank(parameter.getName())) {
      this.parameters.remove(parameter.getName());
    }
  }

  // A name registered twice is ambiguous, so it is dropped
  private void toggleClassName(final String name, final Class type) {
    // A third registration of the same name adds it back.
    if (this.classByName.containsKey(name)) {
      this.classByName.remove(name);
    }
    else {
      this.classByName.put(name, type);
    }
  }

  /**
   * Relies on dataSourceNames being at least as long as dataSources, which prepare checks.
   */
  private void addDataSources(final Object[] dataSources, final String[] dataSourceNames) {
    for (int i = 0, len = dataSources.length; i < len; ++i) {
      final Object data = dataSources[i];
      final String name = dataSourceNames[i];
      final Object tableRef = DataSourceBinder.unwrapValue(data);
      final Object dataSource = DataSourceBinder.wrapValue(data);
      final VariableExpression parameter = VariableExpression.fromValue(dataSource.getClass(), tableRef, name);
      parameter.setValue(dataSource);
      this.registerParameter(parameter);
      // The first source becomes the root even when its blank name keeps it out of the parameter
      // map.
      if (i == 0) {
        this.rootVar = parameter;
      }
    }
  }

  private IllegalStateException newParseError(final String message) {
    String finalMessage = message;
    // Outside a parse call, the message is left as it is.
    if (this.inExpression) {
      finalMessage = StringUtils5.format("An error has been encountered at the end of expression '{0}'. {1}", this.expressionText, message);
    }
    return new IllegalStateException(finalMessage);
  }

  @Override
  public final Described getContext() {
    return this.context;
  }

  protected final boolean isNameFree(final String identifier) {
    // Subclasses decide through isFunction which names are reserved as functions.
    return this.findSymbol(identifier) == null && this.findClass(identifier) == null && !this.isFunction(identifier);
  }

  @Override
  public final void endScope() {
    // Removes only the most recent scope's variable, so these calls must mirror declareVariable in
    // reverse order.
    this.removeSymbol(((ContextPair)this.scopeStack.pop()).getFirst());
  }

  protected final char peekChar() {
    return this.reader.current();
  }

  protected final VariableExpression findSymbol(final String identifier) {
    // Parameters are searched before variables.
    Object parameter = this.parameters.get(identifier);
    if (parameter == null) {
      parameter = this.variables.get(identifier);
    }
    return (VariableExpression)parameter;
  }

  protected final void nextChar() {
    if (!this.reader.moveNext() || this.reader.current() == '\uffff') {
      throw new UnexpectedStateException("Unexpected end of expression.");
    }
    this.expressionText.append(this.reader.current());
  }

  protected final ContextPair declareVariable(final Expression source, final Class type, final String name) {
    // The new variable is pushed as the current scope and registered by name, so its name must be
    // free and endScope must later remove it.
    final VariableExpression variable = VariableExpression.createEnumerable(source, type, name, this.context);
    final ContextPair result = new ContextPair(variable, source);
    this.scopeStack.push(result);
    this.registerParameter(variable);
    return result;
  }

  protected abstract TypePair parseDeclarationBody();

  protected final VariableExpression currentSymbol() {
    if (this.scopeStack.size() == 0) {
      return this.rootVar;
    }
    return (VariableExpression)((ContextPair)this.scopeStack.peek()).getFirst();
  }

  protected final void addParameter(final VariableExpression parameter) {
    StringUtils4.isNotBlank(parameter.getName());
    this.registerParameter(parameter);
  }

  protected final boolean isIdentifierChar() {
    final char current = this.peekChar();
    return StringUtils4.isAsciiLetter(current) || Character.isLetter(current);
  }

  protected final Class findClass(final String name) {
    return (Class)this.classByName.get(name);
  }

  protected final void removeParameter(final VariableExpression parameter) {
    StringUtils4.isNotBlank(parameter.getName());
    this.removeSymbol(parameter);
  }

  @Override
  public final void prepare(final Iterable library, final Object[] dataSources, final String[] dataSourceNames, final boolean strict) {
    // Only names after the first must be non-empty; an unnamed first source is reached only
    // through currentSymbol.
    ArgumentValidator.checkNotNull(dataSources, "dataSources");
    ArgumentValidator.checkNotNull(dataSourceNames, "dataSourceNames");
    final int len = dataSources.length;
    if (len == 0) {
      throw new IllegalArgumentException("An array of data source objects must not be empty.");
    }
    if (len != dataSourceNames.length) {
      throw new IllegalArgumentException("Arrays of data source objects and their names must be of the same length.");
    }
    for (int i = 0; i < len; ++i) {
      DataSourceBinder.checkDataSource(dataSources[i]);
      if (i > 0) {
        ArgumentValidator.checkNotEmpty(dataSourceNames[i], "dataSourceName");
      }
    }
    // Fresh tables drop everything from the previous prepare, including variables and open scopes.
    this.classByName = new HashMap();
    this.parameters = new HashMap();
    this.variables = new HashMap();
    this.scopeStack = new ReverseStack();
    this.expressionText = new StringBuilder();
    this.context = new MutableRegistry(strict);
    // Type names are registered before data sources, so a source named like a type fails the check
    // in addSymbol.
    this.registerTypeNames(library);
    this.addDataSources(dataSources, dataSourceNames);
  }

  protected abstract boolean isFunction(final String name);

  protected abstract ValueProvider parseValue();

  protected abstract ContextPair parseVariableReference();

  @Override
  public final ContextPair parseVariable(final CharCursor reader) {
    return (ContextPair)this.parseWith(1, reader);
  }

  @Override
  public final TypePair parseDeclaration(final CharCursor reader) {
    return (TypePair)this.parseWith(2, reader);
  }

  @Override
  public final ValueProvider parseExpression(final CharCursor reader) {
    // The cast requires parseValue to return an Expression.
    return (Expression)this.parseWith(0, reader);
  }

  @Override
  public final ValueProvider simplify(final ValueProvider expr) {
    return CellConverter.forColumn((Expression)expr);
  }

  protected final TypePair defineVariable(final Class listAsType, final String variableName, final Expression rightSide) {
    StringUtils4.isNotBlank(variableName);
    // An existing variable is reused and may be reassigned, but giving it a type again throws. A
    // new variable takes listAsType when given, otherwise its type comes from rightSide.
    VariableExpression leftSide = (VariableExpression)this.variables.get(variableName);
    if (leftSide == null) {
      if (listAsType != null) {
        leftSide = VariableExpression.ofType(listAsType, variableName);
      }
      else {
        leftSide = VariableExpression.fromSource(rightSide, variableName);
      }
      this.addSymbol(leftSide, true);
    }
    else if (listAsType != null) {
      throw new UnexpectedStateException(StringUtils5.format("Can not redefine the type of variable '{0}'.", variableName));
    }
    final ExplicitConversion explicit = ExplicitConversion.of(leftSide, rightSide);
    return new TypePair(leftSide, explicit);
  }

  protected final char getCurrentChar() {
    return this.currentChar;
  }
}
