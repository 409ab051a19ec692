/*
 * Renders a card-style content module for an ad: a tinted content area, an optional logo and a
 * list of article views. The articles are stacked vertically, or placed side by side with equal
 * weights when the horizontal XML attribute is set. setData stores the ad id and fills everything.
 * Each article button click goes through openUri, which opens the link via Auth and sends a
 * tracking event. An in-view event is registered through runWhenVisible, and link-opening
 * subscriptions are cleared when the view leaves the window.
 */
package com.oblera.nmp.mobility.itempage

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.LinearLayoutCompat
import com.google.android.material.card.MaterialCardView
import com.oblera.nmp.companyprofile.ArticleView
import com.oblera.nmp.companyprofile.model.ContentModel
import com.oblera.nmp.mobility.itempage.motor.MotorTrackingImpl
import io.reactivex.disposables.CompositeDisposable
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.androidutils.ui.runWhenVisible
import no.fenrivex.legacyimageview.imageview.FinnImageView
import org.koin.core.context.GlobalContext

class MobilityContentModuleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : MaterialCardView(context, attrs, defStyle) {

    /**
     * Read by both tracking calls. It stays 0 until setData runs, so setData should come before
     * the view becomes visible.
     */
    var adId: Long = 0

    /**
     * The root Koin scope is captured at construction, but Auth and the tracker helper are only
     * resolved on first use.
     */
    private val auth by GlobalContext.get().scopeRegistry.rootScope.let { scope -> lazy { scope.get<Auth>() } }
    private val pulseTrackerHelper by GlobalContext.get().scopeRegistry.rootScope.let { scope ->
        lazy { scope.get<PulseTrackerHelper>() }
    }
    private var orgName = ""

    private val disposable = CompositeDisposable()

    private val articleList: LinearLayoutCompat

    private var horizontal = false


    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.mobility_content_module_view, this, true)
        articleList = findViewById(R.id.article_list)

        // The block reads adId and orgName when it runs, not when it is registered, so values set
        // later by setData are the ones used.
        runWhenVisible {
            pulseTrackerHelper.track(MotorTrackingImpl.trackInviewContentModule(adId = adId, agency = orgName))
        }

        // Styled attributes are skipped in the layout editor preview, which leaves horizontal
        // false there. Without attrs, the view also stays vertical.
        if (!isInEditMode) {
            attrs?.let {
                val styledAttrs =
                    context.obtainStyledAttributes(it, R.styleable.MobilityContentModuleView)
                horizontal = styledAttrs.getBoolean(
                    R.styleable.MobilityContentModuleView_horizontal,
                    horizontal
                )
                styledAttrs.recycle()
            }
        }
    }

    fun setData(contentModel: ContentModel, pulseVertical: PulseVertical) {
        // adId is assigned before populating, so clicks and tracking that happen afterwards carry
        // this ad's id.
        adId = contentModel.adId
        populateContentModule(contentModel)
        populateArticles(contentModel, pulseVertical)
    }

    private fun populateContentModule(contentModel: ContentModel) {
        visibility = View.VISIBLE
        val transparent = resources.getColor(no.fenrivex.dna.R.color.transparent, null)
        setBackgroundColor(transparent)
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
        // backgroundColor must hold a valid colour string such as "#RRGGBB".
        findViewById<View>(R.id.content).setBackgroundColor(Color.parseColor(contentModel.backgroundColor))
        // The logo, and the parsing of its background colour, happen only for a non-blank URL.
        // Otherwise the logo view keeps its layout default.
        if (!contentModel.logoUrl.isBlank()) {
            populateLogo(contentModel.logoUrl, contentModel.logoBackgroundColor)
        }
    }

    private fun populateLogo(logoUrl: String, logoBgColor: String) {
        findViewById<FinnImageView>(R.id.brand_logo).apply {
            loadImageNoFallback(logoUrl)
            visibility = View.VISIBLE
            setBackgroundColor(Color.parseColor(logoBgColor))
        }
    }

    fun populateArticles(contentModel: ContentModel, pulseVertical: PulseVertical) {
        // Clearing first keeps repeated setData calls from stacking duplicate article views.
        articleList.removeAllViews()
        if (horizontal) {
            populateArticlesTablet(contentModel, pulseVertical)
        } else {
            populateArticlesPhone(contentModel, pulseVertical)
        }
    }

    fun populateArticlesPhone(
        contentModel: ContentModel,
        pulseVertical: PulseVertical
    ) {
        articleList.orientation = LinearLayoutCompat.VERTICAL
        // index is the zero-based position reported as articlePosition when that article's button
        // is clicked.
        contentModel.articles.forEachIndexed { index, article ->
            ArticleView(context).apply {
                configureContent(article, contentModel.ctaButton, contentModel.textColor)
                this.articleButtonClicked = {
                    this@MobilityContentModuleView.openUri(
                        isActive = article.link.active,
                        pulseVertical = pulseVertical,
                        position = index,
                        link = it
                    )
                }
                articleList.addView(this)
            }
        }
    }

    fun populateArticlesTablet(
        contentModel: ContentModel,
        pulseVertical: PulseVertical
    ) {
        // Each article gets weight 1 against a weight sum equal to the article count, so with
        // three articles each one takes a third of the row.
        articleList.weightSum = contentModel.articles.size.toFloat()
        articleList.orientation = LinearLayoutCompat.HORIZONTAL
        contentModel.articles.forEachIndexed { index, article ->
            ArticleView(context).apply {
                configureContent(article, contentModel.ctaButton, contentModel.textColor)
                this.articleButtonClicked = {
                    this@MobilityContentModuleView.openUri(
                        isActive = article.link.active,
                        pulseVertical = pulseVertical,
                        position = index,
                        link = it
                    )
                }
                articleList.addView(this)
                (layoutParams as LinearLayout.LayoutParams).apply {
                    weight = 1f
                    width = LinearLayout.LayoutParams.MATCH_PARENT
                    height = LinearLayout.LayoutParams.WRAP_CONTENT
                }
            }
        }
    }

    fun openUri(isActive: Boolean?, pulseVertical: PulseVertical, position: Int, link: String) {
        // The Disposable is kept so a pending open can be disposed on detach. The click is tracked
        // right away, without waiting for the link to open.
        disposable.add(auth.openExternalLink(context, link))
        pulseTrackerHelper.track(
            MotorTrackingImpl.trackClickOnContentModuleLink(
                isActive = isActive,
                pulseVertical = pulseVertical,
                articlePosition = position,
                url = link,
                agencyName = orgName,
                adId = adId.toString()
            )
        )
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // clear, unlike dispose, leaves the composite usable, so the view can be reattached and
        // open links again.
        disposable.clear()
    }
}
