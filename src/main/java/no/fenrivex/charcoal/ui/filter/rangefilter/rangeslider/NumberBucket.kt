/*
 * Holds a bucket's size, its nominal value and, once populateRange runs, its consecutive numbers.
 */
package no.fenrivex.charcoal.ui.filter.rangefilter.rangeslider

data class NumberBucket(var sizeOfBucket: Int, val value: Int) {
    var numbersInBucket: MutableList<Int> = mutableListOf<Int>()

    /**
     * Appends sizeOfBucket numbers counting up from startAt. A second call appends more numbers
     * instead of replacing the first set.
     */
    fun populateRange(startAt: Int) {
        val stopAt = sizeOfBucket
        var currentNumber = startAt
        while(currentNumber < startAt + stopAt) {
            numbersInBucket.add(currentNumber++)
        }
    }

    /**
     * Throws until populateRange has added numbers.
     */
    fun getFirstValue(): Int {
        return numbersInBucket.first()
    }

    fun getLastValue(): Int {
        return numbersInBucket.last()
    }
}
