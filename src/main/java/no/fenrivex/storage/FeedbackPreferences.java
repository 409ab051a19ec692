package no.fenrivex.storage;

/**
 * What the in-app feedback prompt needs to remember: on how many distinct days the app was used,
 * the last of those days, and whether the user dismissed the prompt.
 */
public class FeedbackPreferences {

    private static final String UNIQUE_USAGE_DAYS = "feedback-unique-usage-days";
    private static final String PREVIOUS_UNIQUE_DAY_TIMESTAMP = "feedback-previous-unique-day-timestamp";
    private static final String FEEDBACK_DISMISSED = "feedback-dismissed";

    private final UserPreferences userPreferences;

    public FeedbackPreferences(UserPreferences userPreferences) {
        this.userPreferences = userPreferences;
    }

    public long getUniqueUsageDays() {
        return userPreferences.getLong(UNIQUE_USAGE_DAYS, 0L);
    }

    public void setUniqueUsageDays(long uniqueUsageDays) {
        userPreferences.setLong(UNIQUE_USAGE_DAYS, uniqueUsageDays);
    }

    public long getPreviousUniqueDayTimestamp() {
        return userPreferences.getLong(PREVIOUS_UNIQUE_DAY_TIMESTAMP, 0L);
    }

    public void setPreviousUniqueDayTimestamp(long timestamp) {
        userPreferences.setLong(PREVIOUS_UNIQUE_DAY_TIMESTAMP, timestamp);
    }

    public boolean isFeedbackDismissed() {
        return userPreferences.getBoolean(FEEDBACK_DISMISSED, false);
    }

    public void setFeedbackDismissed(boolean dismissed) {
        userPreferences.setBoolean(FEEDBACK_DISMISSED, dismissed);
    }
}
