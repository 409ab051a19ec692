package no.fenrivex.androidutils.rx

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The schedulers Rx chains subscribe and observe on; injected so tests can run them in place.
 */
interface RxSchedulers {
    val io: Scheduler
    val main: Scheduler
}

class RxSchedulersImpl : RxSchedulers {
    override val io: Scheduler = Schedulers.io()
    override val main: Scheduler = AndroidSchedulers.mainThread()
}
