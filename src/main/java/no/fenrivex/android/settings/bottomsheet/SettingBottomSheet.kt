/*
 * Shows one Setting in a bottom-sheet dialog, with a title, body, icon and an optional action
 * button, plus a read-more toggle that swaps the body for extendedBodyText and animates the
 * sheet's height. Views are looked up lazily from the inflated layout and filled in setupViews
 * once the view exists. When the dialog shows, the sheet is forced fully expanded, and a shadow
 * above the button row appears only when the content is taller than the display. Action-button
 * taps and dismissal are published through two PublishSubjects for callers to subscribe to.
 */
package no.fenrivex.android.settings.bottomsheet

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.ViewCompat

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import io.reactivex.subjects.PublishSubject

import no.fenrivex.android.settings.R
import no.fenrivex.android.settings.model.setting.Setting
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.kotlinext.isNotNullOrEmpty

open class SettingBottomSheet : BottomSheetDialogFragment() {

    companion object {

        private const val SHADOW_ALPHA_SHOWING = 1.0f
        private const val SHADOW_ALPHA_HIDDEN = 0.0f

        private const val ALPHA_TRANSITION_ANIMATION_DURATION = 250L
        private const val EXPAND_COLLAPSE_ANIM_DURATION = 250L
    }

    /**
     * Emits the current setting on each action-button tap; callers reach it through
     * actionButtonOnClick.
     */
    private var actionButtonClickSubject = PublishSubject.create<Setting>()
    /**
     * Receives true once in onDismiss and then completes, so a subscriber sees at most one
     * dismissal.
     */
    private var dismissSubject = PublishSubject.create<Boolean>()
    /**
     * True while the body shows extendedBodyText; setupViewsForReadMore flips it after it has used
     * the old value.
     */
    private var readMoreExpanded = false

    open val extendedBodyText: CharSequence? = null

    var setting: Setting? = null

    /**
     * Each lazy lookup caches its first result, so reading it before the view exists stores null
     * for good; read these only from onViewCreated onward.
     */
    val parent by lazy { view?.findViewById<FrameLayout>(R.id.settings_bottom_sheet_parent) }
    val iconBackground by lazy { view?.findViewById<FrameLayout>(R.id.settings_bottom_sheet_icon_background) }
    private val icon by lazy { view?.findViewById<ImageView>(R.id.settings_bottom_sheet_icon) }
    private val title by lazy { view?.findViewById<TextView>(R.id.settings_bottom_sheet_title) }
    val body by lazy { view?.findViewById<TextView>(R.id.settings_bottom_sheet_body) }
    private val readMore by lazy { view?.findViewById<Button>(R.id.settings_bottom_sheet_read_more) }
    private val buttonShadow by lazy { view?.findViewById<View>(R.id.settings_bottom_sheet_button_container_shadow) }
    private val actionButtonContainer by lazy { view?.findViewById<ViewGroup>(R.id.settings_bottom_sheet_action_button_container) }
    val actionButton by lazy { view?.findViewById<Button>(R.id.settings_bottom_sheet_action_button) }
    val externalLinkIcon by lazy { view?.findViewById<ImageView>(R.id.settings_bottom_sheet_external_link_icon) }

