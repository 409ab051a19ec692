/*
 * Stores provider functions instead of values, so every property read calls its provider again and
 * returns the current value; platformName is null when no provider was given.
 */
package no.fenrivex.android.track

data class PulseTrackerConfiguration(
    private val deployTagProvider: () -> String,
    private val providerProductProvider: () -> String,
    private val platformNameProvider: (() -> String)? = null,
    private val loginSystemProvider: () -> String
) {
    val deployTag: String
        get() = deployTagProvider.invoke()
    val providerProduct: String
        get() = providerProductProvider.invoke()
    val platformName: String?
        get() = platformNameProvider?.invoke()
    val loginSystem: String
        get() = loginSystemProvider.invoke()
}
