/*
 * Feeds PPIDs from the provider into the Xandr SDK. Creating the observer launches a coroutine on
 * the given dispatcher, IO by default, which collects the provider's flow for as long as the flow
 * emits. Each emitted value becomes a list of ANUserId with one entry per non-null ID, and that
 * list is passed to the handler's setIds.
 */
package com.oblera.nmp.foundation.advertising.banners

import com.appnexus.opensdk.ANUserId
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import no.fenrivex.android.track.pulse.Ppids
import no.fenrivex.android.track.pulse.XandrPpidsProvider

class XandrPpidObserver(
    private val xandrPpidsProvider: XandrPpidsProvider,
    private val xandrPpidsHandler: XandrPpidsHandler,
    private val xandrSourceFactory: XandrSourceFactory,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    init {
        observePpids()
    }

    private fun observePpids() {
        GlobalScope.launch(dispatcher) {
            xandrPpidsProvider.environmentXandrPpids.collect {
                addPpidsToXandr(it)
            }
        }
    }

    /**
     * A null ppids, or both IDs null, still calls setIds, with an empty list. ppid1 is paired with
     * the user-hash source and ppid2 with the env-hash source.
     */
    internal fun addPpidsToXandr(ppids: Ppids?) {
        val list = buildList<ANUserId> {
            if (ppids?.ppid1 != null) {
                add(
                    ANUserId(
                        xandrSourceFactory.createUserHashSource(),
                        ppids.ppid1
                    )
                )
            }
            if (ppids?.ppid2 != null) {
                add(
                    ANUserId(
                        xandrSourceFactory.createEnvHashSource(),
                        ppids.ppid2
                    )
                )
            }
        }
        xandrPpidsHandler.setIds(list)
    }
}
