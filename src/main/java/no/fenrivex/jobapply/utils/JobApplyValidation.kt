package no.fenrivex.jobapply.utils

import androidx.core.util.PatternsCompat
import java.util.regex.Pattern
import no.fenrivex.jobapply.data.model.ValidityData

object JobApplyValidation {
    /**
     * @param    textForValidation  text to be validated.
     * @return   a valid <code>ValidityData</code> if textForValidation is not blank,
     *                  otherwise an invalid one carrying messageText.
     */
    @Suppress("MaximumLineLength")
    fun basicTextValidation(textForValidation: String, messageText: String): ValidityData {
        // Whitespace-only text counts as blank and is invalid.
        return if (textForValidation.isBlank())
            ValidityData(
                false,
                messageText,
            )
        else ValidityData(true)
    }

    /**
     * @param    textForValidation  text to be validated.
     * @return   a valid <code>ValidityData</code> if textForValidation is an Email,
     *                  otherwise an invalid one carrying messageText.
     */
    @Suppress("MaximumLineLength")
    fun validateEmail(textForValidation: String, messageText: String): ValidityData {
        // An empty string also fails this pattern, so callers check blankness first to choose the
        // message.
        return if (!PatternsCompat.EMAIL_ADDRESS.matcher(textForValidation).matches())
            ValidityData(
                false,
                messageText,
            )
        else ValidityData(true)
    }

    /**
     * @param    textForValidation  text to be validated.
     * @return   a valid <code>ValidityData</code> if textForValidation is a Phone Number,
     *                  otherwise an invalid one carrying messageText.
     */
    @Suppress("MaximumLineLength")
    fun validatePhoneNumber(textForValidation: String, messageText: String): ValidityData {
        // Whitespace is stripped before matching, so "+47 123 45 678" becomes "+4712345678" (11
        // chars) and passes. Only digits, '+', '#' and '*' count, 4 to 20 of them.
        val phonePattern = Pattern.compile("^[\\d+#* ]{4,20}$")
        return if (!phonePattern.matcher(textForValidation.clearWhiteSpaces()).matches())
            ValidityData(
                false,
                messageText,
            )
        else ValidityData(true)
    }
}
