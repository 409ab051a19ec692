/*
 * Converts between pixel positions and display values by giving each value one bucket of pixels
 * across the usable span. That span is the area inside the padding, inset by the thumb widths, or
 * by half the right thumb's width with a single thumb. Pixel lookups find the bucket that holds a
 * thumb's reference pixel. Value lookups return the first pixel of the value's bucket.
 */
package no.fenrivex.charcoal.ui.filter.rangefilter.rangeslider

class RangeSliderController(
    listOfValues: List<RangeSliderDisplayValue>,
    val width: Int,
    val paddingLeft: Int,
    val paddingRight: Int,
    leftThumbWidth: Int,
    rightThumbWidth: Int,
    private val isSingleThumb: Boolean
) {
    private val minThumbPosition = paddingLeft + (if(isSingleThumb) rightThumbWidth / 2 else leftThumbWidth)
    private val maxThumbPosition = (width - paddingRight) - (if(isSingleThumb) rightThumbWidth / 2 else rightThumbWidth)
    /**
     * Declaration order matters here. The thumb limits must exist before this check reads them,
     * and the buckets are sized from the resulting list.
     */
    var listOfValues: List<RangeSliderDisplayValue> = checkThatWeHaveEnoughPixelsToCreateBuckets(listOfValues)
    private val buckets = EvenlyDistributedBuckets(minThumbPosition, maxThumbPosition, this.listOfValues.size)

    // Halves the list of values until every bucket gets at least two pixels.
    private fun checkThatWeHaveEnoughPixelsToCreateBuckets(listOfValues: List<RangeSliderDisplayValue>): List<RangeSliderDisplayValue> {
        val stepSizeFromWantedNumberOfBuckets = EvenlyDistributedBuckets.getStepSizeFromWantedNumberOfBuckets(
            minThumbPosition,
            maxThumbPosition,
            numberOfValues = listOfValues.size)

        // Keeps one value from each pair, taking the pair's last only where it holds the list's
        // final element. So [a,b,c,d,e] becomes [a,c,e] and [a,b,c,d] becomes [a,d], and both ends
        // are always kept.
        return if(stepSizeFromWantedNumberOfBuckets < 2) {
            val newListOfValues = listOfValues.chunked(2).map {
               if(listOfValues.indexOf(it.last()) == listOfValues.indices.last) it.last() else it.first()
            }
            checkThatWeHaveEnoughPixelsToCreateBuckets(newListOfValues)
        } else {
            listOfValues
        }
    }

    fun getDisplayValueFromPixelPosition(posX: Int): RangeSliderDisplayValue? {
        // Pixels outside the usable span return null instead of reaching getBucketIndex, which
        // would throw.
        if(posX in minThumbPosition..maxThumbPosition) {
            val bucketIndex = buckets.getBucketIndex(posX)
            return listOfValues[bucketIndex]
        } else {
            return null
        }
    }

    fun getIndexOfBucketWhereValueIsLocated(value: Int): Int? {
        // Finds the entry whose range from its own displayValue to one below the next entry's
        // contains value. For 10, 20, 30, a value of 25 gives 1, 5 gives 0 and 35 gives 2. The
        // final index catches anything larger, and null comes back only for an empty list.
        return listOfValues.forEachIndexed { index, slider ->
            if(index == listOfValues.indices.last || slider.displayValue == value && index == 0) {
                return index
            }
            val nextValue = listOfValues[index + 1]
            if(value <= nextValue.displayValue - 1 && slider.displayValue <= value || value < slider.displayValue) {
                return index
            }
        }.let { null }
    }

    fun getValueFromLeftThumbDrawPosition(thumb: RangeSliderThumb): RangeSliderDisplayValue {
        // The left thumb is read at its right edge, which is position plus width.
        val x = thumb.position + thumb.width
        val bucketIndex = buckets.getBucketIndex(x)
        return listOfValues[bucketIndex]
    }

    fun getValueFromRightThumbDrawPosition(thumb: RangeSliderThumb): RangeSliderDisplayValue {
        // The right thumb is read at its left edge, or at its center with a single thumb.
        val x = if(isSingleThumb) thumb.position + (thumb.width / 2) else thumb.position
        val bucketIndex = buckets.getBucketIndex(x)
        return listOfValues[bucketIndex]
    }

    fun getLeftThumbPosition(value: Int, width: Int): Int? {
        return getIndexOfBucketWhereValueIsLocated(value)?.let {
            // Places the left thumb so that its right edge lands on the bucket's first pixel.
            getFirstValueInBucket(it) - width
        }
    }

    fun getRightThumbPosition(value: Int): Int? {
        return getIndexOfBucketWhereValueIsLocated(value)?.let {
            getFirstValueInBucket(it)
        }
    }

    fun getFirstValueInBucket(index: Int): Int {
        return buckets.getBucketAt(index).getFirstValue()
    }

    /**
     * This always equals the right end of the usable span, because the buckets cover it
     * completely.
     */
    fun getLastPixel(): Int {
        return buckets.getLastBucket().getLastValue()
    }
}
