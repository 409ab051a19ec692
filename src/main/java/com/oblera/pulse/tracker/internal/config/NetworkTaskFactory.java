/*
 * Makes NetworkTask objects that all share one NetworkTaskManager; each task gets a
 * ConfigurationServiceWrapper taken from the provider when the task is made, together with its own
 * callback.
 */
package com.oblera.pulse.tracker.internal.config;

import androidx.annotation.NonNull;

import com.oblera.pulse.tracker.internal.di.Provider;
import com.oblera.pulse.tracker.internal.network.NetworkTaskManager;

class NetworkTaskFactory {

    @NonNull private final NetworkTaskManager networkTaskManager;
    @NonNull private final Provider<ConfigurationServiceWrapper> serviceWrapperProvider;

    public NetworkTaskFactory(@NonNull NetworkTaskManager networkTaskManager, @NonNull Provider<ConfigurationServiceWrapper> serviceWrapperProvider) {
        this.networkTaskManager = networkTaskManager;
        this.serviceWrapperProvider = serviceWrapperProvider;
    }

    @NonNull
    public NetworkTask create(@NonNull NetworkTask.Callback callback) {
        // The provider is asked on every create, so each task gets whatever wrapper the provider
        // hands out at that moment.
        return new NetworkTask(networkTaskManager, serviceWrapperProvider.get(), callback);
    }
}
