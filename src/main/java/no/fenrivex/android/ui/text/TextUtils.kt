package no.fenrivex.android.ui.text

import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.google.android.material.textfield.TextInputLayout

import no.fenrivex.androidutils.getColorCompat
import no.fenrivex.dna.R
import no.fenrivex.kotlinext.isNotNullOrEmpty

/**
 * Adds a new watcher on every call and never removes it. A null Editable is passed on as "", so
 * the callback always gets a non-null String.
 */
fun EditText.afterTextChanged(onChanged: (newText: String) -> Unit) {
    this.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
            onChanged(editable?.toString() ?: "")
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    })
}

/**
 * Runs while the edit is being applied, and s already holds the new text. A null s is passed on as
 * "".
 */
fun EditText.onTextChanged(onChanged: (newText: String) -> Unit) {
    this.addTextChangedListener(object : TextWatcher {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            onChanged(s?.toString() ?: "")
        }

        override fun afterTextChanged(editable: Editable?) {}
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    })
}

/**
 * A null or empty text hides the view with GONE, so it takes no layout space. The previous text
 * stays set while the view is hidden.
 */
fun TextView.showAndSetTextOrHideIfEmpty(text: String?) {
    if(text.isNullOrEmpty()) {
        visibility = View.GONE
    }else {
        visibility = View.VISIBLE
        setText(text)
    }
}

/**
 * Handling of composite of error and helper texts of that [TextInputLayout].
 *
 * `Note` that it keeps existing helper text and prepends error text to it.
 *
 * @param errorMessage is error text that should be added.
 * @param separator between error and helper texts.
 * */
fun TextInputLayout.setErrorWithCurrentHelperText(errorMessage: String, separator: String = "\n") {
    if (this.helperText.isNotNullOrEmpty()) {
        val compositeText = errorMessage + separator + this.helperText
        if (compositeText == this.error) return // no need to update text if it's a same value

        val spannableWithColor = SpannableString.valueOf(compositeText)

        val grey = context.getColorCompat(R.color.legacy_support_warp_text_placeholder)
        // The span covers the separator and the helper text, so only the error part keeps the
        // error colour. For example, "Required" + "\n" + "Max 10" greys characters 8 to 15.
        spannableWithColor.setSpan(
            ForegroundColorSpan(grey),
            errorMessage.length,
            compositeText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        this.error = spannableWithColor
    } else {
        if (this.error == errorMessage) return // no need to update text if it's a same value
        this.error = errorMessage
    }
}
