/*
 * Throws IllegalStateException on each call, and its Nothing result type fits any () -> T.
 */
package no.fenrivex.objectpage

object ToolbarProviderNotSet : () -> Nothing {
    override fun invoke(): Nothing {
        throw IllegalStateException("Toolbar provider not set")
    }
}
