package com.oblera.pulse.tracker.environment;

/**
 * Which company's data platform the app's events belong to.
 */
public enum CompanyBelonging {
    DEFAULT
}
