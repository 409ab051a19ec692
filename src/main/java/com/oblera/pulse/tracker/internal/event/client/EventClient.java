/*
 * dispatchScheduled guards the delay timer and dispatchQueued guards the network queue, so bursts
 * of events and repeated dispatch calls lead to at most one pending timer and one queued task. The
 * queued task starts from the oldest stored event, groups events per identity and posts each group
 * as a JSON array through OkHttp.
 */
package com.oblera.pulse.tracker.internal.event.client;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.oblera.pulse.tracker.internal.network.NetworkTaskManager;
import com.oblera.pulse.tracker.internal.network.Task;
import com.oblera.pulse.tracker.internal.repository.CleanerDao;
import com.oblera.pulse.tracker.internal.repository.Configuration;
import com.oblera.pulse.tracker.internal.repository.ConfigurationDao;
import com.oblera.pulse.tracker.internal.repository.Event;
import com.oblera.pulse.tracker.internal.repository.EventDao;
import com.oblera.pulse.tracker.internal.repository.Identity;
import com.oblera.pulse.tracker.internal.repository.IdentityDao;
import com.oblera.pulse.tracker.internal.threads.HandlerWrapper;
import com.oblera.pulse.tracker.internal.utils.SafeList;
import com.oblera.pulse.tracker.internal.utils.TextUtils;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Stores tracked events and sends them to the data collector. Each event is stored with the
 * newest identity; events are sent, oldest first, in batches of one identity once the identity
 * service has answered for it and the data collector's url is configured. Runs on the tracker's
 * thread.
 */
public class EventClient {

    public interface Listener {
        void onNewEvent();
    }

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    /**
     * Passed to the cleaner after every insert as the limits for stored events and stored
     * identities.
     */
    private static final int MAX_STORED_EVENTS = 1000;
    private static final int MAX_STORED_IDENTITIES = 100;

    @NonNull private final HandlerWrapper businessThreadHandler;
    @NonNull private final EventDao eventDao;
    @NonNull private final IdentityDao identityDao;
    @NonNull private final ConfigurationDao configurationDao;
    @NonNull private final CleanerDao cleanerDao;
    @NonNull private final NetworkTaskManager networkTaskManager;
    @NonNull private final OkHttpClient okHttpClient;
    private final long dispatchIntervalMs;

    @NonNull private final SafeList<Listener> listeners = new SafeList<>();
    /**
     * Clears the flag before dispatching, so an event tracked while this dispatch runs can arm a
     * new timer.
     */
    @NonNull private final Runnable dispatchRunnable = () -> {
        dispatchScheduled = false;
        dispatch();
    };
    private boolean dispatchQueued;
    private boolean dispatchScheduled;

    public EventClient(
            @NonNull HandlerWrapper businessThreadHandler,
            @NonNull EventDao eventDao,
            @NonNull IdentityDao identityDao,
            @NonNull ConfigurationDao configurationDao,
            @NonNull CleanerDao cleanerDao,
            @NonNull NetworkTaskManager networkTaskManager,
            @NonNull OkHttpClient okHttpClient,
            long dispatchIntervalMs
    ) {
        this.businessThreadHandler = businessThreadHandler;
        this.eventDao = eventDao;
        this.identityDao = identityDao;
        this.configurationDao = configurationDao;
        this.cleanerDao = cleanerDao;
        this.networkTaskManager = networkTaskManager;
        this.okHttpClient = okHttpClient;
        this.dispatchIntervalMs = dispatchIntervalMs;
    }

    public void addListener(@NonNull Listener listener) {
        listeners.add(listener);
    }

    /** Stores the event, tells the listeners, and sends the stored events after the dispatch interval. */
    public void track(@NonNull final JsonObject event) {
        // The event is serialized on the caller's thread, so changes the caller makes to the
        // JsonObject afterwards are not stored.
        final String body = event.toString();
        businessThreadHandler.post(() -> {
            try {
                eventDao.insert(new Event(body, true));
                cleanerDao.clean(MAX_STORED_EVENTS, MAX_STORED_IDENTITIES);
            } catch (Exception e) {
                // When storing fails, listeners are not told and no dispatch is armed for this
                // event.
                Log.w("PULSE", "Failed to store event", e);
                return;
            }
            for (Listener listener : listeners) {
                listener.onNewEvent();
            }
            // The timer is not pushed back by later events. With a 30000 ms interval, events at 0
            // s, 10 s and 25 s all go out with the dispatch at 30 s.
            if (!dispatchScheduled) {
                dispatchScheduled = true;
                // Removing first keeps at most one copy of the runnable pending on the handler.
                businessThreadHandler.removeCallbacks(dispatchRunnable);
                businessThreadHandler.postDelayed(dispatchRunnable, dispatchIntervalMs);
            }
        });
    }

    /** Sends the stored events now (on the tracker's thread). */
    public void dispatch() {
        if (dispatchQueued) {
            return;
        }
        // The flag stays set until the task returns Task.DONE, so while a task returns Task.RETRY,
        // further dispatch calls add nothing to the queue.
        dispatchQueued = true;
        networkTaskManager.enqueue(() -> {
            int result = sendStoredEvents();
            if (result == Task.DONE) {
                dispatchQueued = false;
            }
            return result;
        });
    }

    private int sendStoredEvents() {
        // Reads the configuration on each run, so a data collector url saved later is used by the
        // next dispatch.
        Configuration configuration = configurationDao.get();
        String dataCollector = configuration != null ? configuration.dataCollector : null;
        if (TextUtils.isEmpty(dataCollector)) {
            // Nowhere to send to yet: the events stay stored.
            return Task.DONE;
        }
        Event oldest;
        // Handling always starts from the oldest event, so an identity that is not ready also
        // holds back the events of newer identities and order is kept.
        while ((oldest = eventDao.getOldest()) != null) {
            Identity identity = identityDao.get(oldest.identity);
            if (identity == null || !identity.isReady()) {
                // The identity service hasn't answered for these events yet.
                return Task.DONE;
            }
            // Takes all stored events of the oldest event's identity, not only the ones up to the
            // next identity change.
            List<Event> batch = eventDao.getEventsForIdentity(oldest.identity);
            if (identity.doTrackingApp == 2 || identity.doTrackingCis == 2) {
                // Tracking is off for this identity: its events are dropped, not sent.
                eventDao.delete(batch);
                continue;
            }
            // A failed send leaves the batch stored, so the same events are sent again by a later
            // run.
            if (!send(dataCollector, identity, batch)) {
                return Task.RETRY;
            }
            // Events are deleted only after the server accepted them.
            eventDao.delete(batch);
        }
        return Task.DONE;
    }

    private boolean send(@NonNull String url, @NonNull Identity identity, @NonNull List<Event> batch) {
        JsonArray events = new JsonArray();
        for (Event event : batch) {
            // Events with no body are skipped; if every event is skipped, the request body is
            // "[]".
            if (event.body == null) {
                continue;
            }
            try {
                events.add(JsonParser.parseString(event.body));
            } catch (Exception ignored) {
                // An unreadable stored event is left out of the batch.
            }
        }
        Request.Builder request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(events.toString(), JSON));
        // The bearer header is added only when the identity holds a token; otherwise the request
        // goes without an Authorization header.
        if (identity.jweToken != null) {
            request.header("Authorization", "Bearer " + identity.jweToken);
        }
        // try-with-resources closes the response. OkHttp counts only 2xx codes as successful, and
        // any exception while calling also gives false.
        try (Response response = okHttpClient.newCall(request.build()).execute()) {
            return response.isSuccessful();
        } catch (Exception e) {
            return false;
        }
    }
}
