/*
 * Registers one Koin singleton of RealEstateAdInputNavigatorImpl, built with the
 * PulseTrackerHelper resolved from the container, and exposes that same instance under the ad
 * input, editor and market segment selector navigator interfaces.
 */
package com.oblera.nmp.realestate.adinput.navigation

import com.oblera.nmp.foundation.adinput.ad.editor.AdInputEditorNavigator
import com.oblera.nmp.foundation.adinput.navigation.AdInputNavigator
import com.oblera.nmp.foundation.adinput.navigation.MarketSegmentSelectorNavigator
import org.koin.core.module.Module
import org.koin.dsl.binds
import org.koin.dsl.module

val realEstateAdInputNavigationModule: Module = module {
    single {
        RealEstateAdInputNavigatorImpl(
            pulseTrackerHelper = get()
        )
    } binds arrayOf(AdInputNavigator::class, AdInputEditorNavigator::class, MarketSegmentSelectorNavigator::class)
}
