package app.codec;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

// Parses source code only into an expression tree.
final class ExpressionParser extends ParserBase {

    // Token kinds.
    private static final int ExprTok_End = 1;
    private static final int ExprTok_Identifier = 2;
    private static final int ExprTok_String = 3;
    private static final int ExprTok_Double = 4;
    private static final int ExprTok_Not = 5;
    private static final int ExprTok_Modulo = 6;
    private static final int ExprTok_BitwiseAnd = 7;
    private static final int ExprTok_OpenParen = 8;
    private static final int ExprTok_CloseParen = 9;
    private static final int ExprTok_Multiplication = 10;
    private static final int ExprTok_Plus = 11;
    private static final int ExprTok_Comma = 12;
    private static final int ExprTok_Minus = 13;
    private static final int ExprTok_Dot = 14;
    private static final int ExprTok_Division = 15;
    private static final int ExprTok_Colon = 16;
    private static final int ExprTok_Less = 17;
    private static final int ExprTok_Assign = 18;
    private static final int ExprTok_Greater = 19;
    private static final int ExprTok_Conditional = 20;
    private static final int ExprTok_OpenBracket = 21;
    private static final int ExprTok_CloseBracket = 22;
    private static final int ExprTok_BitwiseOr = 23;
    private static final int ExprTok_NotEq = 24;
    private static final int ExprTok_LogicalAnd = 25;
    private static final int ExprTok_LessEq = 26;
    private static final int ExprTok_Eq = 27;
    private static final int ExprTok_GreaterEq = 28;
    private static final int ExprTok_LogicalOr = 29;
    private static final int ExprTok_LambdaOperator = 30;
    private static final int ExprTok_OpenBrace = 31;
    private static final int ExprTok_CloseBrace = 32;
    private static final int ExprTok_Char = 33;
    private static final int ExprTok_Real = 34;
    private static final int ExprTok_BitwiseXor = 36;
    private static final int ExprTok_BitwiseComplement = 37;
    private static final int ExprTok_LeftShift = 38;
    private static final int ExprTok_RightShift = 39;
    private static final int ExprTok_LogicalQuery = 40;

    // Integer literal flags.
    private static final int ExprTok_Integer = 0x10000;
    private static final int ExprTok_Hex = 0x20000;
    private static final int ExprTok_Long = 0x40000;

    // Expression node kinds.
    private static final int ExprOp_MemberAccess = 19;
    private static final int ExprOp_VariableAccess = 29;

    // Pre-allocated expression nodes.
    private static Expression trueNode = BoxedValue.of(Boolean.valueOf(true));
    private static Expression falseNode = BoxedValue.of(Boolean.valueOf(false));
    private static Expression nullNode = BoxedValue.OBJECT_VALUE;

    // Keywords.
    private static final KeywordTable keywords =
        new KeywordTable("true", "false", "null", "new", "in");

    private LinkedList<Token> pushedTokens;
    private String tokenText;
    private int tokenKind;

    private void applyToken(Token token) {
        setToken(token.getKind(), token.getText());
    }

    // This method binds unary '!', '-' and '~' operators.
    private Expression parseUnary() {
        int tokenKind = this.tokenKind;

        switch (tokenKind) {
            case ExprTok_BitwiseComplement:
            case ExprTok_Minus:
            case ExprTok_Not:
                nextToken();
                Expression operand = parseUnary();
                // Inline short conditional operator
                return tokenKind == ExprTok_Not ? UnaryExpression.not(operand, getContext()) :
                    tokenKind == ExprTok_Minus ? UnaryExpression.negate(operand, getContext()) :
                    UnaryExpression.complement(operand, getContext());
        }

        return parsePrimary();
    }

    private Expression parseLambda(Expression parentLambda, Class parameterType) {
        ArrayList parameters = new ArrayList();
        addLambdaParameter(parentLambda, parameterType, parameters);

        nextToken();

        boolean parameterTypeSpecified = parameterType != null;

        while (tokenKind == ExprTok_Comma) {
            nextToken();
            if (parameterTypeSpecified) {
                parameterType = parseTypeName();
            } else {
                parameterType = null;
            }
            expectToken(ExprTok_Identifier, "A parameter name is expected.");
            addLambdaParameter(parentLambda, parameterType, parameters);
            nextToken();
        }

        expectToken(ExprTok_CloseParen, "Closing parenthesis or comma is expected.");
        nextToken();
        expectToken(ExprTok_LambdaOperator, "Lambda operator is expected.");
        nextToken();

        Expression body = parseConditional();
        Iterator iterator = parameters.iterator();
        while (iterator.hasNext()) {
            removeParameter((VariableExpression) iterator.next());
        }

        return BoxedValue.of(
            new ResourceHolder(body, (VariableExpression[]
                ) ArrayListUtil.toTypedArray(parameters, VariableExpression.class)));
    }

    private static final class Token {
        private int kind;
        private String text;