    open val actionClick: () -> Unit = {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without a setting the fragment dismisses itself but still inflates and returns the
        // layout.
        if (setting == null) {
            dismissAllowingStateLoss()
        }
        return inflater.inflate(R.layout.bottom_sheet_setting, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    @SuppressLint("RestrictedApi")
    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        // The behaviour is set when the dialog shows because only then does the sheet have a real
        // height to use as peek height.
        dialog.setOnShowListener {
            setBottomSheetBehaviour()
            setupScrollingEvents()
        }
    }

    /**
     * Also called after a read-more toggle so the sheet is expanded again and its peek height is
     * reset.
     */
    private fun setBottomSheetBehaviour() {
        dialog?.let { dialog ->
            val sheet = dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            (BottomSheetBehavior.from(sheet) as BottomSheetBehavior<*>).apply {
                state = BottomSheetBehavior.STATE_EXPANDED
                skipCollapsed = true // Avoid having any "collapsed" state
                isFitToContents = true // Make the sheet wrap content (not fill the screen)
                peekHeight = sheet.height
            }
        }

    }

    private fun setupScrollingEvents() {
        parent?.let { parent ->
            if (parent.measuredHeight > Resources.getSystem().displayMetrics.heightPixels) {
                showButtonContainerShadow()
            } else {
                hideButtonContainerShadow()
            }
        }
    }

    private fun hideButtonContainerShadow() {
        // The visibility check makes repeated calls do nothing; the view becomes GONE only when
        // the fade-out ends.
        if (buttonShadow?.visibility == View.VISIBLE) {
            buttonShadow?.let { buttonShadow ->
                ViewCompat.animate(buttonShadow)
                    .alpha(SHADOW_ALPHA_HIDDEN)
                    .setDuration(ALPHA_TRANSITION_ANIMATION_DURATION)
                    .setInterpolator(AccelerateDecelerateInterpolator())
                    .withEndAction { buttonShadow.visibility = View.GONE }
                    .start()
            }

        }
    }

    private fun showButtonContainerShadow() {
        // The view is made visible first so the fade-in can be seen; it starts from the alpha the
        // hide animation left, which is 0.
        if (buttonShadow?.visibility == View.GONE) {
            buttonShadow?.visibility = View.VISIBLE
            buttonShadow?.let { buttonShadow ->
                ViewCompat.animate(buttonShadow)
                    .alpha(SHADOW_ALPHA_SHOWING)
                    .setDuration(ALPHA_TRANSITION_ANIMATION_DURATION)
                    .setInterpolator(AccelerateDecelerateInterpolator())
                    .start()
            }
        }
    }

    open fun setupViews() {
        setupTexts()
        setupIcon()
        setupActionButtonClickListener()
        setupReadMoreClickListener()
    }

    private fun setupTexts() {
        title?.let { title ->
            ViewUtil.setTextHideEmpty(title, setting?.title)
        }
        body?.let { body ->
            ViewUtil.setTextHideEmpty(body, setting?.bodyText)
        }
        actionButton?.let { it.text = setting?.actionButtonText }
        // The whole button row follows the button text, so a null or empty actionButtonText hides
        // it.
        actionButtonContainer?.let { it.visibility = if (actionButton?.text.isNotNullOrEmpty()) View.VISIBLE else View.GONE }
    }

    private fun setupIcon() {
        // Falls back to ic_bulb when the setting or its icon is null.
        icon?.setImageResource(setting?.icon ?: R.drawable.ic_bulb)
    }

    private fun setupActionButtonClickListener() {
        // actionClick runs before the setting is emitted, so its effects happen before subscribers
        // are told.
        actionButton?.setOnClickListener {
            actionClick?.invoke()
            setting?.let { setting -> actionButtonClickSubject.onNext(setting) }
        }
    }

    private fun setupReadMoreClickListener() {
        readMore?.setOnClickListener {
            // The text is swapped before the animation is built so the measurement sees the new
            // content.
            setupViewsForReadMore()
            startReadMoreAnimation()
        }

        readMore?.let { readMore ->
            readMore.visibility = if (extendedBodyText.isNotNullOrEmpty() && setting?.bodyText != extendedBodyText) View.VISIBLE else View.GONE
        }
    }

    private fun setupViewsForReadMore() {
        // When expanded, switch back to the short body, otherwise to the extended text; the button
        // label then names the opposite action.
        val body = if (readMoreExpanded) setting?.bodyText else extendedBodyText
        this.body?.let { tv -> ViewUtil.setTextHideEmpty(tv, body) }
        readMore?.text = if (readMoreExpanded) getString(R.string.setting_bottom_sheet_read_more) else getString(R.string.setting_bottom_sheet_read_less)
        readMoreExpanded = !readMoreExpanded
    }

    private fun startReadMoreAnimation() {
        val valueAnimator: ValueAnimator = setupValueAnimatorForReadMore()
        valueAnimator.addUpdateListener { valueAnimator ->
            parent?.let { it.layoutParams?.let { layoutParams -> layoutParams.height = valueAnimator.animatedValue as Int } }
            parent?.requestLayout()
        }

        valueAnimator.start()

        // These run right after start, so the shadow check uses the unbounded height measured in
        // setupValueAnimatorForReadMore, not the animated one.
        setBottomSheetBehaviour()
        setupScrollingEvents()
    }

    private fun setupValueAnimatorForReadMore(): ValueAnimator {
        // Measures at the current width with unlimited height to find the height the new content
        // wants.
        val widthSpec: Int = View.MeasureSpec.makeMeasureSpec(parent?.width ?: 0, View.MeasureSpec.AT_MOST)
        val heightSpec: Int = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        parent?.measure(widthSpec, heightSpec)

        val padding = context?.resources?.getDimensionPixelSize(no.fenrivex.dna.R.dimen.padding_large) ?: 0
        // Caps the target below the display height; for example, a 2000 px display with 48 px
        // padding and 2300 px of content animates to 1952 px.
        val maxHeight = Resources.getSystem().displayMetrics.heightPixels - padding

        val targetHeight = parent?.measuredHeight ?: 0
        // Starts from the current height, so both expanding and collapsing begin where the sheet
        // is now.
        val valueAnimator = ValueAnimator.ofInt(
            parent?.height ?: 0,
            if (targetHeight > maxHeight) maxHeight else targetHeight
        )
        valueAnimator.duration = EXPAND_COLLAPSE_ANIM_DURATION
        valueAnimator.interpolator = AccelerateDecelerateInterpolator()
        return valueAnimator
    }

    override fun getTheme(): Int {
        return no.fenrivex.dna.R.style.BottomSheetDialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissSubject.onNext(true)
        // After completion, later subscribers to this subject receive only the completion and not
        // the value.
        dismissSubject.onComplete()
    }

    /**
     * Subscribe here to get the shown setting each time the action button is tapped.
     */
    val actionButtonOnClick: PublishSubject<Setting>
        get() = actionButtonClickSubject

    val bottomSheetDismissedAction: PublishSubject<Boolean>
        get() = dismissSubject
}
