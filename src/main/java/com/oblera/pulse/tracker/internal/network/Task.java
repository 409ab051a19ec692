package com.oblera.pulse.tracker.internal.network;

/**
 * Network work queued in the NetworkTaskManager. executeWithConnection returns DONE when the task
 * is finished, or RETRY to keep it queued and try again after a backoff delay.
 */
public interface Task {
    int DONE = 1;
    int RETRY = 2;

    int executeWithConnection();
}
