/*
 * Abstract instruction whose subclasses must provide a no-argument finish.
 */
package app.codec;

public abstract class BaseStream extends Instruction {
   public abstract void finish();
}
