package no.fenrivex.charcoal.ui.filter.rangefilter.rangeslider

data class RangeSliderDisplayValue(val displayValue: Int) {
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore these flags.
     */
    var isFirst = false
    var isLast = false
}
