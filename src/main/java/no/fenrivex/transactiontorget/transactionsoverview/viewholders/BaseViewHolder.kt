/*
 * Fills one tab page of the transactions overview with a header, a sort selector and a list of
 * selling or buying transactions. bind writes the header and passes the tab's active and finished
 * lists to setupRecyclerView. setupRecyclerView picks one list using tab.selectedSort and wraps it
 * in a TransactionAdapter. Choosing a sort in the bottom sheet writes the value back into
 * tab.selectedSort, swaps the adapter's list in place and refreshes the empty state and the sort
 * label.
 */
package no.fenrivex.transactiontorget.transactionsoverview.viewholders

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.ui.widget.result.ButtonConfig
import no.fenrivex.android.ui.widget.result.EmptyStateConfig
import no.fenrivex.android.ui.widget.result.FinnResultLayout
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.recyclerview.LegacyRecyclerView
import no.fenrivex.transactiontorget.Header
import no.fenrivex.transactiontorget.R
import no.fenrivex.transactiontorget.transactionsoverview.Sort
import no.fenrivex.transactiontorget.transactionsoverview.TransactionTab
import no.fenrivex.transactiontorget.transactionsoverview.adapters.TransactionAdapter
import no.fenrivex.transactiontorget.transactionsoverview.models.MyTransactions
import no.fenrivex.transactiontorget.transactionsoverview.models.Transaction
import no.fenrivex.ui.components.bottomsheet.showSingleSelectSheet

class BaseViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {


    /**
     * Sort sheet entries, each a label paired with null; sortActive is offered on both tabs, while
     * each tab gets its own finished label.
     */
    private val sortActive = view.resources.getString(R.string.sort_active_transactions) to null
    private val sortSellingFinished = view.resources.getString(R.string.sort_selling_finished_transactions) to null
    private val sortBuyingFinished = view.resources.getString(R.string.sort_buying_finished_transactions) to null

    /**
     * Looked up once with findViewById when the holder is created; the fields below go through
     * ViewUtil.find delegates instead.
     */
    private val resultLayout = view.findViewById<FinnResultLayout>(R.id.result_layout)
    private val sortContainer by ViewUtil.find<LinearLayout>(view, R.id.sort_container)
    private val sortButton by ViewUtil.find<TextView>(view, R.id.sort_button)
    private val recyclerView by ViewUtil.find<LegacyRecyclerView>(view, R.id.recycler_view_tab)
    private val headerTitle by ViewUtil.find<TextView>(view, R.id.header_title)
    private val headerText by ViewUtil.find<TextView>(view, R.id.header_text)


    /**
     * The two branches differ only in whether myTransactions' selling or buying lists are passed
     * on.
     */
    fun bind(myTransactions: MyTransactions, tab: TransactionTab, header: Header) {
        headerTitle.text = header.title
        headerText.text = header.text

        when (tab) {
            TransactionTab.SellingTab -> setupRecyclerView(
                tab,
                myTransactions.sellingTransactions.activeTransactions,
                myTransactions.sellingTransactions.finishedTransactions
            )
            TransactionTab.BuyingTab -> setupRecyclerView(
                tab,
                myTransactions.buyingTransactions.activeTransactions,
                myTransactions.buyingTransactions.finishedTransactions
            )
        }
    }


    /**
     * Builds a new adapter and layout manager on every call, so rebinding drops the previous
     * adapter. The adapter gets the list matching tab.selectedSort; for example, FINISHED shows
     * finishedTransactions. setupResultLayout runs in the same branch, so the empty state always
     * matches the list the adapter holds.
     */
    private fun setupRecyclerView(tab: TransactionTab, activeTransactions: List<Transaction>, finishedTransactions: List<Transaction>) {

        recyclerView.apply {
            adapter = when (tab.selectedSort) {
                Sort.ACTIVE -> {
                    setupResultLayout(activeTransactions, tab)
                    TransactionAdapter(activeTransactions)
                }
                Sort.FINISHED -> {
                    setupResultLayout(finishedTransactions, tab)
                    TransactionAdapter(finishedTransactions)
                }
            }

            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            tag = when (tab) {
                TransactionTab.SellingTab -> "selling_tag"
                TransactionTab.BuyingTab -> "buying_tag"
            }
            // The cast holds because adapter was assigned a TransactionAdapter just above. Both
            // lists are passed on so the sort sheet can switch between them without another bind.
            setupSorting(tab, adapter as TransactionAdapter, activeTransactions, finishedTransactions)
        }
    }

