/*
 * Hosts the ad object page inside a CoordinatorLayout and drives it from a RecommerceViewModel. On
 * onCreate it registers itself with the dialog container controller, finds the body view, and
 * starts two coroutines: one collects the ad state and one collects one-off UI events. Ad states
 * switch the screen between a loading progress view, an empty-state error with retry, and a filled
 * body with a toolbar menu. Events are routed to navigation, contact, dialogs, URI opening, phone
 * dialogs, shipping suggestions or a toast. The host must set getToolbar and getProgressBar before
 * any state arrives, and detaching from the window tears everything down.
 */
package no.fenrivex.bap.views

import no.fenrivex.android.navigation.set
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.Toast
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.MenuItemCompat
import androidx.core.view.isVisible
import com.oblera.nmp.sharedobjectpage.PhoneIntentDialog
import com.oblera.nmp.sharedobjectpage.contactdialog.ContactDialogBottomSheetFragment
import com.talvimex.state.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.domain.AdContactConfig
import no.fenrivex.android.navigation.finnflow.FlowDialogContainerController
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.navigation.finnflow.lazyScreenViewModel
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.networking.NetworkError
import no.fenrivex.android.profile.navigation.ProfileScreens
import no.fenrivex.android.track.createShareIntent
import no.fenrivex.android.track.domain.ShareTracking
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.android.ui.util.effects.FinnAnimation
import no.fenrivex.android.ui.widget.result.EmptyStateLayout
import no.fenrivex.android.ui.widget.result.showNetworkError
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.androidutils.ActivityUtils
import no.fenrivex.androidutils.ClipboardUtil
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.bap.R
import no.fenrivex.bap.model.RecommerceResult
import no.fenrivex.bap.model.RecommerceUiEvent
import no.fenrivex.bap.viewmodel.RecommerceViewModel
import no.fenrivex.favorites.data.FavoriteItemType
import no.fenrivex.favorites.ui.FavoritesActionProvider
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.toolbar.FinnToolbar
import no.fenrivex.transactiontorget.getFragmentManager
import no.fenrivex.transactiontorget.objectpage.renderSuggestShippingView
import no.fenrivex.transactiontorget.objectpage.shipit.SuggestedShippingData
import org.koin.mp.KoinPlatformTools

class BapContainerView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CoordinatorLayout(context, attributeSet, defStyleAttr), ViewLifecycle {

    /**
     * Runs on the main thread. SupervisorJob keeps a failure in one collector from cancelling the
     * other. onDestroy cancels the scope.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    /**
     * Both providers throw until the host replaces them, so they must be assigned before the first
     * loading, error or success state is handled.
     */
    var getToolbar: () -> FinnToolbar = { throw IllegalStateException("Toolbar provider not set") }
    var getProgressBar: () -> FrameLayout = { throw IllegalStateException("Progressbar provider not set") }

    /**
     * Assigned in initView. onDestroy reads it too, so onCreate must have run before the view is
     * detached.
     */
    internal lateinit var bapView: BapView
    internal val recommerceViewModel: RecommerceViewModel by lazyScreenViewModel<RecommerceViewModel>()
    /**
     * Looked up by id among this view's children on first access.
     */
    private val emptyStateLayout: EmptyStateLayout by ViewUtil.find(this, R.id.bap_object_page_empty_state_layout)
    /**
     * Uses the controller from the context's Koin scope when there is one, otherwise the root
     * scope of the default Koin context.
     */
    private val dialogContainerController: FlowDialogContainerController by lazy {
        context.getKoinScope()?.get()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }

    /**
     * initView must come first, because collected states and events use bapView and the registered
     * dialog controller.
     */
    override fun onCreate() {
        initView()
        initListeners()
    }

    private fun initView() {
        dialogContainerController.takeView(this)
        bapView = findViewById(R.id.bap_object_page_body_scroll_view_wrapper)
    }

    private fun initListeners() {
        initAdObserver()
        initEventObserver()
    }

    private fun initAdObserver() {
        // Main.immediate starts collecting without a dispatch when already on the main thread, so
        // a state that is available at once can be rendered before onCreate returns.
        scope.launch(Dispatchers.Main.immediate) {
            recommerceViewModel.getBapAd().collect { state ->
                handleResult(state)
            }
        }
    }

