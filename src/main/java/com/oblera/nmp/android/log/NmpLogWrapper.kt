package com.oblera.nmp.android.log

/**
 * An injectable front for [NmpLog], so classes can log through a constructor dependency.
 */
open class NmpLogWrapper {
    open fun d(source: Any, format: String, vararg args: Any) {
        NmpLog.d(source, format, *args)
    }

    /**
     * Console only: nothing goes to Crashlytics or the ring buffer.
     */
    open fun dLocalOnly(tag: String, format: String, vararg args: Any) {
        NmpLog.dLocalOnly(tag, format, *args)
    }

    open fun e(source: Any, throwable: Throwable) {
        NmpLog.e(source, throwable)
    }
}
