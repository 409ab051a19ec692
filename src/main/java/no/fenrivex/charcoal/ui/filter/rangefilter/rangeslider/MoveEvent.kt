/*
 * Pairs a thumb with an offset, and its updates write position or value directly onto that shared
 * thumb.
 */
package no.fenrivex.charcoal.ui.filter.rangefilter.rangeslider

data class MoveEvent(val thumb: RangeSliderThumb, val offset: Int) {
    fun updateDrawPosition(drawPosition: Int) {
        thumb.position = drawPosition
    }

    fun updateValue(value: RangeSliderDisplayValue) {
        thumb.value = value
    }
}
