/*
 * Hosts the publish-choice step of ad input as a lifecycle-driven view. It renders the choices as
 * cards, tracks which card is selected, and then hands the result to the navigator. At
 * construction it resolves its view model through Koin. Selection, card flip states and the last
 * result are kept in that view model, and the view's properties only forward to it. onCreate must
 * run first. It looks up the card containers, subscribes to the result and error streams, and
 * either re-renders a stored result or starts a fetch. Cards are shown by a horizontal scroll
 * delegate or a view pager delegate, depending on which container the layout holds. onDestroy
 * clears every subscription.
 */
package com.oblera.nmp.foundation.adinput.product.publish

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.widget.Button
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.oblera.nmp.foundation.adinput.AdInputTracking
import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.navigation.AdInputNavigator
import com.oblera.nmp.foundation.adinput.product.model.AdInputChoicesResult
import com.oblera.nmp.foundation.adinput.product.model.PublishChoice
import com.oblera.nmp.foundation.adinput.product.publish.view.ChoiceCardFlipListener
import com.oblera.nmp.foundation.adinput.product.publish.view.ChoiceCardLayout
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.navigation.ViewUtil
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.ui.widget.result.FinnResultLayout
import no.fenrivex.android.util.addTo
import no.fenrivex.androidutils.ui.Convert
import no.fenrivex.androidutils.ui.find
import no.fenrivex.androidutils.ui.forEachChild
import no.fenrivex.koinext.getKoinScope
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import java.util.concurrent.TimeUnit

/**
 * Implements ViewLifecycle, and onCreate looks up child views, so onCreate can only do its work
 * once the children are attached.
 */
class PublishChoicesView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ViewLifecycle {

    /**
     * Taken from the global Koin context at construction; the navigator and tracker below are
     * resolved from it lazily, on first use.
     */
    private val rootScope: Scope = GlobalContext.get().scopeRegistry.rootScope
    private val adInputNavigator: AdInputNavigator by lazy {
        rootScope.get()
    }
    private val pulseTrackerHelper: PulseTrackerHelper by lazy {
        rootScope.get<PulseTrackerHelper>()
    }

    /**
     * Owns the state that the forwarding properties below read and write, so the view itself keeps
     * no copy of the selection or the result.
     */
    private val viewModel: PublishChoicesViewModel
    /**
     * Holds the result and error subscriptions and every pending navigation timer from next();
     * clearing it in onDestroy also cancels a navigation that has not fired yet.
     */
    private val disposables = CompositeDisposable()

    private val toolbar: Toolbar by find(no.fenrivex.toolbar.R.id.toolbar)
    private val resultLayout: FinnResultLayout by find(R.id.choices_result_layout)
    private val purchaseButton: Button by find(R.id.choice_common_purchase_button)

    private var choicesResult: AdInputChoicesResult?
        get() = viewModel.choicesResult
        set(value) {
            viewModel.choicesResult = value
        }
    /**
     * Null both when no result has arrived and when the result carries no choice list.
     */
    private val publishChoices
        get() = choicesResult?.publishChoices

    /**
     * Keyed by card position. It is written when a card starts flipping and read when a card is
     * rebuilt, so a recreated card reopens on the same face.
     */
    private var cardFlipStates: MutableMap<Int, ChoiceCardLayout.FlipState>
        get() = viewModel.cardFlipStates
        set(value) {
            viewModel.cardFlipStates = value
        }
    /**
     * Either an index into publishChoices or CHOICE_POSITION_NONE (-1); code that indexes the list
     * with it first rules out -1.
     */
    var selectedChoicePosition: Int
        get() = viewModel.selectedChoicePosition
        set(value) {
            viewModel.selectedChoicePosition = value
        }

    /**
     * Created in onCreate only when the matching container id exists in the layout, so either may
     * be null and every use goes through a safe call.
     */
    private var scrollViewDelegate: ScrollViewDelegate? = null
    private var viewPagerDelegate: ViewPagerDelegate? = null

    val adType: AdInType get() = viewModel.adType

