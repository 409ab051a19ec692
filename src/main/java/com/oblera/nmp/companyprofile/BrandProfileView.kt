/*
 * Renders a brand profile box: a colored header with a logo, an expandable contact section with
 * questions, an agent card with one button per phone number, and a footer with links and a button.
 * setData passes the model to a presenter built with this view, and the overridden Contract.View
 * methods are the entry points that fill the views, toggle expansion or open the phone app,
 * browser and search list. Click listeners only forward to the presenter. Images load through an
 * Rx pipeline whose unfinished requests are remembered and restarted if the view is detached and
 * attached again.
 */
package com.oblera.nmp.companyprofile

import android.animation.LayoutTransition
import com.bumptech.glide.request.target.Target
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.telephony.PhoneNumberUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible

import com.google.android.flexbox.FlexboxLayout
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.companyprofile.contact.BrandProfileContactView
import com.oblera.nmp.companyprofile.model.BrandProfileBoxModel
import com.oblera.nmp.companyprofile.model.BrandProfileModel
import com.oblera.nmp.companyprofile.model.ButtonModel
import com.oblera.nmp.companyprofile.model.ContactModel
import com.oblera.nmp.companyprofile.model.QuestionModel

import io.reactivex.disposables.CompositeDisposable

import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.sdk.FinnImageLoader
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.ui.text.showAndSetTextOrHideIfEmpty
import no.fenrivex.androidutils.ActivityUtils
import no.fenrivex.androidutils.getColorCompat
import no.fenrivex.androidutils.ui.getSelectableItemBackground
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.legacytext.text.TextViewFormatter
import no.ralrizo.search.SearchKey

import org.koin.core.context.GlobalContext

