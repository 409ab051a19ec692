/*
 * Shows a set of publish-package cards, lets the user pick one, and then moves on to checkout or
 * to a products screen. The result, the selected position and the card flip states live in a view
 * model taken from the context's Koin scope, not in the view. onCreate subscribes to the view
 * model's result and error streams, and onDestroy clears them. Each result goes to whichever
 * layout delegate the inflated layout provides, a ViewPager or a HorizontalScrollView. The
 * purchase button and accessibility announcements are then updated, and showChoices decides what
 * the screen shows. Both delegates report a selection through onSelectionChanged, and -1 means no
 * choice is selected.
 */
package no.fenrivex.adinput.publish

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.widget.Button
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import no.fenrivex.adinput.AdInputTracking
import no.fenrivex.adinput.R
import no.fenrivex.adinput.navigation.AdInputScreens
import no.fenrivex.adinput.product.model.AdInputChoicesResult
import no.fenrivex.adinput.product.model.PublishChoice
import no.fenrivex.adinput.product.publishchoice.ChoiceCardFlipListener
import no.fenrivex.adinput.product.publishchoice.view.ChoiceCardLayout
import no.fenrivex.adinput.product.publishchoice.view.ChoiceCardLayout.FlipState
import no.fenrivex.android.IsLegendary
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.navigation.ViewUtil
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.navigation.flow.Direction
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.ui.widget.result.FinnResultLayout
import no.fenrivex.android.ui.widget.result.FinnResultLayout.FinnResultLayoutMode.PROGRESS
import no.fenrivex.android.ui.widget.result.FinnResultLayout.FinnResultLayoutMode.RESULT
import no.fenrivex.android.ui.widget.result.FinnResultLayout.FinnResultLayoutMode.SERVER_ERROR
import no.fenrivex.android.util.addTo
import no.fenrivex.androidutils.ui.Convert
import no.fenrivex.androidutils.ui.find
import no.fenrivex.androidutils.ui.forEachChild
import no.fenrivex.koinext.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.mp.KoinPlatformTools

/**
 * Implements ViewLifecycle, so onCreate must run before any result is shown, and onDestroy ends
 * the subscriptions and the pending navigation timer.
 */
class PublishChoicesView : LinearLayout, ViewLifecycle {

    private var scrollViewDelegate: ScrollViewDelegate? = null
    private var viewPagerDelegate: ViewPagerDelegate? = null
    /**
     * Looks in the context's Koin scope first and falls back to the root scope only when the
     * context has no scope; it is resolved on first use, in showChoices.
     */
    private val pulseTrackerHelper: PulseTrackerHelper by lazy {
        context.getKoinScope()?.get<PulseTrackerHelper>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<PulseTrackerHelper>()
    }

    /**
     * Resolved during construction, so the context must already carry a Koin scope, or the !!
     * throws. A SavedStateHandle is fetched only when ViewUtil reports that the view model needs
     * one. It is unqualified when IsLegendary returns true, and otherwise qualified by the view
     * model's canonical class name.
     */
    private val viewModel: PublishChoicesViewModel = run {
        val koinScope = context!!.getKoinScope()!!
        val savedStateHandle: SavedStateHandle? =
            if (ViewUtil.needSavedStateHandle(PublishChoicesViewModel::class.java)) {
                if (koinScope.get<IsLegendary>().invoke()) {
                    koinScope.get<SavedStateHandle>()
                } else {
                    val canonicalName = PublishChoicesViewModel::class.java.canonicalName
                        ?: throw IllegalArgumentException("T must have a name")
                    koinScope.get<SavedStateHandle>(named(canonicalName))
                }
            } else {
                null
            }
        // A parameters factory exists only when a handle was found; otherwise null is passed and
        // the view model is created without parameters.
        val parameters: (() -> ParametersHolder)? = savedStateHandle?.let { handle -> { parametersOf(handle) } }
        ViewUtil.resolveScreenViewModel(
            PublishChoicesViewModel::class,
            koinScope.get<ViewModelStore>(),
            null,
            CreationExtras.Empty,
            null,
            koinScope,
            parameters,
        )
    }

