/*
 * Registers one WarpNmpTheme, with no dark-mode override, as the LegacyWarpTheme singleton in
 * Koin.
 */
package com.oblera.nmp.warp

import com.oblera.nmp.warp.components.legacy.LegacyWarpTheme
import org.koin.dsl.module

val warpModule = module {
    single { WarpNmpTheme() as LegacyWarpTheme }
}