@StabilityInferred(parameters = 0)
class BrandProfileView @JvmOverloads constructor(
    context: Context,
    set: AttributeSet? = null,
    defStyle: Int = 0,
) :
    ConstraintLayout(context, set, defStyle),
    Contract.View {
    private val imageLoader by lazy { FinnImageLoader(context) }
    /**
     * Koin's inject is lazy, but the presenter on the next line reads this field during
     * construction, so Koin must be started before this view is created.
     */
    private val pulseTrackerHelper: PulseTrackerHelper by GlobalContext.get().scopeRegistry.rootScope.inject()
    /**
     * The presenter receives this view, so presenter and view reference each other for the view's
     * whole lifetime.
     */
    private val presenter: Contract.Presenter = BrandProfilePresenter(this, pulseTrackerHelper)
    /**
     * Only cleared, never disposed, so it still accepts new subscriptions after a detach.
     */
    private var disposables: CompositeDisposable = CompositeDisposable()
    /**
     * Maps each view to the URL of a load that has started but not yet succeeded or failed; a
     * second load into the same view replaces the earlier URL.
     */
    private val pendingLoads = mutableMapOf<ImageView, String>()
    /**
     * Set on detach so that onAttachedToWindow restarts only loads that the detach cancelled.
     */
    private var loadsCleared = false

    private val headerLogo by ViewUtil.find<ImageView>(this, R.id.header_logo)
    private val headerBackground by ViewUtil.find<View>(this, R.id.header_background)
    private val headerButton by ViewUtil.find<ColoredButton>(this, R.id.header_button)
    private val contactView by ViewUtil.find<BrandProfileContactView>(this, R.id.contact)
    private val agentImage by ViewUtil.find<ImageView>(this, R.id.agent_image)
    private val agentName by ViewUtil.find<TextView>(this, R.id.agent_name)
    private val agentTitle by ViewUtil.find<TextView>(this, R.id.agent_title)
    private val agentPhoneList by ViewUtil.find<FlexboxLayout>(this, R.id.agent_phone_number_list)
    private val footerView by ViewUtil.find<View>(this, R.id.footer)
    private val footerLogo by ViewUtil.find<ImageView>(this, R.id.footer_logo)
    private val footerLogoBackground by ViewUtil.find<View>(this, R.id.footer_logo_background)
    private val footerTitle by ViewUtil.find<TextView>(this, R.id.footer_title)
    private val footerHomepage by ViewUtil.find<TextView>(this, R.id.footer_homepage)
    private val footerAds by ViewUtil.find<TextView>(this, R.id.footer_ads)
    private val footerLinearLayout by ViewUtil.find<LinearLayout>(this, R.id.footer_linear_layout)
    private val footerButton by ViewUtil.find<ColoredButton>(this, R.id.footer_button)

    private val showContactButton by ViewUtil.find<ImageView>(this, R.id.show_contact_button)

    init {
        // Inflates the layout into this view, so the view lookups below resolve against its
        // children.
        inflate(context, R.layout.objectpage_view_brand_profile, this)
        // Animates the visibility changes that expand makes to the header button, contact view and
        // footer.
        layoutTransition = LayoutTransition()
        linkifyTextViews()
        showContactButton.setOnClickListener {
            // Passes isExpanded = true and show = the opposite of the contact view's current
            // visibility, so each click asks for the other state.
            presenter.headerExpansionButtonClicked(true, contactView.isVisible.not())
        }
    }

    fun getStateRepository(): BrandProfileStateHolder {
        return presenter.stateRepository
    }

    /**
     * Gives the presenter and the contact view the same holder, so both read and write one shared
     * state.
     */
    fun setStateRepository(stateHolder: BrandProfileStateHolder) {
        presenter.stateRepository = stateHolder
        contactView.stateRepository = stateHolder
    }

    fun linkifyTextViews() {
        // Does nothing when the layout has no such TextView.
        findViewById<TextView>(R.id.link_to_change_email)?.let { view ->
            TextViewFormatter.setClickableText(
                view,
                view.resources.getString(R.string.change_email_text),
            ) {
                // buildUpon().path replaces any path already on the web server URL and keeps its
                // scheme and host.
                ActivityUtils.safeStartActivity(
                    view.context,
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(AppEnvironment.webServer).buildUpon().path("my-page/my-account")
                            .build(),
                    ),
                )
            }
        }
    }

    fun setData(model: BrandProfileModel) {
        presenter.setModel(model)
    }

    /**
     * Color.parseColor throws on strings it cannot parse, so both color arguments must be valid
     * color strings such as "#RRGGBB".
     */
    override fun initHeader(logoUrl: String, logoBackgroundColor: String, backgroundColor: String) {
        loadImage(headerLogo, logoUrl)
        headerBackground.setBackgroundColor(Color.parseColor(backgroundColor))
        headerLogo.setBackgroundColor(Color.parseColor(logoBackgroundColor))
    }

    override fun initHeaderButton(buttonModel: ButtonModel) {
        headerButton.setColors(
            buttonModel.backgroundColor,
            buttonModel.backgroundActiveColor,
            buttonModel.textColor,
        )
        headerButton.setOnClickListener {
            // The header button is the collapsed-state entry point, so it always reports not
            // expanded and asks to show.
            presenter.headerExpansionButtonClicked(isExpanded = false, show = true)
        }
    }

    override fun initContent(questions: List<QuestionModel>, buttonModel: ButtonModel) {
        contactView.setData(

            questions,
            buttonModel.backgroundColor,
            buttonModel.backgroundActiveColor,
            buttonModel.textColor,
        )
    }

    override fun initAgent(agent: ContactModel) {
        // With no image URL, the image view is removed from layout instead of being left empty.
        if (agent.image.isNotNullOrEmpty()) {
            loadImage(agentImage, agent.image)
        } else {
            agentImage.visibility = View.GONE
        }
        agentName.text = agent.name
        agentTitle.text = agent.title
        // toSet drops duplicates and keeps first-seen order, so ["22 00 00 00", "22 00 00 00", "99
        // 00 00 00"] gives two buttons.
        agent.phone.toSet().toList().forEach {
            AppCompatButton(
                context,
                null,
                no.fenrivex.dna.R.style.BorderlessButtonStyle_Medium,
            ).apply {
                // Formats with Norwegian rules, and the click handler below sends this formatted
                // text to the presenter rather than the raw number.
                text = PhoneNumberUtils.formatNumber(it, "NO")
                val padding = resources.getDimensionPixelOffset(no.fenrivex.dna.R.dimen.padding_medium)
                // Pads only the top and end (left 0, top p, right p, bottom 0), which spaces the
                // wrapped buttons in the flexbox.
                setPadding(0, padding, padding, 0)
                setBackgroundResource(context.theme.getSelectableItemBackground())
                setTextColor(context.getColorCompat(no.fenrivex.dna.R.color.legacy_support_warp_text_link))

                setOnClickListener {
                    presenter.agentPhoneClicked(
                        context,
                        agent.agency,
                        text.toString(),
                    )
                }
            }.also {
                agentPhoneList.addView(it)
            }
        }
    }

    override fun openPhoneApp(phoneNumber: String) {
        // ACTION_VIEW with a tel: URI opens the dialer with the number filled in; it does not
        // place the call.
        ActivityUtils.safeStartActivity(context, Intent(Intent.ACTION_VIEW, Uri.parse("tel:$phoneNumber")))
    }

    override fun initFooter(model: BrandProfileBoxModel) {
        // Null means the link text keeps the colors from the layout; the checks below apply each
        // color only when its string is non-empty.
        val textColor = if (model.textColor.isNotEmpty()) Color.parseColor(model.textColor) else null
        loadImage(footerLogo, model.logoUrl)
        if (model.logoBackgroundColor.isNotEmpty()) {
            footerLogoBackground.setBackgroundColor(Color.parseColor(model.logoBackgroundColor))
        }
        if (model.backgroundColor.isNotEmpty()) {
            footerView.backgroundTintList = ColorStateList.valueOf(Color.parseColor(model.backgroundColor))
        }

        if (textColor != null) {
            footerTitle.setTextColor(textColor)
            footerHomepage.setTextColor(textColor)
            footerAds.setTextColor(textColor)
        }

        // Hides the title when the slogan is empty.
        footerTitle.showAndSetTextOrHideIfEmpty(model.slogan)

        footerHomepage.setOnClickListener {
            presenter.onHomepageLinkClicked(context, model.agency, model.homepageUrl)
        }

        footerAds.setOnClickListener {
            presenter.onMoreAdsClicked(context, model.agency, model.moreAdsUrl)
        }

        // The lambda's it is the link model, so each click reports that link's text and URL.
        model.links.forEach {
            val textView = inflateTextView(it.text, textColor)
            textView.setOnClickListener { _ ->
                presenter.onLinkClicked(context, model.agency, it.text, it.url)
            }
            // Links go in before the last child of the footer layout
            footerLinearLayout.addView(textView, footerLinearLayout.childCount - 1)
        }

        val buttonModel = model.button

        footerButton.setColors(buttonModel.backgroundColor, buttonModel.backgroundActiveColor, buttonModel.textColor)
        // A button with no link gets empty text, and a click sends an empty URL to the presenter.
        footerButton.setText(buttonModel.link?.text.orEmpty())
        footerButton.setOnClickListener {
            presenter.onFooterButtonClicked(context, model.agency, buttonModel.link?.url ?: "")
        }
    }

    override fun expand(visible: Boolean) {
        // Showing rotates the arrow from 0 to 180 degrees and hiding rotates it back, around the
        // arrow's own center.
        val fromDegrees = if (visible) 0f else 180f
        val toDegrees = if (visible) 180f else 0f
        val rotate = RotateAnimation(
            fromDegrees,
            toDegrees,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
        )

        rotate.duration = 300
        // fillAfter keeps the arrow at its final angle after the 300 ms animation ends.
        rotate.fillAfter = true
        showContactButton.startAnimation(rotate)

        headerButton.visibility = if (visible) View.GONE else View.VISIBLE
        contactView.visibility = if (visible) View.VISIBLE else View.GONE
        footerView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Inflates with the footer layout as parent only to get its layout params; attachToRoot is
     * false, so the caller decides the insertion index.
     */
    fun inflateTextView(text: String, textColor: Int?): TextView {
        return (
            LayoutInflater.from(context).inflate(R.layout.brand_profile_footer_link, footerLinearLayout, false) as TextView
            ).apply {
            // OR adds underlining and keeps the flags the layout already set.
            paintFlags = this.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            textColor?.let { setTextColor(it) }
            setText(text)
        }
    }

    override fun openInBrowser(url: String) {
        ActivityUtils.safeStartActivity(context, Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    override fun navigateToMoreAds(params: Map<String, List<String>>, searchKey: SearchKey) {
        // Replaces the current screen state with a search list built from the presenter's query
        // parameters and search key.
        context?.let {
            it.getNavigator().set(
                it,
                GlobalScreens.SearchList(params, searchKey),
            )
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (loadsCleared) {
            loadsCleared = false
            // Iterates over a copy because loadImage writes to pendingLoads for the same views
            // while this loop runs.
            pendingLoads.toList().forEach { (view, url) -> loadImage(view, url) }
        }
    }

    override fun onDetachedFromWindow() {
        // Cancels in-flight loads before their callbacks run, so their entries stay in
        // pendingLoads for the reload on attach.
        disposables.clear()
        loadsCleared = true
        super.onDetachedFromWindow()
    }

    fun loadImage(imageView: ImageView, url: String) {
        // The URL is recorded before subscribing, so a cancelled load can be restarted even if it
        // never emits.
        pendingLoads[imageView] = url
        disposables.add(
            imageLoader
                .loadBitmap(url, Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // Success and failure both remove the entry, so only cancelled loads are
                        // retried on reattach; a failed load is logged and not retried.
                        pendingLoads.remove(imageView)
                        imageView.setImageBitmap(it)
                    },
                    {
                        pendingLoads.remove(imageView)
                        NmpLog.e(imageView, it)
                    },
                ),
        )
    }
}
