/*
 * The negated form of isNullOrEmpty, so both null and zero-length sequences give false.
 */
package no.fenrivex.nmpmessaging.utils

fun CharSequence?.isNotNullOrEmpty(): Boolean {
    return !this.isNullOrEmpty()
}
