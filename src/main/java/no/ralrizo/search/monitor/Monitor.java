/*
 * Keeps per-instance counts of messages handled, errors and time worked, and writes them as a
 * debug line with throughput and a scaled work time. Subclasses wrap each message in work and
 * pause, call addMsg and addError, and may add their own fields through subClassSpecificMonitor
 * and reset them through subClassClearNumbers. With scheduling enabled, a daemon thread zeroes all
 * counters at the next Europe/Berlin midnight and every 24 hours after that.
 */
package no.ralrizo.search.monitor;

import java.text.DecimalFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class Monitor extends Named {

    private static final Logger LOG = LogManager.getLogger(Monitor.class);

    /**
     * DecimalFormat is not thread-safe, so each thread gets its own instance. The pattern prints
     * one decimal, for example 12.345 as 12.3.
     */
    private static final ThreadLocal<DecimalFormat> DEC_FORMAT = new ThreadLocal<DecimalFormat>() {
        @Override
        protected DecimalFormat initialValue() {
            return new DecimalFormat("####0.0");
        }
    };

    private final AtomicLong messagesHandled = new AtomicLong();
    private final AtomicLong microsWorked    = new AtomicLong();
    private final AtomicLong errors          = new AtomicLong();

    /**
     * Holds the nanoTime set by work() for each thread, so threads sharing one monitor time only
     * their own messages.
     */
    final ThreadLocal<Long> startWork = new ThreadLocal<>();

    private final String name;

    /**
     * A null base name falls back to the lowercase simple name of the runtime class. A
     * monitorNumber of -1 means no suffix; otherwise a subclass IndexConsumer with number 2 gets
     * "indexconsumer-2".
     */
    private String genName(String s, int monitorNumber) {
        if (s == null) {
            s = getClass().getSimpleName().toLowerCase();
        }
        if (monitorNumber != -1) {
            return s + "-" + monitorNumber;
        } else {
            return s;
        }
    }

    public Monitor(boolean withScheduling, String s, int monitorNumber) {
        name = genName(s, monitorNumber);
        if (withScheduling) {
            final long secs = getSecondsTilMidnight();
            LOG.info("Will reset monitors in " + secs + " seconds.");
            final ScheduledExecutorService executorService = Executors.newScheduledThreadPool(1, new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "monitor-reset-" + name);
                    thread.setDaemon(true);
                    return thread;
                }
            });
            // The first reset runs after the seconds left until midnight, and then every 86400
            // seconds.
            executorService.scheduleAtFixedRate(
                    () -> {
                        messagesHandled.set(0);
                        microsWorked.set(0);
                        errors.set(0);
                        subClassClearNumbers();
                        LOG.info(msg("Reset monitors"));
                    }, secs, TimeUnit.DAYS.toSeconds(1), TimeUnit.SECONDS);
        }
    }

    public Monitor() {
        this(true, null, -1);
    }

    public Monitor(int monitorNumber) {
        this(true, null, monitorNumber);
    }

    public Monitor(String s) {
        this(true, s, -1);
    }

    /**
     * Counts the seconds from now until the start of the next day in the Europe/Berlin zone; for
     * example, at 23:59:30 it returns 30.
     */
    private int getSecondsTilMidnight() {
        final ZoneId zoneId = ZoneId.of("Europe/Berlin");
        final LocalTime localTime = LocalTime.MIDNIGHT;
        final LocalDateTime now = LocalDateTime.now(zoneId);
        final LocalDateTime midNight = LocalDateTime.of(LocalDate.now(zoneId), localTime).plusDays(1);
        return (int) Duration.between(now, midNight).getSeconds();
    }

    public void work() {
        startWork.set(System.nanoTime());
    }

    public void addError() {
        errors.incrementAndGet();
    }

    /**
     * Must follow work() on the same thread. Elapsed nanoseconds are truncated to whole
     * microseconds, so 2,500 ns adds 2.
     */
    public void pause() {
        long now = System.nanoTime();
        final Long start = startWork.get();
        long diffInNanos = now - (start != null ? start : 0);

        long diffInMicros = diffInNanos / 1000;
        microsWorked.addAndGet(diffInMicros);
    }

    public void addMsg() {
        messagesHandled.incrementAndGet();
    }

    public void monitor() {
        StringBuilder sb = new StringBuilder();
        long msgsprocessed = getMessagesHandled();
        append(sb, getMsgsText(), msgsprocessed);
        addWorkTime(sb);
        addMsgPrTime(sb, msgsprocessed, getMsgsText());
        sb.append(subClassSpecificMonitor());
        append(sb, "errors", errors);
        // Drop the trailing ", "
        LOG.debug(msg(sb.substring(0, sb.length() - 2)));
    }

    /**
     * Throughput is based on whole milliseconds worked. For example, 6,000 messages in 1,500 ms is
     * 4000 per second, which is over 3000, so it prints 4.0 under name/ms. If under 1 ms was
     * worked, it prints -1.0 under name/s.
     */
    void addMsgPrTime(StringBuilder sb, long numMsgs, String name) {
        long ms = microsWorked.get() / 1000;
        double numPerSec = -1;
        if (ms > 0) {
            numPerSec = numMsgs / ((1.0 * ms) / 1000);
        }
        if (numPerSec > 3000) {
            append(sb, name + "/ms", DEC_FORMAT.get().format(numPerSec / 1000));
        } else {
            append(sb, name + "/s", DEC_FORMAT.get().format(numPerSec));
        }
    }

    /**
     * Picks the unit by size: microseconds below 10,000 µs, milliseconds below 10,000 ms, then
     * seconds under 600, minutes under 600, hours under 48, and days beyond that. For example,
     * 750,000 ms gives 750 secs, which is 12.5 mins and prints as "12.5mins".
     */
    private void addWorkTime(StringBuilder sb) {
        long micros = microsWorked.get();
        long ms = micros / 1000;
        double secs = -1;
        if (ms > 0) {
            secs = (1.0 * ms) / 1000;
        }
        double mins = secs / 60;
        double hours = mins / 60;
        double days = hours / 24;
        if (micros < 10000) {
            append(sb, "worked", micros, "µs");
        } else if (ms < 10000) {
            append(sb, "worked", ms, "ms");
        } else if (secs < 600) {
            append(sb, "worked", DEC_FORMAT.get().format(secs), "s");
        } else if (mins < 600) {
            append(sb, "worked", DEC_FORMAT.get().format(mins), "mins");
        } else if (hours < 48) {
            append(sb, "worked", DEC_FORMAT.get().format(hours), "hours");
        } else {
            append(sb, "worked", DEC_FORMAT.get().format(days), "days");
        }
    }

    public void monitor(String msg) {
        LOG.debug(msg(msg));
    }

    protected String subClassSpecificMonitor() {
        return "";
    }

    protected void subClassClearNumbers() {
        // Do nothing in Base Monitor.
    }

    public long getMessagesHandled() {
        return messagesHandled.get();
    }

    public long getErrors() {
        return errors.get();
    }

    public abstract String getMsgsText();

    protected void append(StringBuilder sb, String what, Object val) {
        append(sb, what, val, null);
    }

    /**
     * The unit is written directly after the value with no space, and every field ends in ", ".
     * monitor relies on that separator when it trims the last two characters.
     */
    protected void append(StringBuilder sb, String what, Object val, String unit) {
        sb.append(what);
        sb.append(": ");
        sb.append(val);
        sb.append(unit == null ? "" : unit);
        sb.append(", ");
    }

    @Override
    public final String getName() {
        return name;
    }
}
