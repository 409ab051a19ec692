/*
 * Counts logged events in a ring of numSeconds one-second slots. It logs at error level once the
 * total across the window exceeds errorThreshold, and at warn level otherwise. A PositionUpdater
 * started in the constructor moves the current slot forward every second.
 */
package no.ralrizo.search.logging;

import java.util.concurrent.atomic.AtomicLongArray;

import org.apache.logging.log4j.Logger;

public class LogErrorIfMany {

    private volatile int pos = 0;
    private final int numSeconds;
    private AtomicLongArray counter;
    private final int errorThreshold;
    private final Logger logger;

    public LogErrorIfMany(Logger logger, int numSeconds, int errorThreshold) {
        this.numSeconds = numSeconds;
        this.counter = new AtomicLongArray(numSeconds);
        this.errorThreshold = errorThreshold;
        this.logger = logger;
        new PositionUpdater(this).start();
    }

    private long getTotalEvents() {
        int cnt = 0;
        for (int i = 0; i < numSeconds; i++) {
            cnt += counter.get(i);
        }
        return cnt;
    }

    public void log(String msg, Throwable t) {
        counter.getAndIncrement(pos);
        if (getTotalEvents() > errorThreshold) {
            logger.error(msg, t);
        } else {
            logger.warn(msg, t);
        }
    }

    public void incrementPosition() {
        // The next slot is zeroed before pos moves onto it, so its old count drops out of the
        // window. For example, with 3 slots and pos 2, slot 0 is cleared and then pos becomes 0.
        counter.set((pos + 1) % numSeconds, 0);
        pos = (pos + 1) % numSeconds;
    }
}
