/*
 * Holds the ordered steps that a TimelineView renders as one timeline.
 */
package com.oblera.nmp.realestate.itempage.newconstruction.timeline

data class TimelineContent(val steps: List<TimelineStep>)