    private val toolbar: Toolbar by find(no.fenrivex.toolbar.R.id.toolbar)
    private val resultLayout: FinnResultLayout by find(R.id.choices_result_layout)
    private val purchaseButton: Button by find(R.id.choice_common_purchase_button)

    /**
     * Backed by the view model, so a result that arrived earlier is still there when onCreate runs
     * again.
     */
    private var choicesResult: AdInputChoicesResult?
        get() = viewModel.choicesResult
        set(value) {
            viewModel.choicesResult = value
        }

    /**
     * Null until a result has been stored; most readers treat null as an empty list.
     */
    private val publishChoices: List<PublishChoice>?
        get() = choicesResult?.publishChoices

    /**
     * Keyed by card position. Cards read it when they are created and write to it when a flip
     * starts.
     */
    internal var cardFlipStates: MutableMap<Int, FlipState>
        get() = viewModel.cardFlipStates
        private set(value) {
            viewModel.cardFlipStates = value
        }

    /**
     * Index into publishChoices, or -1 when nothing is selected; both delegates and the purchase
     * button read it.
     */
    var selectedChoicePosition: Int
        get() = viewModel.selectedChoicePosition
        set(value) {
            viewModel.selectedChoicePosition = value
        }

    private val disposables = CompositeDisposable()

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    val adType: AdInType
        get() = viewModel.adType

    override fun onCreate() {
        // Either delegate is created only if its view ID exists in the inflated layout. All later
        // calls use ?. so the view works with either one.
        scrollViewDelegate = findViewById<HorizontalScrollView>(R.id.choice_card_scroll)?.let { ScrollViewDelegate(it) }
        viewPagerDelegate = findViewById<ViewPager>(R.id.choice_card_pager)?.let { ViewPagerDelegate(it) }

        // Both subscriptions are made before the fetch at the end of onCreate starts.
        disposables.add(viewModel.resultSubject.subscribe { onChoicesResultChanged(it) })
        disposables.add(viewModel.errorSubject.subscribe { onChoicesRequestFailed(it) })

        // Navigates only when a result exists and a position is selected. It passes the ad type,
        // the whole result and the selected choice turned into a checkout choice.
        purchaseButton.setOnClickListener {
            choicesResult?.let { choicesResult ->
                if (selectedChoicePosition >= 0) {
                    publishChoices?.get(selectedChoicePosition)?.let { choice ->
                        context.getNavigator().set(
                            context,
                            AdInputScreens.AdInputUpsaleProduct(
                                adType,
                                choicesResult,
                                choice.toCheckoutChoice(),
                            ),
                        )
                    }
                }
            }
        }

        // Retrying goes through fetchPublishChoices, so the progress state is shown again before
        // the new request.
        resultLayout.emptyStateLayout.setRetryAction { fetchPublishChoices() }

        // An existing result is rendered without a new request; the network is asked only when the
        // view model has none.
        choicesResult?.let {
            onChoicesResultChanged(it)
        } ?: fetchPublishChoices()
    }

    /**
     * Clearing the disposables also cancels a pending products-screen timer, so no navigation
     * happens after destroy.
     */
    override fun onDestroy() {
        disposables.clear()
        viewModel.onDestroy()
    }

    private fun fetchPublishChoices() {
        // Progress stays visible until showChoices or setError changes the mode.
        resultLayout.setResultMode(PROGRESS)
        viewModel.fetchPublishChoicesResult()
    }

