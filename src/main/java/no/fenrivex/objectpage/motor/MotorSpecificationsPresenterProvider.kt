/*
 * Resolves the ObjectPagePresenter for the specifications view: first from the Koin scope tied to
 * the context, then from Koin's global root scope if that yields none.
 */
package no.fenrivex.objectpage.motor

import android.content.Context

import no.fenrivex.koinext.getKoinScope
import no.fenrivex.objectpage.ObjectPagePresenter

import org.koin.mp.KoinPlatformTools

class MotorSpecificationsPresenterProvider(private val context: Context) : () -> ObjectPagePresenter {
    override fun invoke(): ObjectPagePresenter {
        return context.getKoinScope()?.get(ObjectPagePresenter::class)
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get(ObjectPagePresenter::class)
    }
}
