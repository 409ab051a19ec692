/*
 * Renders a card holding a colored content area, an optional brand logo and one ArticleView per
 * article of a ContentModel. setData records the ad id and then fills the module and the article
 * list. The articles are stacked vertically, or placed side by side in equal-width columns when
 * the horizontal styleable attribute is true. An article's button opens its link through Auth and
 * sends a click tracking event. An in-view event is tracked when the card becomes visible, and
 * pending link subscriptions are cleared on detach.
 */
package com.oblera.nmp.companyprofile

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.LinearLayoutCompat
import com.google.android.material.card.MaterialCardView
import com.oblera.nmp.companyprofile.model.ContentModel
import io.reactivex.disposables.CompositeDisposable
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.domain.RealestateTracking
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.legacyimageview.imageview.FinnImageView
import org.koin.core.context.GlobalContext

class ContentModuleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MaterialCardView(context, attrs, defStyleAttr) {

    /**
     * Both dependencies resolve lazily from Koin's GlobalContext on first use, so Koin must be
     * started before the view tracks an event or opens a link.
     */
    private val auth: Auth by lazy { GlobalContext.get().get() }
    private val pulseTrackerHelper: PulseTrackerHelper by lazy { GlobalContext.get().get() }
    /**
     * Collects the disposables returned by openExternalLink so onDetachedFromWindow can clear
     * them.
     */
    private val disposable = CompositeDisposable()
    private val articleList: LinearLayoutCompat
    var adId = 0L
    private var orgName = ""

    /**
     * Chooses the tablet layout in populateArticles; it stays false unless the styleable attribute
     * sets it.
     */
    private var horizontal = false

    init {
        LayoutInflater.from(context).inflate(R.layout.content_module_view, this, true)
        articleList = findViewById(R.id.article_list)

        // The lambda reads adId and orgName when it fires, so it reports the adId that setData
        // stored if the card becomes visible afterwards.
        ViewUtil.runWhenVisible(this) {
            pulseTrackerHelper.track(RealestateTracking.trackInviewContentModule(orgName = orgName, adId = adId))
        }

        // Tablet Detection
        if (!isInEditMode && attrs != null) {
            // Attributes are read only outside edit mode and when an AttributeSet is given, and
            // the TypedArray is recycled once read.
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ContentModuleView)
            horizontal = typedArray.getBoolean(R.styleable.ContentModuleView_horizontal, horizontal)
            typedArray.recycle()
        }
    }

    fun setData(content: ContentModel) {
        adId = content.adId
        populateContentModule(content)
        populateArticles(content)
    }

    fun populateContentModule(content: ContentModel) {
        visibility = View.VISIBLE
        // The card itself is made transparent, and the module color goes on the inner content
        // view; Color.parseColor throws IllegalArgumentException on an unrecognized color string.
        setBackgroundColor(resources.getColor(no.fenrivex.dna.R.color.transparent, null))
        findViewById<View>(R.id.content).setBackgroundColor(Color.parseColor(content.backgroundColor))
        // With a blank URL the logo view is left as the layout defines it.
        if (content.logoUrl.isNotBlank()) populateLogo(content.logoUrl, content.logoBackgroundColor)
    }

    fun populateLogo(logoUrl: String, logoBgColor: String) {
        val imageView: FinnImageView = findViewById(R.id.brand_logo)
        imageView.loadImageNoFallback(logoUrl)
        imageView.visibility = View.VISIBLE
        imageView.setBackgroundColor(Color.parseColor(logoBgColor))
    }

    fun populateArticles(content: ContentModel) {
        // Clearing first makes repeated setData calls replace the articles rather than append to
        // them.
        articleList.removeAllViews()
        if (horizontal) {
            populateArticlesTablet(content)
        } else {
            populateArticlesPhone(content)
        }
    }

    fun populateArticlesPhone(content: ContentModel) {
        articleList.orientation = LinearLayoutCompat.VERTICAL
        content.articles.forEachIndexed { index, article ->
            val articleView = ArticleView(context)
            articleView.configureContent(article, content.ctaButton, content.textColor)
            // index is the zero-based position of the article and is sent to tracking.
            articleView.articleButtonClicked = { link -> openUri(article.link.active, index, link) }
            articleList.addView(articleView)
        }
    }

    fun populateArticlesTablet(content: ContentModel) {
        // With weightSum equal to the article count and weight 1 per child, three articles each
        // get one third of the row.
        articleList.setWeightSum(content.articles.size.toFloat())
        articleList.orientation = LinearLayoutCompat.HORIZONTAL
        content.articles.forEachIndexed { index, article ->
            val articleView = ArticleView(context)
            articleView.configureContent(article, content.ctaButton, content.textColor)
            articleView.articleButtonClicked = { link -> openUri(article.link.active, index, link) }
            articleList.addView(articleView)
            // layoutParams is assigned by addView, so the weights are adjusted after the view is
            // added.
            with(articleView.layoutParams as LinearLayout.LayoutParams) {
                weight = 1.0f
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
    }

    fun openUri(isActive: Boolean?, position: Int, link: String) {
        // The returned disposable is kept so the open-link work can be disposed on detach.
        disposable.add(this.auth.openExternalLink(context, link))
        pulseTrackerHelper.track(
            RealestateTracking.trackClickOnContentModuleLink(isActive, position, link, orgName, adId.toString())
        )
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // clear disposes the held subscriptions but leaves the container usable if the view is
        // attached again.
        disposable.clear()
    }
}
