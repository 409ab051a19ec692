/*
 * Tests the KYC view model's field validators with no screen involved. Each test takes the view
 * model from Koin's global context, sets its public fields and calls each validator, first with
 * values that must pass and then with values that must fail.
 */
package com.oblera.nmp.kyc

import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KycViewModelTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun stepOneAcceptsValidDetailsAndRejectsBadOnes() {
        val viewModel = GlobalContext.get().get<KycViewModel>()
        // Leading and trailing spaces around the four digits still pass.
        viewModel.postalCode = " 0150 "
        viewModel.email = "ola@example.no"
        // Spaces between the digit groups do not fail the phone check.
        viewModel.phoneNumber = "912 34 567"
        assertTrue(viewModel.isPostalCodeValid())
        assertTrue(viewModel.isEmailValid())
        assertTrue(viewModel.isPhoneNumberValid())

        viewModel.postalCode = "01a5"
        viewModel.email = "ola@"
        viewModel.phoneNumber = "12345"
        assertFalse(viewModel.isPostalCodeValid())
        assertFalse(viewModel.isEmailValid())
        assertFalse(viewModel.isPhoneNumberValid())
    }

    @Test
    fun bankAccountNeedsAnIbanWithAValidCheckSum() {
        val viewModel = GlobalContext.get().get<KycViewModel>()
        // A lower-case country code with grouping spaces still passes.
        viewModel.iban = "no93 8601 1117 947"
        assertTrue(viewModel.isIbanValid())

        // Only the check digits differ from the accepted number (94 instead of 93), so this
        // rejection comes from the check sum alone.
        viewModel.iban = "NO94 8601 1117 947"
        assertFalse(viewModel.isIbanValid())
    }
}
