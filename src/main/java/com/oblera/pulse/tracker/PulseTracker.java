package com.oblera.pulse.tracker;

import android.annotation.SuppressLint;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.oblera.pulse.tracker.consents.Consents;
import com.oblera.pulse.tracker.environment.PulseEnvironment;
import com.oblera.pulse.tracker.hybrid.PulseHybridEventListener;
import com.oblera.pulse.tracker.internal.consents.manager.ConsentsManager;
import com.oblera.pulse.tracker.internal.event.client.EventClient;
import com.oblera.pulse.tracker.internal.identity.client.IdentityClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Tracks events: each event passes through the transforms, in the order they were added, and is
 * then stored and sent. update() gives a tracker with one more transform that shares everything
 * else with this one.
 */
public class PulseTracker {

    private static final String CONSENTS_ATTRIBUTE = "consents";
    private static final String HYBRID_INTERFACE_NAME = "pulseHybridAndroidInterface";

    @NonNull private final PulseEnvironment pulseEnvironment;
    @NonNull private final EventClient eventClient;
    @NonNull private final ConsentsManager consentsManager;
    @NonNull private final Global global;
    @NonNull private final List<Transform> transforms;

    PulseTracker(
            @NonNull PulseEnvironment pulseEnvironment,
            @NonNull EventClient eventClient,
            @NonNull ConsentsManager consentsManager,
            @NonNull Global global,
            @NonNull List<Transform> transforms
    ) {
        this.pulseEnvironment = pulseEnvironment;
        this.eventClient = eventClient;
        this.consentsManager = consentsManager;
        this.global = global;
        this.transforms = Collections.unmodifiableList(new ArrayList<>(transforms));
    }

    @NonNull
    public PulseEnvironment getPulseEnvironment() {
        return pulseEnvironment;
    }

    /** Settings shared by every tracker made from the same factory call. */
    @NonNull
    public Global global() {
        return global;
    }

    @NonNull
    public PulseTracker update(@NonNull Transform transform) {
        List<Transform> updated = new ArrayList<>(transforms);
        updated.add(transform);
        return new PulseTracker(pulseEnvironment, eventClient, consentsManager, global, updated);
    }

    /** Tracks a copy of the event; nothing is tracked while tracking is disabled. */
    public void track(@NonNull JsonObject event) {
        if (!global.isTrackingEnabled()) {
            return;
        }
        JsonObject result = event.deepCopy();
        for (Transform transform : transforms) {
            try {
                result = transform.apply(result, pulseEnvironment);
            } catch (Exception e) {
                Log.w("PULSE", "Transform failed, event not tracked", e);
                return;
            }
        }
        rememberConsents(result);
        eventClient.track(result);
    }

    /**
     * Lets the page in [webView] track through this tracker: the page's events reach [listener],
     * which passes them on. The web view runs with [webController]'s client.
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void setupHybridMode(
            @NonNull WebView webView,
            @NonNull HybridWebController webController,
            boolean automaticEventTransform,
            @NonNull final PulseHybridEventListener listener
    ) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(webController.getWebViewClient());
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void track(String message) {
                listener.onPulseHybridEventIntercepted(message);
            }
        }, HYBRID_INTERFACE_NAME);
    }

    private void rememberConsents(@NonNull JsonObject event) {
        JsonElement consents = event.get(CONSENTS_ATTRIBUTE);
        if (consents == null || !consents.isJsonObject()) {
            return;
        }
        try {
            consentsManager.setConsents(new Gson().fromJson(consents, Consents.class));
        } catch (Exception ignored) {
            // Consents in another form are not remembered.
        }
    }

    /**
     * Whether the tracker tracks at all, and who the user is.
     */
    public static class Global {
        @NonNull private final IdentityClient identityClient;
        private volatile boolean trackingEnabled = true;

        Global(@NonNull IdentityClient identityClient) {
            this.identityClient = identityClient;
        }

        public boolean isTrackingEnabled() {
            return trackingEnabled;
        }

        public void enableTracking(boolean enabled) {
            if (trackingEnabled != enabled) {
                trackingEnabled = enabled;
                identityClient.setTrackingEnabled(enabled);
            }
        }

        /** The user is logged in as [userId] (as Helpers.formatUserId gives it). */
        public void setUserIdentified(@NonNull String userId) {
            identityClient.setUserIdentified(userId);
        }

        public void setUserAnonymous() {
            identityClient.setUserAnonymous();
        }
    }
}
