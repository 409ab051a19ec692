package no.fenrivex.kotlinext

import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

/** Returns true if not null and not empty */
@OptIn(ExperimentalContracts::class)
fun CharSequence?.isNotNullOrEmpty(): Boolean {
    contract { returns(true) implies (this@isNotNullOrEmpty != null) }
    return isNullOrEmpty().not()
}

/**
 * Returns true if not null and it contains [other], using optional case-insensitive matching.
 */
fun CharSequence?.nullSafeContains(other: CharSequence, ignoreCase: Boolean = false): Boolean {
    // A null receiver gives false. An empty [other] matches any non-null receiver.
    return this?.contains(other, ignoreCase) ?: false
}
