/*
 * Runs a callback on every text change of one EditText, detaching itself while the callback runs
 * and re-attaching afterwards.
 */
package no.fenrivex.charcoal.ui.filter.rangefilter

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class EditTextChangedListener(
    private val view: EditText,
    private val callback: () -> Unit
) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Removing this watcher first means text the callback writes into the same field does not
        // call onTextChanged again.
        view.removeTextChangedListener(this)

        callback()

        view.addTextChangedListener(this)
    }
}
