/*
 * Base for executable instructions: subclasses implement execute against a NodeVisitor, and each
 * instance can carry a CompositeNode2 context. copy is a field-by-field Object.clone, so a copy
 * keeps the same context reference.
 */
package app.codec;

public abstract class Instruction implements Cloneable {
    
	private CompositeNode2 context; 
    public Instruction() {
         super() ;
    }

    public Instruction copy() {
       return (Instruction) this.cloneObject();
    }

    protected Object cloneObject() {
        try {
	    return this.clone() ;
        } catch (CloneNotSupportedException e) {
          throw new IllegalStateException(e) ;
        }
    }

    
     public final void setContext(CompositeNode2 context) {
        this.context = context;
    } 
    
    public abstract void execute(NodeVisitor state) throws Exception ;

    
     public final CompositeNode2 getContext() {
        return this.context;
    }


    
}