    init {
        // Both the context and its Koin scope are force-unwrapped, so construction throws if
        // either is missing.
        val scope = this.context!!.getKoinScope()!!
        // the view model only receives a saved state handle when it asks for one
        val parameters: (() -> ParametersHolder)? =
                if (ViewUtil.needSavedStateHandle(PublishChoicesViewModel::class.java)) {
                    // The canonical name is the qualifier the SavedStateHandle is registered
                    // under; a class without one cannot be resolved this way, so construction
                    // fails.
                    val name = PublishChoicesViewModel::class.java.canonicalName
                            ?: throw IllegalArgumentException("T must have a name")
                    val handle = scope.get<SavedStateHandle>(named(name))
                    // Wrapped in a lambda so the parameters are only built when the resolver asks
                    // for them.
                    val holder: () -> ParametersHolder = { parametersOf(handle) }
                    holder
                } else {
                    null
                }
        // Resolves against the ViewModelStore from the same Koin scope, passing the optional
        // parameter factory built above.
        viewModel = ViewUtil.resolveScreenViewModel(
                PublishChoicesViewModel::class,
                scope.get<ViewModelStore>(),
                null,
                CreationExtras.Empty,
                null,
                scope,
                parameters
        )
    }

    override fun onCreate() {
        scrollViewDelegate = findViewById<HorizontalScrollView>(R.id.choice_card_scroll)?.let {
            ScrollViewDelegate(it)
        }
        viewPagerDelegate = findViewById<ViewPager>(R.id.choice_card_pager)?.let {
            ViewPagerDelegate(it)
        }

        // Both streams feed back into this view: a result renders the cards, an error hands the
        // throwable to the result layout.
        disposables.add(viewModel.resultSubject
                .subscribe { result ->
                    onChoicesResultChanged(result)
                })
        disposables.add(viewModel.errorSubject
                .subscribe { error ->
                    onChoicesRequestFailed(error)
                })

        purchaseButton.setOnClickListener {
            val result = choicesResult
            // A tap does nothing until a result exists and a card is selected; the chosen
            // PublishChoice is then passed on as the checkout choice.
            if (result != null && selectedChoicePosition != CHOICE_POSITION_NONE) {
                val choice = publishChoices?.get(selectedChoicePosition)
                if (choice != null) {
                    next(result, choice)
                }
            }
        }

        // The retry action goes back through fetchPublishChoices, so the progress mode is shown
        // again before the new request.
        resultLayout.emptyStateLayout.setRetryAction {
            fetchPublishChoices()
        }

        // Reuses a result already stored in the view model instead of fetching again; only when
        // none is stored does a fetch start.
        viewModel.choicesResult?.let(::onChoicesResultChanged)
                ?: fetchPublishChoices()
    }

    override fun onDestroy() {
        // clear() rather than dispose(), so the same composite still accepts subscriptions if
        // onCreate runs again.
        disposables.clear()
        viewModel.onDestroy()
    }

