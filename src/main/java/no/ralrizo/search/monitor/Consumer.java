package no.ralrizo.search.monitor;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Takes items from the queue until stopped, then handles whatever is still queued before exiting.
 */
public abstract class Consumer<T> extends Monitor implements Runnable {

    private static final Logger LOG = LogManager.getLogger(Consumer.class);
    private static final AtomicInteger poolNumber = new AtomicInteger(1);
    private final BlockingQueue<T> queue;

    public Consumer(BlockingQueue<T> queue) {
        // Consumers get a process-wide sequence number from 1, which becomes the suffix of their
        // name.
        super(poolNumber.getAndIncrement());

        this.queue = queue;

        LOG.debug(msg("Created"));
    }

    @Override
    public void run() {
        try {
            do {
                // Check for stop before taking the next element
                if (isStopped()) {
                    break;
                }
                T t = queue.take();
                monitoredHandle(t);
            } while (true);
        } catch (InterruptedException e) {
            LOG.warn(msg("Caught InterruptedException - emptying queue"));
        } finally {
            LOG.info(msg("Shutting down - emptying queue."));
            // Handle whatever is left in the queue
            T t = queue.poll();
            while (t != null) {
                monitoredHandle(t);

                t = queue.poll();
            }

            LOG.debug(msg("Consumer shutting down. (finally)"));
        }

        // We're done here - exit
        LOG.warn(msg("We're done - exiting"));
    }

    /**
     * Timing brackets each item, and an exception from handle is counted and logged, so one bad
     * item never ends the loop.
     */
    private void monitoredHandle(T t) {
        work();
        addMsg();
        try {
            handle(t);
        } catch (Exception e) {
            addError();
            log(t, e);
        }
        pause();
    }

    /**
     * If handle throw an Exception, this will be called. Subclasses may override it to provide more information.
     */
    public void log(T doc, Exception e) {
        LOG.error(msg("Consumer got an error: " + e.getMessage() + ". See logfile for stack-trace. Skipping current doc: " + doc), e);
    }

    public abstract boolean isStopped();

    /**
     * Template method for handling the Document
     *
     * @throws IOException whenever we messed up indexing something
     */
    protected abstract void handle(T doc) throws IOException;

    @Override
    protected String subClassSpecificMonitor() {
        StringBuilder sb = new StringBuilder();
        append(sb, "Queue", queue.size());
        return sb.toString();
    }
}
