package com.oblera.nmp.mobility.itempage

import android.content.Context

import no.fenrivex.koinext.getKoinScope

import org.koin.mp.KoinPlatformTools

internal class MobilityItemPagePresenterInjector(private val context: Context) :
    Function0<MobilityItemPagePresenter> {
    /**
     * The root scope is used only when the context has no scope at all, not when lookup in that
     * scope fails.
     */
    override fun invoke(): MobilityItemPagePresenter {
        // Prefer the context's own Koin scope, fall back to the root scope
        return context.getKoinScope()?.get<MobilityItemPagePresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<MobilityItemPagePresenter>()
    }
}
