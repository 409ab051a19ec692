package no.fenrivex.android.rx

/**
 * Continues the work that waited for the result of request what (a permission request or a
 * started activity).
 */
fun interface RxStateRestart {
    fun restart(what: Int)
}
