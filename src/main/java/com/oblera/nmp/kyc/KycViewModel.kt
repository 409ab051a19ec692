package com.oblera.nmp.kyc

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblera.nmp.inputvalidation.PhoneNumberValidator
import kotlinx.coroutines.launch

/**
 * The state of one pass through the KYC graph, shared by its steps: where to go when the flow is
 * done, which steps are complete and the details entered so far.
 */
class KycViewModel(private val phoneNumberValidator: PhoneNumberValidator, private val kycService: KycService) : ViewModel() {
    var nextDestinationDeepLink: String? = null
    var isEidVerified by mutableStateOf(false)

    var accountOwner by mutableStateOf("")
    var iban by mutableStateOf("")

    var streetAddress by mutableStateOf("")
    var postalCode by mutableStateOf("")
    var city by mutableStateOf("")
    var email by mutableStateOf("")
    var phoneNumber by mutableStateOf("")
    var isSubmitFailed by mutableStateOf(false)

    fun isPhoneNumberValid(): Boolean = phoneNumberValidator.isValidNumber(phoneNumber.filterNot { it.isWhitespace() })

    fun isEmailValid(): Boolean = android.util.Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()

    fun isPostalCodeValid(): Boolean = postalCode.trim().let { it.length in 4..5 && it.all(Char::isDigit) }

    /**
     * The ISO 13616 check: the first four characters move to the end, letters become 10 to 35,
     * and the number taken modulo 97 must be 1.
     */
    fun isIbanValid(): Boolean {
        val compact = iban.filterNot { it.isWhitespace() }.uppercase()
        if (compact.length !in 15..34 || !compact.all { it.isLetterOrDigit() }) return false
        val rearranged = compact.drop(4) + compact.take(4)
        var remainder = 0
        rearranged.forEach { char ->
            val digits = if (char.isDigit()) char.toString() else (char - 'A' + 10).toString()
            digits.forEach { remainder = (remainder * 10 + (it - '0')) % 97 }
        }
        return remainder == 1
    }

    /** Sends the details entered to the KYC service; [onAccepted] runs when it accepts them. */
    fun submit(onAccepted: () -> Unit) {
        viewModelScope.launch {
            val details = mapOf(
                "accountOwner" to accountOwner.trim(), "iban" to iban.filterNot { it.isWhitespace() }.uppercase(),
                "streetAddress" to streetAddress.trim(), "postalCode" to postalCode.trim(), "city" to city.trim(),
                "email" to email.trim(), "phoneNumber" to phoneNumber.filterNot { it.isWhitespace() },
            )
            isSubmitFailed = runCatching { !kycService.submit(details).isSuccessful }.getOrDefault(true)
            if (!isSubmitFailed) onAccepted()
        }
    }
}
