package no.fenrivex.kotlinext

import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

/** Returns true if null or empty */
fun Collection<*>?.isNullOrEmpty(): Boolean = this == null || isEmpty()

/** Returns true if not null and not empty */
@OptIn(ExperimentalContracts::class)
fun <T> Collection<T>?.isNotNullOrEmpty(): Boolean {
    contract { returns(true) implies (this@isNotNullOrEmpty != null) }
    return this != null && isNotEmpty()
}
