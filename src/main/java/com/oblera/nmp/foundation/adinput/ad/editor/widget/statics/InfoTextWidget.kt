/*
 * Same read-only text as StaticTextWidget, but in body type. styleTextView runs the base styling
 * first and then replaces only the text appearance, so the inherited padding, gravity and
 * multi-line setting stay.
 */
package com.oblera.nmp.foundation.adinput.ad.editor.widget.statics

import android.content.Context
import android.util.AttributeSet

import androidx.core.widget.TextViewCompat

import com.oblera.nmp.foundation.adinput.ad.editor.widget.AdInputWidget

class InfoTextWidget : StaticTextWidget, AdInputWidget {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun styleTextView() {
        super.styleTextView()
        TextViewCompat.setTextAppearance(this, no.fenrivex.dna.R.style.FinnType_Body)
    }
}
