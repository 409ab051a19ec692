/*
 * Renders one article card inflated from a layout into this ConstraintLayout: a heading, an
 * optional image, a description and a call-to-action button. The owner calls configureContent with
 * the article, the button colors and a text color string. That call sets the texts and picks one
 * of two buttons based on the link's active flag. Taps are reported through articleButtonClicked
 * with the link URL, so the owner must set that callback to react.
 */
package com.oblera.nmp.companyprofile

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.oblera.nmp.companyprofile.model.ButtonModel
import no.fenrivex.dna.R as DnaR
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.legacyimageview.imageview.FinnImageView

class ArticleView(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {
    private val heading: TextView
    private val image: FinnImageView
    private val description: TextView

    /**
     * Receives the link URL of the tapped button; while it is null, taps do nothing.
     */
    var articleButtonClicked: ((link: String) -> Unit)? = null

    /**
     * The views are looked up right after inflation, so the non-null fields are set before any
     * configure call.
     */
    init {
        View.inflate(context, R.layout.article_view, this)
        heading = findViewById(R.id.article_heading)
        image = findViewById(R.id.article_image)
        description = findViewById(R.id.article_description)
    }

    fun configureContent(article: Article, ctaButton: ButtonModel, textColor: String) {
        // Color.parseColor throws IllegalArgumentException for an unparseable string, so textColor
        // must be a valid color such as "#000000".
        heading.setTextColor(Color.parseColor(textColor))
        heading.text = article.heading

        // The image is made visible only when a URL is present; otherwise its visibility is left
        // as it was.
        if (article.media.url.isNotNullOrEmpty()) {
            image.loadImageNoFallback(article.media.url)
            image.isVisible = true
        }

        description.setTextColor(Color.parseColor(textColor))
        description.text = article.ingress

        configureButton(
            article.link.active,
            ctaButton.backgroundColor,
            ctaButton.backgroundActiveColor,
            ctaButton.textColor,
            textColor,
            article.link.text,
            article.link.url,
        )
    }

    // Shows the colored button for an active link, otherwise the borderless one
    private fun configureButton(
        isActive: Boolean?,
        backgroundColor: String,
        backgroundActiveColor: String,
        textActiveColor: String,
        textColor: String,
        linkText: String,
        link: String,
    ) {
        val button: AppCompatButton = if (isActive == true) {
            findViewById<ColoredButton>(R.id.article_link_button).apply {
                setColors(backgroundColor, backgroundActiveColor, textActiveColor)
            }
        } else {
            findViewById<AppCompatButton>(R.id.article_link_borderless_button).apply {
                setTextColor(Color.parseColor(textColor))
            }
        }

        button.text = linkText
        button.contentDescription = "$linkText ${resources.getString(DnaR.string.open_in_browser)}"
        button.setOnClickListener { articleButtonClicked?.invoke(link) }
        button.isVisible = true
    }
}
