/*
 * Drives the transactions overview screen. Attaching a view starts one repository fetch, and its
 * result fills the view, picks the open tab and switches the view from loading to result or error.
 * The chosen tab and each tab's list scroll position are kept in the state object, which outlives
 * the view. They are written there when the view is dropped and read back on the next load.
 */
package no.fenrivex.transactiontorget.transactionsoverview

import com.oblera.nmp.android.log.NmpLog

import io.reactivex.disposables.Disposable

import no.fenrivex.android.navigation.finnflow.Presenter
import no.fenrivex.recyclerview.LegacyRecyclerView
import no.fenrivex.transactiontorget.TjtRepository

class MyTransactionsPresenter(val state: MyTransactionsState, private val repository: TjtRepository) :
    Presenter<MyTransactionsView> {
    override var view: MyTransactionsView? = null
    /**
     * Current fetch subscription; dropView disposes it so no callback reaches a dropped view.
     */
    private var disposable: Disposable? = null

    /**
     * The view must be set before loading so the loading, result and error calls reach it; every
     * attach fetches again.
     */
    override fun takeView(view: MyTransactionsView) {
        this.view = view
        loadData()
    }

    /**
     * Order matters: cancel the fetch, read tab and scroll positions while the view is still
     * attached, then clear the reference.
     */
    override fun dropView() {
        disposable?.dispose()
        // With no view attached this stores 0, not null, so the server's preferred tab is skipped
        // on the next load.
        state.tabPosition = view?.tabPosition ?: 0
        view?.apply {
            // Lists are found by the tags their pages carry; a missing list stores null.
            state.sellingTabScrollState = findViewWithTag<LegacyRecyclerView>("selling_tag")?.listviewState
            state.buyingTabScrollState = findViewWithTag<LegacyRecyclerView>("buying_tag")?.listviewState
        }
        view = null
    }

    private fun loadData() {
        view?.setStateLoading()
        disposable = repository.getTransactions()
            .subscribe(
                { response ->
                    view?.apply {
                        // The server's choice applies only when no tab was saved: "BUY" maps to
                        // buying, while "SELL" and any unknown value map to selling.
                        if (state.tabPosition == null) {
                            response.sections.transactions.tabPosition.let {
                                this@MyTransactionsPresenter.state.tabPosition = when (it) {
                                    "SELL" -> TransactionTab.SellingTab.viewType
                                    "BUY" -> TransactionTab.BuyingTab.viewType
                                    else -> TransactionTab.SellingTab.viewType
                                }
                            }
                        }

                        setTransactionsData(response)
                        // Non-null here, so the pager opens on the saved or server tab with the
                        // saved scroll states.
                        state.tabPosition?.let {
                            setupViewPager(it, response.sections.header, state)
                        }
                        setStateResult()
                    }
                },
                { e ->
                    NmpLog.e(this, e)
                    // Failures are logged and shown as the error state, with no retry.
                    view?.setStateError()
                })
    }
}
