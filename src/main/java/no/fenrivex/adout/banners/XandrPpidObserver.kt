/*
 * From construction on, collects the tracker's Xandr ppids on a background dispatcher. On every
 * emission it pushes a freshly built list of user ids to the handler.
 */
package no.fenrivex.adout.banners

import androidx.annotation.VisibleForTesting

import com.appnexus.opensdk.ANUserId

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import no.fenrivex.android.track.pulse.Ppids
import no.fenrivex.android.track.pulse.PulseTrackerProvider

class XandrPpidObserver(
    private val pulseTrackerProvider: PulseTrackerProvider,
    private val xandrPpidsHandler: XandrPpidsHandler,
    private val xandrSourceFactory: XandrSourceFactory,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    init {
        observePpids()
    }

    @OptIn(DelicateCoroutinesApi::class)
    private fun observePpids() {
        // GlobalScope ties the collection to the process rather than to this object, and the
        // returned Job is not kept.
        GlobalScope.launch(dispatcher) {
            pulseTrackerProvider.environmentXandrPpids.collect { ppids ->
                addPpidsToXandr(ppids)
            }
        }
    }

    @VisibleForTesting
    internal fun addPpidsToXandr(ppids: Ppids?) {
        // Each present ppid adds its id under the factory's source plus its marker set to "1"; an
        // absent one adds only its marker set to "0". So ppid1 set and ppid2 null gives three ids,
        // and a null ppids gives just the two "0" markers.
        val userIds = buildList {
            if (ppids?.ppid1 != null) {
                add(ANUserId(xandrSourceFactory.createUserHashSource(), ppids.ppid1))
                add(ANUserId("aa-sch-schuserhash", "1"))
            } else {
                add(ANUserId("aa-sch-schuserhash", "0"))
            }

            if (ppids?.ppid2 != null) {
                add(ANUserId(xandrSourceFactory.createEnvHashSource(), ppids.ppid2))
                add(ANUserId("aa-sch-schenvhash", "1"))
            } else {
                add(ANUserId("aa-sch-schenvhash", "0"))
            }
        }

        xandrPpidsHandler.setIds(userIds)
    }
}
