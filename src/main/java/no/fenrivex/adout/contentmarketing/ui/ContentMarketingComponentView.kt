/*
 * Android card view that shows one content marketing item. Setting viewModel, directly or through
 * setup, binds the item: it loads the images and title, and shows the text and sponsor lines only
 * when they are non-blank. A click opens the href in a new task and then reports the click to
 * pulse tracking. Multiple-view models hide the ribbon and shrink the text.
 */
package no.fenrivex.adout.contentmarketing.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.card.MaterialCardView
import com.oblera.nmp.android.log.NmpLog
import no.fenrivex.adout.R
import no.fenrivex.adout.contentmarketing.ContentMarketingPulseTracking
import com.oblera.nmp.foundation.advertising.contentmarketing.models.ContentMarketingComponentViewModel
import no.fenrivex.android.sdk.UrlResolver
import no.fenrivex.androidutils.ui.find
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.legacyimageview.imageview.FinnImageView
import org.koin.mp.KoinPlatformTools

open class ContentMarketingComponentView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    // Resolved from the context's Koin scope, falling back to the root scope
    private val pulseTracking: ContentMarketingPulseTracking by lazy {
        context.getKoinScope()?.get<ContentMarketingPulseTracking>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }
    private val imageView: FinnImageView by find(R.id.image)
    private val logoView: FinnImageView by find(R.id.logo)
    private val titleView: TextView by find(R.id.title)
    private val upperTitleView: TextView by find(R.id.description)
    private val companyView: TextView by find(R.id.company)
    private val ribbonContainerView: LinearLayout by find(R.id.content_marketing_ribbon_container)
    private val cardView: MaterialCardView by find(R.id.banner_cm_grid_card)

    /**
     * Setting null leaves the old bindings on screen, because only a non-null value rebinds the
     * views.
     */
    var viewModel: ContentMarketingComponentViewModel? = null
        set(value) {
            field = value
            field?.let { bindViewModel(it) }
        }

    /**
     * Returns this so that creating the view and binding it can be chained.
     */
    fun setup(model: ContentMarketingComponentViewModel): ContentMarketingComponentView {
        viewModel = model
        return this
    }

    private fun bindViewModel(model: ContentMarketingComponentViewModel) {
        imageView.loadAdImageWithPlaceholder(model.imageUrl, UrlResolver.AddUrlDim.NONE)
        logoView.loadImageNoFallback(model.logoUrl)
        titleView.text = model.title
        // Any exception from starting the activity or from tracking is caught and logged. The
        // click is tracked only after startActivity returns without throwing.
        cardView.setOnClickListener {
            try {
                onClickOpenHrefNewTask(model.href)
                pulseTracking.trackClick(model)
            } catch (e: Exception) {
                NmpLog.e(this, "Cannot open content marketing url $e")
            }
        }

        // Null or blank text leaves the view untouched, so its visibility stays whatever the
        // layout or an earlier bind set.
        model.text?.let {
            if(it.isNotBlank()){
                populate(upperTitleView, it)
            }
        }
        model.sponsoredBy?.let {
            if(it.isNotBlank()){
                populate(companyView, it)
            }
        }

        // Nothing restores the ribbon or the text sizes when a later model is not multiple-view,
        // so these changes persist on a reused view.
        if (model.isMultipleView) {
            supportMultipleView()
        }
    }

    private fun supportMultipleView() {
        ribbonContainerView.visibility = GONE
        titleView.textSize = 16f
        upperTitleView.textSize = 14f
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the view's context start the activity even when that context is
     * not an Activity.
     */
    private fun onClickOpenHrefNewTask(href: String) {
        Intent(Intent.ACTION_VIEW, Uri.parse(href)).let {
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(it)
        }
    }

    private fun populate(textView: TextView, text: String) {
        textView.text = text
        textView.visibility = VISIBLE
    }
}
