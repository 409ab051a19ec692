package no.fenrivex.android

/**
 * Tells whether the app runs under a test; implementations are called as isTest().
 */
fun interface IsTest {
    operator fun invoke(): Boolean
}