    /**
     * The result is stored first, because the delegates build cards from publishChoices. Example:
     * choices [A, B recommended, C] with selection -1. The pager case picks 1, announces B as
     * preselected and opens page 1. With no recommended choice, the pager delegate falls back to
     * 0. In a scroll-only layout the selection stays -1, and the "select your package" prompt is
     * announced.
     */
    internal fun onChoicesResultChanged(result: AdInputChoicesResult) {
        choicesResult = result
        result.publishChoices?.let {
            viewPagerDelegate?.run {
                val recommendedPosition = findFirstRecommended()
                // A selection the user already made is kept when the result is delivered again.
                if (selectedChoicePosition == -1 && recommendedPosition >= 0) {
                    selectedChoicePosition = recommendedPosition
                    announceSelectedPosition(it)
                }
                onPublishChoicesChanged(it)
            }
            scrollViewDelegate?.onPublishChoicesChanged(it)
            updatePurchaseButton()
            // The pager delegate always sets a selection of at least 0, so this prompt can only
            // fire in the scroll-view layout.
            if (selectedChoicePosition == -1) {
                val message = resources.getString(R.string.publish_choices_accessibility_select_your_package)
                sendAccessibilityAnnouncement(message)
            }
        }
        // Runs even when the list is null, so a result with products but no choices still moves
        // on.
        showChoices(result)
    }

    /**
     * The selection must be a valid index into choices; callers invoke this only after setting it.
     */
    private fun announceSelectedPosition(choices: List<PublishChoice>) {
        val message = resources.getString(
            R.string.publish_choices_accessibility_preselected,
            choices[selectedChoicePosition].name,
        )
        sendAccessibilityAnnouncement(message)
    }

