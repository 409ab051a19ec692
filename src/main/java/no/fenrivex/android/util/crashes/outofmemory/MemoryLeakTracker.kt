/*
 * Counts still-reachable objects per source label. add stores each object as a weak key, so
 * collected objects drop out. In debug builds, add also schedules a log of the per-label totals
 * one second after the last add.
 */
package no.fenrivex.android.util.crashes.outofmemory

import android.os.Handler
import com.oblera.nmp.android.log.NmpLog
import no.fenrivex.android.AppEnvironment
import java.util.WeakHashMap

open class MemoryLeakTracker<T>(private val title: String) {

    /**
     * Handler() binds to the Looper of the thread that constructs the tracker, and the delayed log
     * runs on that thread.
     */
    private val handler = Handler()
    private val list = WeakHashMap<T, String>()

    private val logRunnable = Runnable { NmpLog.d(this, this.toString()) }

    /**
     * Adding the same key again replaces its label rather than counting it twice.
     */
    fun add(obj: T, source: String) {
        synchronized(list) {
            list[obj] = source
        }
        delayedStats()
    }

    fun size(): Int {
        var insideTheSynchronize = 0
        synchronized(list) {
            insideTheSynchronize = list.size
        }
        return insideTheSynchronize
    }

    override fun toString(): String {
        synchronized(list) {
            val aggregated = HashMap<String, Int>()
            for (entry in list.entries) {
                val name = entry.value
                if (!aggregated.containsKey(name)) {
                    aggregated[name] = 0
                }
                val count = aggregated[name]
                aggregated[name] = count!! + 1
            }
            val stringBuilder = StringBuilder()
            for ((key, value) in aggregated) {
                if (stringBuilder.isNotEmpty()) {
                    stringBuilder.append(", ")
                }
                stringBuilder.append(key).append(" = ").append(value)
            }

            return title + "MemoryLeakTracker " + title + " : " + stringBuilder
        }
    }

    private fun delayedStats() {
        if (AppEnvironment.isDebug()) {
            // Removing the pending log first means a burst of adds yields only one log line.
            handler.removeCallbacks(logRunnable)
            handler.postDelayed(logRunnable, 1000)
        }
    }

}
