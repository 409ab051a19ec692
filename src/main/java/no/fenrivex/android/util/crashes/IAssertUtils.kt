package no.fenrivex.android.util.crashes

/**
 * Reports exceptions that should not crash the app.
 */
interface IAssertUtils {
    /**
     * customKeys are attached to the report; without them the keys of earlier reports are cleared.
     */
    fun sendException(throwable: Throwable, customKeys: Map<String, String> = emptyMap())

    fun sendWithAreaKey(throwable: Throwable, area: FeatureArea)

    fun send(throwable: Throwable)

    fun sendCriticalException(throwable: Throwable)
}
