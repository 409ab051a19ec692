/*
 * LinearLayout for the transactions overview, driven by its caller through the set methods.
 * setTransactionsData must run before setupViewPager: it converts the response and stores it in
 * myTransactions, and setupViewPager does nothing until that is set. The pager shows two pages
 * through TabsAdapter, gets tab titles from TabLayoutMediator, and restores each list's scroll
 * from MyTransactionsState. The KYC prompt is shown only when the converted data has a kycSection.
 */
package no.fenrivex.transactiontorget.transactionsoverview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.ui.widget.result.FinnResultLayout
import no.fenrivex.transactiontorget.Header
import no.fenrivex.transactiontorget.R
import no.fenrivex.transactiontorget.transactionsoverview.models.MyTransactions
import no.fenrivex.transactiontorget.transactionsoverview.viewholders.BaseViewHolder

/**
 * The transactions overview: a selling and a buying tab (TransactionTab.viewType is the page),
 * each with its own list, and the prompt to start the identity check when the server sends one.
 */
class MyTransactionsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr), ViewLifecycle {

    private var eventListener: MyTransactionsEventListener? = null
    private var myTransactions: MyTransactions? = null

    /**
     * Looked up lazily, so the layout must be inflated before first use. Each lookup is cached
     * afterwards.
     */
    private val resultLayout: FinnResultLayout by lazy { findViewById(R.id.my_transactions_result_layout) }
    private val tabLayout: TabLayout by lazy { findViewById(R.id.my_transactions_tabs) }
    private val viewPager: ViewPager2 by lazy { findViewById(R.id.my_transactions_pager) }
    private val kycContainer: View by lazy { findViewById(R.id.kyc_container) }

    /** The open tab's position. */
    @get:JvmName("currentTabPosition")
    val tabPosition: Int
        get() = viewPager.currentItem

    /**
     * Both this method and the JvmName getter return viewPager.currentItem. The JvmName keeps the
     * property getter from clashing with this method on the JVM.
     */
    fun getTabPosition(): Int = tabPosition

    fun setEventListener(listener: MyTransactionsEventListener) {
        eventListener = listener
    }

    fun setStateLoading() {
        resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.PROGRESS)
    }

    fun setStateResult() {
        resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.RESULT)
    }

    fun setStateError() {
        resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.SERVER_ERROR)
    }

    fun setTransactionsData(response: TransactionsResponse) {
        val transactions = transactionsToViewModels(response)
        myTransactions = transactions
        val kyc = transactions.kycSection
        // The container is hidden when there is no KYC section, so a later load without one
        // removes the prompt.
        kycContainer.visibility = if (kyc != null) View.VISIBLE else View.GONE
        kyc?.let {
            findViewById<TextView>(R.id.kyc_title).text = it.headerText
            findViewById<TextView>(R.id.kyc_text).text = it.bodyText
            findViewById<Button>(R.id.kyc_button).apply {
                text = it.callToAction
                // The listener is read at click time, so a listener set after this call still
                // receives the click.
                setOnClickListener { eventListener?.onStartUserKyc() }
            }
        }
    }

    /**
     * Shows the tabs on tabPosition and puts the lists back where state left them.
     */
    fun setupViewPager(tabPosition: Int, header: Header, state: MyTransactionsState) {
        // Without converted data there is nothing to show, and the pager keeps its old adapter.
        val transactions = myTransactions ?: return
        // A new adapter is created on each call, so both pages are bound again.
        viewPager.adapter = TabsAdapter(transactions, header, state)
        // The position equal to BuyingTab.viewType (1) gets the buying title; any other position
        // gets the selling title.
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tab.setText(
                if (position == TransactionTab.BuyingTab.viewType) R.string.my_transactions_tab_buying
                else R.string.my_transactions_tab_selling
            )
        }.attach()
        // false jumps to the tab without the slide animation.
        viewPager.setCurrentItem(tabPosition, false)
    }

    private class TabsAdapter(
        private val transactions: MyTransactions,
        private val header: Header,
        private val state: MyTransactionsState,
    ) : RecyclerView.Adapter<BaseViewHolder>() {
        /**
         * The order must match viewType, with SellingTab at 0 and BuyingTab at 1, because the
         * mediator and setCurrentItem work by position.
         */
        private val tabs = listOf(TransactionTab.SellingTab, TransactionTab.BuyingTab)

        override fun getItemCount(): Int = tabs.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
            BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.my_transactions_tab, parent, false))

        override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
            val tab = tabs[position]
            holder.bind(transactions, tab, header)
            // The selling page restores sellingTabScrollState and the buying page
            // buyingTabScrollState. This happens on every bind, so a rebound page returns to the
            // saved position. A null state leaves the list as the layout manager has it.
            val scrollState = if (tab == TransactionTab.SellingTab) state.sellingTabScrollState else state.buyingTabScrollState
            scrollState?.let {
                // Nothing is restored if the page has no recycler_view_tab or the list has no
                // layout manager yet.
                holder.itemView.findViewById<RecyclerView>(R.id.recycler_view_tab)?.layoutManager?.onRestoreInstanceState(it)
            }
        }
    }
}
