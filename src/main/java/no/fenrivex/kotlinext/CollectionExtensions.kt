package no.fenrivex.kotlinext

/** Returns true if null or empty */
fun Collection<*>?.isNullOrEmpty(): Boolean = this == null || isEmpty()
