/*
 * Adds at most one badge cell to the given parent per call, built from ObjectBadgeData; data
 * without text adds nothing.
 */
package com.oblera.nmp.realestate.itempage

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import no.fenrivex.legacytext.text.TextViewFormatter

class ObjectBadgeFactory(private val parentViewGroup: ViewGroup) {

    fun buildViewHierarchy(data: ObjectBadgeData) {
        if (data.text == null) {
            return
        }
        val context = parentViewGroup.context
        // The cell is inflated against parentViewGroup and added to it immediately.
        val cellView = LayoutInflater.from(context).inflate(
            R.layout.realestate_itempage_cell_object_badge,
            parentViewGroup,
            false
        ) as ViewGroup
        parentViewGroup.addView(cellView)
        val badgeText = cellView.findViewById<TextView>(R.id.badge_text)
        badgeText.text = data.text
        // A missing background colour stays 0, which Android draws as fully transparent.
        badgeText.setBackgroundColor(data.backgroundColor)

        data.fontFormat?.let {
            TextViewFormatter.format(
                badgeText,
                it
            )
        }
        // 0 counts as unset, so the layout's text colour is kept; this means a fully transparent
        // text colour can never be applied.
        data.textColor.let { if (it != 0) badgeText.setTextColor(it) }
    }
}