    private fun initEventObserver() {
        // The plain Main dispatcher is used here, so event collection starts only after a
        // dispatch.
        scope.launch {
            recommerceViewModel.events.collect { event ->

                when (event) {
                    is RecommerceUiEvent.NavigationEvent -> {
                        context.getNavigator().set(context, event.destination)
                    }

                    is RecommerceUiEvent.OpenContact -> {
                        bapView.openContact(event.contactIndex, event.isMyOwnAd, event.clickOriginPosition)
                    }

                    is RecommerceUiEvent.OpenDialog -> {
                        showDialog(event.adId, event.adTitle, event.email, event.adContactConfig, event.vertical)
                    }

                    is RecommerceUiEvent.OpenUri -> {
                        recommerceViewModel.openUri(context, event.uri, event.trackingContext)
                    }

                    is RecommerceUiEvent.OpenPhoneNumber -> {
                        openPhoneNumber(event)
                    }

                    is RecommerceUiEvent.VerifyUser -> {
                        context.getNavigator().set(context, ProfileScreens.VerifyUser(event.payload))
                    }

                    is RecommerceUiEvent.SuggestShipping -> {
                        // Combines the event's suggestion and status with login, preview and ad id
                        // from the view model's screen state, with the ad id converted to a
                        // string.
                        val data = SuggestedShippingData(
                            event.suggestShipping,
                            event.suggestionStatus,
                            recommerceViewModel.bapScreenState.isLoggedIn,
                            recommerceViewModel.bapScreenState.isPreview,
                            recommerceViewModel.bapScreenState.adId.toString()
                        )
                        // Both lambda arguments are empty, so only the pulse tracker reference
                        // passed last has an effect here.
                        data.renderSuggestShippingView(
                            bapView,
                            {},
                            {},
                            recommerceViewModel.pulseTrackerHelper::track
                        )
                    }

                    is RecommerceUiEvent.OnError -> {
                        Toast.makeText(context, event.errorMessage, Toast.LENGTH_LONG).show()
                    }
                }
            }
        }
    }

    private fun openPhoneNumber(event: RecommerceUiEvent.OpenPhoneNumber) {
        // The phone number passes through Uri parsing and back to a string before it goes into the
        // dialog state.
        val uri = Uri.parse(event.phoneNumber).toString()
        val adId = event.adId
        val pulseVertical = event.pulseVertical

        // The two "n/a" arguments are fixed strings, whatever the event carries.
        val state = PhoneIntentDialog.PhoneIntentDialogState(
            uri,
            adId,
            pulseVertical,
            "n/a",
            "n/a",
            event.hasExtendedProfile
        )
        // Uses the same controller that initView registered this view with.
        dialogContainerController.showDialog(context, state)
    }

    private fun showDialog(
        adId: String,
        adTitle: String?,
        email: String?,
        adContactConfig: AdContactConfig,
        vertical: PulseVertical
    ) {
        // If the context yields no fragment manager, the contact sheet is not shown and nothing
        // else happens.
        context.getFragmentManager()?.let { fragmentManager ->
            ContactDialogBottomSheetFragment.create(adId, adTitle, null, email, adContactConfig, vertical)
                .show(fragmentManager, "ContactDialogBottomSheetFragment")
        }
    }

    /**
     * Hides the progress view, fills the empty-state layout with a network error whose retry calls
     * retryLoad, and swaps the body out for that layout. A null throwable is still shown as an
     * error but is not reported.
     */
    private fun handleError(throwable: Throwable?) {
        showLoadingState(show = false)
        showNetworkError(NetworkError(throwable), ::retryLoad, emptyStateLayout)
        bapView.isVisible = false
        emptyStateLayout.isVisible = true
        throwable?.let { AssertUtils.sendException(it) }
    }

    /**
     * State subtypes other than Error, Loading and Success fall into the empty branch and leave
     * the screen as it is.
     */
    internal fun handleResult(result: State<RecommerceResult>) {
        when (result) {
            is State.Error -> handleError(result.throwable)
            is State.Loading -> showLoadingState(true)
            is State.Success -> handleSuccess(result.data)
            else -> {
            }
        }
    }

    /**
     * Attaches a favorites action provider for this ad to the favourite menu item and makes the
     * item visible. If there is no menu or no such item, nothing happens.
     */
    private fun setupToolbarFavorite(toolbar: FinnToolbar, adId: Long, pulseVertical: PulseVertical) {
        toolbar.menu?.let { menu ->
            menu.findItem(R.id.menubutton_favourite)?.let {
                val titleManagerView = FavoritesActionProvider(context)

                titleManagerView.initialize(
                    it, pulseVertical.vertical, adId, FavoriteItemType.AD, this
                )
                MenuItemCompat.setActionProvider(it, titleManagerView)
                it.isVisible = true
            }
        }
    }

