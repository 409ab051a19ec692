/*
 * Contract for a no-argument check that answers whether the messaging profile tooltip should show.
 */
package no.fenrivex.nmpmessaging.tooltip

interface ShouldShowMessagingProfileTooltip {
    operator fun invoke(): Boolean
}