        Token(int kind, StringBuilder text) {
            this(kind, text.toString());
        }

        final int getKind() { return kind; }

        final String getText() { return text; }

        Token(int kind, String text) {
            this.kind = kind;
            this.text = text;
        }
    }

    private void setToken(int kind, String text) {
        this.tokenKind = kind;
        this.tokenText = text;
    }

    // This method binds left-associative '<<' and '>>' operators.
    private Expression parseShift() {
        Expression expression = parseAdditive();

        while (true) {
            int tokenKind = this.tokenKind;
            switch (tokenKind) {
                case ExprTok_LeftShift:
                case ExprTok_RightShift:
                    nextToken();
                    Expression right = parseAdditive();
                    // Inline short conditional operator
                    expression = tokenKind == ExprTok_LeftShift ?
                        BinaryOperation.shiftLeft(expression, right, getContext()) :
                        BinaryOperation.shiftRight(expression, right, getContext());
                    continue;
            }

            return expression;
        }
    }

    // This method binds literals, symbols, anonymous object constructors and primary factors
    // such as parenthesized expressions, indexer operators and member access operators.
    private Expression parsePrimary() {
        Expression expression = null;

        switch (tokenKind) {
            case ExprTok_Identifier:
                expression = findSymbol(tokenText);
                 if (expression != null) {
                     nextToken();
                } else {
                    Class type = resolveTypeName();
                    if (type != null) {
                        recordToken(null);
                        expectToken(ExprTok_Dot, "Dot is expected.");
                        nextToken();
                        expression = parseMemberAccess(type, null);
                    } else {
                        int index = keywords.indexOf(tokenText);
                        switch (index) {
                            case 0:
                                expression = trueNode;
                                nextToken();
                                break;
                            case 1:
                                expression = falseNode;
                                nextToken();
                                break;
                            case 2:
                                expression = nullNode;
                                nextToken();
                                break;
                            case 3: {
                                nextToken();
                                ConstructorExpression constructor = null;
                                Class constructorType = null;

                                if (tokenKind == ExprTok_Identifier) {
                                    constructorType = parseTypeName();
                                    if (tokenKind == ExprTok_OpenParen) {
                                        Expression[] arguments = parseCallArguments(null);
                                        constructor = ConstructorExpression.create(constructorType, arguments, getContext());
                                    }
                                }

                                if (constructor == null) {
                                    if (tokenKind == ExprTok_OpenBrace) {
                                        Class anonymousClass = constructorType == null ? ObjectArrayKey.class : constructorType;
                                        constructor = ConstructorExpression.create(anonymousClass, Expression.EMPTY, getContext());
                                        expression = constructor;
                                    } else {
                                        throw new UnexpectedStateException(constructorType != null ?
                                            "An argument list or object initializer is expected." :
                                            "An anonymous object initializer is expected.");
                                    }
                                } else {
                                    expression = constructor;
                                }

                                if (tokenKind == ExprTok_OpenBrace) {
                                    nextToken();

                                    MemberAssignment[] assignments;

                                    if (tokenKind == ExprTok_CloseBrace) {
                                        assignments = new MemberAssignment[0];
                                    } else {
                                        // Record all member initializers.
                                        ArrayList list = new ArrayList();

                                        do {
                                            Expression value = null;
                                            String memberName = null;

                                            if (tokenKind == ExprTok_Identifier) {
                                                memberName = tokenText;
                                                LinkedList<Token> tokenList = newTokenList();
                                                recordToken(tokenList);

                                                if (tokenKind == ExprTok_Assign) {
                                                    nextToken();
                                                    value = parseConditional();
                                                } else {
                                                    pushBack(tokenList);
                                                }
                                            }

                                            // The name of an anonymous type member matches the property
                                            // or field name being initialized.
                                            if (value == null) {
                                                if (expression.getType() == ObjectArrayKey.class) {
                                                    value = parseConditional();
                                                    if (value.getIndex() == ExprOp_MemberAccess) {
                                                        memberName = ((MemberAccessor) value).getName();
                                                    } else if (value.getIndex() == ExprOp_VariableAccess) {
                                                        memberName = ((VariableExpression) value).getName();
                                                    } else {
                                                        throw new UnexpectedStateException(
                                                            "An anonymous type member declarator is expected.");
                                                    }
                                                } else {
                                                    throw new UnexpectedStateException("A member initializer is expected.");
                                                }
                                            }

                                            MemberAssignment assignment =
                                                MemberAssignment.create(expression, memberName, getContext(), value);
                                            ArrayListUtil.addReturnIndex(list, assignment);

                                            if (tokenKind == ExprTok_Comma) {
                                                nextToken();
                                            } else {
                                                assignments = (MemberAssignment[])
                                                    ArrayListUtil.toTypedArray(list, MemberAssignment.class);
                                                break;
                                            }
                                        } while (true);
                                    }

                                    expectToken(ExprTok_CloseBrace, "Closing brace or comma is expected.");
                                    nextToken();
                                    expression = CheckedWrapper.of(constructor, assignments);
                                }
                                break;
                            }
                            default: {
                                if (isFunction(tokenText)) {
                                    throw new UnexpectedStateException(
                                        StringUtils5.format("Illegal usage of keyword '{0}'.", tokenText));
                                }
                                expression = parseMemberAccess(null, currentSymbol());
                                break;
                            }
                        }
                    }
                }
                break;
            case ExprTok_Real:
                float floatValue = NumberText.parseFloat(tokenText);
                if (Float.isNaN(floatValue)) {
                    throwInvalidLiteral(float.class);
                }
                expression = makeConstant(floatValue);
                break;
            case ExprTok_Double:
                double doubleValue = NumberText.parseDoubleLocale(tokenText);
                if (Double.isNaN(doubleValue)) {
                    throwInvalidLiteral(double.class);
                }
                expression = makeConstant(doubleValue);
                break;
            case ExprTok_String:
                expression = makeConstant(tokenText);
                break;
            case ExprTok_Char:
                expression = makeConstant(tokenText.charAt(0));
                break;
            case ExprTok_OpenParen: {
                // Try to read a type declaration inside the parentheses.
                nextToken();
                Class type = tokenKind == ExprTok_Identifier ? resolveTypeName() : null;

                if (type != null) {
                    LinkedList<Token> tokenList = newTokenList();
                    recordToken(tokenList);

                    if (tokenKind == ExprTok_CloseParen) {
                        // This is a type conversion.
                        nextToken();
                        expression = parseUnary();
                        expression = UnaryExpression.convert(expression, type, getContext());
                        break;
                    } else {
                        pushBack(tokenList);
                    }
                }

                expression = parseConditional();
                expectToken(ExprTok_CloseParen, "Closing parenthesis or operator is expected.");
                nextToken();
                break;
            }
            default:
                // Integer literals carry flag bits in their token kind.
                if ((tokenKind & ExprTok_Integer) != 0) {
                    expression = parseNumber((tokenKind & ExprTok_Hex) != 0, (tokenKind & ExprTok_Long) != 0);
                }
        }

        while (true) {
            int tokenKind = this.tokenKind;
            switch (tokenKind) {
                case ExprTok_Dot:
                    if (expression != null) {
                        nextToken();
                        expression = parseMemberAccess(null, expression);
                        continue;
                    }
                    break;
                case ExprTok_OpenBracket:
                    if (expression == null) {
                        expression = currentSymbol();
                    }

                    nextToken();
                    Expression[] indices = parseArgumentList(null);
                    expectToken(ExprTok_CloseBracket, "Closing bracket or comma is expected.");
                    nextToken();

                    if (expression.getType().isArray()) {
                        if (indices.length != 1) {
                            throw new UnexpectedStateException(
                                "Indexing of multi-dimensional arrays is not supported.");
                        }
                        expression = BinaryOperation.arrayIndex(expression, indices[0], getContext());
                    } else {
                        expression = IndexerAccess.create(expression, indices, getContext());
                    }
                    continue;

            }

            break;
        }

        if (expression == null) {
            throw new UnexpectedStateException("An expression is expected.");
        }

        return expression;
    }

