/*
 * The states a step of the new construction timeline can be in.
 */
package com.oblera.nmp.realestate.itempage.newconstruction.timeline

enum class TimelineStepStatus {
    DONE,
    CURRENT,
    FUTURE,
    CANCELED,
    WITHDRAWN,
    STOPPED
}
