// Stand-in for the Xandr/AppNexus Mobile SDK (com.appnexus.opensdk:appnexus-sdk; not served by any registry here). Not
// a rebuilt SDK: it keeps the settings it is given and reports what the SDK reports when there is no ad (no fill).
package com.appnexus.opensdk.tasksmanager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs telemetry work on one background thread, in order. */
public final class TasksManager {
    private static final TasksManager INSTANCE = new TasksManager();

    private final ExecutorService telemetryExecutor = Executors.newSingleThreadExecutor();

    private TasksManager() {
    }

    public static TasksManager getInstance() {
        return INSTANCE;
    }

    public void executeOnTelemetryThread(Runnable runnable) {
        telemetryExecutor.execute(runnable);
    }
}
