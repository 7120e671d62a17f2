package app.codec;

public abstract class AbstractTask          //provides template for executing a task
{
    public void execute() throws Exception             // Prepare the task before execution
    {
        // Only prepare runs here; count and the read methods are not called.
        prepare();
    }
    
    
        public abstract int count() throws Exception;     
       
        public abstract String readName() throws Exception; 
        public abstract String readLabel() throws Exception;      //abstract method, must be implemented in subclasses
        protected abstract void prepare() throws Exception; 
}
