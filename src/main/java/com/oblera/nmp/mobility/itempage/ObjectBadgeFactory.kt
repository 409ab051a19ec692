/*
 * Adds one badge cell to a parent view group from ObjectBadgeData and skips badges without text.
 * The background colour is always applied. Font format and text colour are applied only when
 * present.
 */
package com.oblera.nmp.mobility.itempage

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import no.fenrivex.legacytext.text.TextViewFormatter

class ObjectBadgeFactory(private val parentViewGroup: ViewGroup) {
    fun buildViewHierarchy(data: ObjectBadgeData) {
        if (data.text == null) return
        // With the parent as root, inflate attaches the cell and returns the parent itself, so the
        // lookup below searches the whole parent.
        val view = LayoutInflater.from(
            parentViewGroup.context
        ).inflate(R.layout.mobility_itempage_cell_object_badge, parentViewGroup) as ViewGroup
        val badgeTextView = view.findViewById<TextView>(R.id.badge_text)
        badgeTextView.text = data.text
        // A background of 0 is fully transparent in Android.
        badgeTextView.setBackgroundColor(data.backgroundColor)
        val fontFormat = data.fontFormat
        if (fontFormat != null) {
            TextViewFormatter.format(badgeTextView, fontFormat)
        }
        // Skipping 0 keeps the layout's own text colour when the JSON gave none.
        if (data.textColor != 0) {
            badgeTextView.setTextColor(data.textColor)
        }
    }
}
