package com.oblera.nmp.sharedobjectpage.contactdialog

/**
 * A text field of the form; error is empty while the field is valid.
 */
data class ContactFormField(
    val text: String = "",
    val error: String = "",
) {
    val isError: Boolean
        get() = error.isNotEmpty()
}

data class ContactFormUiState(
    val message: ContactFormField = ContactFormField(),
    val phoneNumber: String = "",
    val contactUrl: String = "",
    val partnerEmail: String = "",
    val isSendingInProgress: Boolean = false,
    val legalText: String? = null,
)
