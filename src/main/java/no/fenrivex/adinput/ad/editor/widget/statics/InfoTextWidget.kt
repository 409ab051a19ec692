/*
 * Variant of StaticTextWidget that keeps the parent's padding, gravity and multi-line setup but
 * uses the Body text appearance.
 */
package no.fenrivex.adinput.ad.editor.widget.statics

import android.content.Context
import android.util.AttributeSet

import androidx.core.widget.TextViewCompat

import no.fenrivex.dna.R

class InfoTextWidget : StaticTextWidget {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun styleTextView() {
        super.styleTextView()
        // Applied after super, so it replaces the Detail appearance set there.
        TextViewCompat.setTextAppearance(this, R.style.FinnType_Body)
    }
}
