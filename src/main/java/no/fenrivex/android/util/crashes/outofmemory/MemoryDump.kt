package no.fenrivex.android.util.crashes.outofmemory

import com.oblera.nmp.android.log.NmpLog

/**
 * What is kept when the app runs out of memory: the heap figures in the log, and the log ring
 * buffer and current navigation written to files (see NmpLog.dumpFiles).
 */
object MemoryDump {
    private const val MB = 1024 * 1024

    @JvmStatic
    fun memoryDump() {
        val runtime = Runtime.getRuntime()
        val used = (runtime.totalMemory() - runtime.freeMemory()) / MB
        NmpLog.e(
            "MemoryDump",
            "Out of memory: used %d MB of %d MB (max %d MB)",
            used,
            runtime.totalMemory() / MB,
            runtime.maxMemory() / MB,
        )
        NmpLog.dumpFiles()
    }
}
