/*
 * Shows one real-estate ad as a Compose screen hosted inside a parent ObjectPageContainer, picking
 * a letting or plot layout from the view model's state. The bundle keys written by create are read
 * back in the view model factory, so both sides must use the same strings. One state flow drives
 * two consumers: the Compose content, and a coroutine that toggles the parent's progress bar and
 * configures the parent's toolbar menu on each ad emission. ObjectPageActions is built lazily and
 * registered on the view lifecycle, and it gets callbacks from this fragment for opening the
 * contact sheet and the phone dialog.
 */
package com.oblera.nmp.realestate.itempage.screens

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.core.view.MenuItemCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.realestate.itempage.R
import com.oblera.nmp.realestate.itempage.screens.action.ObjectPageActions
import com.oblera.nmp.realestate.itempage.screens.letting.LettingScreen
import com.oblera.nmp.realestate.itempage.screens.model.AdUI
import com.oblera.nmp.realestate.itempage.screens.plot.PlotScreen
import com.oblera.nmp.sharedobjectpage.ObjectPageContainer
import com.oblera.nmp.sharedobjectpage.PhoneIntentDialog
import com.oblera.nmp.sharedobjectpage.contactdialog.ContactDialogBottomSheetFragment
import com.oblera.nmp.warp.NMPTheme
import com.talvimex.state.view.ErrorStateView
import kotlinx.coroutines.launch
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.navigation.finnflow.DialogContainer
import no.fenrivex.android.networking.getErrorDescriptionWithCode
import no.fenrivex.android.track.createShareIntent
import no.fenrivex.androidutils.ActivityUtils
import no.fenrivex.androidutils.ClipboardUtil
import no.fenrivex.favorites.data.FavoriteItemType
import no.fenrivex.favorites.ui.FavoritesActionProvider
import no.fenrivex.toolbar.FinnToolbar
import no.fenrivex.urlcommon.MutableFinnUrl
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

internal class RealEstateObjectPageFragmentNewOrigin : Fragment() {
    /**
     * Rebuilds the arguments from the bundle when the view model is first requested; getLong
     * yields 0 if "adId" is absent, while a missing adType, url or params makes the non-null casts
     * throw.
     */
    @Suppress("UNCHECKED_CAST")
    val viewModel: RealEstateObjectPageViewModel by viewModel {
        parametersOf(
            RealEstateObjectPageFragmentArguments(
                AdId(requireArguments().getLong("adId")),
                AdType(requireArguments().getString("adType") as String),
                requireArguments().getSerializable("adUrl") as MutableFinnUrl,
                requireArguments().getSerializable("adEventParams") as Map<String, String>,
            )
        )
    }

    /**
     * Created on first access, which happens in onViewCreated or during composition, both after
     * attach, so requireContext is valid; the Koin lookups are resolved by type for positional
     * parameters, so their order must match the constructor.
     */
    val actions: ObjectPageActions by lazy {
        ObjectPageActions(
            requireContext(),
            getKoinScope().get(),
            getKoinScope().get(),
            getKoinScope().get(),
            getKoinScope().get(),
            viewModel::updateGalleryState,
            getKoinScope().get(),
            { ad, adTitle, adId, email, config ->
                ContactDialogBottomSheetFragment
                    .create(
                        adId = adId,
                        adTitle = adTitle,
                        email = email,
                        adContactConfig = config,
                        vertical = ad.pulseVertical,
                    )
                    .show(parentFragmentManager, "ContactDialogBottomSheetFragment")
            },
            ::showPhoneDialog,
        )
    }

    /**
     * Passed to ObjectPageActions as its phone callback; the close callback is a no-op, so nothing
     * in this fragment reacts when the dialog is dismissed.
     */
    fun showPhoneDialog(ad: AdUI, number: String, hasExtendedProfile: Boolean) {
        val dialogContainer: DialogContainer = object : DialogContainer {
            override fun onDialogClosed() {
            }
        }

        // The number is parsed as a Uri and turned back into a string; the ad id is passed as text
        // and the two "n/a" values are fixed.
        val state = PhoneIntentDialog.PhoneIntentDialogState(
            Uri.parse(number).toString(),
            ad.meta.adId.toString(),
            ad.pulseVertical,
            "n/a",
            "n/a",
            hasExtendedProfile,
        )

        val builder = state.createDialog(requireContext(), dialogContainer)
        builder.create()
        builder.show()
    }

