/*
 * Boolean query, called like a function through its invoke operator.
 */
package no.fenrivex.android

interface IsLegendary {
    operator fun invoke(): Boolean
}
