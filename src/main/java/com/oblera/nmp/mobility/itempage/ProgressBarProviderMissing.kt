/*
 * Fallback that throws IllegalStateException, reporting that no progressbar provider was set.
 */
package com.oblera.nmp.mobility.itempage

internal val ProgressBarProviderMissing: () -> Nothing = {
    error("Progressbar provider not set")
}