    /**
     * Only starts the request; its outcome comes back through the subjects subscribed in onCreate.
     */
    fun fetchPublishChoices() {
        resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.PROGRESS)
        viewModel.fetchPublishChoicesResult()
    }

    /**
     * Stores the result, lets each delegate rebuild its cards, then refreshes the button and picks
     * the screen mode in showChoices. showChoices runs even when the result has no choice list.
     */
    fun onChoicesResultChanged(choicesResult: AdInputChoicesResult) {
        this.choicesResult = choicesResult

        choicesResult.publishChoices?.let { publishChoices ->
            viewPagerDelegate?.let { delegate ->
                val firstRecommendedPosition = findFirstRecommended()
                // Preselection happens only with the pager. For example, with nothing selected and
                // recommendedInfo first set on index 2, position 2 is selected and announced
                // before the pager is rebuilt.
                if (selectedChoicePosition == CHOICE_POSITION_NONE
                        && firstRecommendedPosition >= 0
                ) {
                    selectedChoicePosition = firstRecommendedPosition
                    announceSelectedPosition(publishChoices)
                }
                delegate.onPublishChoicesChanged(publishChoices)
            }

            scrollViewDelegate?.onPublishChoicesChanged(publishChoices)

            updatePurchaseButton()

            // The pager delegate turns NONE into 0, so this prompt is only reached when no pager
            // exists, as in the scroll layout.
            if (selectedChoicePosition == CHOICE_POSITION_NONE) {
                val accessibilityPreselect =
                        resources.getString(R.string.publish_choices_accessibility_select_your_package)
                sendAccessibilityAnnouncement(accessibilityPreselect)
            }
        }
        showChoices(choicesResult)
    }

    fun announceSelectedPosition(publishChoices: List<PublishChoice>) {
        // Requires selectedChoicePosition to be a valid index into publishChoices; every caller
        // sets it before calling.
        val accessibilityPreselect =
                resources.getString(
                        R.string.publish_choices_accessibility_preselected,
                        publishChoices[selectedChoicePosition].name
                )
        sendAccessibilityAnnouncement(accessibilityPreselect)
    }

    /**
     * Does nothing while accessibility is off. Otherwise it raises an announcement event through
     * the parent, which is typed non-null, so the view has to be attached.
     */
    fun sendAccessibilityAnnouncement(announcement: String) {
        val accessibilityManager =
                context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        if (!accessibilityManager.isEnabled) {
            return
        }
        val parent: ViewParent = parent
        val event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT)
        event.text.add(announcement)
        event.isEnabled = isEnabled
        event.className = javaClass.name
        event.packageName = context.packageName
        parent.requestSendAccessibilityEvent(this, event)
    }

    fun showChoices(choicesResult: AdInputChoicesResult) {
        // Branch order matters: a result with products skips the choice screen entirely and
        // navigates with no selected choice. Only without products is the choice list shown, and
        // with neither the server error state appears.
        when {
            choicesResult.hasProducts -> {
                next(choicesResult, null)
            }

            choicesResult.hasPublishChoices -> {
                toolbar.isVisible = true
                toolbar.title = resources.getString(R.string.publish_choices_screen_title)
                resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.RESULT)

                pulseTrackerHelper.track(
                        AdInputTracking.trackViewSelectProduct(
                                viewModel.adId,
                                adType,
                                choicesResult.publishChoices
                        )
                )
            }

            else -> {
                resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.SERVER_ERROR)
            }
        }
    }

    /**
     * Replaces whatever the result layout shows with its error presentation for this throwable.
     */
    fun onChoicesRequestFailed(throwable: Throwable) {
        resultLayout.setError(throwable)
    }

    /**
     * Returns the first index whose recommendedInfo is set, or -1 when no choice is recommended or
     * no list exists.
     */
    fun findFirstRecommended(): Int {
        return publishChoices?.indexOfFirst { choice ->
            choice.recommendedInfo != null
        } ?: -1
    }

    /**
     * Lays the cards side by side inside the scroll view's content child, each with a fixed width
     * of 400dp converted to pixels.
     */
    private inner class ScrollViewDelegate(
            val scrollView: HorizontalScrollView
    ) : SelectLayoutDelegate(scrollView.findViewById(R.id.choice_card_scroll_content)) {

        private val scrollableChoiceCardWidth = Convert.dpToPixels(context, 400)

        /**
         * Rebuilds every card from scratch and marks the currently selected one as highlighted.
         */
        override fun onPublishChoicesChanged(choices: List<PublishChoice>) {
            container.removeAllViews()

            var selectedCard: View? = null
            repeat(choices.size) { index ->
                val choiceCard = createChoiceCardLayout(container, index)
                choiceCard.layoutParams =
                        ViewGroup.LayoutParams(scrollableChoiceCardWidth, ViewGroup.LayoutParams.MATCH_PARENT)
                choiceCard.setOnClickListener {
                    onSelectionChanged(index)
                }

                if (index == this@PublishChoicesView.selectedChoicePosition) {
                    selectedCard = choiceCard
                    choiceCard.highlighted = true
                }

                container.addView(choiceCard)
            }

            // Posted because the cards' left and width are still zero until the new children have
            // been laid out.
            post {
                setInitialScrollPosition(container, selectedCard)
            }
        }

        fun updateHighlighting(selectedChoice: PublishChoice) {
            updateHighlighting(selectedChoice) { view ->
                scrollHorizontalToChild(view, true)
            }
        }

        /**
         * With no selected or recommended card and five children, (5 - 1) / 2 = 2 picks the third
         * card; with two or fewer children the scroll position is left as it is.
         */
        fun setInitialScrollPosition(container: ViewGroup, selectedCard: View?) {
            //scroll to the selected card
            //if this card doesn't exist yet, try to scroll to the recommended card
            //if that doesn't exist too, scroll to the middle

            val scrollTo = selectedCard
                    ?: findFirstRecommended()
                            .takeIf { it >= 0 && container.childCount >= it }
                            ?.let { container.getChildAt(it) }

            when {
                scrollTo != null -> {
                    scrollHorizontalToChild(scrollTo, false)
                }
                container.childCount > 2 -> {
                    scrollHorizontalToChild(container.getChildAt((container.childCount - 1) / 2), false)
                }
            }
        }

        /**
         * The scroll offset is the child's left minus half its width. For example, left 1200 and
         * width 1050 give scrollX 675. Animation is used for user selections only; initial
         * placement jumps there directly.
         */
        fun scrollHorizontalToChild(childView: View, animate: Boolean) {
            val scrollX = childView.left - childView.width / 2
            if (animate) {
                scrollView.smoothScrollTo(scrollX, 0)
            } else {
                scrollView.scrollX = scrollX
            }
        }
    }

    /**
     * Shared by card taps in the scroll layout and page selection in the pager. It updates the
     * stored index, then the highlight, the button and the spoken announcement.
     */
    private fun onSelectionChanged(index: Int) {
        selectedChoicePosition = index
        updateHighlighting()
        updatePurchaseButton()

        publishChoices?.let(::announceSelectedPosition)
    }

    /**
     * Looks up the selected choice and lets each delegate highlight the cards whose tag matches
     * its supportType; when nothing is selected the lookup yields no choice and nothing changes.
     */
    fun updateHighlighting() {
        publishChoices?.get(selectedChoicePosition)?.let { choice ->
            scrollViewDelegate?.updateHighlighting(choice)
            viewPagerDelegate?.updateHighlighting(choice)
        }
    }

    /**
     * Enabled only with a non-empty list and a selection. For example, selection 1 in a list of
     * three shows the confirm text with choice 1's name; -1 shows the prompt to pick a package.
     */
    fun updatePurchaseButton() {
        val hasChoices = publishChoices?.isNotEmpty() ?: false
        purchaseButton.isEnabled = hasChoices && selectedChoicePosition != CHOICE_POSITION_NONE

        if (purchaseButton.isEnabled) {
            val name = publishChoices?.get(selectedChoicePosition)?.name
            purchaseButton.text =
                    resources.getString(R.string.publish_choices_confirm_package, name)
        } else {
            purchaseButton.text = resources.getString(R.string.publish_choices_select_package)
        }
    }

    /**
     * Waits 150 ms, then navigates on the main thread. The timer is added to disposables, so
     * onDestroy before it fires cancels the navigation. checkoutChoice is null for the products
     * path.
     */
    fun next(result: AdInputChoicesResult, checkoutChoice: PublishChoice? = null) {
        Single.timer(150, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { _ ->
                    adInputNavigator.onPublishChoicesCompleted(
                            context = context,
                            adId = viewModel.adId,
                            adRevision = viewModel.adRevision,
                            adType = viewModel.adType,
                            result = result,
                            selectedChoice = checkoutChoice?.toCheckoutChoice()
                    )
                }
                .addTo(disposables)
    }

    /**
     * Shared card handling for both layouts. Every direct child of container is cast to
     * ChoiceCardLayout, so nothing else may be added to it.
     */
    private abstract inner class SelectLayoutDelegate(val container: ViewGroup) {
        abstract fun onPublishChoicesChanged(choices: List<PublishChoice>)

        fun updateHighlighting(
                selectedChoice: PublishChoice,
                afterHighlightAction: ((ChoiceCardLayout) -> Unit)? = null
        ) {
            container.forEachChild { view ->
                val choiceCardLayout = (view as ChoiceCardLayout)
                // A card counts as selected when its tag, set from supportType at creation, equals
                // the choice's supportType. Every matching card is highlighted and receives the
                // action.
                choiceCardLayout.highlighted = (choiceCardLayout.tag == selectedChoice.supportType)
                if (choiceCardLayout.highlighted && afterHighlightAction != null) {
                    afterHighlightAction(choiceCardLayout)
                }
            }
        }

        /**
         * Builds a card at the given position from the stored flip state and the choice at that
         * index. Its highlight follows the current selection, independent of any later
         * updateHighlighting call.
         */
        fun createChoiceCardLayout(container: ViewGroup, position: Int): ChoiceCardLayout {
            val flipState = cardFlipStates[position]
            return ChoiceCardLayout(container.context, flipState).also { choiceCard ->
                choiceCard.flipListener =
                        object : ChoiceCardFlipListener {
                            override fun onCardFlipStarted(
                                    cardLayout: ChoiceCardLayout,
                                    newFlipState: ChoiceCardLayout.FlipState
                            ) {
                                // Recorded when the flip starts, so a card rebuilt mid-animation
                                // already reopens in the new state.
                                cardFlipStates[position] = newFlipState
                            }
                        }

                publishChoices?.get(position)?.let { choice ->
                    choiceCard.updatePublishChoice(choice)
                    choiceCard.tag = choice.supportType
                }
                choiceCard.highlighted = (position == selectedChoicePosition)
            }
        }
    }

    /**
     * Passes the pager itself as the container, so highlighting only reaches the pages the adapter
     * has currently instantiated.
     */
    private inner class ViewPagerDelegate(
            val viewPager: ViewPager
    ) : SelectLayoutDelegate(viewPager) {
        private lateinit var pagerAdapter: ChoiceCardPagerAdapter

        /**
         * Installs a fresh adapter on every result and defaults the selection to the first page
         * when none is set, so the pager always lands on a real card.
         */
        override fun onPublishChoicesChanged(choices: List<PublishChoice>) {
            pagerAdapter = ChoiceCardPagerAdapter()
            viewPager.adapter = pagerAdapter
            if (selectedChoicePosition == CHOICE_POSITION_NONE) {
                selectedChoicePosition = 0
            }
            viewPager.currentItem = selectedChoicePosition
            choicesChangeAction()
        }

        /**
         * Held as a property and called after the adapter is assigned, so the lateinit
         * pagerAdapter is initialised by the time it runs.
         */
        private val choicesChangeAction: () -> Unit = {
            pagerAdapter.notifyDataSetChanged()
        }

        private inner class ChoiceCardPagerAdapter : PagerAdapter() {
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val choiceCard = createChoiceCardLayout(container, position)
                choiceCard.setOnClickListener {
                    // Tapping a side page only moves the pager; the selection then changes through
                    // onPageSelected.
                    if (position != selectedChoicePosition) {
                        viewPager.setCurrentItem(position)
                    }
                }
                container.addView(choiceCard)
                return choiceCard
            }

            override fun getCount(): Int {
                // Read live from the stored result, so the count follows whatever result the view
                // model currently holds.
                return publishChoices?.size ?: 0
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as ChoiceCardLayout)
            }

            override fun isViewFromObject(view: View, obj: Any): Boolean {
                return view === obj
            }
        }

        private val mainPageListener = object : ViewPager.OnPageChangeListener {
            var currentState: Int = ViewPager.SCROLL_STATE_IDLE

            override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
            ) {
                // While the user drags and the page is partly offset, the selection is cleared and
                // the button falls back to its prompt text.
                if (currentState == ViewPager.SCROLL_STATE_DRAGGING && positionOffset > 0) {
                    // reset selected position right away so that we won't keep the illusion
                    // of a selected choice while the view pager is dragged.
                    selectedChoicePosition = CHOICE_POSITION_NONE

                    updatePurchaseButton()
                }
            }

            override fun onPageSelected(position: Int) {
                onSelectionChanged(position)
            }

            // Once the drag ends, whether the pager is settling or idle, a selection cleared by
            // dragging is restored to the page the pager currently shows, even if it did not
            // change page.
            override fun onPageScrollStateChanged(state: Int) {
                currentState = state

                if (selectedChoicePosition == CHOICE_POSITION_NONE
                        && currentState != ViewPager.SCROLL_STATE_DRAGGING
                ) {
                    // if the view pager has detected no swipe/drag pause on a currently viewed card,
                    // make sure to select the same position as in the viewpager.
                    onSelectionChanged(viewPager.currentItem)
                }
            }
        }

        /**
         * Placed after mainPageListener because Kotlin runs property initialisers and init blocks
         * in textual order; placed earlier, a null listener would be registered.
         */
        init {
            viewPager.addOnPageChangeListener(mainPageListener)
        }
    }

    companion object {
        /**
         * Sentinel for no selected card; all code that indexes the choice list checks it first.
         */
        const val CHOICE_POSITION_NONE = -1
    }
}
