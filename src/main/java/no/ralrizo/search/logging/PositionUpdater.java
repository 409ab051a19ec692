/*
 * Moves LogErrorIfMany's window forward by calling incrementPosition every second, starting one
 * second after start, on a daemon timer thread.
 */
package no.ralrizo.search.logging;

import java.util.Timer;
import java.util.TimerTask;

public class PositionUpdater extends TimerTask {
    private final Timer timer = new Timer(true);
    private final LogErrorIfMany logErrorIfMany;

    public PositionUpdater(LogErrorIfMany logErrorIfMany) {
        this.logErrorIfMany = logErrorIfMany;
    }

    public void start() {
        timer.schedule(this,1000,1000);
    }

    @Override
    public void run() {
        logErrorIfMany.incrementPosition();
    }
}