    private boolean isIdentifierToken() {
        return tokenKind == ExprTok_Identifier && isNameFree(tokenText);
    }

    private void addLambdaParameter(Expression parentLambda, Class type, ArrayList parameters) {
        VariableExpression parameterNode = createIdentifierNode(parentLambda, type, tokenText);
        ArrayListUtil.addReturnIndex(parameters, parameterNode);
    }

    // This method binds the left-associative '||' operator.
    private Expression parseLogicalOr() {
        Expression expression = parseLogicalAnd();

        while (true) {
            int tokenKind = this.tokenKind;
            switch (tokenKind) {
                case ExprTok_LogicalOr:
                    nextToken();
                    expression = BinaryOperation.logicalOr(expression, parseLogicalAnd(), getContext());
                    continue;
                case ExprTok_LogicalQuery:
                    // Parse the '??' operator.
                    nextToken();
                    Expression right = parseLogicalOr();
                    return BinaryOperation.coalesce(expression, right, getContext());
            }

            return expression;
        }
    }

    private void checkEndOfInput() {
        if (tokenKind != ExprTok_End) {
            if (tokenText.length() != 1 || tokenText.charAt(0) != getCurrentChar()) {
                throw new UnexpectedStateException("Unexpected end of expression.");
            }
        }
    }

    private int readIntegerSuffix() {
        int result = ExprTok_Integer;

        while (true) {
            if (peekChar() == 'l' || peekChar() == 'L') {
                // A second suffix character ends the literal.
                if ((result & ExprTok_Long) != 0) {
                    return result;
                }
                result = ExprTok_Integer | ExprTok_Long;
                nextChar();
                continue;
            }

            break;
        }

        return result;
    }

