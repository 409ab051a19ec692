/*
 * Shows a loan estimate for an ad and lets the user change price, equity and repayment period with
 * three sliders. Each slider change goes through a setter that works out a nominal rate locally,
 * reports the state through the caller's callback and pushes a request into a debounced Rx chain.
 * The chain calls the loan service and redraws the text fields on the main thread. `init` must run
 * before anything else: it subscribes, inflates the layout, stores the loan data and builds the
 * sliders. Attach and detach from the window dispose and rebuild the subscription.
 */
package no.fenrivex.realestate.loancalculator

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.oblera.nmp.android.log.NmpLog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.util.NoSuchElementException
import java.util.concurrent.TimeUnit
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.charcoal.extensions.formatWithSuffix
import no.fenrivex.charcoal.ui.filter.rangefilter.CharcoalSingleThumbSlider
import no.fenrivex.formatting.NumberUtils
import no.fenrivex.formatting.currency.formatBrandCurrency
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.legacyimageview.imageview.FinnImageView
import no.fenrivex.realestate.R
import org.koin.core.context.GlobalContext
import org.koin.mp.KoinPlatformTools

class LoanCalculatorView
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
    ) : FrameLayout(context, attrs) {
        // Set in `init` before any slider is built, because every slider setter reads it through
        // `notifyAboutChangesToLoan`.
        private lateinit var loanData: LoanData

        private val costTitle: TextView by ViewUtil.find(this, R.id.cost_per_month_text)

        private val loanDetail: TextView by ViewUtil.find(this, R.id.loan_details_text)
        private val loanTotal: TextView by ViewUtil.find(this, R.id.loan_total)
        private val loanSummary: TextView by ViewUtil.find(this, R.id.loan_summary_text)
        private val bankLogo: FinnImageView by ViewUtil.find(this, R.id.bank_logo)
        private val loanApplyButton: Button by ViewUtil.find(this, R.id.apply_loan_button)
        private val costPerMonthTitle: TextView by ViewUtil.find(this, R.id.cost_description_text)

        // Stays -1 until the first non-null rate comes from `LoanHelper`. The detail text after
        // each calculation response shows this stored value.
        private var nominellrente: Number = -1

        private var costSlider: CharcoalSingleThumbSlider? = null
        private var equitySlider: CharcoalSingleThumbSlider? = null
        private var downPaymentSlider: CharcoalSingleThumbSlider? = null

        // Slider changes are pushed here and calculation requests are read from here. A
        // PublishSubject drops items sent while nothing is subscribed.
        private val publishSubject: PublishSubject<DataToCalculate> = PublishSubject.create()
        private var disposable: Disposable? = null

        // Setting any of these three values right away recalculates the rate and may send a
        // request. This happens even during slider setup, so later values are still at their
        // defaults: when the price slider is set up, equity is still -1.
        private var priceSliderValue: Int = -1
            set(value) {
                field = value
                notifyAboutChangesToLoan()
            }

        private var equitySliderValue: Int = -1
            set(value) {
                field = value
                notifyAboutChangesToLoan()
            }

        private var periodSliderValue: Int = 25
            set(value) {
                field = value
                notifyAboutChangesToLoan()
            }

        // These step sizes stay at their default of 25 until the sliders are set up. The two
        // cross-slider guards below use them as the minimum gap between price and equity.
        private var costStepSize: Int = 25

        private var equityStepSize: Int = 25

        // Prefers the service from the context's Koin scope, falling back to the root scope
        private val loanCalculatorService: LoanCalculatorService by lazy {

            // Resolved lazily, on the first request that passes through `switchMap`. After
            // `debounce` that runs on Rx's computation scheduler, not the main thread.
            val activityScope = context.getKoinScope()
            val fromActivityScope = activityScope?.get<LoanCalculatorService>()

            fromActivityScope
                ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope
                    .get<LoanCalculatorService>()
        }

        // Used only to open the loan application link from the apply button.
        private val auth: Auth by GlobalContext.get().scopeRegistry.rootScope.inject<Auth>()
        private val loanHelper = LoanHelper()

        // Called with the arguments in the order (rate, price, period, equity). This differs from
        // the field order of `DataToCalculate`.
        private var saveLoanState: ((Number, Int, Int, Int) -> Unit)? = null

        fun init(
            loanInitialResponse: LoanInitialResponse,
            saveLoanState: (Number, Int, Int, Int) -> Unit,
            baseUrl: String,
            adId: Long,
        ) {
            // Subscribes before the sliders are built. The requests that the slider setters emit
            // during setup therefore reach the calculation chain and are not dropped by the
            // subject.
            disposable = initLoanCalculation()

            this.saveLoanState = saveLoanState

            // Inflation must come before the text fields are written, since the `ViewUtil.find`
            // delegates look the views up among this view's children.
            LayoutInflater.from(context).inflate(R.layout.loan_calculator_view, this, true)
            loanData = loanInitialResponse.data

            // The first texts come straight from the initial response. No request is needed until
            // a slider changes.
            setLoanSummaryText(
                loanInitialResponse.effectiveRate,
                loanInitialResponse.data.etableringsgebyr,
                loanInitialResponse.loanAmount,
                loanInitialResponse.period,
                loanInitialResponse.totalFees,
                loanInitialResponse.totalLoan,
            )
            updateMonthlyCost(loanInitialResponse.monthlyPrice)
            setLoanDetailText(
                loanInitialResponse.effectiveRate,
                loanInitialResponse.nominalRate,
            )

            val colors = loanInitialResponse.data.colors
            // If setting up any slider throws NoSuchElementException, the three settings are
            // reported together with the ad id and the whole view is hidden. The logo and apply
            // button are still set up afterwards.
            try {
                initPriceSlider(
                    loanInitialResponse.price,
                    loanInitialResponse.priceSettings,
                    colors,
                )

                initEquitySlider(
                    loanInitialResponse.equity,
                    loanInitialResponse.equitySettings,
                    colors,
                )

                initPeriodSlider(
                    loanInitialResponse.period,
                    loanInitialResponse.periodSettings,
                    colors,
                )
            } catch (e: NoSuchElementException) {
                AssertUtils.sendException(
                    Exception(
                        "AdId:$adId equity: ${loanInitialResponse.equitySettings} " +
                            "price: ${loanInitialResponse.priceSettings} period: " +
                            "${loanInitialResponse.periodSettings}",
                        e,
                    ),
                )
                visibility = View.GONE
            }

            loadBankImage(loanInitialResponse)
            initApplyButton(colors, baseUrl, adId)
        }

        override fun onAttachedToWindow() {
            super.onAttachedToWindow()
            // `init` has normally created the subscription already. This check only resubscribes
            // after a detach has disposed it and set it to null.
            if (disposable == null) {
                disposable = initLoanCalculation()
            }
        }

        override fun onDetachedFromWindow() {
            super.onDetachedFromWindow()
            disposable?.dispose()
            disposable = null
        }

        // Each request first dims the result views. Only a request followed by 400 ms without
        // another one reaches the service. `switchMap` drops the result of an older call still in
        // flight when a newer one starts, so the view shows only the latest slider state. Results
        // are handled on the main thread because they touch views.
        private fun initLoanCalculation(): Disposable {
            return publishSubject
                .doOnNext { applyAlphaAnimation(0.4f) }
                .debounce(400, TimeUnit.MILLISECONDS)
                .switchMap { loanCalculatorService.getCalculations(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response ->
                        if (response.isSuccessful && response.body() != null) {
                            handleCalculationResponse(response.body()!!)
                            // On a successful response with a body, the cost fields are shown
                            // again and faded back to full opacity. A failed response or a null
                            // body hides them and shows the error text with the bank name instead.
                            handleCalculationsOnError(View.VISIBLE)
                            applyAlphaAnimation(1f)
                        } else {
                            applyAlphaAnimation(1f)
                            handleCalculationsOnError(View.INVISIBLE)
                            loanSummary.text =
                                resources.getString(
                                    R.string.loan_calculator_error_message,
                                    loanData.bank,
                                )
                        }
                    },
                    { throwable ->
                        applyAlphaAnimation(1f)
                        handleCalculationsOnError(View.INVISIBLE)
                        loanSummary.text =
                            resources.getString(
                                R.string.loan_calculator_error_message,
                                loanData.bank,
                            )
                        NmpLog.e(this, throwable)
                    },
                )
        }

        private fun applyUndefinedBackgroundColor(
            drawable: Drawable,
            tintColor: Int,
        ) {
            // Both states get the same color, so the button keeps its tint when pressed. The empty
            // state set matches every state not matched by the pressed entry.
            drawable.setTintList(
                ColorStateList(
                    arrayOf(
                        intArrayOf(android.R.attr.state_pressed),
                        intArrayOf(),
                    ),
                    intArrayOf(tintColor, tintColor),
                ),
            )
        }

        private fun initApplyButton(
            colors: Colors?,
            baseUrl: String,
            adId: Long,
        ) {
            colors?.let {
                // The dark color is used only in night mode and only if present. Otherwise the
                // primary color is used, even in night mode. With neither color, the button keeps
                // its default background. `Color.parseColor` throws IllegalArgumentException on a
                // string it cannot parse.
                val color =
                    when {
                        isDarkMode() && it.primaryDarkColor != null ->
                            Color.parseColor(it.primaryDarkColor)
                        it.primaryColor != null -> Color.parseColor(it.primaryColor)
                        else -> null
                    }

                color?.let { tintColor -> applyUndefinedBackgroundColor(loanApplyButton.background, tintColor) }
            }

            // The slider values are read when the button is clicked, so the link always carries
            // the current price, equity and period.
            loanApplyButton.setOnClickListener {
                auth.openExternalLink(
                    context,
                    loanHelper.getRedirectUrl(
                        baseUrl,
                        loanData.finnData.orgId,
                        loanData.bankId,
                        adId,
                        loanData.refnr,
                        priceSliderValue,
                        equitySliderValue,
                        periodSliderValue,
                        loanData.finnData.privatselger,
                    ),
                )
            }
        }

        private fun loadBankImage(response: LoanInitialResponse) {
            if (response.logoUrl.isNotNullOrEmpty()) {
                bankLogo.loadImageNoFallback(response.logoUrl)
            }
        }

        private fun applyAlphaAnimation(alpha: Float) {
            // The 0.4 alpha marks values as out of date while a calculation is pending. 1 restores
            // them when the result or error arrives.
            costTitle.animate().alpha(alpha).setDuration(100)
            loanDetail.animate().alpha(alpha).setDuration(100)
            loanTotal.animate().alpha(alpha).setDuration(100)
            loanSummary.animate().alpha(alpha).setDuration(100)
            bankLogo.animate().alpha(alpha).setDuration(100)
            loanApplyButton.animate().alpha(alpha).setDuration(100)
        }

        // The summary text is not in this group, so it can still show the error message while the
        // cost fields are hidden.
        private fun handleCalculationsOnError(visibility: Int) {
            costTitle.visibility = visibility
            loanDetail.visibility = visibility
            loanTotal.visibility = visibility
            costPerMonthTitle.visibility = visibility
        }

        private fun updateMonthlyCost(monthlyPrice: Number) {
            costTitle.text = monthlyPrice.formatBrandCurrency()
        }

        private fun setLoanDetailText(
            effectiveRate: Number,
            nominalRate: Number,
        ) {
            loanDetail.text =
                context.getString(
                    R.string.loan_detail_text,
                    NumberUtils.toPercentage(effectiveRate),
                    NumberUtils.toPercentage(nominalRate),
                )
        }

        private fun setLoanSummaryText(
            effectiveRate: Number,
            etableringsgebyr: Number,
            loanAmount: Number,
            period: Number,
            costTotal: Number,
            loanTotal: Number,
        ) {
            // The period is turned into an integer before formatting, so a period of 25.0 shows as
            // "25".
            loanSummary.text =
                context.getString(
                    R.string.loan_summary_text,
                    NumberUtils.toPercentage(effectiveRate),
                    etableringsgebyr.formatBrandCurrency(),
                    loanAmount.formatBrandCurrency(),
                    period.toInt().toString(),
                    costTotal.formatBrandCurrency(),
                    loanTotal.formatBrandCurrency(),
                )
        }

        private fun notifyAboutChangesToLoan() {
            // A null rate means the price and equity combination has no matching interest level.
            // In that case, no state is saved and no request is sent, so the last calculated
            // figures stay as they are but hidden.
            val newNominellRate: Number? =
                loanHelper.nominalRateFromInterestLevels(
                    priceSliderValue,
                    equitySliderValue,
                    loanData.nominelleRenter,
                )

            if (newNominellRate == null) {
                handleCalculationsOnError(View.INVISIBLE)
                loanSummary.text =
                    resources.getString(
                        R.string.loan_calculator_error_message,
                        loanData.bank,
                    )
            } else {
                handleCalculationsOnError(View.VISIBLE)
            }
            // Only a non-null rate is stored and saved, so `nominellrente` always holds the last
            // valid rate.
            if (newNominellRate != null) {
                nominellrente = newNominellRate
                saveLoanState?.invoke(
                    newNominellRate,
                    priceSliderValue,
                    periodSliderValue,
                    equitySliderValue,
                )

                val dataToCalculate =
                    DataToCalculate(
                        adPrice = priceSliderValue,
                        adPeriod = periodSliderValue,
                        nominellrente = nominellrente,
                        equity = equitySliderValue,
                        FinancialFees(
                            loanData.depotgebyr,
                            loanData.etableringsgebyr,
                            loanData.termingebyr,
                        ),
                    )

                // This starts the debounce window in `initLoanCalculation`. Quick slider drags
                // therefore end in a single service call.
                publishSubject.onNext(dataToCalculate)
            }
        }

        private fun handleCalculationResponse(response: CalculationResponse) {
            // The period shown comes from the current slider value, not from the response. The
            // establishment fee always comes from the initial loan data.
            updateCurrentLoanTotal(response.loanAmount)
            updateMonthlyCost(response.monthlyPrice)
            setLoanDetailText(response.effectiveRate, nominellrente)
            setLoanSummaryText(
                effectiveRate = response.effectiveRate,
                etableringsgebyr = loanData.etableringsgebyr,
                loanAmount = response.loanAmount,
                period = periodSliderValue,
                costTotal = response.totalFees,
                loanTotal = response.totalLoan,
            )
        }

        private fun updateCurrentLoanTotal(newValue: Number) {
            loanTotal.text = context.getString(R.string.loan_total_text, newValue.formatBrandCurrency())
        }

        private fun initPriceSlider(
            price: Number,
            numberSettings: NumberSettings,
            colors: Colors?,
        ) {
            // The step size is found before the buckets are built, because the buckets and the
            // equity guard in `handleEquitySliderUpdated` both use it.
            costStepSize = loanHelper.findStepSize(numberSettings.min, numberSettings.max, 49)

            val bucketCreator = createBuckets(numberSettings.min, numberSettings.max, costStepSize)

            costSlider =
                findViewById<CharcoalSingleThumbSlider>(R.id.cost_slider_view).apply {
                    setTitleResource(R.string.cost_total_text)
                    setValueFormatter { value -> value.toInt().formatBrandCurrency() }
                    setInitialThumbValues(price.toInt())
                    setRangeSliderSteps(bucketCreator)
                    updateTitle(price.toInt())
                    setChangeListener { sliderValue: Int -> handlePriceUpdated(sliderValue) }
                    // Assigned inside `apply` after the change listener is set. The setter sends a
                    // request while equity is still -1, because the equity slider is built next.
                    priceSliderValue = price.toInt()
                    updateSliderColor(this, colors)
                }
        }

        private fun initEquitySlider(
            equity: Number,
            settings: NumberSettings,
            colors: Colors?,
        ) {
            // Set here so that `handlePriceUpdated` keeps price and equity at least this far
            // apart.
            equityStepSize = loanHelper.findStepSize(settings.min, settings.max, 49)

            val bucketCreator = createBuckets(settings.min, settings.max, equityStepSize)

            equitySlider =
                findViewById<CharcoalSingleThumbSlider>(R.id.equity_slider_view).apply {
                    setTitleResource(R.string.equity_text)
                    setValueFormatter { value -> value.toInt().formatBrandCurrency() }
                    setInitialThumbValues(equity.toInt())
                    setRangeSliderSteps(bucketCreator)
                    setChangeListener { sliderValue: Int -> handleEquitySliderUpdated(sliderValue) }
                    equitySliderValue = equity.toInt()
                    updateSliderColor(this, colors)
                }
        }

        private fun initPeriodSlider(
            period: Number,
            periodSettings: NumberSettings,
            colors: Colors?,
        ) {
            // Assigned before the slider exists, so this triggers one more rate check and request
            // with the already-set price and equity.
            periodSliderValue = period.toInt()

            downPaymentSlider =
                findViewById<CharcoalSingleThumbSlider>(R.id.down_payment_slider_view).apply {
                    setTitleResource(R.string.down_payment_text)
                    setValueFormatter { value -> value.toInt().formatWithSuffix(context.getString(R.string.year)) }
                    setInitialThumbValues(period.toInt())
                    // The period uses a step of 1. With min 5 and max 30 this gives 26 positions,
                    // from 5 to 30.
                    setRangeSliderSteps(
                        createBuckets(
                            periodSettings.min.toInt(),
                            periodSettings.max.toInt(),
                            1,
                        ),
                    )
                    // Unlike price and equity, the period has no cross-slider guard.
                    setChangeListener { sliderValue: Int -> periodSliderValue = sliderValue }
                    updateSliderColor(this, colors)
                }
        }

        private fun updateSliderColor(
            slider: CharcoalSingleThumbSlider,
            colors: Colors?,
        ) {
            colors?.let {
                // Color is chosen by the same rules as the apply button: the dark color only in
                // night mode, otherwise the primary color, otherwise the slider is left unchanged.
                if (isDarkMode() && it.primaryDarkColor != null) {
                    it.primaryDarkColor?.let { color ->
                        slider.updatePrimaryColor(Color.parseColor(color))
                    }
                } else if (it.primaryColor != null) {
                    it.primaryColor?.let { color ->
                        slider.updatePrimaryColor(Color.parseColor(color))
                    }
                }
            }
        }

        private fun isDarkMode(): Boolean {
            // Only UI_MODE_NIGHT_YES counts as dark mode. An undefined or unknown night mode is
            // treated as light.
            @Suppress("ktlint")
            return when (
                context.resources.configuration.uiMode
                    and Configuration.UI_MODE_NIGHT_MASK
            ) {
                Configuration.UI_MODE_NIGHT_NO -> false
                Configuration.UI_MODE_NIGHT_YES -> true
                Configuration.UI_MODE_NIGHT_UNDEFINED -> false
                else -> false
            }
        }

        // Keeps the equity at least one step below the price
        private fun handlePriceUpdated(newValue: Int) {
            // Example: equity is 2,000,000 and the equity step is 50,000. Moving the price to
            // 2,020,000 is below 2,050,000, so the equity slider is asked to move to 1,970,000.
            // The price is stored afterwards, so its setter sends the request.
            if (newValue < equitySliderValue + equityStepSize) {
                equitySlider?.updateSlider(newValue - equityStepSize)
            }
            priceSliderValue = newValue
        }

        // Keeps the price at least one step above the equity
        private fun handleEquitySliderUpdated(newValue: Int) {
            // Example: the price is 3,000,000 and the cost step is 100,000. Equity of 2,950,000 is
            // above 2,900,000, so the price slider is asked to move to 3,050,000 before the equity
            // is stored.
            if (newValue > priceSliderValue - costStepSize) {
                costSlider?.updateSlider(newValue + costStepSize)
            }
            equitySliderValue = newValue
        }

        // Builds the slider positions from min up to max in steps of `stepSize`. min 10, max 35,
        // step 10 gives [10, 20, 30], so max is left out when the range is not a multiple of the
        // step. If min is greater than max, the list is empty. A step of zero or less makes `step`
        // throw IllegalArgumentException.
        private fun createBuckets(
            min: Number,
            max: Number,
            stepSize: Int,
        ): List<Int> =
            (min.toInt()..max.toInt())
                .step(stepSize)
                .toList()
    }
