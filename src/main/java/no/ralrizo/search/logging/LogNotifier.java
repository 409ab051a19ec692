package no.ralrizo.search.logging;

import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.ThreadContext;

public final class LogNotifier {

    /**
     * Logs the message at info level with notify_team set to always, then clears the thread context.
     *
     * @param logger    logger
     * @param message   message
     */
    public static void logWithNotify(Logger logger, String message) {
        ThreadContext.put("notify_team","always");
        logger.info(message);
        // clearMap removes every thread context entry on this thread, not just notify_team.
        ThreadContext.clearMap();
    }
}