    // This method binds the left-associative '^' operator.
    private Expression parseBitwiseXor() {
        Expression expression = parseBitwiseAnd();

        while (tokenKind == ExprTok_BitwiseXor) {
            nextToken();
            expression = BinaryOperation.bitwiseXor(expression, parseBitwiseAnd(), getContext());
        }

        return expression;
    }

    private Expression[] parseArgumentList(Expression function) {
        ArrayList list = new ArrayList();

        while (true) {
            Expression expression = null;

            if (function != null) {
                if (tokenKind == ExprTok_OpenParen) {
                    // Check whether this is a parenthesized lambda parameter list.
                    LinkedList<Token> tokenList = newTokenList();
                    recordToken(tokenList);

                    if (tokenKind == ExprTok_Identifier) {

                        Class type = resolveTypeName();
                        if (type != null) {
                            recordToken(tokenList);
                            if (isIdentifierToken()) {
                                expression = parseLambda(function, type);
                            } else {
                                pushBack(tokenList);
                            }
                        } else if (isIdentifierToken()) {

                            recordToken(tokenList);
                            boolean isLambdaParameter = tokenKind == ExprTok_Comma;
                            if (tokenKind == ExprTok_CloseParen) {
                                recordToken(tokenList);
                                isLambdaParameter = tokenKind == ExprTok_LambdaOperator;
                            }

                            if (isLambdaParameter) {
                                pushBack(tokenList);
                                nextToken();
                                expression = parseLambda(function, null);
                            } else {
                                pushBack(tokenList);
                            }
                        } else {
                            pushBack(tokenList);
                        }
                    } else {
                        pushBack(tokenList);
                    }
                } else if (isIdentifierToken()) {
                    // Check whether the next token is the lambda operator '=>'.
                    String memberName = tokenText;
                    LinkedList<Token> tokenList = newTokenList();
                    recordToken(tokenList);
                    if (tokenKind == ExprTok_LambdaOperator) {
                        VariableExpression parameterNode = createIdentifierNode(function, null, memberName);
                        nextToken();

                        Expression body = parseConditional();
                        removeParameter(parameterNode);
                        expression = BoxedValue.of(new ResourceHolder(body,
                            new VariableExpression[] { parameterNode }));
                    } else {
                        // Push the token back and continue with normal parsing.
                        pushBack(tokenList);
                    }
                }
            }

            if (expression == null) {
                expression = parseConditional();
            }

            ArrayListUtil.addReturnIndex(list, expression);

            if (tokenKind == ExprTok_Comma) {
                nextToken();
            } else {
                Expression[] array = (Expression[]) ArrayListUtil.toTypedArray(list, Expression.class);
                return array;
            }
        }
    }

    // This method parses the conditional operator '?:'.
    private Expression parseConditional() {
        Expression condition = parseLogicalOr();

        if (tokenKind == ExprTok_Conditional) {
            nextToken();
            Expression ifTrue = parseConditional();

            expectToken(ExprTok_Colon, "Colon is expected.");
            nextToken();

            Expression ifFalse = parseConditional();
            condition = ConditionalOperator.create(condition, ifTrue, ifFalse, getContext());
        }

        return condition;
    }

    // This method binds left-associative '+' and '-' operators.
    private Expression parseAdditive() {
        Expression expression = parseMultiplicative();

        while (true) {
            int tokenKind = this.tokenKind;
            switch (tokenKind) {
                case ExprTok_Plus:
                case ExprTok_Minus:
                    nextToken();
                    Expression right = parseMultiplicative();
                    // Inline short conditional operator
                    expression = tokenKind == ExprTok_Plus ?
                        BinaryOperation.add(expression, right, getContext()) :
                        BinaryOperation.subtract(expression, right, getContext());
                    continue;
            }

            return expression;
        }
    }

    private void setSingleCharToken(int kind, char ch) {
        setToken(kind, Character.toString(ch));
    }

    private void requireDigit(boolean hex) {
        if (!isDigit(hex)) {
            throw new UnexpectedStateException(hex ? "A hexadecimal digit is expected." : "A digit is expected.");
        }
    }

    private Expression parseNumber(boolean hex, boolean longLiteral) {
        long abs = 0;

        try {
            abs = hex ? NumberText.parseHexLong(tokenText) : NumberText.parseLong(tokenText);
        } catch (Exception e) {
            throwInvalidLiteral(long.class);
        }

        return longLiteral || abs > Integer.MAX_VALUE ? makeConstant(abs) : makeConstant((int) abs);
    }

    // This method binds left-associative '==' and '!=' operators.
    private Expression parseEquality() {
        Expression expression = parseRelational();

        while (true) {
            int tokenKind = this.tokenKind;
            switch (tokenKind) {
                case ExprTok_Eq:
                case ExprTok_NotEq:
                    nextToken();
                    Expression right = parseRelational();
                    // Inline short conditional operator
                    expression = tokenKind == ExprTok_Eq ?
                        BinaryOperation.equal(expression, right, getContext()) :
                        BinaryOperation.notEqual(expression, right, getContext());
                    continue;
            }

            return expression;
        }
    }

