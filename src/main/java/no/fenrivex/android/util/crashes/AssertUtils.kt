/*
 * Turns failed checks and caught throwables into crash reports. Every public entry point ends in
 * sendAndMaybeThrow, which records the throwable and, in debug builds only, may rethrow it so the
 * failure shows at once.
 */
package no.fenrivex.android.util.crashes

import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.Feature

object AssertUtils : IAssertUtils {

    open class NonCriticalAssertException : AssertionException {
        constructor() : super()

        constructor(cause: Throwable) : super(cause)
    }

    /**
     * Extends NonCriticalAssertException, so code that catches the non-critical type also catches
     * this one.
     */
    class CriticalAssertException : NonCriticalAssertException {
        constructor() : super()

        constructor(cause: Throwable) : super(cause)
    }

    /**
     * Base of both assert exceptions, so CrashReportingDelegate logs either of them at assert
     * level.
     */
    open class AssertionException : IllegalStateException {
        constructor() : super()

        constructor(cause: Throwable) : super(cause)
    }

    class NotReachedException : IllegalStateException()

    @JvmStatic
    fun assertThat(v: Boolean) {
        if (!v) {
            sendException(NonCriticalAssertException())
        }
    }

    @JvmStatic
    fun criticalAssertThat(v: Boolean) {
        if (!v) {
            sendCriticalException(CriticalAssertException())
        }
    }

    fun notReached() {
        sendException(NotReachedException())
    }

    @JvmStatic
    fun sendFromAdInsertSellerExperienceTorget(throwable: Throwable) {
        sendWithAreaKey(throwable, FeatureArea.CRASH_AREA_AD_INSERT_SELLER_EXPERIENCE_TORGET)
    }

    @JvmStatic
    fun sendFromAdInsertMyListingInsights(throwable: Throwable) {
        sendWithAreaKey(throwable, FeatureArea.CRASH_AREA_AD_INSERT_MY_LISTING_INSIGHTS)
    }

    /**
     * Use [sendException] instead
     */
    @Deprecated("Use sendException instead")
    @JvmStatic
    fun sendExceptionLegacy(throwable: Throwable) {
        sendAndMaybeThrow(throwable)
    }

    override fun sendException(throwable: Throwable, customKeys: Map<String, String>) {
        // If custom keys are provided, we set them, or else we reset them
        if (customKeys.isNotEmpty()) {
            for ((key, value) in customKeys) {
                CrashReportingDelegate.setCustomKey(key, value)
            }
        } else {
            for (key in CUSTOM_CRASH_KEY_NAMES) {
                CrashReportingDelegate.resetCustomKey(key)
            }
        }
        sendAndMaybeThrow(throwable)
    }

    override fun sendWithAreaKey(throwable: Throwable, area: FeatureArea) {
        sendException(throwable, mapOf("feature_area" to area.areaName))
    }

    override fun send(throwable: Throwable) {
        sendException(throwable)
    }

    /**
     * Skips the custom-key step, so keys left by the last sendException call stay attached to this
     * report.
     */
    override fun sendCriticalException(throwable: Throwable) {
        sendAndMaybeThrow(throwable)
    }

    /**
     * Every entry point records through sendCriticalException. Example: assertThat(false) in a
     * debug build, outside tests, with the feature on, records the report and then throws out of
     * assertThat. In a release build, or when the report was filtered out, it returns normally.
     */
    private fun sendAndMaybeThrow(throwable: Throwable) {
        val exceptionWasDeliveredToTrackingService = CrashReportingDelegate.sendCriticalException(throwable)
        if (AppEnvironment.isDebug() && exceptionWasDeliveredToTrackingService &&
            Feature.ASSERT_UTILS_CRASH_ON_DEBUG.isSupported()) {
            throw RuntimeException(throwable)
        }
    }
}
