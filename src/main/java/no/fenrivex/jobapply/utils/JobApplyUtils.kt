/*
 * Helpers for the job application flow: finding the Activity behind a Context, filling in and
 * checking additional form fields, detecting attached files, and stripping whitespace.
 * parseAdditionalFormFields changes the answers of the fields in place. So if it runs before
 * isValid, a free-text field that had no answer gets a blank one, and isValid still rejects it.
 */
package no.fenrivex.jobapply.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import no.fenrivex.jobapply.data.model.FileSource
import no.fenrivex.jobapply.data.model.JobAttachedFileData
import no.fenrivex.jobapply.data.model.responses.AdAFFAnswer
import no.fenrivex.jobapply.data.model.responses.AdAdditionalFormFields

/**
 * Follows baseContext links until it reaches an Activity. If it reaches a context that is not a
 * ContextWrapper without finding one, it throws IllegalStateException.
 */
fun Context.findActivity(): Activity {
    var context = this
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = (context as ContextWrapper).baseContext
    }
    throw IllegalStateException("Could not find activity based on context")
}

/** Free text form fields come without answers, so we fill in a "dummy" answer for them.
 * This "dummy" answer has an empty text content and is created as checked.
 */
fun List<AdAdditionalFormFields>.parseAdditionalFormFields(): List<AdAdditionalFormFields> {
    // Mutates each matching field in place and returns the same list, not a copy. Free-text fields
    // that already have answers are left as they are.
    forEach { additionalFormField ->
        if (additionalFormField.type == "FREE_TEXT" && additionalFormField.answers.isEmpty()) {
            additionalFormField.answers = mutableListOf(AdAFFAnswer("", true))
        }
    }
    return this
}

fun List<AdAdditionalFormFields>.isValid(): Boolean {
    // Stops at the first failure: a free-text field with no answer or a blank first answer, or a
    // radio field with nothing checked. Other field types always pass, and an empty list is valid.
    forEach { additionalFormField ->
        if (additionalFormField.type == "FREE_TEXT" && (additionalFormField.answers.isEmpty() || additionalFormField.answers.first().textContent.isNullOrBlank())) {
            return false
        }
        if (additionalFormField.type == "RADIO" && additionalFormField.answers.none { it.isChecked }) {
            return false
        }
    }
    return true
}

/**
 * Returns true at the first file whose source is CoverLetter; an empty list gives false.
 */
fun List<JobAttachedFileData>.isCoverLetterAttached(): Boolean {
    if (isNotEmpty()) {
        forEach { item ->
            if (item.sourceForFile == FileSource.CoverLetter) return true
        }
    }
    return false
}

/**
 * Matches on the file's step rather than its source, unlike isCoverLetterAttached.
 */
fun List<JobAttachedFileData>.isCVAttached(): Boolean {
    if (isNotEmpty()) {
        forEach { item ->
            if (item.step == JobApplyCurrentStep.CV) return true
        }
    }
    return false
}

/**
 * Removes every whitespace character, inner ones too, so "12 34 56" becomes "123456".
 */
fun String.clearWhiteSpaces(): String = this.filter { !it.isWhitespace() }
