/*
 * Decides on each init call whether this process reports telemetry, sampling roughly one call in a
 * thousand, and builds the session id and shared session data only for sampled runs.
 * createTelemetryEvent stamps each event with the current wall-clock time, and
 * runOnTelemetryThread hands work to the task manager's telemetry thread. The selection state
 * lives in static fields, so init should run before isSelectedForTracking is read.
 */
package com.appnexus.opensdk.telemetry;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.appnexus.opensdk.tasksmanager.TasksManager;
import com.appnexus.opensdk.utils.Settings;

import java.util.HashMap;
import java.util.Random;
import java.util.UUID;

public class TelemetryManager {

    /**
     * Empty until the first session setup. Once set, later setups reuse it, so one id spans the
     * whole process.
     */
    public static String sessionId = "";
    public static boolean selectedForTracking;

    /**
     * Sets up the session id and the shared session telemetry data.
     */
    public static void initTelemetrySession(Context context) {
        if (TextUtils.isEmpty(sessionId) ) {
            sessionId = UUID.randomUUID().toString();
        }
        Settings settings = Settings.getSettings();
        UserAgent userAgent = new UserAgent(settings.deviceMake,
                settings.deviceModel, "Android",
                Build.VERSION.RELEASE);

        // Shared session data is created only once; later calls leave it unchanged even if they
        // pass a different context.
        if (SessionTelemetryData.getInstance() == null) {
            // Stays null when context is null or the package lookup throws, and the session data
            // is then created without a bundle.
            String appBundle = null;
            if (context != null) {
                try {
                    PackageInfo packageInfo = context.getPackageManager()
                            .getPackageInfo(context.getPackageName(), 0);
                    appBundle = packageInfo.packageName;
                } catch (
                        PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
            SessionTelemetryData.createInstance(appBundle,
                    "mobile-sdk-android",
                    "9.1.0", sessionId,
                    userAgent);
        }
    }

    public static TelemetryEvent createTelemetryEvent(
            TelemetryEventType eventType,
            HashMap<String, Object> eventData) {
        // Placeholder placement data, with empty strings and -1 numbers, for events that are not
        // tied to a placement.
        return createTelemetryEvent(eventType, eventData,
                new PlacementTelemetryData( "", "", -1, -1, ""));
    }

    // Creates a telemetry event
    public static TelemetryEvent createTelemetryEvent(
            TelemetryEventType eventType,
            HashMap<String, Object> eventData,
            PlacementTelemetryData placementTelemetryData) {
        long startTimestamp = System.currentTimeMillis();
        return new TelemetryEvent(eventType, startTimestamp, eventData, placementTelemetryData);
    }

    // Runs the given runnable on the telemetry thread
    public static void runOnTelemetryThread(Runnable runnable) {
        TasksManager.getInstance().executeOnTelemetryThread(runnable);
    }

    public static void init(Context context) {
        Random r = new Random();
        // nextInt(1000) yields 0 to 999, so matching exactly 1 selects about one call in 1000.
        // Every call redraws, so a later init can undo an earlier selection.
        int rng = r.nextInt(1000);
        if (rng == 1) {
            selectedForTracking = true;
        } else {
            selectedForTracking = false;
        }
        if (selectedForTracking) {
            TelemetryManager.initTelemetrySession(context);
        }
    }

    public static boolean isSelectedForTracking() {
        return selectedForTracking;
    }
}
