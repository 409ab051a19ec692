/*
 * Lists the recorded events as plain strings in a ListView, clearing and refilling the adapter on
 * every change of eventsLive.
 */
package com.oblera.pulse.unicorn.android

import android.app.Activity
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.lifecycle.Observer
import com.oblera.pulse.android.unicorn.domain.extensions.getTypeAndObjectType
import com.oblera.pulse.android.unicorn.domain.model.PulseEvent

/**
 * Lists the events the inspector recorded, newest first: type, object type and status.
 */
class PulseUnicornActivity : Activity() {

    private lateinit var adapter: ArrayAdapter<String>

    private val eventsObserver = Observer<List<PulseEvent>> { events ->
        adapter.clear()
        adapter.addAll(events.map { "${it.getTypeAndObjectType()}  (${it.eventStatus.name})" })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, mutableListOf())
        // The adapter is assigned before observing, because observeForever delivers an existing
        // value at once and the observer uses the adapter.
        setContentView(ListView(this).also { it.adapter = adapter })
        PulseUnicorn.pulseUnicornStorage.eventsLive.observeForever(eventsObserver)
    }

    override fun onDestroy() {
        // observeForever is not tied to a lifecycle, so this removal is what keeps the observer,
        // and through it this Activity, from outliving onDestroy.
        PulseUnicorn.pulseUnicornStorage.eventsLive.removeObserver(eventsObserver)
        super.onDestroy()
    }
}
