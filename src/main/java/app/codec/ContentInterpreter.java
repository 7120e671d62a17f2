/*
 * Tracks rendering state for one metafile page read through a MetafileReader: it builds an object
 * table and a DeviceContext, keeps TreeVisitor listeners that fireBefore, fireAfter and
 * finishListeners notify in the order they were added, and keeps a stack of renderer snapshots.
 * The PageContents listener exists from construction; startWriter later appends a PageCanvas
 * seeded with its contents. saveState and restoreState push and pop snapshots, and close releases
 * the renderer, any snapshots left on the stack, and the writer.
 */
package app.codec;

import java.util.ArrayList;
import java.util.Iterator;

final class ContentInterpreter implements BitSink {
   
	    private ReverseStack stateStack;
	    private PageCanvas outputWriter;
        private DeviceContext renderer;	    
	    /**
	     * Raw list whose entries are cast to TreeVisitor on every notification, so anything added
	     * must implement it; metrics is always entry 0.
	     */
	    private ArrayList listeners;
	    private WmfObjectTable pageState;
	    private DocumentSource options;
	    private MetafileReader source;
	    private PageContents metrics;

	    public ContentInterpreter(MetafileReader p, boolean isEmf, DocumentSource q) {
		super();
		this.stateStack = new ReverseStack();
		this.listeners = new ArrayList();
		this.source = p;
		this.options = q;
		this.pageState = new WmfObjectTable(isEmf, q);
		
			// An EMF table starts with its default objects; otherwise slots are reserved using the
			// reader's WMF record count.
			if (isEmf) {
				this.pageState.addDefaultObjects();
			} else {
				this.pageState.reserveObjects(p.getWmfRecordCount());
			}
		
		// The renderer must exist before PageContents is built, because PageContents takes the
		// renderer's canvas and paint state.
		this.renderer = new DeviceContext(pageState, p, isEmf, q);
		this.metrics = new PageContents(FloatRectangle.fromRect(p.getBounds()),
				this.renderer.getCanvasState(),
				this.renderer.getPaintState());
		
	    ArrayListUtil.addReturnIndex(this.listeners, metrics);	
	    }

	    public final void fireBefore(Instruction s) throws Exception {
	 	 
		for (Iterator listenerList = this.listeners.iterator(); listenerList.hasNext();) {
	            TreeVisitor listener = (TreeVisitor) listenerList.next();
	            listener.visitStart(s);
	        }
	    }
	    
	    public final PageContents getMetrics() {
		return this.metrics;
	    }

	    public final void saveState() {
		DateFormatContext snapshot = this.renderer.snapshotState();
		this.stateStack.push(snapshot);
	    }
	    
	    @Override
	    public final void close() {
		this.renderer.close();
		// After close, renderer is null, so getRenderer returns null and saveState or startWriter
		// would throw NullPointerException.
		this.renderer = null;
		
		// Drains the stack, closing every snapshot that was saved but never restored.
		while (this.stateStack.size() > 0) {
		    DateFormatContext r = (DateFormatContext) this.stateStack.pop();
		    r.close();
		}
		if (this.outputWriter != null) {
		    this.outputWriter.close();
		    this.outputWriter = null;
		}
	    }
	    
        public final DocumentSource getOptions() {
            return this.options;
        }
	        
	
        public final WmfObjectTable getPageState() {
            return this.pageState;
        }
	        
        public final PageCanvas getOutputWriter() {
            return this.outputWriter;
        }
	    
	    public final void fireAfter(Instruction s) throws Exception {
		for (Iterator listenerList = this.listeners.iterator(); listenerList.hasNext();) {
		    TreeVisitor listener = (TreeVisitor) listenerList.next();
		    listener.visitEnd(s);
		}
	    }
	    
	    public final void startWriter() throws Exception {
		// Needs a live renderer, so it must run before close. The writer shares the renderer's
		// canvas and paint state with PageContents.
		this.outputWriter = new PageCanvas(
			FloatRectangle.fromRect(this.source.getBounds()),
			this.renderer.getCanvasState(),
			this.renderer.getPaintState(),
			this.options);
		
		// Submits what PageContents has collected so far, then registers the writer after
		// PageContents, so it is notified second for each instruction.
		this.outputWriter.submit(metrics.getContents());
		ArrayListUtil.addReturnIndex(this.listeners, outputWriter);
	    }
	    
	    public final void restoreState() {
		// An unmatched restore with an empty stack is silently ignored.
		if (this.stateStack.size() == 0) {
		    return;
		}
		
		DateFormatContext snapshot = (DateFormatContext) this.stateStack.pop();
		
		// The popped snapshot is closed in finally, so it is released even when the renderer fails
		// to apply it.
		try {
		    this.renderer.restoreState(snapshot);
		} finally {
		    if (snapshot != null) {
			snapshot.close();
		    }
		}
	    }

	    
	    public final DeviceContext getRenderer() {
		return this.renderer;
	    }
	    
	    public final void finishListeners() {
		for (Iterator listenerList = this.listeners.iterator(); listenerList.hasNext();) {
		    TreeVisitor listener = (TreeVisitor) listenerList.next();
		    listener.finish();
		}
	    }

	
	

}
