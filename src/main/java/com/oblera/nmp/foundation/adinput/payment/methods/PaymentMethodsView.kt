/*
 * A custom LinearLayout screen that lists the payment methods for an order, lets the user pick
 * one, shows an expandable summary of order lines and the total, and passes the chosen payment
 * type to the navigator. fetchPaymentMethods shows progress and asks the view model for methods
 * for the presenter's orderId. onCreate subscribes to the view model's publish subject, sending
 * success states to the presenter and errors to handleErrorState. Selection lives in two places:
 * presenter.state.selectedPaymentType and the checked flags in listOfRadioButtons. The button list
 * is index-aligned with presenter.state.paymentMethods. onDestroy clears the subscription.
 */
package com.oblera.nmp.foundation.adinput.payment.methods

import android.animation.LayoutTransition
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.children
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.FragmentActivity
import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.navigation.AdInputNavigator
import com.oblera.nmp.foundation.adinput.payment.model.PaymentMethod
import com.oblera.nmp.foundation.adinput.payment.model.PaymentOrderLine
import com.oblera.nmp.foundation.adinput.payment.model.PaymentType
import com.oblera.nmp.foundation.adinput.AdInputTracking
import io.reactivex.disposables.CompositeDisposable
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.ui.widget.result.FinnResultLayout
import no.fenrivex.android.ui.widget.result.FinnResultLayout.FinnResultLayoutMode.PROGRESS
import no.fenrivex.android.ui.widget.result.FinnResultLayout.FinnResultLayoutMode.RESULT
import no.fenrivex.android.ui.widget.result.FinnResultLayout.FinnResultLayoutMode.SERVER_ERROR
import no.fenrivex.android.util.addTo
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.androidutils.ActivityUtils
import no.fenrivex.androidutils.ui.canHandleVippsScheme
import no.fenrivex.androidutils.ui.find
import no.fenrivex.androidutils.ui.getDrawableCompat
import no.fenrivex.androidutils.ui.setCompoundDrawableRight
import no.fenrivex.androidutils.ui.setTextHideEmpty
import no.fenrivex.formatting.currency.formatBrandCurrency
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.toolbar.FinnToolbar
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import org.koin.mp.KoinPlatformTools

