/*
 * Shows private feedback in two tabs, received and given, through a ViewPager, and shows snackbars
 * for the results of deleting and disputing reviews and deleting replies. The first setData call
 * creates the pager adapter; every later call reuses it and rebinds each page already built to the
 * new view model. onDestroy stores the pager state and each tab's list scroll state on the
 * presenter, and a later setData reads them back. Pager state is restored once and then cleared,
 * while scroll states are handed only to a newly created adapter.
 */
package no.fenrivex.android.profile.feedback

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.tabs.TabLayout
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.profile.R
import no.fenrivex.android.ui.snackbar.FinnSnackbar
import no.fenrivex.android.ui.widget.result.FinnResultLayout
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.trust.feature.feedback.output.privatelisting.PrivateFeedbackClickListener
import no.fenrivex.trust.feature.feedback.output.privatelisting.PrivateFeedbackListingView
import no.fenrivex.trust.feature.feedback.output.privatelisting.PrivateListingViewModel
import org.koin.mp.KoinPlatformTools

@StabilityInferred(parameters = 0)
class PrivateFeedbackListView : CoordinatorLayout, ViewLifecycle {

    val resultLayout: FinnResultLayout by ViewUtil.find(this, R.id.resultlayout)
    private val tabLayout: TabLayout by ViewUtil.find(this, R.id.tabs_feedback_type)
    private val viewPager: ViewPager by ViewUtil.find(this, R.id.private_feedback_viewpager)

    // Resolved from the context's Koin scope, falling back to the root scope
    private val presenter: PrivateFeedbackListPresenter by lazy {
        context.getKoinScope()?.get<PrivateFeedbackListPresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<PrivateFeedbackListPresenter>()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    )

    /**
     * Linking tabs before any adapter exists works because TabLayout picks up the adapter, and its
     * page titles, when setData assigns one later.
     */
    override fun onCreate() {
        tabLayout.setupWithViewPager(viewPager)
    }

    override fun onDestroy() {
        // The presenter holds these states after this view is gone, so setData on a new view can
        // restore the current page and each tab's scroll position.
        presenter.viewPagerState = viewPager.onSaveInstanceState()
        // The safe cast gives null if setData never ran, and recyclerViewStates is then set to
        // null.
        val adapter = viewPager.adapter as? PrivateFeedbackPagerAdapter
        presenter.recyclerViewStates = adapter?.saveInstanceStates()
    }

    fun setData(viewModel: PrivateListingViewModel, clickListener: PrivateFeedbackClickListener) {
        // Only the first call builds an adapter, and it passes in any scroll states saved by an
        // earlier view.
        val adapter = viewPager.adapter as? PrivateFeedbackPagerAdapter
            ?: PrivateFeedbackPagerAdapter(context, viewModel, clickListener, presenter.recyclerViewStates)
                .also { viewPager.adapter = it }

        // This reaches only pages already instantiated; pages created later bind to the stored
        // model in instantiateItem.
        adapter.rebindViewModel(viewModel)

        // The state is applied once and then cleared, so later setData calls do not jump back to
        // the saved page.
        presenter.viewPagerState?.also {
            viewPager.onRestoreInstanceState(it)
            presenter.viewPagerState = null
        }
    }

    fun showDeletedReviewSuccess() {
        FinnSnackbar.makeConfirmationSnackbar(
            resultLayout,
            R.string.profile_trust_review_was_deleted,
            BaseTransientBottomBar.LENGTH_LONG
        )
            .show()
    }

    /**
     * When disputed is false, a general feedback message is shown instead of the disputed one.
     */
    fun showDisputeReviewSuccess(disputed: Boolean) {
        FinnSnackbar.makeConfirmationSnackbar(
            resultLayout,
            if (disputed) R.string.profile_trust_review_was_disputed else R.string.profile_trust_review_feedback,
            BaseTransientBottomBar.LENGTH_LONG
        )
            .show()
    }

    fun showDisputeReviewError() {
        FinnSnackbar.makeErrorSnackbar(resultLayout, R.string.profile_trust_dispute_error, BaseTransientBottomBar.LENGTH_LONG)
            .show()
    }

