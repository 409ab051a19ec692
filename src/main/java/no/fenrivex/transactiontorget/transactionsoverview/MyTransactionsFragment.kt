/*
 * Hosts the transactions overview screen: the layout root is treated as MyTransactionsView, which
 * reports user events back to this fragment through MyTransactionsEventListener. View-model state
 * is collected into handleResult, which switches the view between loading, result and error. On
 * stop, the selected tab and both lists' scroll states are stored in the view model, and the next
 * Success state hands them back to the view pager. The companion builds the deeplink back to this
 * screen that is used after KYC.
 */
package no.fenrivex.transactiontorget.transactionsoverview

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.oblera.nmp.kyc.navigation.KycScreens
import kotlinx.coroutines.launch
import no.fenrivex.android.Flavor
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.navigation.navigator
import no.fenrivex.recyclerview.LegacyRecyclerView
import no.fenrivex.transactiontorget.R
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class MyTransactionsFragment : Fragment(R.layout.my_transactions_screen), MyTransactionsEventListener {
    private val auth: Auth by inject()

    private val viewModel: MyTransactionViewModel by viewModel()

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        (view as MyTransactionsView).setEventListener(this)
        initObservers()
    }

    private fun initObservers() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collecting is tied to the view lifecycle, so it stops when the view is destroyed and
            // starts again when a new view reaches CREATED; states never reach a view that is
            // gone.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.state.collect {
                    handleResult(it)
                }
            }
        }
    }

    internal fun handleResult(it: TransactionState) {
        val view = view as MyTransactionsView
        when (val state = it) {
            is TransactionState.Loading -> {
                view.setStateLoading()
            }

            is TransactionState.Success -> {
                view.setTransactionsData(state.response)
                // The scroll states come from the view model instead of the state, so a re-emitted
                // Success after view recreation restores each tab where onStop left it.
                view.setupViewPager(
                    state.tabPosition,
                    state.response.sections.header,
                    MyTransactionsState(
                        state.tabPosition,
                        viewModel.sellingTabScrollState,
                        viewModel.buyingTabScrollState
                    )
                )

                view.setStateResult()
            }

            is TransactionState.Error -> {
                view.setStateError()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // This runs while the view still exists, saving the tab and list positions that
        // handleResult later reads back from the view model.
        viewModel.updateTabPosition((view as MyTransactionsView).getTabPosition())
        viewModel.sellingTabScrollState = findListViewState("selling_tag")
        viewModel.buyingTabScrollState = findListViewState("buying_tag")
    }

    override fun onStartUserKyc() {
        // The when covers every Flavor; BLOCKET throws NotImplementedError whenever KYC is
        // started.
        when (Flavor.fromBuildConfig()) {
            Flavor.FINN -> onLegendaryKyc()
            Flavor.TORI, Flavor.DBA -> {
                val context = requireContext()
                context.navigator.replaceTop(context, KycScreens.KycStepOne(createDeeplink(0, KYC).toString()))
            }
            Flavor.BLOCKET -> throw NotImplementedError()
        }
    }

    private fun onLegendaryKyc() {
        viewModel.startUserKyc { openExternalLink(it) }
    }

    private fun openExternalLink(url: String) {
        auth.openExternalLink(requireContext(), url)
    }

    private fun findListViewState(tag: String): Parcelable? {
        // Gives null when no LegacyRecyclerView with this tag is in the view tree, so a missing
        // tab's scroll state is stored as null.
        return (view as MyTransactionsView).findViewWithTag<LegacyRecyclerView>(tag)?.listviewState
    }

    companion object {
        private const val KYC = "KYC"
        private const val REFERER = "referer"
        fun createDeeplink(
            tabPosition: Int,
            referer: String? = null,
        ): Uri = Uri.Builder().apply {
            // The whole string is set as an already-encoded path, with no separate scheme or
            // authority.
            encodedPath("app://tjt/my_transactions")
            appendQueryParameter("tabPosition", tabPosition.toString())
            appendQueryParameter(REFERER, referer)
        }.build()
    }
}
