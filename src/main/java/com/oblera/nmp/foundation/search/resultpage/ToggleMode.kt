/*
 * Int annotation that limits values to the listed mode constants. With flag = true, these
 * constants can be OR-combined as bits, so LIST or MAP gives 0x09, while UNKNOWN (0) has no bit
 * set.
 */
package com.oblera.nmp.foundation.search.resultpage

import androidx.annotation.IntDef

@IntDef(
    flag = true,
    value =
        [
            ToggleMode.LIST,
            ToggleMode.GRID,
            ToggleMode.CARD,
            ToggleMode.MAP,
            ToggleMode.UNKNOWN,
        ],
)
@Retention(AnnotationRetention.RUNTIME)
annotation class ToggleMode {
    companion object {
        const val LIST = 0x01 // 0001
        const val GRID = 0x02 // 0010
        const val CARD = 0x04 // 0100
        const val MAP = 0x08 // 1000
        const val UNKNOWN = 0x00 // 0000
    }
}
