package com.oblera.pulse.tracker.environment;

/**
 * The stage of the app build sending the events; development events are kept apart from
 * production ones.
 */
public enum DeployStage {
    DEV,
    PRE,
    PRO
}
