/*
 * Three size options that every ButtonStyle variant carries, defaulting to Medium.
 */
package no.fenrivex.nmpmessaging.utils

enum class ButtonSize {
    Small,
    Medium,
    MediumWrap
}
