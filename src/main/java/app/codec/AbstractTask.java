package app.codec;

public abstract class AbstractTask
{
    public void close() throws Exception
    {
        // Only dispose runs here; peek and the read methods are not called.
        dispose();
    }
    
    
        public abstract int peek() throws Exception;     
       
        public abstract String readLine() throws Exception; 
        public abstract String readToEnd() throws Exception;
        protected abstract void dispose() throws Exception; 
}
