package com.oblera.nmp.realestate.itempage

import android.content.Context
import no.fenrivex.koinext.getKoinScope
import org.koin.core.scope.Scope
import org.koin.mp.KoinPlatformTools

/**
 * The Koin scope of the item page this context belongs to, or the root scope outside one.
 */
val Context.realestateItemPageKoinScope: Scope
    get() = getKoinScope() ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope
