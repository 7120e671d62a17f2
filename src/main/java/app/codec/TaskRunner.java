/*
 * Runs the subclass's doWork at most once on a single background thread and lets callers block
 * until it ends. runOnce submits the shared FutureTask and shuts the executor down, and await
 * waits on that same task.
 */
package app.codec;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

public abstract class TaskRunner {

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final FutureTask<Object> task = new FutureTask<>(new Callable<Object>() {
        @Override
        public final Object call() throws Exception {
            try {
                doWork();
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
            return null;
        }
    });

    public final synchronized void runOnce() {
        if (!executor.isShutdown()) {
            executor.execute(task);
            executor.shutdown();
        }
    }

    /**
     * Call runOnce first; otherwise get blocks indefinitely, since the task never runs.
     */
    public final void await() {
        try {
            task.get();
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    protected abstract void doWork() throws Exception;
}