    private Class parseTypeName() {
        Class type = tokenKind == ExprTok_Identifier ? resolveTypeName() : null;
        if (type == null) {
            throw new UnexpectedStateException("A type identifier is expected.");
        }
        recordToken(null);
        return type;
    }

    private boolean matchChar(char ch, int kind) {
        if (peekChar() != ch) {
            return false;
        } else {
            nextChar();
            setSingleCharToken(kind, ch);
            return true;
        }
    }

    private void appendCurrentChar(StringBuilder text) {
        text.append(peekChar());
        nextChar();
    }

    private void expectToken(int kind, String message) {
        if (tokenKind != kind) {
            throw new UnexpectedStateException(message);
        }
    }

    // This method binds the left-associative '&' operator.
    private Expression parseBitwiseAnd() {
        Expression expression = parseEquality();

        while (tokenKind == ExprTok_BitwiseAnd) {
            nextToken();
            expression = BinaryOperation.bitwiseAnd(expression, parseEquality(), getContext());
        }

        return expression;
    }

    private Expression[] parseCallArguments(Expression function) {
        Expression[] arguments;

        nextToken();

        if (tokenKind == ExprTok_CloseParen) {
            arguments = Expression.EMPTY;
        } else {
            arguments = parseArgumentList(function);
        }

        expectToken(ExprTok_CloseParen, "Closing parenthesis or comma is expected.");
        nextToken();

        return arguments;
    }

    // This method binds the left-associative '&&' operator.
    private Expression parseLogicalAnd() {
        Expression expression = parseBitwiseOr();

        while (tokenKind == ExprTok_LogicalAnd) {
            nextToken();
            expression = BinaryOperation.logicalAnd(expression, parseBitwiseOr(), getContext());
        }

        return expression;
    }

    private boolean matchComparisonOperator(char ch1, char ch2, int doubleEq, int doubleCh1, int singleCh1) {
        if (peekChar() != ch1) {
            return false;
        } else {
            nextChar();

            if (peekChar() == '=') {
                nextChar();
                setTwoCharToken(doubleEq, ch1, '=');
            } else if (peekChar() == ch2) {
                nextChar();
                setTwoCharToken(doubleCh1, ch1, ch2);
            } else {
                setSingleCharToken(singleCh1, ch1);
            }

            return true;
        }
    }

    // This method binds left-associative '<', '>', '<=' and '>=' operators.
    private Expression parseRelational() {
        Expression expression = parseShift();

        while (true) {
            int tokenKind = this.tokenKind;
            switch (tokenKind) {
                case ExprTok_Less:
                case ExprTok_Greater:
                case ExprTok_LessEq:
                case ExprTok_GreaterEq:
                    nextToken();
                    Expression right = parseShift();
                    // Inline short conditional operator
                    expression = tokenKind == ExprTok_Less ?
                        BinaryOperation.lessThan(expression, right, getContext()) :
                        (tokenKind == ExprTok_LessEq ?
                            BinaryOperation.lessThanOrEqual(expression, right, getContext()) :
                            (tokenKind == ExprTok_Greater ?
                                BinaryOperation.greaterThan(expression, right, getContext()) :
                                BinaryOperation.greaterThanOrEqual(expression, right, getContext())));
                    continue;
            }

            return expression;
        }
    }

