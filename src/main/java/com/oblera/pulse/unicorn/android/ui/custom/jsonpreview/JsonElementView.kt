/*
 * Renders one line of text with each occurrence of the search phrase highlighted: pale yellow when
 * unselected and a stronger orange when selected. setLine stores the line and phrase and always
 * redraws them as unselected.
 */
package com.oblera.pulse.unicorn.android.ui.custom.jsonpreview

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * One line of an event's JSON. Occurrences of the search phrase are marked; the selected search
 * result is marked more strongly.
 */
class JsonElementView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var line: String = ""
    private var searchPhrase: String = ""

    fun setLine(line: String, searchPhrase: String) {
        this.line = line
        this.searchPhrase = searchPhrase
        updateSelectedSearchPhraseVisuals(false)
    }

    fun updateSelectedSearchPhraseVisuals(selected: Boolean) {
        val text = SpannableString(line)
        // An empty phrase would be found at the same index forever without the scan moving on, so
        // it is skipped and the line is shown unmarked.
        if (searchPhrase.isNotEmpty()) {
            var start = line.indexOf(searchPhrase)
            while (start >= 0) {
                text.setSpan(
                    BackgroundColorSpan(if (selected) Color.rgb(255, 160, 0) else Color.rgb(255, 235, 150)),
                    start,
                    start + searchPhrase.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                )
                // The search resumes after the end of the previous match, so matches never overlap
                // and are case-sensitive: "aaaa" with the phrase "aa" gets spans at 0 and 2.
                start = line.indexOf(searchPhrase, start + searchPhrase.length)
            }
        }
        setText(text)
    }
}
