/*
 * Splits the integer range startValue..endValue into numberOfBuckets consecutive buckets of
 * near-equal size, so callers can map a number to its bucket. Construction takes a floor step
 * size, hands leftover numbers one at a time to buckets starting from the first, and then fills
 * each bucket's numbers right after the previous bucket ends. Lookups scan the buckets in order.
 */
package no.fenrivex.charcoal.ui.filter.rangefilter.rangeslider

import kotlin.math.floor

class EvenlyDistributedBuckets(
    startValue: Int,
    endValue: Int,
    numberOfBuckets: Int
) {

    private val buckets = createBuckets(numberOfBuckets, startValue, endValue)

    /**
     * The nominal start of each bucket, in order: the evenly spread values from startValue.
     */
    val listOfValues: List<Int>
        get() = buckets.map { it.value }

    private fun createBuckets(numberOfBuckets: Int, startValue: Int, endValue: Int): MutableList<NumberBucket> {

        val stepSizeFromWantedNumberOfBuckets = getStepSizeFromWantedNumberOfBuckets(
            startValue = startValue,
            endValue = endValue,
            numberOfValues = numberOfBuckets)

        // A step below 2 throws, so the range must hold at least twice as many numbers as there
        // are buckets.
        if(stepSizeFromWantedNumberOfBuckets < 2) {
            throw IllegalArgumentException("To small step size to create a bucket, numberOfBuckets: $numberOfBuckets, startValue: $startValue, endValue: $endValue")
        }

        // Nominal values are startValue plus index times step. For 0..10 in 3 buckets, the step is
        // floor(11/3)=3, giving values 0, 3 and 6.
        val buckets = (0 until numberOfBuckets).map { index -> NumberBucket(stepSizeFromWantedNumberOfBuckets, (index * stepSizeFromWantedNumberOfBuckets) + startValue) }.toMutableList()

        val lastBucket = buckets.last()

        val lastValueInLastBucket = lastBucket.value + stepSizeFromWantedNumberOfBuckets

        // The numbers past the last full step are spread out. For 0..10, that is 9..10, so the
        // first two buckets grow to size 4.
        if(lastValueInLastBucket - 1 < endValue) {
            distributeNumbersAccrossBuckets(buckets, (lastValueInLastBucket..endValue).toMutableList())
        }

        // Numbers follow from a running start, not from each value. For 0..10 this gives 0..3,
        // 4..7 and 8..10, while the values stay 0, 3 and 6. The last number always equals
        // endValue.
        var start = startValue
        buckets.forEach {
            it.populateRange(start)
            start = it.getLastValue() + 1
        }

        return buckets
    }

    // Hands out the leftover numbers one per bucket, round after round, until none remain.
    private fun distributeNumbersAccrossBuckets(buckets: MutableList<NumberBucket>, listOfNumbers: MutableList<Int>) {
        // Each pass gives one extra slot to each bucket in turn, and the function recurses until
        // the list is empty.
        buckets.forEach {
            if(listOfNumbers.isEmpty()) {
                return
            }
            listOfNumbers.removeAt(0)
            it.sizeOfBucket++
        }
        distributeNumbersAccrossBuckets(buckets, listOfNumbers)
    }

    /**
     * Returns the nominal value of the bucket holding x, or null when x lies outside
     * startValue..endValue.
     */
    fun getBucketContainingValue(x: Int): Int?{
        return buckets.firstOrNull { numberBucket ->
            x in numberBucket.numbersInBucket
        }?.value
    }

    fun getBucketAt(index: Int): NumberBucket {
        return buckets[index]
    }

    /**
     * Returns the position of the bucket holding x, and throws when x lies outside the range.
     */
    fun getBucketIndex(x: Int): Int{
        buckets.forEach {
            if(x in it.numbersInBucket) {
                return buckets.indexOf(it)
            }
        }
        throw NoSuchElementException("Collection contains no element matching the predicate.")
    }

    fun getLastBucket(): NumberBucket {
        return buckets.last()
    }

    @JvmName("listOfBucketValues")
    fun getListOfValues(): List<Int> {
        return buckets.map { it.value }
    }

    companion object {
        fun getStepSizeFromWantedNumberOfBuckets(startValue: Int, endValue: Int, numberOfValues: Int): Int{
            // Floors the count of numbers divided by the wanted buckets: 0..10 with 3 gives 3.
            return floor((endValue.toDouble() - startValue + 1) / numberOfValues).toInt()
        }
    }
}
