/*
 * Checks BidState's validation against inclusive bounds of 100 and 1000, and which of its two
 * error messages it gives when a bid misses.
 */
package no.fenrivex.transactiontorget.makeoffer.compose.states

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class BidStateTest {

    /**
     * One instance is shared and mutated through apply; each check sets text before reading it.
     */
    private val bid = BidState(minValue = 100, minValueErrorMessage = "Too low", maxValue = 1000, maxValueErrorMessage = "Too high")

    @Test
    fun aBidIsValidOnlyAsANumberWithinTheInclusiveBounds() {
        // apply returns the same bid, so isValid reads the text just set. Empty and non-numeric
        // input count as invalid, like out-of-range numbers.
        val verdicts = listOf("99", "100", "1000", "1001", "", "12a").associateWith { bid.apply { text = it }.isValid() }
        assertEquals(mapOf("99" to false, "100" to true, "1000" to true, "1001" to false, "" to false, "12a" to false), verdicts)
    }

    @Test
    fun theErrorNamesTheBoundTheBidMissed() {
        assertEquals("Too low", bid.apply { text = "50" }.errorMessage)
        assertEquals("Too high", bid.apply { text = "5000" }.errorMessage)
        // Text that is not a number gets the minimum's message, the same as a bid below 100.
        assertEquals("Too low", bid.apply { text = "abc" }.errorMessage)
    }
}
