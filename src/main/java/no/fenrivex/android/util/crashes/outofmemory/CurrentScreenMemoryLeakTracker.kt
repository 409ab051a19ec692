package no.fenrivex.android.util.crashes.outofmemory

/**
 * Tracks objects by the screen they were created for, to see which screens keep them alive.
 */
class CurrentScreenMemoryLeakTracker<T> private constructor(title: String) : MemoryLeakTracker<T>(title) {
    companion object {
        fun <T> newInstance(title: String): CurrentScreenMemoryLeakTracker<T> = CurrentScreenMemoryLeakTracker(title)
    }
}
