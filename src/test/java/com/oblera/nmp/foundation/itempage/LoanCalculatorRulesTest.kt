package com.oblera.nmp.foundation.itempage

import no.fenrivex.realestate.loancalculator.InterestLevel
import no.fenrivex.realestate.loancalculator.LoanHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The rules the home page's loan calculator rests on: the bank's rate for the share borrowed, and the sliders' steps. */
class LoanCalculatorRulesTest {
    private val helper = LoanHelper()
    private val levels = listOf(InterestLevel(85.0, 0.052), InterestLevel(60.0, 0.049))

    @Test
    fun theRateIsTheLowestLevelCoveringTheShareBorrowedAndNoneBeyondTheBanksLimit() {
        assertEquals(0.049, helper.nominalRateFromInterestLevels(1_000_000, 500_000, levels))
        assertEquals(0.052, helper.nominalRateFromInterestLevels(1_000_000, 150_000, levels))
        // Too little equity: no level covers it, and the page names the bank that gives no rate.
        assertNull(helper.nominalRateFromInterestLevels(1_000_000, 100_000, levels))
        assertNull(helper.nominalRateFromInterestLevels(0, 0, levels))
    }

    @Test
    fun aSlidersStepIsARoundNumber() {
        assertEquals(50_000, helper.findStepSize(0, 10_900_000, 250))
        assertEquals(1, helper.findStepSize(5, 30, 100))
    }
}
