/*
 * Implements Transform by filling each top-level property only when the event lacks it, so an
 * event that already has an @id, tracker or device keeps it, and running this twice on one event
 * adds nothing the second time. The event passed in is changed in place and returned; PulseTracker
 * passes it a deep copy, so the event the caller holds stays as it was.
 */
package com.oblera.pulse.tracker;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.oblera.pulse.tracker.environment.PulseEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Gives each event the properties every event carries: its own id, when it was made, which
 * tracker made it, the provider, and the device and actor objects that later transforms fill in.
 * Properties the event already has are kept.
 */
public class TrackerEventProperties implements Transform {

    @NonNull
    @Override
    public JsonObject apply(@NonNull JsonObject event, @NonNull PulseEnvironment environment) {
        // Both arguments are evaluated before the check, so a random UUID and a timestamp are made
        // even when the event already has these properties.
        addIfMissing(event, "@id", "urn:uuid:" + UUID.randomUUID());
        addIfMissing(event, "creationDate", now());
        // Only presence is checked: a tracker property with any value, even JSON null or a string,
        // is left as it is.
        if (!event.has("tracker")) {
            JsonObject tracker = new JsonObject();
            tracker.addProperty("type", environment.getTrackerProperties().getType());
            tracker.addProperty("version", environment.getTrackerProperties().getVersionName());
            event.add("tracker", tracker);
        }
        if (!event.has("provider")) {
            event.add("provider", JsonObjectFactories.createProvider(environment));
        }
        if (!event.has("device")) {
            JsonObject device = new JsonObject();
            device.addProperty("@type", "Device");
            device.addProperty("deviceType", "mobile");
            // getValue() is null while the LiveData has no value, and addProperty stores a null
            // String as JSON null.
            device.addProperty("environmentId", environment.getEnvironmentIdLiveData().getValue());
            device.addProperty("userAgent", environment.getDeviceProperties().getUserAgent());
            event.add("device", device);
        }
        if (!event.has("actor")) {
            event.add("actor", new JsonObject());
        }
        return event;
    }

    private static void addIfMissing(@NonNull JsonObject event, @NonNull String name, @NonNull String value) {
        if (!event.has(name)) {
            event.addProperty(name, value);
        }
    }

    @NonNull
    private static String now() {
        // A new SimpleDateFormat is made on each call because instances aren't thread-safe; the Z
        // is a literal letter, correct only because the zone is set to UTC next, e.g. 09:05:03.042
        // UTC gives those fields followed by Z.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }
}
