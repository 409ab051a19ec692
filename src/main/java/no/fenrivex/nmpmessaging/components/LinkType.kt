/*
 * Link kinds for messaging components; URL is the only value.
 */
package no.fenrivex.nmpmessaging.components

internal enum class LinkType {
    URL
}
