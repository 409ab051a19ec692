/*
 * Turns one ObjectBadgeData into a badge view appended to the given parent. Each call adds another
 * badge, and data without text adds nothing.
 */
package com.oblera.nmp.job.itempage

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import no.fenrivex.legacytext.text.TextViewFormatter

@StabilityInferred(parameters = 0)
class ObjectBadgeFactory(private val parentViewGroup: ViewGroup) {

    fun buildViewHierarchy(data: ObjectBadgeData) {
        if (data.text == null) {
            // no text no point to add badge
            return
        }

        // The badge is inflated against parentViewGroup and added to it immediately.
        val view = LayoutInflater.from(parentViewGroup.context)
            .inflate(R.layout.job_itempage_cell_object_badge, parentViewGroup, false)
        // Inflating with attachToRoot false takes layout params from the parent without attaching
        // the view, so this addView is the only add.
        parentViewGroup.addView(view)
        val textView = view.findViewById<TextView>(R.id.badge_text)
        textView.text = data.text
        textView.setBackgroundColor(data.backgroundColor)
        val fontFormat = data.fontFormat
        if (fontFormat != null) {
            TextViewFormatter.format(textView, fontFormat)
        }
        // Here 0 means unset, so the layout's text color stays. The background above is applied
        // even when it is 0.
        if (data.textColor != 0) {
            textView.setTextColor(data.textColor)
        }
    }

}
