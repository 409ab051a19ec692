/*
 * Shows the available payment methods as rows with radio buttons, lets the user pick one, and
 * sends them either to SMS verification or straight on with that method. onCreate subscribes to
 * the view model's publishSubject. PaymentMethods states are handed to the presenter, and
 * OrderError states install a retry action and show the error. populatePaymentMethods builds the
 * rows and listOfRadioButtons in the same order as the methods list it is given. Selection, the
 * price summary and the proceed button all read presenter.state.paymentMethods by radio-button
 * index, so that list must keep the same order. onDestroy clears the subscriptions.
 */
package no.fenrivex.adinput.payment.methods

import android.animation.LayoutTransition
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.FragmentActivity
import io.reactivex.disposables.CompositeDisposable
import no.fenrivex.adinput.AdInputTracking
import no.fenrivex.adinput.R
import no.fenrivex.adinput.navigation.AdInputScreens
import no.fenrivex.adinput.payment.model.PaymentChoiceBreakdown
import no.fenrivex.adinput.payment.model.PaymentMethod
import no.fenrivex.adinput.payment.model.PaymentType
import no.fenrivex.adinput.verify.onPaymentMethodVerified
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.ui.widget.result.FinnResultLayout
import no.fenrivex.android.ui.widget.result.FinnResultLayout.FinnResultLayoutMode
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
import org.koin.android.ext.android.getKoinScope as getAndroidKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.mp.KoinPlatformTools
import no.fenrivex.dna.R as DnaR
import no.fenrivex.styles.R as StylesR
import no.fenrivex.toolbar.R as ToolbarR

/**
 * Construction casts the hosting activity to FragmentActivity to reach its view model store, so
 * inflating this view in any other kind of host throws at construction time.
 */
