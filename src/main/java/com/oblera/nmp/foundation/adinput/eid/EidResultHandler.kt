package com.oblera.nmp.foundation.adinput.eid

/**
 * Singleton object which hands the eid result to the registered listener, which is then cleared
 */
internal object EidResultHandler {
    private var resultListener: ((Boolean) -> Unit)? = null

    fun setEidResultListener(listener: (Boolean) -> Unit) {
        resultListener = listener
    }

    fun handleResult(isVerified: Boolean) {
        resultListener?.invoke(isVerified)
        // Cleared so each listener gets at most one result; later results are dropped.
        resultListener = null
    }
}
