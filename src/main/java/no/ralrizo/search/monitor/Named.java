package no.ralrizo.search.monitor;

/**
 * Something known by a name; a monitor's name shows in its reset thread and its log lines.
 */
public abstract class Named {
    public abstract String getName();

    /** The message with this one's name in front, for log lines. */
    protected String msg(String message) {
        return getName() + ": " + message;
    }
}
