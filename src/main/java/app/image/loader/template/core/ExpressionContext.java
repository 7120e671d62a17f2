package app.image.loader.template.core;

/**
 * The host's context for a template's expressions, handed down the component tree to the
 * components that evaluate them; the list itself never reads it.
 */
public interface ExpressionContext {
}
