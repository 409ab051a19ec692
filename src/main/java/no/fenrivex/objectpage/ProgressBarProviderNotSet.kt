/*
 * A () -> Nothing function object that throws IllegalStateException whenever invoked.
 */
package no.fenrivex.objectpage

object ProgressBarProviderNotSet : () -> Nothing {
    override fun invoke(): Nothing {
        throw IllegalStateException("Progressbar provider not set")
    }
}