    /**
     * Takes the label from the selling or buying display resource of the tab's current Sort.
     */
    private fun updateSortText(holder: BaseViewHolder, tab: TransactionTab) {
        holder.sortButton.text = when (tab) {
            TransactionTab.SellingTab -> holder.view.context.getString(tab.selectedSort.toSellingDisplayRes())
            TransactionTab.BuyingTab -> holder.view.context.getString(tab.selectedSort.toBuyingDisplayRes())
        }
    }


    /**
     * Replaces any earlier click listener on the sort container. The new listener keeps this
     * bind's lists and adapter, so a later sort change reuses that adapter instead of creating
     * one.
     */
    private fun setupSorting(
        tab: TransactionTab,
        sellerAdapter: TransactionAdapter,
        activeTransactions: List<Transaction>,
        finishedTransactions: List<Transaction>
    ) {
        updateSortText(this, tab)
        sortContainer.setOnClickListener {
            val sorts = when (tab) {
                TransactionTab.SellingTab -> listOf(sortActive, sortSellingFinished)
                TransactionTab.BuyingTab -> listOf(sortActive, sortBuyingFinished)
            }
            // The preselected position comes from Sort.value, and the chosen position is turned
            // back into a Sort with Sort.fromInt. The order of the sorts list must therefore line
            // up with those values.
            showSingleSelectSheet(view.context, selections = sorts, selectedPosition = tab.selectedSort.value) {
                val sort = Sort.fromInt(it)
                // Storing the sort on the tab makes it stick, because the next bind reads
                // tab.selectedSort and opens on the same list.
                tab.selectedSort = sort
                when (sort) {

                    Sort.ACTIVE -> {
                        setupResultLayout(activeTransactions, tab)
                        sellerAdapter.transactions = activeTransactions
                    }
                    Sort.FINISHED -> {
                        setupResultLayout(finishedTransactions, tab)
                        sellerAdapter.transactions = finishedTransactions
                    }
                }
                // The adapter's whole list was replaced, so every item is reported as changed.
                sellerAdapter.notifyDataSetChanged()
                updateSortText(this, tab)
            }
        }
    }


    /**
     * Shows the empty state when transactions is empty and the result list otherwise, rebuilding
     * the empty-state content on each empty call. The selling tab's empty state has a button that
     * opens MyAds; the buying tab's config sets no button.
     */
    private fun setupResultLayout(transactions: List<Transaction>, tab: TransactionTab) {
        if (transactions.isEmpty()) {
            when (tab) {
                TransactionTab.SellingTab -> {

                    val drawable = ViewUtil.getDrawableCompat(view, R.drawable.ic_seller_empty_state)
                    val title = view.resources.getString(R.string.seller_tab_empty_state_title)
                    val description =
                        view.resources.getString(R.string.seller_tab_empty_state_description)
                    val buttonText = view.resources.getString(R.string.seller_tab_empty_state_button_text)
                    val onButtonClick = View.OnClickListener {
                        view.context
                            .getNavigator()
                            .set(view.context, GlobalScreens.MyAds)
                    }
                    setupEmptyStateLayout(
                        EmptyStateConfig(
                            icon = drawable,
                            title = title,
                            description = description,
                            buttonConfig = ButtonConfig(
                                text = buttonText,
                                clickListener = onButtonClick
                            )
                        )
                    )
                }
                TransactionTab.BuyingTab -> {

                    val drawable = ViewUtil.getDrawableCompat(view, R.drawable.ic_buyer_empty_state)
                    val title = view.resources.getString(R.string.buyer_tab_empty_state_title)
                    val description =
                        view.resources.getString(R.string.buyer_tab_empty_state_description)


                    setupEmptyStateLayout(
                        EmptyStateConfig(
                            icon = drawable,
                            title = title,
                            description = description,

                            )
                    )
                }
            }

            resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.EMPTY)
        } else {
            resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.RESULT)
        }
    }

    /**
     * Makes the icon view wrap its drawable and tints it with the transparent color before
     * applying config in EMPTY mode.
     */
    private fun setupEmptyStateLayout(config: EmptyStateConfig) {

        resultLayout.emptyStateLayout.apply {
            val imageView = findViewById<ImageView>(no.fenrivex.styles.R.id.empty_state_icon)
            val layoutParams = imageView.layoutParams
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT

            tintIcon(no.fenrivex.dna.R.color.transparent)
            setEmptyStateConfig(
                mode = FinnResultLayout.FinnResultLayoutMode.EMPTY,
                config = config
            )
        }
    }

}
