package com.oblera.pulse.tracker.internal.identity.manager;

import androidx.annotation.NonNull;

import com.oblera.pulse.tracker.internal.config.ConfigurationManager;
import com.oblera.pulse.tracker.internal.di.Provider;
import com.oblera.pulse.tracker.internal.utils.TextUtils;

/**
 * Keeps the user's identity in step with the identity service: new identities come from the
 * source, and once the tracker is configured with the service's url the processor sends them.
 */
public class IdentificationManager {

    @NonNull private final ConfigurationManager configurationManager;
    @NonNull private final Provider<String> cisUrlProvider;
    @NonNull private final ProcessorFactory processorFactory;
    @NonNull private final SourceFactory sourceFactory;

    private boolean configured;

    public IdentificationManager(
            @NonNull ConfigurationManager configurationManager,
            @NonNull Provider<String> cisUrlProvider,
            @NonNull ProcessorFactory processorFactory,
            @NonNull SourceFactory sourceFactory
    ) {
        this.configurationManager = configurationManager;
        this.cisUrlProvider = cisUrlProvider;
        this.processorFactory = processorFactory;
        this.sourceFactory = sourceFactory;
    }

    /** Starts; [listener] hears of each identity the service answered for. */
    public void start(@NonNull ProcessorFactory.Listener listener) {
        final ProcessorFactory.Processor processor = processorFactory.create(listener);
        sourceFactory.create(() -> {
            if (configured) {
                processIfServiceKnown(processor);
            }
        });
        configurationManager.addAndInvokeListener(() -> {
            configured = true;
            processIfServiceKnown(processor);
        });
    }

    private void processIfServiceKnown(@NonNull ProcessorFactory.Processor processor) {
        // Without the identity service's url the identities wait.
        if (!TextUtils.isEmpty(cisUrlProvider.get())) {
            processor.process();
        }
    }
}
