/*
 * Int constants for result-page display modes; IntDef limits annotated ints to these values, and
 * the nonzero values are distinct powers of two.
 */
package no.fenrivex.android.search.resultpage

import androidx.annotation.IntDef

@Retention(AnnotationRetention.RUNTIME)
@IntDef(
    ToggleMode.UNKNOWN,
    ToggleMode.LIST,
    ToggleMode.GRID,
    ToggleMode.CARD,
    ToggleMode.MAP
)
annotation class ToggleMode() {
    companion object {
        const val UNKNOWN: Int = 0

        const val LIST: Int = 1

        const val GRID: Int = 2

        const val CARD: Int = 4

        const val MAP: Int = 8
    }
}
