package com.oblera.nmp.recommerce.search.results

import android.content.Context
import no.fenrivex.koinext.getKoinScope
import org.koin.mp.KoinPlatformTools

/**
 * Looks the presenter up again on every call and keeps no reference, so each call reflects the
 * current scopes.
 */
class PresenterProvider(
    private val context: Context,
) : Function0<Any?> {
    // Falls back to the root scope when the context has no Koin scope
    override fun invoke(): Any? =
        context.getKoinScope()?.get<RecommerceSearchPagePresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<RecommerceSearchPagePresenter>()
}
