/*
 * Shows one favorites folder as a master-details screen. The companion turns folder data into
 * deeplink URIs or an argument bundle, and stateFactory turns those navigation args back into a
 * FavoritesScreenState. Once the view exists, item clicks go to the master-detail listener when
 * one is set; otherwise the presenter state is saved and the navigator opens the object page. Back
 * presses go to the presenter's view first, so an active selection is cleared before navigation
 * can proceed.
 */
package no.fenrivex.android.favorites

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.navigation.fragment.navArgs
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.favorites.view.FavoritesView
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.navigation.util.setMasterDetailState
import no.fenrivex.android.screen.MasterDetailsScreenFragment
import org.koin.android.ext.android.inject

class FavoritesFragment : MasterDetailsScreenFragment<FavoritesScreenState, FavoritesView>() {
    private val args: FavoritesFragmentArgs by navArgs()
    override val presenter: FavoritesPresenter by inject()
    override var onMasterDetailItemClickedListener: ((String) -> Unit)? = null

    companion object {
        /**
         * Share links always use a folderId of -1 and carry only the other folder's hash. They
         * hide the bottom bar and treat a null appBarExpanded as false.
         */
        fun createShareFavoriteDeeplink(
            sharedHashFromOtherFolder: String,
            appBarExpanded: Boolean? = null,
        ): Uri {
            return Uri.Builder().apply {
                encodedPath("app://favorites/share")
                // Each query key is the Kotlin property name of FavoritesFragmentArgs (for example
                // "folderId"), so renaming an args property also changes the link keys.
                appendQueryParameter(FavoritesFragmentArgs::folderId.name, "-1")
                appendQueryParameter(FavoritesFragmentArgs::sharedHashFromOtherFolder.name, sharedHashFromOtherFolder)
                appendQueryParameter(FavoritesFragmentArgs::showBottomBar.name, false.toString())
                appendQueryParameter(FavoritesFragmentArgs::appBarExpanded.name, (appBarExpanded ?: false).toString())
                appendQueryParameter(FavoritesFragmentArgs::isDefaultFolder.name, false.toString())
                appendQueryParameter(FavoritesFragmentArgs::isObjectPage.name, false.toString())
            }.build()
        }

        fun createFavoriteDeeplink(
            folderId: Long,
            name: String,
            sharedHashForThisFolder: String?,
            appBarExpanded: Boolean,
            isDefaultFolder: Boolean,
        ): Uri {
            return Uri.Builder().apply {
                encodedPath("app://favorites/folder")
                appendQueryParameter(FavoritesFragmentArgs::folderId.name, folderId.toString())
                appendQueryParameter(FavoritesFragmentArgs::name.name, name)
                // When the hash is null the parameter is left out entirely rather than written as
                // an empty value.
                sharedHashForThisFolder?.let {
                    appendQueryParameter(FavoritesFragmentArgs::sharedHashForThisFolder.name, it)
                }
                appendQueryParameter(FavoritesFragmentArgs::appBarExpanded.name, appBarExpanded.toString())
                appendQueryParameter(FavoritesFragmentArgs::showBottomBar.name, true.toString())
                appendQueryParameter(FavoritesFragmentArgs::isDefaultFolder.name, isDefaultFolder.toString())
                appendQueryParameter(FavoritesFragmentArgs::isObjectPage.name, false.toString())
            }.build()
        }

        /**
         * Unlike both deeplinks, this bundle passes listState and sets isObjectPage true and
         * showBottomBar false, so the fragment opened this way hides the bottom bar.
         */
        fun newInstance(state: FavoritesScreenState): MasterDetailsScreenFragment<FavoritesScreenState, FavoritesView> = FavoritesFragment().apply {
            arguments = bundleOf(
                FavoritesFragmentArgs::folderId.name to state.folderId,
                FavoritesFragmentArgs::listState.name to state.listState,
                FavoritesFragmentArgs::appBarExpanded.name to (state.appBarExpanded ?: false),
                FavoritesFragmentArgs::isDefaultFolder.name to state.isDefaultFolder,
                FavoritesFragmentArgs::showBottomBar.name to false,
                FavoritesFragmentArgs::sharedHashForThisFolder.name to state.sharedHashForThisFolder,
                FavoritesFragmentArgs::sharedHashFromOtherFolder.name to state.sharedHashFromOtherFolder,
                FavoritesFragmentArgs::name.name to state.name,
                FavoritesFragmentArgs::isObjectPage.name to true,
            )
        }
    }

    /**
     * The lambda reads navArgs each time it is invoked. A missing name becomes an empty string,
     * while the other optional args pass through unchanged.
     */
    override val stateFactory = {
        FavoritesScreenState(
            folderId = args.folderId,
            name = args.name ?: "",
            sharedHashForThisFolder = args.sharedHashForThisFolder,
            listState = args.listState,
            sharedHashFromOtherFolder = args.sharedHashFromOtherFolder,
            isObjectPage = args.isObjectPage,
            appBarExpanded = args.appBarExpanded,
            isDefaultFolder = args.isDefaultFolder,
        )
    }

    override fun layoutId(): Int = R.layout.favorites_view

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Only screens opened with showBottomBar false hide the bottom bar, which covers share
        // links and newInstance. The controller is registered on the view lifecycle, so it follows
        // this view rather than the fragment.
        if (!args.showBottomBar) {
            viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(this))
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun afterOnViewCreated(view: FavoritesView) {
        view.onFavoriteItemClickedListener = { navAction, it ->
            val onMasterDetailItemClickedListener = onMasterDetailItemClickedListener
            if (onMasterDetailItemClickedListener != null) {
                onMasterDetailItemClickedListener.invoke(it.toString())
            } else {
                val context = requireContext()
                // The current presenter state is stored before the navigator opens the object page
                // with this screen as its master.
                setMasterDetailState(presenter.state)
                context.getNavigator().setObjectPageWithMaster(context, navAction)
            }
        }
    }

    /**
     * Returns true only when a selection existed and was cleared, which consumes the back press.
     * Returns false when there is no view or nothing is selected.
     */
    override fun onBackPressedListener(): Boolean {
        return presenter.view?.let {
            if (it.hasSelection()) {
                presenter.view?.clearSelection()
                true
            } else {
                false
            }
        } ?: false
    }
}
