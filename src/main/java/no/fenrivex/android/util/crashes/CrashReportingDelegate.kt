/*
 * Reports throwables to Firebase Crashlytics. initialize installs a process-wide handler for
 * uncaught errors. sendException and sendCriticalException log each throwable to the console and
 * drop it in test runs or when it or its cause is a network failure. Otherwise they record a
 * wrapper whose stack trace starts at the calling code, and the wrapper type is the only
 * difference between them. Custom keys live on the shared Crashlytics instance until overwritten.
 */
package no.fenrivex.android.util.crashes

import android.content.Context
import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.oblera.nmp.android.log.NmpLog
import io.reactivex.exceptions.OnErrorNotImplementedException
import io.reactivex.exceptions.UndeliverableException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.util.crashes.outofmemory.MemoryDump
import no.fenrivex.android.util.token.TokenStorage
import retrofit2.HttpException

/**
 * Used for reporting crashes to Firebase Crashlytics with additional filtering
 */
object CrashReportingDelegate {
    /**
     * The handler that was installed before initialize ran. It is null until then, and stays null
     * if none existed.
     */
    private var defaultUncaughtExceptionHandler: Thread.UncaughtExceptionHandler? = null

    private val exceptionHandler =
        Thread.UncaughtExceptionHandler { thread, e ->
            if (e is OutOfMemoryError) {
                MemoryDump.memoryDump()
            }

            val crashlytics = FirebaseCrashlytics.getInstance()
            crashlytics.recordException(e)
            // Passing the error on to the earlier handler keeps the platform's normal crash
            // behaviour; with no earlier handler, nothing more happens here.
            defaultUncaughtExceptionHandler?.uncaughtException(thread, e)
        }

    @JvmStatic
    fun initialize(context: Context) {
        // We initially enable crashlytics, and initialize the user for crash tracking
        val crashlyticsInstance = FirebaseCrashlytics.getInstance()
        crashlyticsInstance.setCrashlyticsCollectionEnabled(true)
        crashlyticsInstance.setUserId(TokenStorage.getExpirableUserId(context))

        // The previous handler must be read before this one is installed; swapping the two lines
        // would make the handler pass errors to itself.
        defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(exceptionHandler)
    }

    private fun logToConsole(e: Throwable) {
        // Out-of-memory errors only trigger a memory dump and are not printed.
        if (e is OutOfMemoryError) {
            MemoryDump.memoryDump()
        } else if (e is AssertUtils.AssertionException) {
            Log.println(Log.ASSERT, "AssertUtils", Log.getStackTraceString(e))
        } else {
            NmpLog.e("AssertUtils", Log.getStackTraceString(e))
        }
    }

    private fun shouldSendException(e: Throwable): Boolean {
        // A network error nested deeper than the direct cause, outside the RxJava wrappers, is
        // still reported.
        return !AppEnvironment.isTestEnvironment() && !isNetworkException(e) && !isNetworkException(e.cause)
    }

    /**
     * Removes leading AssertUtils and CrashReportingDelegate frames so the error points to the actual code line
     */
    private fun createCleanStackTrace(exception: Throwable): Throwable {
        // The wrapper is created inside this object, so its top frames belong to
        // CrashReportingDelegate and AssertUtils. Example: for frames sendException,
        // sendAndMaybeThrow, assertThat, caller, i stops at 3 and the trace is cut to begin at the
        // caller. The same exception object is changed and returned.
        val stackTrace = exception.stackTrace
        var i = 0
        val length = stackTrace.size
        // The last frame is never checked. An empty trace, a single-frame trace, or one where
        // every frame but the last is AssertUtils or CrashReportingDelegate ends in the
        // IllegalStateException below.
        while (i < length - 1) {
            val stackTraceElement = stackTrace[i]
            if (stackTraceElement.className == AssertUtils::class.java.name ||
                stackTraceElement.className == CrashReportingDelegate::class.java.name
            ) {
                i++
            } else {
                val newArray = stackTrace.copyOfRange(i, stackTrace.size)
                exception.stackTrace = newArray
                return exception
            }
        }
        throw IllegalStateException("${AssertUtils::class.java} doesn't appear in stacktrace")
    }

    @JvmStatic
    fun setCustomKey(key: String, value: String) {
        FirebaseCrashlytics.getInstance().setCustomKey(key, value)
    }

    @JvmStatic
    fun resetCustomKey(key: String) {
        FirebaseCrashlytics.getInstance().setCustomKey(key, "")
    }

    /**
     * @return whether the exception was dispatched or not
     */
    @JvmStatic
    fun sendException(throwable: Throwable): Boolean {
        logToConsole(throwable)
        var exceptionWasDeliveredToTrackingService = false
        if (shouldSendException(throwable)) {
            // The original throwable becomes the cause of a new wrapper, so the recorded trace
            // shows where it was reported, and the original trace is kept as the cause.
            FirebaseCrashlytics.getInstance().recordException(createCleanStackTrace(AssertUtils.NonCriticalAssertException(throwable)))
            exceptionWasDeliveredToTrackingService = true
        }
        return exceptionWasDeliveredToTrackingService
    }

    /**
     * @return whether the exception was dispatched or not
     */
    @JvmStatic
    fun sendCriticalException(throwable: Throwable): Boolean {
        logToConsole(throwable)
        var exceptionWasDeliveredToTrackingService = false
        if (shouldSendException(throwable)) {
            FirebaseCrashlytics.getInstance().recordException(createCleanStackTrace(AssertUtils.CriticalAssertException(throwable)))
            exceptionWasDeliveredToTrackingService = true
        }
        return exceptionWasDeliveredToTrackingService
    }

    private fun isNetworkException(e: Throwable?): Boolean {
        if (e == null) return false

        return if (e is UndeliverableException || e is OnErrorNotImplementedException) {
            // Both RxJava wrapper types are RuntimeExceptions, and the check recurses through
            // their causes until it reaches a non-wrapper. Example: an UndeliverableException
            // wrapping a SocketTimeoutException gives true, so the report is dropped.
            isNetworkException((e as RuntimeException).cause)
        } else (
            e is ConnectException ||
                e is SocketException ||
                e is SocketTimeoutException ||
                e is HttpException ||
                e is UnknownHostException
        )
    }
}
