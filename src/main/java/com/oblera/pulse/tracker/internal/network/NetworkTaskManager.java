/*
 * Queues network tasks and runs them in order on the business thread handler, spacing retries with
 * a backoff delay chosen by the number of consecutive failed runs. enqueue starts a delayed run,
 * and executeTasks drains the queue until a task reports a retry. resetState, reached through
 * postConnectionAvailable when a subclass detects connectivity, cancels any pending run, clears
 * the failure count and reschedules. Subclasses supply observeNetwork, which init calls.
 */
package com.oblera.pulse.tracker.internal.network;

import android.content.Context;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.oblera.pulse.tracker.internal.threads.HandlerWrapper;

import java.util.LinkedList;
import java.util.List;

public abstract class NetworkTaskManager {

    @NonNull
    private final Context appContext;

    @NonNull
    private final HandlerWrapper businessThreadHandler;

    @NonNull
    private final BackoffStrategy backoffStrategy;

    @NonNull
    private final Runnable resetStateRunnable;

    @NonNull
    private final Runnable executeTasksRunnable;

    @NonNull
    private final List<Task> enqueuedTasks;

    /**
     * Counts consecutive runs that stopped on a retry; it is the input to the backoff strategy and
     * is cleared whenever a task finishes.
     */
    private int failedAttemptCount;

    public NetworkTaskManager(
            @NonNull Context appContext,
            @NonNull HandlerWrapper businessThreadHandler,
            @NonNull BackoffStrategy backoffStrategy
    ) {
        this.appContext = appContext;
        this.businessThreadHandler = businessThreadHandler;
        this.backoffStrategy = backoffStrategy;

        this.resetStateRunnable = new Runnable() {

            @Override
            public void run() {
                resetState();
            }
        };

        this.executeTasksRunnable = new Runnable() {

            @Override
            public void run() {
                executeTasks();
            }
        };

        this.enqueuedTasks = new LinkedList<>();

        this.failedAttemptCount = 0;
    }

    public final void init() {
        observeNetwork(appContext);
    }

    public abstract void observeNetwork(@NonNull Context appContext);

    @VisibleForTesting
    public void retryNetworkOperations() {
        resetState();
    }

    public void enqueue(@NonNull Task task) {
        enqueuedTasks.add(task);

        // Only the first task into an empty queue schedules a run; with tasks already queued, a
        // run is expected to be pending from an earlier enqueue or failure.
        if (enqueuedTasks.size() == 1) {
            executeTasksAfterDelay();
        }
    }

    /**
     * Schedules task execution after the backoff delay for the current failure count.
     */
    private void executeTasksAfterDelay() {
        long backoffDelay = backoffStrategy.getBackoffDelay(failedAttemptCount);
        businessThreadHandler.postDelayed(executeTasksRunnable, backoffDelay);
    }

    public void executeTasks() {
        // Cancels any pending delayed run so that a direct call does not leave a second run queued
        // behind it.
        businessThreadHandler.removeCallbacks(executeTasksRunnable);
        while (! enqueuedTasks.isEmpty()) {
            Task task = enqueuedTasks.get(0);

            int executionResult = task.executeWithConnection();

            // A result of 2 stops processing and leaves the task queued for a retry
            if (executionResult == 2) {
                break;
            } else {
                enqueuedTasks.remove(task);
                failedAttemptCount = 0;
            }
        }

        // Example with three queued tasks, where the first finishes and the second returns 2: the
        // first is removed and the count set to 0, the loop breaks, and the count becomes 1, so
        // the next run waits getBackoffDelay(1).
        if (enqueuedTasks.isEmpty()) {
            failedAttemptCount = 0;
        } else {
            failedAttemptCount = failedAttemptCount + 1;
            rescheduleAfterFailure();
        }
    }

    public void rescheduleAfterFailure() {
        executeTasksAfterDelay();
    }

    @AnyThread
    public void postConnectionAvailable() {
        businessThreadHandler.post(resetStateRunnable);
    }

    public void resetState() {
        businessThreadHandler.removeCallbacks(executeTasksRunnable);
        failedAttemptCount = 0;

        if (! enqueuedTasks.isEmpty()) {
            executeTasksAfterDelay();
        }
    }
}
