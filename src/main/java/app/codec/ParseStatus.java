package app.codec;

import java.text.MessageFormat;

/**
 * Used to signal whether parsing succeeded or not.
 *
 */
public final class ParseStatus {

    /**
     * Represents the result of fully successful parsing. 
     */    
    static final ParseStatus SUCCESS = new ParseStatus(2);

    /**
     * Represents the result of failed parsing. 
     */    
    static final ParseStatus FAILURE = new ParseStatus(3);

    /**
     * The error message. 
     */        
    private String message = null;

    private ErrorInfo error = null;

    final int kind;

    /**
     * Constructor.
     */
    private ParseStatus(int kind) {
    	this.kind = kind;
    }

    /**
     * Only the first recorded error is kept. Later addError or addSoftError calls are ignored.
     */
    private void recordError(String message, TraceElement cause, boolean parsedError) {
        if (error == null) {
            error = new ErrorInfo(message, cause, parsedError);
        }
    }
    
    
    /**
     * @return a parse status indicating success 
     */
    public static ParseStatus success() {
        // Returns the shared SUCCESS instance. isNotSuccess compares by identity, so only this
        // instance counts as success.
        return SUCCESS;
    }

    /**
     * @return a new parse status indicating a warning
     */
    public static ParseStatus warning() {
        // Kinds in use: 1 warning, 2 success, 3 failure, 4 partial. Warning and partial create a
        // new instance on each call.
        return new ParseStatus(1);
    }

    /**
     * @return a new parse status indicating partial success 
     */
    public static ParseStatus partial() {
        return new ParseStatus(4);
    }

    /**
     * @return a parse status indicating failure 
     */
    public static ParseStatus failure() {
        return new ParseStatus(3);
    }

    /**
     * @return the error message 
     */
    public final String getMessage() {
        return message;
    }

    /**
     * Returns true for a warning or a partial success. 
     * 
     */
    public final boolean isRecoverable() {
        int kind = this.kind;
        return kind == 1 || kind == 4;
    }

    /**
     * @return the message, or null if an error was recorded. 
     */    
    public final String getPlainMessage() {
        // Once any error is recorded this returns null, even if a message was set.
        return (error == null) ? message : null;
    }


    /**
     * @return true if the status is not SUCCESS 
     */    
    public final boolean isNotSuccess() {
        // This is an identity check, so a warning or partial status also counts as not success.
        return this != SUCCESS;
    }

    public final void addSoftError(String message, TraceElement cause) {
        recordError(message, cause, false);        
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void addError(final String message, TraceElement cause) {
        recordError(message, cause, true);
    }


    /**
     * Reports the recorded error to the given context.
     */
    public final void report(final ParseState context, final AbstractSecurityHandler validator) throws ParseException2 {
        // An error must already be recorded. With none, errorInfo is null and the field access
        // below throws NullPointerException.
        final ErrorInfo errorInfo = error;
        String formatted = MessageFormat.format(Messages.ERROR_FORMAT, new Object[] {
                (errorInfo.parsed ? "parsed" : "general"), 
                errorInfo.text });

        FontEntry problem = new FontEntry(errorInfo.cause, formatted, 3);
        problem.setValidator(validator);
        context.reportProblem(problem);
    }


    /**
     * Stores information about a parse error. 
     */
    static final class ErrorInfo {
        final String text;
        final boolean parsed;
        final TraceElement cause;

        ErrorInfo(String text, TraceElement cause, boolean parsed) {
            this.text = text;
            this.parsed = parsed;
            this.cause = cause;
        }
    }
}