    /**
     * Returns at once when accessibility is off. The announcement is sent through the parent, so
     * the view must be attached.
     */
    private fun sendAccessibilityAnnouncement(message: String) {
        val accessibilityManager = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        if (!accessibilityManager.isEnabled) return
        parent.requestSendAccessibilityEvent(
            this,
            AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT).apply {
                text.add(message)
                isEnabled = this@PublishChoicesView.isEnabled
                className = this@PublishChoicesView.javaClass.name
                packageName = context.packageName
            },
        )
    }

    private fun showChoices(result: AdInputChoicesResult) {
        // Products take precedence over publish choices; a result with neither is shown as a
        // server error.
        when {
            result.hasProducts -> moveToProductsScreen(result)
            result.hasPublishChoices -> {
                toolbar.visibility = View.VISIBLE
                toolbar.title = resources.getString(R.string.publish_choices_screen_title)
                resultLayout.setResultMode(RESULT)
                // Tracked each time a result with choices is shown, including when an existing
                // result is rendered again.
                pulseTrackerHelper.track(AdInputTracking.trackViewSelectProduct(viewModel.adId, adType, null))
            }

            else -> resultLayout.setResultMode(SERVER_ERROR)
        }
    }

    internal fun onChoicesRequestFailed(throwable: Throwable) {
        resultLayout.setError(throwable)
    }

    /**
     * Returns -1 both when there is no result and when no choice carries recommendedInfo.
     */
    private fun findFirstRecommended(): Int =
        publishChoices?.indexOfFirst { it.recommendedInfo != null } ?: -1

    /**
     * Entry point for pager page changes and scroll-card clicks. The stored position changes
     * first, so highlighting, the button and the announcement all read the new index.
     */
    internal fun onSelectionChanged(index: Int) {
        selectedChoicePosition = index
        updateHighlighting()
        updatePurchaseButton()
        publishChoices?.let(::announceSelectedPosition)
    }

    /**
     * Cards are matched to the choice by their supportType tag in both delegates, not by position.
     */
    private fun updateHighlighting() {
        publishChoices?.let { choices ->
            choices[selectedChoicePosition]?.let { chosenChoice ->
                scrollViewDelegate?.updateHighlighting(chosenChoice)
                viewPagerDelegate?.updateHighlighting(chosenChoice)
            }
        }
    }

    /**
     * Enabled only with a non-empty list and a selection. Example: three choices with selection 2
     * show the confirm text with the third choice's name, while selection -1 shows the "select a
     * package" text.
     */
    internal fun updatePurchaseButton() {
        val haveChoices = publishChoices?.isNotEmpty() ?: false
        purchaseButton.isEnabled = haveChoices && selectedChoicePosition != -1
        if (purchaseButton.isEnabled) {
            val selectedName = publishChoices?.get(selectedChoicePosition)?.name
            purchaseButton.text = resources.getString(R.string.publish_choices_confirm_package, selectedName)
        } else {
            purchaseButton.text = resources.getString(R.string.publish_choices_select_package)
        }
    }

    /**
     * Takes the ad id, type and choices URL from the view model, so the products screen can load
     * its data on its own.
     */
    private fun moveToProductsScreen(result: AdInputChoicesResult) {
        val adId = viewModel.adId
        val adType = viewModel.adType
        val choicesUrl = viewModel.choicesUrl

        val nextScreen = AdInputScreens.AdInputBaseProduct(adType, adId, choicesUrl, result)

        // Short delay before replacing the current screen with the products screen
        Single.timer(150, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                context.getNavigator().replaceTop(
                    context,
                    nextScreen,
                    Direction.REPLACE,
                )
            }.addTo(disposables)
    }

    /**
     * Every child of container must be a ChoiceCardLayout, because updateHighlighting casts each
     * one.
     */
    abstract inner class SelectLayoutDelegate(val container: ViewGroup) {

        abstract fun onPublishChoicesChanged(choices: List<PublishChoice>)

        fun updateHighlighting(selectedChoice: PublishChoice, highlightAction: ((ChoiceCardLayout) -> Unit)? = null) {
            container.forEachChild {
                val cardLayout = it as ChoiceCardLayout
                // A card is highlighted only if its tag equals the selected choice's supportType;
                // highlightAction runs only for that card.
                cardLayout.highlighted = it.tag == selectedChoice.supportType

                if (it.highlighted) {
                    highlightAction?.invoke(cardLayout)
                }
            }
        }

        /**
         * Restores the card's flip state for this position (null when none is saved) and records
         * each new state when a flip starts. A card rebuilt at the same position therefore keeps
         * its flip. The supportType tag is what updateHighlighting matches against.
         */
        protected fun createChoiceCardLayout(container: ViewGroup, position: Int): ChoiceCardLayout {
            val context = container.context
            val flipState = cardFlipStates[position]
            val choiceCardLayout = (ChoiceCardLayout(context, flipState).apply {
                flipListener = object : ChoiceCardFlipListener {
                    override fun onCardFlipStarted(cardLayout: ChoiceCardLayout, newFlipState: FlipState) {
                        cardFlipStates[position] = newFlipState
                    }
                }
            })
            publishChoices?.get(position)?.let {
                choiceCardLayout.updatePublishChoice(it)
                choiceCardLayout.tag = it.supportType
            }
            choiceCardLayout.highlighted = position == selectedChoicePosition
            return choiceCardLayout
        }
    }

    /**
     * Registers its page listener when it is constructed, so swipes change the selection from the
     * start.
     */
    inner class ViewPagerDelegate(val viewPager: ViewPager) : SelectLayoutDelegate(viewPager) {
        private lateinit var pagerAdapter: ChoiceCardPagerAdapter

        /**
         * pagerAdapter is lateinit; this is only called after onPublishChoicesChanged has assigned
         * it.
         */
        private val choicesChangeAction: () -> Unit = {
            pagerAdapter.notifyDataSetChanged()
        }

        private val mainPageListener = object : ViewPager.OnPageChangeListener {
            // Mirrors the last scroll state reported by the pager; 0 equals SCROLL_STATE_IDLE.
            var currentState: Int = 0

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Clear the selection while the user drags between cards
                if (currentState == ViewPager.SCROLL_STATE_DRAGGING) {
                    // While a drag is moving the pages, the selection is cleared and the purchase
                    // button is disabled until a page settles.
                    if (positionOffset > 0f) {
                        selectedChoicePosition = -1
                        updatePurchaseButton()
                    }
                }
            }

            override fun onPageSelected(position: Int) {
                this@PublishChoicesView.onSelectionChanged(position)
            }

            // If the user drags and lands back on the same page, onPageSelected does not fire.
            // Once dragging ends with no selection, the current page is selected again so the
            // selection does not stay at -1.
            override fun onPageScrollStateChanged(state: Int) {
                currentState = state
                if (selectedChoicePosition == -1 && currentState != ViewPager.SCROLL_STATE_DRAGGING) {
                    onSelectionChanged(viewPager.currentItem)
                }
            }
        }

        init {
            viewPager.addOnPageChangeListener(mainPageListener)
        }

        /**
         * A fresh adapter is created for each list, and the selection falls back to the first card
         * when none is set.
         */
        override fun onPublishChoicesChanged(choices: List<PublishChoice>) {
            with(ChoiceCardPagerAdapter().apply {
                pagerAdapter = this
            }) {
                viewPager.adapter = this
                if (selectedChoicePosition == -1) {
                    selectedChoicePosition = 0
                }
                viewPager.currentItem = selectedChoicePosition
                choicesChangeAction()
            }
        }

        inner class ChoiceCardPagerAdapter : PagerAdapter() {
            /**
             * Tapping a card that is not selected only moves the pager; the resulting
             * onPageSelected updates the selection.
             */
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val choiceCardLayout = createChoiceCardLayout(container, position)
                choiceCardLayout.setOnClickListener {
                    if (position != selectedChoicePosition) {
                        viewPager.currentItem = position
                    }
                }

                container.addView(choiceCardLayout)
                return choiceCardLayout
            }

            override fun getCount(): Int = publishChoices?.size ?: 0

            /**
             * Each page's key object is the card view itself, so this is a plain identity check.
             */
            override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(`object` as ChoiceCardLayout)
            }
        }
    }

    /**
     * Cards go into the choice_card_scroll_content child, not directly into the scroll view.
     */
    inner class ScrollViewDelegate(val scrollView: HorizontalScrollView) :
        SelectLayoutDelegate(scrollView.findViewById(R.id.choice_card_scroll_content)) {
        /**
         * Each card gets a fixed width of 400dp, converted to pixels once per delegate.
         */
        private val scrollableChoiceCardWidth: Int = Convert.dpToPixels(context, 400)

        override fun onPublishChoicesChanged(choices: List<PublishChoice>) {
            // Rebuilds every card each time, so flip and highlight state come only from
            // cardFlipStates and selectedChoicePosition.
            container.removeAllViews()

            var pendingInitialScroll: View? = null

            choices.forEachIndexed { index, choice ->
                val choiceCardLayout = createChoiceCardLayout(container, index)
                choiceCardLayout.layoutParams = ViewGroup.LayoutParams(
                    scrollableChoiceCardWidth,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                )
                choiceCardLayout.setOnClickListener { this@PublishChoicesView.onSelectionChanged(index) }

                if (index == selectedChoicePosition) {
                    choiceCardLayout.highlighted = true
                    pendingInitialScroll = choiceCardLayout
                }

                container.addView(choiceCardLayout)
            }

            // Posted so the scroll runs after layout, when the card's left and width have been
            // measured.
            this@PublishChoicesView.post { setInitialScrollPosition(container, pendingInitialScroll) }
        }

        /**
         * Smooth-scrolls to the newly highlighted card each time the user selects one.
         */
        fun updateHighlighting(selectedChoice: PublishChoice) {
            updateHighlighting(selectedChoice) {
                scrollHorizontalToChild(it, true)
            }
        }

        /**
         * Scroll target order: the highlighted card, then the first recommended card, then the
         * middle card when there are more than two. Example: five cards and no match give index (5
         * - 1) / 2 = 2.
         */
        private fun setInitialScrollPosition(container: ViewGroup, highlightedChild: View?) {
            val child = highlightedChild ?: run {
                findFirstRecommended()
                    .takeIf { it >= 0 && container.childCount >= it }
                    ?.let { position -> container.getChildAt(position) }
            }

            child?.let { scrollHorizontalToChild(it, false) }
                ?: run {
                    if (container.childCount > 2) {
                        container.getChildAt((container.childCount - 1) / 2).let {
                            scrollHorizontalToChild(it, false)
                        }
                    }
                }
        }

        internal fun scrollHorizontalToChild(childView: View, smooth: Boolean) {
            // Example: a card with left 2100 px and width 1050 px gives scrollX 2100 - 525 = 1575.
            val scrollX = childView.left - childView.width / 2

            if (smooth) scrollView.smoothScrollTo(scrollX, 0) else scrollView.scrollX = scrollX
        }
    }
}
