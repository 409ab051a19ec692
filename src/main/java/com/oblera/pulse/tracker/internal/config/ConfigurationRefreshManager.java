/*
 * Registers itself as a listener on EventClient when it is constructed, so each stored event
 * triggers a check of the saved configuration's age. When the refresh timestamp plus the interval
 * has passed, it asks ConfigurationManager to configure again.
 */
package com.oblera.pulse.tracker.internal.config;

import androidx.annotation.NonNull;

import com.oblera.pulse.tracker.internal.event.client.EventClient;
import com.oblera.pulse.tracker.internal.repository.Configuration;
import com.oblera.pulse.tracker.internal.repository.ConfigurationDao;

/**
 * Reads the configuration again when it is older than its refresh interval (in seconds). Checked
 * whenever an event is tracked; runs on the tracker's thread.
 */
public class ConfigurationRefreshManager {

    @NonNull private final ConfigurationManager configurationManager;
    @NonNull private final ConfigurationDao configurationDao;

    public ConfigurationRefreshManager(
            @NonNull ConfigurationManager configurationManager,
            @NonNull ConfigurationDao configurationDao,
            @NonNull EventClient eventClient
    ) {
        this.configurationManager = configurationManager;
        this.configurationDao = configurationDao;
        // Registering in the constructor means no separate start call is needed; the check runs
        // after every event that is stored successfully.
        eventClient.addListener(this::refreshIfExpired);
    }

    public void refreshIfExpired() {
        Configuration configuration = configurationDao.get();
        // If any of the three values is missing, this check never refreshes.
        if (configuration == null
                || configuration.configurationRefreshInterval == null
                || configuration.configurationRefreshTimestamp == null) {
            return;
        }
        // The interval is in seconds and is multiplied as a long. With a timestamp of 1,000,000 ms
        // and an interval of 3600, expiresAt is 4,600,000 ms.
        long expiresAt = configuration.configurationRefreshTimestamp + configuration.configurationRefreshInterval * 1000L;
        if (System.currentTimeMillis() > expiresAt) {
            configurationManager.configure();
        }
    }
}
