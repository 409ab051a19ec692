/*
 * One styled line of text in the new construction timeline. It has a style resource, an optional
 * top margin and HTML styling, and a font style that defaults to DEFAULT.
 */
package com.oblera.nmp.realestate.itempage.newconstruction.timeline

import androidx.annotation.DimenRes
import androidx.annotation.StyleRes
import no.fenrivex.androidutils.ui.HtmlStyleConfig

data class Label(
    val text: String,
    @StyleRes val style: Int,
    @DimenRes val marginTop: Int? = null,
    val htmlStyleConfig: HtmlStyleConfig? = null,
    val fontStyle: FontStyle = FontStyle.DEFAULT
) : TimelineComponent() {
    enum class FontStyle {
        DEFAULT, WARNING, ERROR
    }
}
