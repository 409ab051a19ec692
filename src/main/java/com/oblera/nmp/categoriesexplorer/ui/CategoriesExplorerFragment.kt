/*
 * Hosts a Compose screen that shows category nodes and sends clicks on them to one of several
 * destinations. The fragment passes the view model's screen state to CategoriesExplorerScreen and
 * wires up tracking, retry and back. Clicks go to an injected event handler, together with three
 * callbacks: open an external link through Auth, open the search list, or try a deep link. The
 * link and screen helpers get the navigator from the fragment's context inside runCatching and log
 * failures instead of throwing.
 */
package com.oblera.nmp.categoriesexplorer.ui

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.categoriesexplorer.domain.models.CategoryNode
import com.oblera.nmp.categoriesexplorer.tracking.CategoriesExplorerTracker
import com.oblera.nmp.categoriesexplorer.ui.composables.CategoriesExplorerScreen
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CategoriesExplorerFragment : Fragment(), KoinComponent {

    private val auth by inject<Auth>()
    private val viewModel: CategoriesExplorerViewModel by viewModel()
    private val categoriesExplorerTracker: CategoriesExplorerTracker by inject()
    private val categoriesExplorerEventHandler: CategoryExplorerEventHandler by inject()
    private val nmpLogWrapper: NmpLogWrapper by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent {
                NMPTheme {
                    // The state is collected with collectAsStateWithLifecycle, so the screen
                    // recomposes with each new view model state only while the fragment's
                    // lifecycle is active.
                    CategoriesExplorerScreen(
                        screenViewState = viewModel.screenViewState.collectAsStateWithLifecycle().value,
                        onViewSuccess = categoriesExplorerTracker::trackViewCategoriesExplorer,
                        onClickItem = ::handleClickItem,
                        onRetry = viewModel::retry,
                        onBack = ::goBack,
                    )
                }
            }
        }
    }

    private fun handleClickItem(categoryNode: CategoryNode) {
        nmpLogWrapper.dLocalOnly(TAG, "handleClickItem::categoryNode = $categoryNode")
        // The handler gets three callbacks in this order: external link, search list, then deep
        // link. The fragment only supplies them; the handler chooses which ones run.
        categoriesExplorerEventHandler.categoryNodeClicked(
            categoryNode,
            ::navigateToAuthExternalLink,
            { params, searchKey, shouldResetFilters ->
                // Opens the search result list for the clicked category
                navigateToScreen(
                    GlobalScreens.SearchList(params, searchKey, filterAutoShow = shouldResetFilters),
                )
            },
            ::tryNavigateToDeepLink,
        )
    }

    private fun navigateToAuthExternalLink(url: String?) {
        nmpLogWrapper.dLocalOnly(TAG, "navigateToAuthExternalLink::url = $url")
        // A null or "" URL logs an error and opens nothing.
        if (url.isNullOrEmpty()) {
            nmpLogWrapper.e(this, Exception("$TAG::navigateToAuthExternalLink::no URL provided"))
        } else {
            // requireContext throws when the fragment is detached. runCatching turns that, or any
            // failure from openExternalLink, into a logged error.
            runCatching {
                auth.openExternalLink(requireContext(), url)
            }.onFailure {
                nmpLogWrapper.e(this, Exception("navigateToAuthExternalLink::Missing Context"))
            }
        }
    }

    private fun tryNavigateToDeepLink(deepLink: String?): Boolean {
        nmpLogWrapper.d(TAG, "tryNavigateToDeeplLink::deepLink = $deepLink")
        // A null or empty link returns false, so the caller sees it was not handled.
        if (deepLink.isNullOrEmpty()) {
            nmpLogWrapper.e(this, Exception("tryNavigateToDeeplLink::Missing Link"))
            return false
        } else {
            return runCatching {
                getNavigator(requireContext()).let {
                    val url: Uri = deepLink.toUri()
                    // The navigator's Boolean result becomes this method's return value. A false
                    // result is still logged as an unrecognised link.
                    val handledByNavigator = it.withUri(requireContext(), url, canStartActivity = false)
                    if (!handledByNavigator) {
                        nmpLogWrapper.e(
                            requireContext(),
                            Exception("$TAG::tryNavigateToDeeplLink::deeplink not recognised: $deepLink"),
                        )
                    }
                    handledByNavigator
                }
            }.onFailure { throwable: Throwable ->
                nmpLogWrapper.e(this, Exception("tryNavigateToDeeplLink:: ${throwable.message}"))
                // This return exits tryNavigateToDeepLink itself, not just the lambda. So
                // getOrThrow only runs on success and never rethrows.
                return false
            }.getOrThrow()
        }
    }

    private fun navigateToScreen(screen: GlobalScreens) {
        nmpLogWrapper.dLocalOnly(TAG, "navigateToScreen::screen = $screen")
        runCatching {
            // This uses the same detached-context guard as the external link path.
            getNavigator(requireContext()).set(requireContext(), screen)
        }.onFailure {
            nmpLogWrapper.e(this, Exception("navigateToScreen::Missing Context"))
        }
    }

    private fun goBack() {
        // There is no runCatching here, so calling goBack while the fragment is detached throws
        // from requireContext.
        getNavigator(requireContext()).goBack(requireContext())
    }

    private companion object {
        /**
         * Used both as the log tag and as a prefix inside error messages.
         */
        const val TAG = "CategoriesExplorerFragment"
    }

}
