/*
 * Resource holder that also exposes its text content through getText.
 */
package app.codec;

public interface TextElement extends ResourceHolder2 {
   String getText();
}
