/*
 * Placeholder provider that throws IllegalStateException when invoked, before any inner function
 * is returned.
 */
package com.oblera.nmp.realestate.itempage

@Suppress("ObjectPropertyNaming")
val ProgressBarNotSet: () -> () -> Unit = {
    error("Progressbar provider not set")
}