    /**
     * The returned ComposeView is the fragment's whole view; it holds no XML layout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        NmpLog.i(this, "adId: ${requireArguments().getLong("adId")}")
        return ComposeView(requireContext()).apply {
            setContent {
                NMPTheme {
                    // Before the flow emits, the screen behaves as Loading and draws nothing,
                    // since the spinner lives in the parent; Error shows a retry button wired to
                    // viewModel.fetch, and ad states rebuild their action set from the current ad
                    // on every recomposition.
                    when (val state = viewModel.state.collectAsStateWithLifecycle(initialValue = RealEstateAdStateUI.Loading).value) {
                        is RealEstateAdStateUI.Error -> ErrorStateView(
                            message = requireContext().getErrorDescriptionWithCode(state.error),
                            onButtonClick = viewModel::fetch,
                        )

                        is RealEstateAdStateUI.Loading -> Unit

                        is RealEstateAdStateUI.Ad.Letting ->
                            LettingScreen(state.value, viewModel.scrollState, actions.createLettingActions(state.value))

                        is RealEstateAdStateUI.Ad.Plot ->
                            PlotScreen(state.value, viewModel.scrollState, actions.createPlotActions(state.value))
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initObservers()
        // Touching actions here forces its lazy creation and ties its lifecycle callbacks to the
        // view, not the fragment, so it is removed along with the view.
        viewLifecycleOwner.lifecycle.addObserver(actions)
    }

    fun initObservers() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs while the fragment's view is at least CREATED, so the toolbar is set up
            // again on every Ad emission; addShare and addCopy rely on item visibility to avoid
            // wiring twice.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.state.collect { state ->
                    when (state) {
                        // Each branch casts parentFragment to ObjectPageContainer, so hosting this
                        // fragment anywhere else throws ClassCastException on the first state.
                        RealEstateAdStateUI.Loading -> {
                            (parentFragment as ObjectPageContainer).progressBar.isVisible = true
                        }

                        is RealEstateAdStateUI.Error -> {
                            (parentFragment as ObjectPageContainer).progressBar.isVisible = false
                        }

                        is RealEstateAdStateUI.Ad.Letting -> {
                            (parentFragment as ObjectPageContainer).progressBar.isVisible = false
                            // Only the two ad states touch the toolbar, so a Loading or Error
                            // state leaves any menu from an earlier ad in place.
                            setupToolbar(state.value)
                        }

                        is RealEstateAdStateUI.Ad.Plot -> {
                            (parentFragment as ObjectPageContainer).progressBar.isVisible = false
                            setupToolbar(state.value)
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the link by plain concatenation, e.g. ad id 123 gives webServer followed by "123",
     * then wires favourites, share and copy in that order on the parent's toolbar.
     */
    fun setupToolbar(ad: AdUI) {
        val toolbar = (parentFragment as ObjectPageContainer).toolbar
        toolbar.inflateMenu(R.menu.realestate_itempage_menu)
        val shareLink = "${AppEnvironment.webServer}${ad.meta.adId}"
        toolbar.addFavorites(ad)
        toolbar.addShare(ad, shareLink)
        toolbar.addCopy(ad, shareLink)
    }

    fun FinnToolbar.addShare(
        ad: AdUI,
        shareLink: String,
    ) {
        // Visibility doubles as an "already wired" flag: the first call attaches the listener and
        // shows the item, and later calls skip it, so the listener keeps the ad and link of that
        // first call.
        menu?.findItem(R.id.menubutton_share)?.let { menuItem ->
            if (!menuItem.isVisible) {
                // The intent is built once and captured by the listener; each click wraps it via
                // createShareIntent with the ad id and vertical before launching.
                val shareActionIntent = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_TEXT, shareLink)
                }
                menuItem.setOnMenuItemClickListener {
                    ActivityUtils.safeStartActivity(
                        requireContext(),
                        shareActionIntent.createShareIntent(
                            context = requireContext(),
                            adId = ad.meta.adId,
                            shareTitle = requireContext().getString(no.fenrivex.dna.R.string.share_the_classified_ad),
                            pulseVertical = ad.pulseVertical,
                        ),
                    )
                    // Tracking runs after the launch attempt, and returning true marks the click
                    // as handled.
                    actions.trackOpenShareClicked(ad.meta.adId, pulseVertical = ad.pulseVertical)
                    true
                }
                menuItem.isVisible = true
            }
        }
    }

    fun FinnToolbar.addCopy(
        ad: AdUI,
        shareLink: String,
    ) {
        // Same visibility guard as addShare; a click copies the link to the clipboard, then tracks
        // the copy.
        menu.findItem(R.id.menubutton_copy_link)?.let { menuItem ->
            if (!menuItem.isVisible) {
                menuItem.setOnMenuItemClickListener {
                    ClipboardUtil.setPrimaryClip(requireContext(), shareLink)
                    actions.trackCopyShareClicked(ad.meta.adId, pulseVertical = ad.pulseVertical)
                    true
                }

                menuItem.isVisible = true
            }
        }
    }

    fun FinnToolbar.addFavorites(
        ad: AdUI,
    ) {
        // Unlike share and copy, there is no guard here, so each call builds a new provider and
        // replaces the previous one on the item.
        menu?.findItem(R.id.menubutton_favourite)?.let { favoritesPulseActionItem ->
            val favoritesActionProvider = FavoritesActionProvider(requireContext())
            // The provider needs the ad id, its vertical and the parent of this fragment's view;
            // if the view or its parent is null, the cast throws.
            favoritesActionProvider.initialize(
                favourite = favoritesPulseActionItem, // the action/menu item that gets the provider
                vertical = ad.pulseVertical.vertical,
                itemId = ad.meta.adId,
                adType = FavoriteItemType.AD,
                parentView = this@RealEstateObjectPageFragmentNewOrigin.view?.parent as ViewGroup,
            )
            MenuItemCompat.setActionProvider(favoritesPulseActionItem, favoritesActionProvider)
            favoritesPulseActionItem.setVisible(true)
        }
    }

    companion object {
        /**
         * Packs everything into the arguments bundle that the viewModel factory reads; eventParams
         * defaults to an empty map, and url and the map are stored as Serializable so
         * getSerializable can restore them.
         */
        fun create(
            adId: Long,
            adType: String,
            url: MutableFinnUrl,
            eventParams: Map<String, String> = emptyMap(),
        ) = RealEstateObjectPageFragmentNewOrigin().apply {
            arguments = bundleOf(
                "adId" to adId,
                "adType" to adType,
                "adUrl" to url,
                "adEventParams" to eventParams,
            )
        }
    }
}