    // This method reads the next token from the source text.
    private void nextToken() {
        // Check whether there are pushed token(s) from the previous parse step.
        if (pushedTokens != null) {
            Token token = pushedTokens.removeFirst();
            if (pushedTokens.size() == 0) {
                pushedTokens = null;
            }
            applyToken(token);
        } else {
            skipWhitespace();

            // All single character symbols and symbols beginning with one character
            // are handled in separate subroutines for code clearness.
            if (matchChar('%', ExprTok_Modulo)) {
            } else if (matchChar('(', ExprTok_OpenParen)) {
            } else if (matchChar(')', ExprTok_CloseParen)) {
            } else if (matchChar('*', ExprTok_Multiplication)) {
            } else if (matchChar('+', ExprTok_Plus)) {
            } else if (matchChar(',', ExprTok_Comma)) {
            } else if (matchChar('-', ExprTok_Minus)) {
            } else if (matchChar('/', ExprTok_Division)) {
            } else if (matchChar(':', ExprTok_Colon)) {
            } else if (matchChar('[', ExprTok_OpenBracket)) {
            } else if (matchChar(']', ExprTok_CloseBracket)) {
            } else if (matchChar('{', ExprTok_OpenBrace)) {
            } else if (matchChar('}', ExprTok_CloseBrace)) {
            } else if (matchChar('^', ExprTok_BitwiseXor)) {
            } else if (matchChar('~', ExprTok_BitwiseComplement)) {
            } else if (matchOperator('?', '?', ExprTok_LogicalQuery, ExprTok_Conditional)) {
            } else if (matchOperator('&', '&', ExprTok_LogicalAnd, ExprTok_BitwiseAnd)) {
            } else if (matchOperator('|', '|', ExprTok_LogicalOr, ExprTok_BitwiseOr)) {
            } else if (matchOperator('!', '=', ExprTok_NotEq, ExprTok_Not)) {
            } else if (matchComparisonOperator('<', '<', ExprTok_LessEq, ExprTok_LeftShift, ExprTok_Less)) {
            } else if (matchComparisonOperator('>', '>', ExprTok_GreaterEq, ExprTok_RightShift, ExprTok_Greater)) {
            } else if (matchComparisonOperator('=', '>', ExprTok_Eq, ExprTok_LambdaOperator, ExprTok_Assign)) {
            } else if (peekChar() == '.') {
                nextChar();
                // Check whether this is a real or double literal.
                if (StringUtils4.isDigit(peekChar())) {
                    applyToken(readNumber(true));
                } else {
                    setToken(ExprTok_Dot, ".");
                }
            } else if (StringUtils4.isDigit(peekChar())) {
                applyToken(readNumber(false));
            // Read string or char literal.
            } else if (peekChar() == '\'' || peekChar() == '"') {
                int kind = peekChar() == '"' ? ExprTok_String : ExprTok_Char;
                char ch = peekChar();
                nextChar();

                StringBuilder buffer = new StringBuilder();

                while (true) {
                    if (peekChar() == '\\') {
                        nextChar();
                        char escapeChar = peekChar();
                        nextChar();
                        switch (escapeChar) {
                            case '0':
                                buffer.append('\u0000');
                                break;
                            case 'a':
                                buffer.append('\u0007');
                                break;
                            case 'b':
                                buffer.append('\b');
                                break;
                            case 'f':
                                buffer.append('\f');
                                break;
                            case 'n':
                                buffer.append('\n');
                                break;
                            case 'r':
                                buffer.append('\r');
                                break;
                            case 't':
                                buffer.append('\t');
                                break;
                            case 'v':
                                buffer.append('\u000B');
                                break;
                            case '\"':
                            case '\'':
                            case '\\':
                                buffer.append(escapeChar);
                                break;
                            case 'x':
                                appendUnicodeEscape(buffer, false);
                                break;
                            case 'u':
                                appendUnicodeEscape(buffer, true);
                                break;
                            case 'U':
                                long longValue = readHexDigits(8, true);
                                // U+10FFFF is the largest code point.
                                if (longValue > 1114111L) {
                                    throw new UnexpectedStateException(
                                        StringUtils5.format("'U+{0}' is not a valid UTF-32 code point.",
                                        NumberText.formatLongHex8(longValue)));
                                }
                                StringUtil.appendIfNotNull(buffer, CodePoints.codePointToString((int) longValue));
                                break;
                            default:
                                throw new UnexpectedStateException(
                                    StringUtils5.format("Escape character sequence '\\{0}' is not valid.",
                                    escapeChar));
                        }
                    } else if (peekChar() == ch) {
                        nextChar();
                        if (ch == '\'' && buffer.length() != 1) {
                            throw new UnexpectedStateException(
                                buffer.length() != 0
                                ? "A char literal can not contain more than one character."
                                : "A char literal can not be empty.");
                        }
                        setToken(kind, buffer.toString());
                        break;
                    } else {
                        char innerChar = peekChar();
                        if (innerChar == '\n' || innerChar == '\r' || innerChar == '\u0085' || // 0x0085, Next Line
                            innerChar == '\u2028' || innerChar == '\u2029') { // 0x2028,0x2029: Unicode Separator
                                throw new UnexpectedStateException(
                                    "Illegal usage of a new line character in a string or char literal.");
                        }
                        appendCurrentChar(buffer);
                    }
                }
            } else if (peekChar() == '@') {
                nextChar();
                if (peekChar() != '"') {
                    throw new UnexpectedStateException("Double quotes are expected.");
                } else {
                    setToken(ExprTok_String, readVerbatimString());
                }
            } else if (readIdentifier()) {
            } else if (peekChar() == getCurrentChar()) {
                setSingleCharToken(ExprTok_End, getCurrentChar());
            } else {
                throw new UnexpectedStateException(
                    StringUtils5.format("Character '{0}' was unexpected at this position.", peekChar()));
            }
        }
    }

    private void checkNotEmpty() {
        skipWhitespace();
        if (peekChar() == getCurrentChar()) {
            throw new UnexpectedStateException("An expression can not be empty.");
        }
        nextToken();
    }

