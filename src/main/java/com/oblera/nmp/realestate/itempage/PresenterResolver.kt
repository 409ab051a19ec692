/*
 * Supplies the item page presenter from the Koin scope tied to the context, or from the global
 * root scope when the context has no scope.
 */
package com.oblera.nmp.realestate.itempage

import android.content.Context
import no.fenrivex.koinext.getKoinScope
import org.koin.mp.KoinPlatformTools

internal class PresenterResolver(private val context: Context) : () -> RealestateItemPagePresenter {
    override fun invoke() = context.getKoinScope()?.get<RealestateItemPagePresenter>()
        ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<RealestateItemPagePresenter>()
}