class PaymentMethodsView(context: Context, attrs: AttributeSet) :
    LinearLayout(context, attrs), ViewLifecycle {
    /**
     * Looked up eagerly during construction, so the view must be inflated with a FragmentActivity
     * context, otherwise the cast throws.
     */
    private val viewModel: PaymentMethodsViewModel =
        (ActivityUtils.getActivity(this) as FragmentActivity).getViewModel()

    // Resolved from the context's Koin scope, falling back to the global root scope
    private val presenter: PaymentMethodsPresenter by lazy {
        context.getKoinScope()?.get<PaymentMethodsPresenter>()
            ?: KoinPlatformTools.defaultContext().get().get()
    }
    /**
     * The root scope is captured at construction, but the navigator itself is only resolved on
     * first use, when the payment button is tapped.
     */
    private val adInputNavigator: AdInputNavigator by GlobalContext.get().scopeRegistry.rootScope.let { scope ->
        lazy { scope.get<AdInputNavigator>() }
    }
    private val pulseTrackerHelper: PulseTrackerHelper by GlobalContext.get().scopeRegistry.rootScope.let { scope ->
        lazy { scope.get<PulseTrackerHelper>() }
    }

    private val toolbar: FinnToolbar by find(no.fenrivex.toolbar.R.id.toolbar)
    private val resultLayout: FinnResultLayout by find(R.id.payment_methods_result_layout)

    private val paymentItemsContainer: ViewGroup by find(R.id.payment_methods_container)
    private val productContainer: LinearLayout by find(R.id.product_container)
    private val summaryContainer: LinearLayout by find(R.id.summary_container)
    private val summaryText: Button by find(R.id.summary_title)
    private val paymentButton: Button by find(R.id.proceed_to_payment_button)

    /**
     * Holds the view-model subscription made in onCreate and cleared in onDestroy.
     */
    private val disposables = CompositeDisposable()
    /**
     * Index i is the radio button for the i-th method, and handleRadioButtonState and
     * getCheckedRadioButton use that index into presenter.state.paymentMethods; it is rebuilt on
     * each populatePaymentMethods call.
     */
    private var listOfRadioButtons = arrayListOf<RadioButton>()

    override fun onCreate() {
        toolbar.setTitle(R.string.ad_payment_options_title)
        // Set before subscribing so the tracking call in populatePaymentMethods sees the
        // presenter's ad type.
        viewModel.adType = presenter.state.adType
        // Error states can carry a retry action; a terminal stream error reaches the second lambda
        // and is shown without retry, ending the subscription.
        viewModel.publishSubject.subscribe(
            { state ->
                when (state) {
                    is PaymentMethodsViewState.PaymentMethodsSuccess -> {
                        presenter.onPaymentMethodsReceived(context, state)
                    }

                    is PaymentMethodsViewState.PaymentMethodsError -> handleErrorState(
                        state.throwable,
                        state.retryAction
                    )
                }
            },
            { throwable ->
                handleErrorState(throwable)
            }
        ).addTo(disposables)
    }

    /**
     * With a retry action, tapping retry switches back to progress before retrying; without one,
     * any retry handler left from an earlier error is removed. In both cases the error is shown
     * and reported.
     */
    fun handleErrorState(
        throwable: Throwable,
        retryAction: (() -> Unit)? = null
    ) {
        if (retryAction != null) {
            resultLayout.emptyStateLayout.setRetryAction {
                resultLayout.setResultMode(PROGRESS)
                retryAction.invoke()
            }
        } else {
            resultLayout.emptyStateLayout.setRetryAction(null)
        }
        resultLayout.setError(throwable)
        AssertUtils.sendException(throwable)
    }

    /**
     * Rebuilds the whole list. A row starts checked when its type equals selectedPaymentType, or,
     * when that is null, when it is first. For example, methods A, B, C with null check A, and
     * with B's type check B. If no type matches, nothing is checked and the summary is not filled.
     */
    fun populatePaymentMethods(
        methods: List<PaymentMethod>,
        selectedPaymentType: PaymentType?
    ) {
        listOfRadioButtons.clear()
        paymentItemsContainer.removeAllViews()
        for ((index, method) in methods.withIndex()) {
            val selected = if (selectedPaymentType != null) {
                method.paymentType == selectedPaymentType
            } else {
                index == 0
            }
            val isLastItem = index == methods.lastIndex
            val (item, checkbox) = createPaymentMethodLayout(method, selected, isLastItem)
            listOfRadioButtons.add(checkbox)
            paymentItemsContainer.addView(item)
            // The radio button and the whole row behave the same. Each records the type in
            // presenter state, then looks up this button's position at click time to sync all
            // buttons.
            checkbox.setOnClickListener {
                presenter.state.selectedPaymentType = method.paymentType
                handleRadioButtonState(listOfRadioButtons.indexOf(checkbox))
            }
            item.setOnClickListener {
                presenter.state.selectedPaymentType = method.paymentType
                handleRadioButtonState(listOfRadioButtons.indexOf(checkbox))
            }
        }
        // An empty method list is shown as a server error. Otherwise listeners are wired again,
        // replacing earlier ones.
        if (paymentItemsContainer.childCount == 0) {
            resultLayout.setResultMode(SERVER_ERROR)
        } else {
            resultLayout.setResultMode(RESULT)
            initViews()
        }
        // Tracked on every populate, including the empty case.
        pulseTrackerHelper.track(AdInputTracking.trackViewSelectPayment(viewModel.adType))
    }

    /**
     * Clears and refills the summary rows. A null list leaves it empty. Each row puts the padded
     * description at the start and the amount, formatted as currency, aligned to the end.
     */
    private fun createProductList(orderLines: List<PaymentOrderLine>?) {
        productContainer.removeAllViews()
        orderLines?.forEachIndexed { index, paymentOrderLine ->
            val layout = LinearLayout(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                orientation = HORIZONTAL
            }

            layout.addView(
                createTextView(context).apply {
                    val padding = resources.getDimension(no.fenrivex.dna.R.dimen.padding_medium).toInt()
                    setPadding(0, padding, padding, 0)
                    text = paymentOrderLine.description
                }
            )

            layout.addView(
                createTextView(context).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    gravity = Gravity.END
                    textAlignment = View.TEXT_ALIGNMENT_VIEW_END
                    text = paymentOrderLine.amountWithVat.formatBrandCurrency()
                }
            )
            productContainer.addView(layout, index)
        }
    }

    fun createTextView(context: Context): TextView =
        AppCompatTextView(context).apply {
            TextViewCompat.setTextAppearance(this, no.fenrivex.dna.R.style.FinnType_Body)
        }

    /**
     * A height of 0 marks the collapsed state. Tapping from 0 sets WRAP_CONTENT with the hide text
     * and arrow; otherwise it collapses to 0. Reassigning layoutParams makes the size change take
     * effect, animated by the CHANGING transition.
     */
    fun handleExpandAndCollapse() {
        val layoutParams = productContainer.layoutParams
        if (layoutParams.height == 0) {
            summaryText.setText(R.string.ad_payment_options_product_list_hide_summary)
            summaryText.setCompoundDrawableRight(
                summaryText.getDrawableCompat(R.drawable.ic_arrow_down_to_up_anim)
            )
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            layoutParams.height = 0
            summaryText.setText(R.string.ad_payment_options_product_list_show_summary)
            summaryText.setCompoundDrawableRight(
                summaryText.getDrawableCompat(no.fenrivex.styles.R.drawable.ic_arrow_up_to_down_anim)
            )
        }
        productContainer.layoutParams = layoutParams
    }

    /**
     * Reuses any existing transition. APPEARING is disabled so rows added by createProductList
     * appear without animation, while CHANGING animates height changes over 300 ms.
     */
    private fun setLayoutAnimation(viewGroup: ViewGroup) {
        val transition = viewGroup.layoutTransition ?: LayoutTransition()
        transition.disableTransitionType(LayoutTransition.APPEARING)
        transition.enableTransitionType(LayoutTransition.CHANGING)
        transition.setDuration(300)
        viewGroup.layoutTransition = transition
    }

    override fun onDestroy() {
        // clear disposes the subscription but leaves the composite usable for a later onCreate.
        disposables.clear()
        viewModel.onDestroy()
    }

    /**
     * presenter.state.orderId must already be set; the result arrives through the subscription
     * made in onCreate.
     */
    fun fetchPaymentMethods() {
        resultLayout.setResultMode(PROGRESS)
        viewModel.fetchPaymentMethods(presenter.state.orderId)
    }

    /**
     * Checks only the button at position and unchecks the rest; for example, position 1 of three
     * gives false, true, false. The summary is then updated from the method at that position, and
     * is skipped when paymentMethods is null.
     */
    fun handleRadioButtonState(position: Int) {
        var i = 0
        for (checkBox in listOfRadioButtons) {
            checkBox.isChecked = i == position
            i++
        }
        presenter.state.paymentMethods?.get(position)?.let { paymentMethod ->
            changeButtonNameAndProductList(
                paymentMethod,
                presenter.state.orderLines,
                presenter.state.totalAmount
            )
        }
    }

    /**
     * Rebuilds the product list, writes the formatted total into price_value and uses the method's
     * heading as the payment button label.
     */
    fun changeButtonNameAndProductList(
        paymentMethod: PaymentMethod,
        orderLines: List<PaymentOrderLine>?,
        totalAmount: Double
    ) {
        createProductList(orderLines)
        this.findViewById<TextView>(R.id.price_value).text = totalAmount.formatBrandCurrency()
        paymentButton.text = paymentMethod.heading
    }

    /**
     * Returns the method matching the first checked button by index, or null when none is checked.
     */
    private fun getCheckedRadioButton(): PaymentMethod? {
        for ((index, radioButton) in listOfRadioButtons.withIndex()) {
            if (radioButton.isChecked) {
                return presenter.state.paymentMethods?.get(index)
            }
        }
        return null
    }

    /**
     * Runs after every non-empty populate; setting listeners again replaces the previous ones.
     */
    private fun initViews() {
        setLayoutAnimation(productContainer)
        setLayoutAnimation(summaryContainer)
        handleProceedToPayment()
        summaryText.setOnClickListener { handleExpandAndCollapse() }
    }

    /**
     * Inflates the row against the container for layout params without attaching it, since the
     * caller adds it. The last row's separator is hidden. A checked row fills the summary and
     * button text at once, so the initial selection needs no click.
     */
    fun createPaymentMethodLayout(
        paymentMethod: PaymentMethod,
        isChecked: Boolean,
        isLastItem: Boolean
    ): Pair<View, RadioButton> {
        val item = LayoutInflater.from(context).inflate(
            R.layout.adinput_paymentmethod,
            paymentItemsContainer,
            false
        )

        item.findViewById<TextView>(R.id.payment_method_heading).text = paymentMethod.heading
        item.findViewById<View>(R.id.list_separator).visibility =
            if (isLastItem) View.GONE else View.VISIBLE

        if (isChecked) {
            changeButtonNameAndProductList(
                paymentMethod,
                presenter.state.orderLines,
                presenter.state.totalAmount
            )
        }
        // For Vipps direct when no installed app handles the Vipps scheme, the hint is appended in
        // parentheses on a new line after any subtitle, or shown alone. For example, subtitle S
        // becomes "S\n(hint)".
        var subTitle: String? =
            if (paymentMethod.paymentType == PaymentType.VIPPS_DIRECT && !context.packageManager.canHandleVippsScheme()) {
                val hint =
                    resources.getString(R.string.ad_payment_options_vipps_not_installed_hint)
                if (paymentMethod.subtitle.isNotNullOrEmpty()) {
                    "${paymentMethod.subtitle}\n($hint)"
                } else {
                    hint
                }
            } else {
                paymentMethod.subtitle
            }
        item.findViewById<TextView>(R.id.payment_method_description).setTextHideEmpty(
            subTitle
        )
        (item.findViewById<ViewGroup>(R.id.radio_button_container).children.first() as RadioButton)
            .let { checkBoxView ->
                checkBoxView.isChecked = isChecked
                // The radio button is the first child of radio_button_container; the cast throws
                // if that child is anything else.
                return Pair<View, RadioButton>(item, checkBoxView)
            }
    }

    fun handleProceedToPayment() {
        // Tapping forwards the checked method's type with the presenter's ad and order ids; with
        // nothing checked the tap does nothing.
        paymentButton.setOnClickListener {
            getCheckedRadioButton()?.let { paymentMethod ->
                adInputNavigator.onPaymentMethodsCompleted(
                    context = context,
                    adId = presenter.state.adId,
                    adType = presenter.state.adType,
                    orderId = presenter.state.orderId,
                    paymentType = paymentMethod.paymentType
                )
            }
        }
    }

    companion object
}