    private long readHexDigits(int maxLength, boolean exactLength) {
        long value = 0;

        for (int index = 0; index < maxLength; index++) {

            if (StringUtils4.isHexDigit(peekChar())) {
                value = (value << 4) + StringUtils4.hexDigitValue(peekChar());
                nextChar();
            } else {
                if (!exactLength && index != 0) {
                    break;
                } else {
                    throw new UnexpectedStateException(
                        StringUtils5.format("'{0}' is not a valid hexadecimal digit.", peekChar()));
                }

            }
        }

        return value;
    }

    // This method parses member access and method calls.
    private Expression parseMemberAccess(Class type, Expression function) {
        if (function != null) {
            type = function.getType();
        }

        String memberName = tokenText;
        nextToken();
        Expression expression;

        if (tokenKind == ExprTok_OpenParen) {
            // This is a member method call.
            Expression[] arguments = parseCallArguments(function);

            if (function != null) {
                expression = ReflectedMethod.forTarget(function, memberName, arguments, getContext());
            } else {
                expression = ReflectedMethod.forMethod(type, memberName, arguments, getContext());
            }
        } else {
            if (function != null) {
                expression = MemberAccessor.forInstance(function, memberName, getContext());
            } else {
                expression = MemberAccessor.forClass(type, memberName, getContext());
            }
        }

        return expression;
    }

    private void setTwoCharToken(int kind, char ch1, char ch2) {
        char[] symbol = new char[2];
        symbol[0] = ch1;
        symbol[1] = ch2;

        setToken(kind, new String(symbol));
    }

    private Expression makeConstant(Object value) {
        Expression expression = BoxedValue.of(value);
        nextToken();
        return expression;
    }

    private void skipWhitespace() {
        while (CharUtil.isWhitespace(peekChar())) {
            nextChar();
        }
    }

    // Note: this method switches to a new position in the input stream.
    private Token createNumberToken(int kind, StringBuilder numberText) {
        Token token = new Token(kind, numberText);
        nextChar();
        return token;
    }

    private boolean readIdentifier() {
        if (peekChar() != '_' && !isIdentifierChar()) {
            return false;
        } else {
            StringBuilder identifier = new StringBuilder();

            do {
                appendCurrentChar(identifier);
            } while (peekChar() == '#' || peekChar() == '$' || peekChar() == '@' ||
                peekChar() == '_' || StringUtils4.isDigit(peekChar()) || isIdentifierChar());

            setToken(ExprTok_Identifier, identifier.toString());
            return true;
        }
    }

    private void appendDigits(StringBuilder number, boolean hex) {
        while (isDigit(hex)) {
            appendCurrentChar(number);
        }
    }

    private String readVerbatimString() {
        nextChar();

        StringBuilder buffer = new StringBuilder();

        while (true) {
            // A doubled quote stands for one quote character.
            if (peekChar() == '"') {
                nextChar();
                if (peekChar() == '"') {
                    appendCurrentChar(buffer);
                } else {
                    break;
                }
            } else {
                appendCurrentChar(buffer);
            }
        }

        return buffer.toString();
    }

    private boolean isDigit(boolean hex) {
        return hex ? StringUtils4.isHexDigit(peekChar()) : StringUtils4.isDigit(peekChar());
    }

    private Token readNumber(boolean dot) {
        StringBuilder text = new StringBuilder();
        int kind = ExprTok_Integer;

        // Check whether it's a real or double literal.
        if (dot) {
            text.append('.');
            appendDigits(text, false);
        } else {
            // Check whether it's a hexadecimal literal.
            if (peekChar() == '0') {
                appendCurrentChar(text);
                if (peekChar() == 'x' || peekChar() == 'X') {
                    nextChar();
                    requireDigit(true);
                    text.setLength(0);
                    appendDigits(text, true);
                    return new Token(ExprTok_Hex | readIntegerSuffix(), text);
                }
            }

            appendDigits(text, false);
            kind = readIntegerSuffix();

            if (kind != ExprTok_Integer) {
                return new Token(kind, text);
            }

            if (peekChar() == '.') {
                appendCurrentChar(text);
                requireDigit(false);
                appendDigits(text, false);
                dot = true;
            }
        }

        if (peekChar() == 'e' || peekChar() == 'E') {
            appendCurrentChar(text);
            if (peekChar() == '+' || peekChar() == '-') {
                appendCurrentChar(text);
            }
            requireDigit(false);
            appendDigits(text, false);
            dot = true;
        }

        if (peekChar() == 'f' || peekChar() == 'F') {
            return createNumberToken(ExprTok_Real, text);
        }

        if (peekChar() == 'd' || peekChar() == 'D') {
            return createNumberToken(ExprTok_Double, text);
        }

        if (dot) {
            kind = ExprTok_Double;
        }

        return new Token(kind, text);
    }

    // This method binds the left-associative '|' operator.
    private Expression parseBitwiseOr() {
        Expression expression = parseBitwiseXor();

        while (tokenKind == ExprTok_BitwiseOr) {
            nextToken();
            expression = BinaryOperation.bitwiseOr(expression, parseBitwiseXor(), getContext());
        }

        return expression;
    }

