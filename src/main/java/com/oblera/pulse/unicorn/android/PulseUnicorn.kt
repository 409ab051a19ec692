/*
 * An OkHttp Interceptor copies each request body and lets the request proceed. Once init has
 * stored an Application, it turns the body into events and keeps them in a lazily built storage
 * service. It also gathers the events' JSON key paths into a sorted LiveData list. The storage
 * service receives notificationUpdater, whose callback posts the three counts to
 * notificationCountersLive.
 */
package com.oblera.pulse.unicorn.android

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.oblera.pulse.android.unicorn.domain.usecase.NotificationUpdaterProvider
import com.oblera.pulse.android.unicorn.domain.usecase.PulseUnicornKeyPathProvider
import com.oblera.pulse.android.unicorn.domain.usecase.PulseUnicornStorageProvider
import com.oblera.pulse.android.unicorn.network.di.ConverterDiModule
import com.oblera.pulse.android.unicorn.network.model.response.PulseEventResponse
import com.oblera.pulse.unicorn.android.storage.PulseUnicornFilteringService
import com.oblera.pulse.unicorn.android.storage.PulseUnicornSearchService
import com.oblera.pulse.unicorn.android.storage.PulseUnicornSortingService
import com.oblera.pulse.unicorn.android.storage.PulseUnicornStorageService
import okhttp3.Interceptor
import okio.Buffer
import org.json.JSONArray
import org.json.JSONObject

/**
 * The event inspector of debug builds: records every batch of events the tracker sends (through
 * [unicornInterceptor], added to the tracker's HTTP client) and lists them in
 * PulseUnicornActivity.
 */
object PulseUnicorn {

    /**
     * This stays null until init runs; while it is null, the interceptor passes requests through
     * without recording them.
     */
    private var application: Application? = null

    /** Sent, invalid and failed counts of the recorded events. */
    val notificationCountersLive = MutableLiveData(Triple(0, 0, 0))

    private val notificationUpdater = object : NotificationUpdaterProvider {
        override fun updateNotificationCounters(sent: Int, invalid: Int, failed: Int) {
            // postValue is used rather than setValue, so the counters can be updated from a thread
            // other than the main thread.
            notificationCountersLive.postValue(Triple(sent, invalid, failed))
        }
    }

    private val keyPaths = object : PulseUnicornKeyPathProvider {
        override val keyPathsLive = MutableLiveData<List<String>>(emptyList())
    }

    private val converters = ConverterDiModule()

    val pulseUnicornStorage: PulseUnicornStorageProvider by lazy {
        PulseUnicornStorageService(
            notificationUpdater,
            PulseUnicornSortingService(),
            keyPaths,
            PulseUnicornFilteringService(),
            PulseUnicornSearchService(),
        )
    }

    /** Records each request body the tracker sends, with whether it was accepted. */
    val unicornInterceptor = Interceptor { chain ->
        val request = chain.request()
        // The body is copied into an okio Buffer before the request proceeds. A request without a
        // body, or one whose writeTo throws, gives null and is not recorded.
        val body = request.body?.let { requestBody ->
            runCatching { Buffer().also { requestBody.writeTo(it) }.readUtf8() }.getOrNull()
        }
        // runCatching holds a network failure so the batch is still recorded, as not successful.
        // getOrThrow below then rethrows the same exception to OkHttp's caller.
        val response = runCatching { chain.proceed(request) }
        if (body != null && application != null) {
            record(PulseEventResponse(body, response.getOrNull()?.isSuccessful == true, System.currentTimeMillis()))
        }
        response.getOrThrow()
    }

    fun init(application: Application) {
        this.application = application
    }

    fun openPulseUnicorn(context: Context) {
        context.startActivity(
            Intent(context, PulseUnicornActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    private fun record(response: PulseEventResponse) {
        val events = converters.pulseEventResponseConverter.convert(response)
        if (events.isEmpty()) return
        pulseUnicornStorage.addEvents(events.toMutableList())
        // Merges the key paths of the new events into those already known; the set drops
        // duplicates, and the list is posted sorted.
        val known = keyPaths.keyPathsLive.value.orEmpty().toMutableSet()
        events.forEach { known.addAll(keyPathsOf(it.json, "")) }
        keyPaths.keyPathsLive.postValue(known.sorted())
    }

    private fun keyPathsOf(json: JSONObject, prefix: String): List<String> =
        json.keys().asSequence().flatMap { key ->
            val path = prefix + key
            // A nested object adds its own path and then recurses with a dotted prefix. An array
            // or a scalar adds only its path, so array contents are not descended into. For
            // example, {"a":{"b":1},"c":[{"d":2}]} gives a, a.b and c.
            when (val value = json.opt(key)) {
                is JSONObject -> sequenceOf(path) + keyPathsOf(value, "$path.").asSequence()
                is JSONArray -> sequenceOf(path)
                else -> sequenceOf(path)
            }
        }.toList()
}
