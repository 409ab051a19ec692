package no.ralrizo.search.logging;

import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.ThreadContext;

public final class LogNotifier {

    /**
     * Logs the message at info level with notify_team set to always, then restores the previous notify_team entry.
     *
     * @param logger    logger
     * @param message   message
     */
    public static void logWithNotify(Logger logger, String message) {
        String previous = ThreadContext.get("notify_team");
        ThreadContext.put("notify_team","always");
        logger.info(message);
        // Only notify_team is reset; other thread context entries on this thread are kept.
        if (previous == null) {
            ThreadContext.remove("notify_team");
        } else {
            ThreadContext.put("notify_team", previous);
        }
    }
}