    private void recordToken(LinkedList<Token> tokenList) {
        nextToken();
        if (tokenList != null) {
            addCurrentToken(tokenList);
        }
    }

    private Class resolveTypeName() {
        Class type = findClass(tokenText);
        if (type != null) {
            return type;
        }

        LinkedList<Token> tokenList = newTokenList();
        StringBuilder identifier = new StringBuilder(tokenText);

        while (true) {
            recordToken(tokenList);
            if (tokenKind != ExprTok_Dot) {
                break;
            }

            StringUtil.appendIfNotNull(identifier, tokenText);
            recordToken(tokenList);
            if (tokenKind != ExprTok_Identifier) {
                break;
            }

            StringUtil.appendIfNotNull(identifier, tokenText);
            type = findClass(identifier.toString());
            if (type != null) {
                return type;
            }
        }

        pushBack(tokenList);
        return null;
    }

    // This method binds left-associative '*', '/' and '%' operators.
    private Expression parseMultiplicative() {
        Expression expression = parseUnary();

        while (true) {
            int tokenKind = this.tokenKind;
            switch (tokenKind) {
                case ExprTok_Multiplication:
                case ExprTok_Division:
                case ExprTok_Modulo:
                    nextToken();
                    Expression right = parseUnary();
                    // Inline short conditional operator
                    expression = tokenKind == ExprTok_Multiplication ?
                        BinaryOperation.multiply(expression, right, getContext()) :
                        (tokenKind == ExprTok_Division ?
                        BinaryOperation.divide(expression, right, getContext()) :
                        BinaryOperation.modulo(expression, right, getContext()));
                    continue;
            }

            return expression;
        }
    }

    private void throwInvalidLiteral(Class type) {
        throw new UnexpectedStateException(StringUtils5.format(
            "Literal '{0}' does not represent a valid {1} value.", tokenText, type));
    }

    private void appendUnicodeEscape(StringBuilder buffer, boolean fullLength) {
        buffer.append((char) readHexDigits(4, fullLength));
    }

    private void pushBack(LinkedList<Token> tokenList) {
        if (pushedTokens != null) {
            while (pushedTokens.size() != 0) {
                tokenList.addLast(pushedTokens.removeFirst());
            }
        }

        pushedTokens = tokenList;
        nextToken();
    }

    private void addCurrentToken(LinkedList<Token> tokenList) {
        tokenList.addLast(new Token(tokenKind, tokenText));
    }

    private boolean matchOperator(char ch1, char ch2, int doubleCh1, int singleCh1) {
        if (peekChar() != ch1) {
            return false;
        } else {
            nextChar();
            if (peekChar() == ch2) {
                nextChar();
                setTwoCharToken(doubleCh1, ch1, ch2);
            } else {
                setSingleCharToken(singleCh1, ch1);
            }
            return true;
        }
    }

    private VariableExpression createIdentifierNode(Expression scope, Class type, String identifier) {
        VariableExpression node = VariableExpression.createEnumerable(scope, type, identifier, getContext());
        addParameter(node);
        return node;
    }

    private LinkedList<Token> newTokenList() {
        LinkedList<Token> tokenList = new LinkedList<Token>();
        addCurrentToken(tokenList);
        return tokenList;
    }

    @Override
    protected final TypePair parseDeclarationBody() {
        checkNotEmpty();

        Class type = tokenKind == ExprTok_Identifier ? resolveTypeName() : null;
        if (type != null) {
            nextToken();
        }

        expectToken(ExprTok_Identifier, "A variable name is expected.");

        String name = tokenText;
        nextToken();

        expectToken(ExprTok_Assign, "An assignment operator is expected.");
        nextToken();

        Expression expression = parseConditional();
        checkEndOfInput();

        return defineVariable(type, name, expression);
    }

    @Override
    protected final ValueProvider parseValue() {
        checkNotEmpty();
        Expression expression = parseConditional();
        checkEndOfInput();
        return expression;
    }

    @Override
    protected final ContextPair parseVariableReference() {
        checkNotEmpty();

        Class type = tokenKind == ExprTok_Identifier ? resolveTypeName() : null;
        if (type != null) {
            nextToken();
        }

        String name = null;
        if (isIdentifierToken()) {
            name = tokenText;
            nextToken();
        }

        if (tokenKind != ExprTok_Identifier || !StringUtils5.equalsNullSafe(tokenText, "in")) {
            throw new UnexpectedStateException(StringUtils5.format("Keyword '{0}' is expected.", "in"));
        }

        nextToken();
        Expression context = parseConditional();
        checkEndOfInput();
        return declareVariable(context, type, name);
    }

    @Override
    protected final boolean isFunction(String identifier) {
        int index = keywords.indexOf(identifier);
        // Check whether the identifier is one of the five keywords.
        return index <= 4 && index > -1;
    }
}