    private fun setupToolbarShareOptions(
        toolbar: FinnToolbar,
        adId: Long,
        shareLink: String = "",
        pulseVertical: PulseVertical
    ) {
        // Each item is set up only while it is still hidden. After the first success makes it
        // visible, later results neither replace the listener nor update the link it captured.
        toolbar.menu?.let { menu ->
            menu.findItem(R.id.menubutton_copy_link)?.let {
                if (!it.isVisible) {
                    it.setOnMenuItemClickListener {
                        ClipboardUtil.setPrimaryClip(context, shareLink)
                        recommerceViewModel.pulseTrackerHelper
                            .track(ShareTracking.trackClickCopyLink(adId, pulseVertical))
                        true
                    }
                    it.isVisible = true
                }
            }

            menu.findItem(R.id.menubutton_share)?.let {
                if (!it.isVisible) {
                    // The send intent is built once and captures shareLink. Each click wraps it in
                    // a share chooser intent for this ad.
                    val sendIntent: Intent =
                        Intent().apply {
                            action = Intent.ACTION_SEND
                            type = "text/plain"
                            putExtra(Intent.EXTRA_TEXT, shareLink)
                        }
                    it.setOnMenuItemClickListener {
                        val shareIntent = sendIntent.createShareIntent(
                            context,
                            adId,
                            context.getString(no.fenrivex.dna.R.string.share_the_classified_ad),
                            pulseVertical
                        )
                        ActivityUtils.safeStartActivity(context, shareIntent)
                        recommerceViewModel.pulseTrackerHelper
                            .track(ShareTracking.trackClickOpenShare(adId, pulseVertical))
                        true
                    }
                    it.isVisible = true
                }
            }
        }
    }

    /**
     * Order matters: hide the loading view, reveal the body, build the toolbar, then bind the
     * data.
     */
    private fun handleSuccess(adResult: RecommerceResult) {
        showLoadingState(show = false)
        bapView.isVisible = true
        initToolbar(adResult)
        bapView.setData(adResult)
    }

    private fun initToolbar(adResult: RecommerceResult) {
        // The toolbar comes from the host-supplied provider, which throws if it was not set.
        getToolbar().apply {
            when (adResult) {
                is RecommerceResult.Recommerce,
                is RecommerceResult.RecommerceShopProfileAd -> {
                    // Both regular and shop-profile ads get the menu, the share and copy-link
                    // actions, and the favourite button. For example, ad id 123 gives a share link
                    // of AppEnvironment.webServer followed by "123".
                    inflateMenu(R.menu.bap_object_page_menu)

                    setupToolbarShareOptions(
                        this,
                        adId = adResult.meta.adId,
                        shareLink = AppEnvironment.webServer + adResult.meta.adId.toString(),
                        pulseVertical = adResult.vertical
                    )
                    setupToolbarFavorite(this, adResult.meta.adId, adResult.vertical)
                }

                is RecommerceResult.RecommercePreview -> {
                    // A preview only gets a title, with no menu, share or favourite actions.
                    setTitle(R.string.bap_ad_preview_title)
                }
            }
        }
    }

    /**
     * The empty state is always hidden first. With show and initState both true, the progress view
     * appears at once without animation; show alone fades it in; otherwise it fades out. The calls
     * in this view always leave initState at false.
     */
    private fun showLoadingState(show: Boolean, initState: Boolean = false) {
        emptyStateLayout.isVisible = false
        when {
            show && initState -> {
                getProgressBar().isVisible = true
            }

            show -> {
                FinnAnimation(getProgressBar()).fadeIn().start()
            }

            else -> {
                FinnAnimation(getProgressBar()).fadeOut().start()
            }
        }
    }

    /**
     * Asks the view model to retry, and the new states come back through the ad observer.
     */
    private fun retryLoad() {
        recommerceViewModel.retry()
    }

    /**
     * Ties the view's lifetime to window attachment. A cancelled scope starts no new coroutines,
     * so calling onCreate again after a detach would not restart collection.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        onDestroy()
    }

    /**
     * Destroys the body view, unregisters from the dialog controller, and finally cancels both
     * collectors, so nothing more is rendered into the released views.
     */
    override fun onDestroy() {
        super.onDestroy()
        bapView.onDestroy()
        dialogContainerController.dropView()
        scope.cancel()
    }
}
