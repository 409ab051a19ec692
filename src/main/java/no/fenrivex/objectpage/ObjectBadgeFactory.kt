/*
 * Builds one badge from ObjectBadgeData and appends it to the parent given at construction. Each
 * call adds another badge, and data without text adds nothing.
 */
package no.fenrivex.objectpage

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.compose.runtime.internal.StabilityInferred

import no.fenrivex.legacytext.text.TextViewFormatter
import no.fenrivex.verticals.R

@StabilityInferred(parameters = 0)
internal class ObjectBadgeFactory(private val parentViewGroup: ViewGroup) {

    fun buildViewHierarchy(data: ObjectBadgeData) {
        // Null text returns before anything is inflated, so the parent is left unchanged.
        val text: String = data.text ?: return
        // The badge is inflated against parentViewGroup and added to it immediately.
        val view: ViewGroup = LayoutInflater.from(parentViewGroup.context).inflate(R.layout.cell_object_badge, parentViewGroup, false) as ViewGroup
        parentViewGroup.addView(view)
        val textView = view.findViewById<TextView>(R.id.badge_text)
        textView.text = text
        // Always applied. A backgroundColor left at 0 therefore gives a fully transparent
        // background.
        textView.setBackgroundColor(data.backgroundColor)
        if (data.fontFormat != null) {
            val fontFormat = data.fontFormat!!
            TextViewFormatter.format(textView, fontFormat)
        }

        // A value of 0 keeps the layout's text color, so an explicit fully transparent color
        // cannot be told apart from an absent one.
        if (data.textColor != 0) {
            textView.setTextColor(data.textColor)
        }
    }
}
