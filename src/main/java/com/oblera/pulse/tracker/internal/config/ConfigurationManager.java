/*
 * Runs the configuration download and tells registered listeners once configuration is settled.
 * configure() reads the base URL. When the URL is empty it notifies at once; otherwise it starts a
 * NetworkTask whose callback saves the result through ConfigurationDao and then notifies. The
 * isConfigured flag is set on the first notification, so listeners that register later are invoked
 * as soon as they are added.
 */
package com.oblera.pulse.tracker.internal.config;

import android.util.Log;

import androidx.annotation.NonNull;

import com.oblera.pulse.tracker.internal.di.Provider;
import com.oblera.pulse.tracker.internal.repository.Configuration;
import com.oblera.pulse.tracker.internal.repository.ConfigurationDao;
import com.oblera.pulse.tracker.internal.utils.SafeList;
import com.oblera.pulse.tracker.internal.utils.TextUtils;

public class ConfigurationManager {
    @NonNull private final Provider<String> baseUrlProvider;
    @NonNull private final NetworkTaskFactory networkTaskFactory;
    @NonNull private final ConfigurationDao configurationDao;

    @NonNull private final SafeList<Listener> listeners;
    private boolean isConfigured;

    public ConfigurationManager(
            @NonNull Provider<String> baseUrlProvider,
            @NonNull NetworkTaskFactory networkTaskFactory,
            @NonNull ConfigurationDao configurationDao
    ) {
        this.baseUrlProvider = baseUrlProvider;
        this.networkTaskFactory = networkTaskFactory;
        this.configurationDao = configurationDao;
        this.listeners = new SafeList<>();
    }

    public void addAndInvokeListener(@NonNull Listener listener) {
        listeners.add(listener);
        // A listener added after configuration has finished would otherwise never receive
        // onConfigured, so it is called here immediately.
        if (isConfigured) {
            listener.onConfigured();
        }
    }

    public void removeListener(@NonNull Listener listener) {
        listeners.remove(listener);
    }


    public void configure() {
        String baseUrl = baseUrlProvider.get();

        // With no URL there is nothing to fetch, but listeners are still notified so code waiting
        // for configuration is not left waiting.
        if (TextUtils.isEmpty(baseUrl)) {
            try {
                Log.w("PULSE", "Configuration routine disabled because URL unknown.");
            } catch (Exception e) {
                // Logging failures are ignored.
            }

            notifyListeners();
            return;
        }

        NetworkTask networkTask = networkTaskFactory.create(configuration -> {
            // Saving before notifying means listeners that read the DAO inside onConfigured
            // already see the new configuration.
            saveConfiguration(configuration);
            notifyListeners();
        });
        networkTask.start();
    }

    public void saveConfiguration(@NonNull Configuration configuration) {
        configurationDao.insert(configuration);
    }

    public void notifyListeners() {
        // Set before the loop, so a listener registered from inside onConfigured is invoked right
        // away by addAndInvokeListener.
        isConfigured = true;

        for (Listener listener : listeners) {
            listener.onConfigured();
        }
    }

    public interface Listener {
        void onConfigured();
    }
}