    /**
     * undoClicked runs when the undo action is tapped; messageHidden runs on any other dismissal,
     * such as a timeout or a swipe.
     */
    fun showDeletedReplySuccess(undoClicked: () -> Unit, messageHidden: () -> Unit) {
        FinnSnackbar
            .makeConfirmationSnackbar(
                resultLayout,
                context.getString(R.string.profile_trust_reply_was_deleted),
                BaseTransientBottomBar.LENGTH_LONG
            )
            .setAction(no.fenrivex.dna.R.string.undo) { undoClicked() }
            .apply {
                addCallback(
                    object : BaseTransientBottomBar.BaseCallback<FinnSnackbar>() {
                        // The identity check ignores dismissals reported for any other bar.
                        override fun onDismissed(transientBottomBar: FinnSnackbar?, event: Int) {
                            // Dismissal by the undo action does not count as the message being hidden
                            if (transientBottomBar == this@apply) {
                                if (event != DISMISS_EVENT_ACTION) {
                                    messageHidden()
                                }
                            }
                        }
                    }
                )
            }
            .show()
    }

    fun showDeletedReplyFail() {
        FinnSnackbar.makeErrorSnackbar(resultLayout, R.string.profile_trust_delete_error, BaseTransientBottomBar.LENGTH_SHORT).show()
    }

    /**
     * Supplies exactly two pages, each a PrivateFeedbackListingView showing the same view model
     * with its own display type, and keeps the created pages keyed by tab position.
     */
    @StabilityInferred(parameters = 0)
    class PrivateFeedbackPagerAdapter(
        context: Context,
        private var privateListingViewModel: PrivateListingViewModel,
        private val clickListener: PrivateFeedbackClickListener,
        private val recyclerStates: Map<Int, Parcelable?>?,
    ) : PagerAdapter() {

        private val givenTitle = context.getString(R.string.profile_tab_reviews_given)
        private val receivedTitle = context.getString(R.string.profile_tab_reviews_received)
        /**
         * Entries are added or replaced in instantiateItem; destroyItem leaves them in place, so
         * saving and rebinding reach the last view created for each position.
         */
        private val views =
            mutableMapOf<Int, PrivateFeedbackListingView>()

        /**
         * Maps each tab position to its list's saved layout manager state; the value is null when
         * the list has no layout manager.
         */
        fun saveInstanceStates(): Map<Int, Parcelable?> =
            views.map { entry ->
                entry.key to entry.value.recyclerView.layoutManager?.onSaveInstanceState()
            }.toMap()

        override fun instantiateItem(container: ViewGroup, tabPosition: Int): PrivateFeedbackListingView {
            val view = PrivateFeedbackListingView(container.context).also {
                bindViewModelToView(tabPosition, it)
                it.itemClickListener = clickListener
            }
            views[tabPosition] = view
            container.addView(view)
            // These states come from adapter creation only, so a page that is instantiated again
            // gets the same saved scroll state again.
            recyclerStates?.get(tabPosition)?.also {
                view.recyclerView.layoutManager?.onRestoreInstanceState(it)
            }
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            (item as? View)?.also { view -> container.removeView(view) }
        }

        /**
         * instantiateItem returns the page view itself, so an identity check is enough.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

        /**
         * Position 0 is the received tab and any other position is the given tab, matching
         * bindViewModelToView.
         */
        override fun getPageTitle(position: Int): String {
            return if (position == 0) {
                receivedTitle
            } else {
                givenTitle
            }
        }

        override fun getCount(): Int = TAB_COUNT

        private fun bindViewModelToView(tabPosition: Int, view: PrivateFeedbackListingView) {
            val type = if (tabPosition == 0) {
                PrivateFeedbackListingView.FeedbackType.RECEIVED
            } else {
                PrivateFeedbackListingView.FeedbackType.GIVEN
            }
            // The copy gives each page its own display type and leaves the stored model unchanged
            // for the other tab.
            view.setViewModel(privateListingViewModel.copy(displayType = type))
        }

        fun rebindViewModel(viewModel: PrivateListingViewModel) {
            // Storing the model first means pages instantiated after this call also bind to it.
            privateListingViewModel = viewModel
            views.forEach { (tabPosition, view) ->
                bindViewModelToView(tabPosition, view)
            }
        }

        companion object {
            const val TAB_COUNT = 2
        }
    }
}
