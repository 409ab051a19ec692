package no.fenrivex.charcoal.ui.filter.rangefilter.rangeslider

data class RangeSliderDisplayValue(val displayValue: Int) {
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore these flags. first and
     * last mark the slider's two ends, which stand for "below" and "above".
     */
    @JvmField var first = false
    @JvmField var last = false

    fun isFirst(): Boolean = first

    fun isLast(): Boolean = last

    fun setFirst(value: Boolean) {
        first = value
    }

    fun setLast(value: Boolean) {
        last = value
    }
}