class PaymentMethodsView(context: Context, attrs: AttributeSet) :
  LinearLayout(context, attrs),
  ViewLifecycle {

  // view model is shared through the hosting activity's view model store
  private val viewModel: PaymentMethodsViewModel =
    (ActivityUtils.getActivity(this) as FragmentActivity).let { activity ->
      resolveViewModel(
        PaymentMethodsViewModel::class,
        activity.viewModelStore,
        extras = activity.defaultViewModelCreationExtras,
        qualifier = null,
        scope = activity.getAndroidKoinScope(),
        parameters = null,
      )
    }

  /**
   * Resolved lazily from the context's Koin scope, falling back to the root Koin scope when the
   * context provides none.
   */
  private val presenter: PaymentMethodsPresenter by lazy {
    context.getKoinScope()?.get<PaymentMethodsPresenter>()
      ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
  }

  private val pulseTrackerHelper: PulseTrackerHelper by lazy {
    context.getKoinScope()?.get<PulseTrackerHelper>()
      ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
  }

  private val toolbar: FinnToolbar by find(ToolbarR.id.toolbar)
  internal val resultLayout: FinnResultLayout by find(R.id.payment_methods_result_layout)
  private val paymentItemsContainer: ViewGroup by find(R.id.payment_methods_container)

  private val productContainer: LinearLayout by find(R.id.product_container)
  private val summaryContainer: LinearLayout by find(R.id.summary_container)
  private val summaryText: Button by find(R.id.summary_title)
  private val paymentButton: Button by find(R.id.proceed_to_payment_button)
  /**
   * Index i holds the radio button of the i-th method passed to populatePaymentMethods;
   * handleRadioButtonState and getCheckedRadioButton turn that index straight into a position in
   * presenter.state.paymentMethods.
   */
  private var listOfRadioButtons = ArrayList<RadioButton>()

  private val disposables = CompositeDisposable()

  override fun onCreate() {
    // The toolbar stays hidden while loading; populatePaymentMethods and handleErrorState make it
    // visible again.
    toolbar.visibility = View.GONE
    // adType is copied before any state arrives because populatePaymentMethods reads it from the
    // view model for tracking.
    viewModel.adType = presenter.state.paymentParams.adType

    disposables.add(
      viewModel.publishSubject.subscribe { state ->
        if (state is PaymentMethodsViewState.PaymentMethods) {
          presenter.onPaymentMethodsReceived(context, state.methods, state.orderId)
        } else if (state is PaymentMethodsViewState.OrderError) {
          resultLayout.emptyStateLayout.setRetryAction {
            // Switching to progress first replaces the error screen while the retried request
            // runs.
            resultLayout.setResultMode(FinnResultLayoutMode.PROGRESS)
            state.retryAction.invoke()
          }
          handleErrorState(state)
        }
      },
    )

  }

  /**
   * Clearing first lets repeated calls rebuild the list without duplicate rows. The first method
   * is passed as checked, which also fills the price, the product list and the button text. With
   * three methods, row 0 is checked and rows 0 and 1 show a separator while row 2 does not.
   */
  fun populatePaymentMethods(methods: List<PaymentMethod>) {
    listOfRadioButtons.clear()
    paymentItemsContainer.removeAllViews()

    methods.forEachIndexed { index, method ->
      val isFirst = index == 0
      val isLast = index == methods.lastIndex
      val (paymentMethodLayout, radioButton) = createPaymentMethodLayout(method, isFirst, isLast)

      listOfRadioButtons.add(radioButton)
      paymentItemsContainer.addView(paymentMethodLayout)

      // The index is looked up at click time in listOfRadioButtons instead of being captured from
      // the loop.
      radioButton.setOnClickListener {
        handleRadioButtonState(listOfRadioButtons.indexOf(radioButton))
      }

      // Tapping anywhere on the row selects it the same way as tapping its radio button.
      paymentMethodLayout.setOnClickListener {
        handleRadioButtonState(listOfRadioButtons.indexOf(radioButton))
      }
    }
    toolbar.setTitle(R.string.ad_payment_options_title)
    toolbar.visibility = View.VISIBLE
    // An empty methods list shows the server error mode and skips initViews, so the proceed and
    // summary listeners are never set.
    if (paymentItemsContainer.childCount != 0) {
      resultLayout.setResultMode(FinnResultLayoutMode.RESULT)
      initViews()
    } else {
      resultLayout.setResultMode(FinnResultLayoutMode.SERVER_ERROR)
    }
    pulseTrackerHelper.track(AdInputTracking.trackViewSelectPayment(viewModel.adType))
  }

  /**
   * Each breakdown becomes one horizontal row with its description on the left and its formatted
   * price on the right. A null list just leaves the container empty.
   */
  private fun createProductList(productList: List<PaymentChoiceBreakdown>?) {
    productContainer.removeAllViews()
    productList?.forEachIndexed { index, paymentChoiceBreakdown ->
      val itemLayout =
        LinearLayout(context).apply {
          layoutParams =
            LinearLayout.LayoutParams(
              LinearLayout.LayoutParams.MATCH_PARENT,
              LinearLayout.LayoutParams.WRAP_CONTENT,
            )
          orientation = HORIZONTAL
        }

      val textView = createTextView(context)
      val padding = textView.resources.getDimension(DnaR.dimen.padding_medium).toInt()
      textView.setPadding(0, padding, padding, 0)
      textView.text = paymentChoiceBreakdown.description
      itemLayout.addView(textView)

      val textViewPrice = createTextView(context)
      // MATCH_PARENT makes the price view take the rest of the row, so end alignment pushes the
      // price to the right edge.
      textViewPrice.layoutParams =
        LinearLayout.LayoutParams(
          LinearLayout.LayoutParams.MATCH_PARENT,
          LinearLayout.LayoutParams.WRAP_CONTENT,
        )
      textViewPrice.textAlignment = TEXT_ALIGNMENT_VIEW_END
      textViewPrice.text = paymentChoiceBreakdown.price.formatBrandCurrency()
      itemLayout.addView(textViewPrice)

      productContainer.addView(itemLayout, index)
    }
  }

  private fun createTextView(context: Context): TextView {
    return AppCompatTextView(context).apply {
      TextViewCompat.setTextAppearance(this, DnaR.style.FinnType_Body)
    }
  }

  /**
   * Toggles the product list between a height of COLLAPSED_HEIGHT and WRAP_CONTENT and swaps the
   * summary text and arrow drawable to match. Reassigning layoutParams triggers the relayout that
   * the CHANGING transition animates. Any starting height other than exactly 0 is treated as
   * expanded, so the first tap collapses it.
   */
  private fun handleExpandAndCollapse() {
    val params = productContainer.layoutParams

    if (params.height == COLLAPSED_HEIGHT) {
      summaryText.setText(R.string.ad_payment_options_product_list_hide_summary)
      summaryText.setCompoundDrawableRight(summaryText.getDrawableCompat(R.drawable.ic_arrow_down_to_up_anim))
      params.height = ViewGroup.LayoutParams.WRAP_CONTENT
    } else {
      params.height = COLLAPSED_HEIGHT
      summaryText.setText(R.string.ad_payment_options_product_list_show_summary)
      summaryText.setCompoundDrawableRight(summaryText.getDrawableCompat(StylesR.drawable.ic_arrow_up_to_down_anim))
    }

    productContainer.layoutParams = params
  }

  private fun setLayoutAnimation(group: ViewGroup) {
    // Reuses a transition already set on the group, or creates one if there is none.
    val layoutTransition = group.layoutTransition ?: LayoutTransition()
    // APPEARING is off so rows added by createProductList appear without animation. Only size
    // changes animate, over EXPAND_AND_COLLAPSE_DURATION.
    layoutTransition.disableTransitionType(LayoutTransition.APPEARING)
    layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
    layoutTransition.setDuration(EXPAND_AND_COLLAPSE_DURATION)
    group.layoutTransition = layoutTransition
  }

  override fun onDestroy() {
    // Clearing the disposables first stops state updates from reaching this view before the view
    // model is torn down.
    disposables.clear()
    viewModel.onDestroy()
  }

  /**
   * Clears the title and shows progress until the view model publishes a state. When productParams
   * exist, the selected product choice is sent with the checkout URL; otherwise only the checkout
   * URL is sent.
   */
  fun sendOrder() {
    toolbar.setTitle("")
    resultLayout.setResultMode(FinnResultLayoutMode.PROGRESS)
    val productParams = presenter.state.paymentParams.productParams
    if (productParams != null) {
      viewModel.sendOrder(
        presenter.state.paymentParams.checkoutUrl,
        productParams.selectedChoice,
      )
    } else {
      viewModel.sendDirectOrder(presenter.state.paymentParams.checkoutUrl)
    }
  }

  private fun handleRadioButtonState(position: Int) {
    // Exactly one button ends up checked. For position 1 of three rows, only index 1 is checked
    // and the others are unchecked.
    listOfRadioButtons.forEachIndexed { index, radioButton ->
      radioButton.isChecked = index == position
    }
    val paymentMethod = presenter.state.paymentMethods?.get(position)
    // A null paymentMethods list passes null on, which empties the product list and clears the
    // price and button text.
    changeButtonNameAndProductList(paymentMethod)
  }

  private fun changeButtonNameAndProductList(paymentMethod: PaymentMethod?) {
    createProductList(paymentMethod?.paymentBreakdown)
    // The price view is looked up by id on every call rather than held in a field.
    findViewById<TextView>(R.id.price_value).text = paymentMethod?.totalAmount.formatBrandCurrency()
    paymentButton.text = paymentMethod?.heading
  }

  /**
   * Returns the method at the first checked index, or null when nothing is checked or the
   * presenter has no methods.
   */
  private fun getCheckedRadioButton(): PaymentMethod? {
    listOfRadioButtons.forEachIndexed { index, radioButton ->
      if (radioButton.isChecked) return presenter.state.paymentMethods?.get(index)
    }
    return null
  }

  private fun initViews() {
    // for animation when hiding/showing product list
    setLayoutAnimation(productContainer)
    // Both containers animate because collapsing the product list also resizes the summary
    // container around it.
    setLayoutAnimation(summaryContainer)
    handleProceedToPayment()
    summaryText.setOnClickListener { handleExpandAndCollapse() }
  }

  /**
   * isChecked marks the row's initial selection. The layout is inflated without attaching it to
   * paymentItemsContainer, so the caller adds it.
   */
  private fun createPaymentMethodLayout(
    paymentMethod: PaymentMethod,
    isChecked: Boolean,
    isLastItem: Boolean,
  ): Pair<View, RadioButton> {
    val paymentMethodLayout =
      LayoutInflater.from(context).inflate(R.layout.adinput_paymentmethod, paymentItemsContainer, false)

    with(paymentMethodLayout) {
      // set payment method heading (ie payments options cards, invoice etc)
      val headingTextView = findViewById<TextView>(R.id.payment_method_heading)
      headingTextView.text = paymentMethod.heading

      // handle list separator visibility
      val listSeparator = findViewById<View>(R.id.list_separator)
      listSeparator.visibility = if (!isLastItem) View.VISIBLE else View.GONE
      var description = paymentMethod.description

      // set default radio button
      if (isChecked) {
        changeButtonNameAndProductList(paymentMethod)
      }

      // When Vipps cannot be handled on the device, the description becomes a hint. If the method
      // already has a description, the hint is appended in parentheses on a new line, as "Pay with
      // app\n(hint)".
      if (paymentMethod.type == PaymentType.VIPPS) {
        if (!context.packageManager.canHandleVippsScheme()) {
          description = resources.getString(R.string.ad_payment_options_vipps_not_installed_hint)
          if (paymentMethod.description.isNotNullOrEmpty()) {
            description = "${paymentMethod.description}\n($description)"
          }
        }
      }
      findViewById<TextView>(R.id.payment_method_description).setTextHideEmpty(description)

      // The fee text is set only when a fee exists; otherwise the inflated layout's own text
      // stays.
      paymentMethod.fee?.let {
        findViewById<TextView>(R.id.payment_fee).text =
          resources.getString(R.string.ad_payment_options_fee, it.toDouble().formatBrandCurrency())
      }

      val radioButton = findViewById<RadioButton>(R.id.radio_button)
      radioButton.isChecked = isChecked

      return Pair(paymentMethodLayout, radioButton)
    }
  }

  private fun handleErrorState(state: PaymentMethodsViewState.OrderError) {
    toolbar.visibility = View.VISIBLE
    resultLayout.setError(state.throwable)
  }

  private fun handleProceedToPayment() {
    // A click with no checked method does nothing. A method with a verificationTarget goes to the
    // SMS verification screen first; any other method goes straight to onPaymentMethodVerified.
    paymentButton.setOnClickListener {
      val paymentParams = presenter.state.paymentParams
      val selectedPaymentMethod = getCheckedRadioButton()

      selectedPaymentMethod?.let {
        when {
          selectedPaymentMethod.verificationTarget != null -> {
            context.getNavigator().set(
              context,
              AdInputScreens.SmsVerification(
                paymentParams = paymentParams,
                paymentMethod = selectedPaymentMethod,
                verificationTarget = selectedPaymentMethod.verificationTarget,
              ),
            )
          }
          else -> {
            onPaymentMethodVerified(context, selectedPaymentMethod, paymentParams)
          }
        }
      }
    }
  }

  companion object {
    /**
     * Height that handleExpandAndCollapse treats as collapsed.
     */
    private const val COLLAPSED_HEIGHT = 0
    /**
     * Duration in milliseconds, as LayoutTransition.setDuration expects.
     */
    private const val EXPAND_AND_COLLAPSE_DURATION = 300L
  }
}
