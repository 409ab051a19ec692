/*
 * Sealed base type, declared here with no members or subclasses.
 */
package com.oblera.nmp.realestate.itempage.newconstruction.timeline

sealed class TimelineComponent
