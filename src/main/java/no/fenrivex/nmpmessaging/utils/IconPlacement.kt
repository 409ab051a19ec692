/*
 * Names the four sides an icon can be placed on, relative to its content.
 */
package no.fenrivex.nmpmessaging.utils

enum class IconPlacement {
    Top,
    End,
    Bottom,
    Start,
}
