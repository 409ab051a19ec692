/*
 * Picks the Braze registrar by flavor: FINN gets FinnBrazeRegistrar with schedulers, and any other
 * flavor gets NmpBrazeRegistrar. Both log through NmpLog.d unless another logger is passed.
 */
package no.fenrivex.braze

import com.braze.Braze
import com.oblera.nmp.android.log.NmpLog

import no.fenrivex.android.Flavor
import no.fenrivex.androidutils.rx.RxSchedulers

class BrazeRegistrarFactory(
    private val braze: Braze,
    private val schedulers: RxSchedulers,
    private val logger: (tag: String, message: String) -> Unit = NmpLog::d
) {

    fun create(flavor: Flavor): BrazeRegistrar =
        if (flavor.value == Flavor.FINN.value) {
            FinnBrazeRegistrar(braze, schedulers, logger)
        } else NmpBrazeRegistrar(braze, logger)
}
