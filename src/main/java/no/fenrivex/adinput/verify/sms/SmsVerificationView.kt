/*
 * Runs a two-step SMS verification: the user enters a phone number and requests a code, then types
 * the code or has it filled in from an incoming SMS, and the code is then validated. The outer
 * view gets a view model and a presenter from Koin and holds a phone child view and a code child
 * view in one container. It switches between them, a progress mode and an error mode as view-model
 * states arrive. The presenter's state keeps the current step, phone number and code, so a rebuilt
 * screen returns to the same step. onCreate sets up the receiver and subscriptions, and onDestroy
 * releases them and tells the view model.
 */
package no.fenrivex.adinput.verify.sms

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras

import io.reactivex.disposables.CompositeDisposable

import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.mp.KoinPlatformTools

import no.fenrivex.adinput.R
import no.fenrivex.adinput.navigation.AdInputScreens
import no.fenrivex.android.Feature
import no.fenrivex.android.IsLegendary
import no.fenrivex.android.navigation.ViewUtil.addSavedStateHandle
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.navigation.finnflow.ViewPresenter
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.navigation.ViewUtil.needSavedStateHandle
import no.fenrivex.android.navigation.resolveScreenViewModel
import no.fenrivex.android.ui.text.setErrorWithCurrentHelperText
import no.fenrivex.android.ui.widget.result.ButtonConfig
import no.fenrivex.android.ui.widget.result.FinnResultLayout
import no.fenrivex.android.ui.widget.result.FinnResultLayout.FinnResultLayoutMode
import no.fenrivex.android.util.addTo
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.legacytext.text.FinnTextInputLayout
import no.fenrivex.legacytext.textbox.RoundedBoxLayout
import no.fenrivex.toolbar.FinnToolbar

import com.oblera.nmp.android.log.NmpLog

class SmsVerificationView : LinearLayout, ViewLifecycle {

    companion object {

        /**
         * Typing or filling exactly this many characters triggers validation without pressing the
         * send button.
         */
        const val EXPECTED_VERIFICATION_CODE_LENGTH = 4
    }

    /**
     * Set only when onCreate registers an SMS receiver, so onDestroy knows whether there is one to
     * unregister.
     */
    private var smsBroadcastReceiver: FinnSmsReceiver? = null

    // Resolves the view model from the screen's Koin scope, adding a SavedStateHandle when the view model needs one
    private val viewModel: SmsVerificationViewModel by lazy {
        // Both non-null assertions throw if the context has no Koin scope. The parameter lambda
        // reads the verification target only when Koin calls it, not here.
        val koinScope = context!!.getKoinScope()!!
        var parameters: (() -> ParametersHolder)? = { parametersOf(presenter.state.verificationTarget) }
        if (needSavedStateHandle(SmsVerificationViewModel::class.java)) {
            // The IsLegendary flag chooses between an unqualified SavedStateHandle and one
            // qualified by the view model's canonical class name.
            val savedStateHandle: SavedStateHandle = if (koinScope.get<IsLegendary>().invoke()) {
                koinScope.get()
            } else {
                val canonicalName = SmsVerificationViewModel::class.java.canonicalName
                    ?: throw IllegalArgumentException("T must have a name")
                koinScope.get(named(canonicalName))
            }
            // Wraps the existing parameter factory, so the view model receives both the
            // verification target and the saved state handle.
            parameters = parameters?.let { addSavedStateHandle(it, savedStateHandle) }
                ?: { parametersOf(savedStateHandle) }
        }
        resolveScreenViewModel(
            SmsVerificationViewModel::class,
            koinScope.get<ViewModelStore>(),
            null,
            CreationExtras.Empty,
            null,
            koinScope,
            parameters,
        )
    }

    internal val presenter: SmsVerificationPresenter by lazy {
        // Falls back to the root Koin scope only when the context has no scope of its own.
        context.getKoinScope()?.get<SmsVerificationPresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }

    /**
     * Holds the SMS subscription and the view-model state subscription, and is cleared in
     * onDestroy.
     */
    private val disposables = CompositeDisposable()

    private val toolbar: FinnToolbar by ViewUtil.find(this, no.fenrivex.toolbar.R.id.toolbar)
    private val resultLayout: FinnResultLayout by ViewUtil.find(this, R.id.sms_verification_result)
    private val layoutsContainer: ViewGroup by ViewUtil.find(this, R.id.sms_verification_layouts_container)

    /**
     * Built during construction, and their init blocks call presenter.isSmsPayment(), so the
     * presenter is resolved before onCreate runs.
     */
    private val phoneInputLayout = SmsVerificationPhoneView(context)
    private val codeInputLayout = SmsVerificationCodeView(context)

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr,
    )

    override fun onDestroy() {
        unregisterSmsBroadcast()
        disposables.clear()
        // The view model is told last, after this view has stopped listening to its state updates.
        viewModel.onDestroy()
    }

    override fun onCreate() {
        // Restoring can trigger validation. If the saved code has four characters, setting it
        // fires afterTextChanged in the code view, which calls the view model.
        restoreState()
        setToolbarTitle()
        // The empty state's back button only switches the result layout back to showing its
        // content.
        resultLayout.emptyStateLayout.setButtonConfig(
            FinnResultLayoutMode.EMPTY,
            ButtonConfig(resources.getString(no.fenrivex.dna.R.string.back)) {
                resultLayout.setResultMode(FinnResultLayoutMode.RESULT)
            },
        )

        // The app's own SMS receiver is used only when SMS autofill control is not supported. Each
        // received code is sent to the code view, and stream errors are logged.
        if (!Feature.SMS_AUTOFILL_CONTROL.isSupported()) {
            FinnSmsReceiver().apply {
                otp
                    .subscribe(
                        { otpCode -> setOTPFromSms(otpCode) },
                        { t -> NmpLog.e(this, t) },
                    )
                    .addTo(disposables)
            }
                .also { smsRetrieverReceiver ->
                    startSmsRetriever(context, smsRetrieverReceiver)
                    smsBroadcastReceiver = smsRetrieverReceiver
                }
        }

        // removeAllViews first, because adding a child that already has a parent throws, which
        // would happen if onCreate ran again.
        addLayouts()
        // Starts on the phone step unless the code step was restored; a CodeInputRequired state
        // switches to the code step.
        if (presenter.state.verificationStep != SmsVerificationStep.INSERT_CODE) {
            showPhoneInputLayout()
        }
        // Maps each view-model state to a screen mode. VerificationComplete hands control to the
        // presenter, which receives the context.
        disposables.add(
            viewModel.stateUpdates.subscribe { state ->
                when (state) {
                    is SmsVerificationViewState.CodeInputRequired -> showCodeInputLayout()
                    is SmsVerificationViewState.Progress -> showProgress()
                    is SmsVerificationViewState.Error -> showError(state.throwable)
                    is SmsVerificationViewState.VerificationComplete -> presenter.onVerificationComplete(context)
                }
            },
        )
    }

    fun showProgress() {
        ViewPresenter.hideKeyboard(resultLayout)
        resultLayout.setResultMode(FinnResultLayoutMode.PROGRESS)
    }

    /**
     * A wrong code keeps the user on the code step with an inline error, while any other failure
     * is shown by the result layout's error display.
     */
    fun showError(throwable: Throwable) {
        ViewPresenter.hideKeyboard(resultLayout)
        if (throwable is IncorrectCodeException) {
            showCodeInputLayout()
            codeInputLayout.updateViolation()
            resultLayout.setResultMode(FinnResultLayoutMode.RESULT)
        } else {
            resultLayout.setError(throwable)
        }
    }

    fun showPhoneInputLayout() {
        // The step is saved to presenter state first, so restoreState reopens this step later.
        presenter.state.verificationStep = SmsVerificationStep.INSERT_PHONE_NUMBER
        phoneInputLayout.visibility = VISIBLE
        codeInputLayout.visibility = GONE
        // Clearing empties the code field, and afterTextChanged then sees length 0 and does not
        // validate.
        codeInputLayout.clear()
        resultLayout.setResultMode(FinnResultLayoutMode.RESULT)
    }

    private fun setOTPFromSms(otp: String) {
        // Validated at any length, either by afterTextChanged or by setCodeAndValidate itself.
        codeInputLayout.setCodeAndValidate(otp)
    }

    private fun unregisterSmsBroadcast() {
        // Nothing is unregistered when onCreate did not register a receiver.
        smsBroadcastReceiver?.let { context.unregisterReceiver(it) }
    }

    private fun showCodeInputLayout() {
        presenter.state.verificationStep = SmsVerificationStep.INSERT_CODE
        // The phone field is hidden but not cleared, so going back to the phone step keeps the
        // number.
        phoneInputLayout.visibility = GONE
        codeInputLayout.visibility = VISIBLE
        resultLayout.setResultMode(FinnResultLayoutMode.RESULT)
    }

    private fun showManualControlContentLayout() {
        ViewPresenter.hideKeyboard(resultLayout)
        // Moves to the manual verification screen with the payment parameters, payment method and
        // target from presenter state.
        context.getNavigator().set(
            context,
            AdInputScreens.ManualVerification(
                presenter.state.paymentParams,
                presenter.state.paymentMethod,
                presenter.state.verificationTarget,
            ),
        )
    }

    private fun restoreState() {
        // For any other step value, nothing is shown here; onCreate then shows the phone step
        // because the step is not INSERT_CODE.
        when (presenter.state.verificationStep) {
            SmsVerificationStep.INSERT_PHONE_NUMBER -> showPhoneInputLayout()
            SmsVerificationStep.INSERT_CODE -> showCodeInputLayout()
            else -> {
                // do nothing
            }
        }
        // Text is restored after visibility is set. Restoring the phone number fires
        // afterTextChanged, which writes the same number back and enables send if it is not empty.
        phoneInputLayout.restoreState()
        codeInputLayout.restoreState()
    }

    private fun setToolbarTitle() {
        // Payment verifications get their own title; every other case uses the general title.
        if (presenter.isSmsPayment()) {
            toolbar.setTitle(R.string.ad_sms_verification_payment_title)
        } else {
            toolbar.setTitle(R.string.ad_sms_verification_title)
        }
    }

    private fun addLayouts() {
        layoutsContainer.removeAllViews()
        layoutsContainer.addView(phoneInputLayout)
        layoutsContainer.addView(codeInputLayout)
    }

    @Suppress("SameParameterValue")
    private inner class SmsVerificationPhoneView(context: Context) : FrameLayout(context), TextWatcher {

        private val phoneInputInfo: RoundedBoxLayout by ViewUtil.find(this, R.id.sms_verification_phone_number_input_info)
        private val phoneInputField: EditText by ViewUtil.find(this, R.id.sms_verification_phone_number_input)
        private val phoneSendButton: Button by ViewUtil.find(this, R.id.sms_verification_phone_number_send)
        private val manualControlButton: Button by ViewUtil.find(this, R.id.sms_verification_manual_control_show)

        private val currentInput: String
            get() = phoneInputField.text.toString()

        init {
            // Inflated first, because the listeners set up below look up views inside this layout.
            inflate(context, R.layout.sms_verification_phone_view, this)
            if (presenter.isSmsPayment()) {
                configureForPayment()
            }
            phoneInputField.addTextChangedListener(this)
            manualControlButton.setOnClickListener {
                showManualControlContentLayout()
            }
            phoneSendButton.setOnClickListener {
                // Sends the raw field text. afterTextChanged keeps this button disabled while the
                // field is empty.
                viewModel.requestVerificationCode(currentInput)
            }
        }

        override fun afterTextChanged(editable: Editable?) {
            // Each edit is copied into presenter state, so restoreState can put the number back.
            presenter.state.phoneNumber = currentInput
            phoneSendButton.isEnabled = currentInput.isNotEmpty()
        }

        override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
            // Do nothing
        }

        override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
            // Do nothing
        }

        fun restoreState() {
            ViewUtil.setTextWithCursorEnd(phoneInputField, presenter.state.phoneNumber)
        }

        private fun configureForPayment() {
            // For payments the heading is removed and the manual option is hidden, so the user
            // cannot leave the SMS flow for manual verification.
            phoneInputInfo.setHeading(null)
            phoneInputInfo.setBody(R.string.ad_sms_verification_payment_info)
            manualControlButton.visibility = GONE
        }

        override fun setVisibility(visibility: Int) {
            super.setVisibility(visibility)
            // Reads the visibility back after super, so the keyboard opens each time this step
            // becomes visible, including during restoreState.
            if (getVisibility() == VISIBLE) {
                ViewPresenter.showKeyboard(phoneInputField)
            }
        }
    }

    private inner class SmsVerificationCodeView(context: Context) : FrameLayout(context), TextWatcher {

        private val codeInputLayout: FinnTextInputLayout by ViewUtil.find(this, R.id.sms_verification_input_layout)
        private val codeInputField: EditText by ViewUtil.find(this, R.id.sms_verification_code_input)
        private val codeSendButton: Button by ViewUtil.find(this, R.id.sms_verification_code_send)

        private val currentInput: String
            get() = codeInputField.text.toString()

        override fun setVisibility(visibility: Int) {
            super.setVisibility(visibility)
            // Opens the keyboard on the code field whenever this step becomes visible.
            if (getVisibility() == VISIBLE) {
                ViewPresenter.showKeyboard(codeInputField)
            }
        }

        init {
            inflate(context, R.layout.sms_verification_code_view, this)
            codeInputField.addTextChangedListener(this)
            codeSendButton.setOnClickListener {
                viewModel.validateVerificationCode(currentInput)
            }
        }

        override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
            // do nothing
        }

        override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
            // do nothing
        }

        override fun afterTextChanged(editable: Editable?) {
            // For example, "123" does nothing and "1234" validates. "12345" is not validated
            // automatically, so the send button must be used.
            if (currentInput.length == EXPECTED_VERIFICATION_CODE_LENGTH) {
                viewModel.validateVerificationCode(currentInput)
            }
        }

        fun restoreState() {
            ViewUtil.setTextWithCursorEnd(codeInputField, presenter.state.verificationCode)
        }

        fun setCodeAndValidate(code: String) {
            // setText also fires afterTextChanged, which validates when the code has the
            // expected length, so only other lengths are validated here.
            codeInputField.setText(code)
            if (currentInput.length != EXPECTED_VERIFICATION_CODE_LENGTH) {
                viewModel.validateVerificationCode(currentInput)
            }
        }

        fun updateViolation() {
            val violationText = context.getString(R.string.ad_sms_verification_code_error_info)
            // Shows the wrong-code message together with the current helper text, then turns on
            // error display.
            codeInputLayout.setErrorWithCurrentHelperText(violationText)
            codeInputLayout.isErrorEnabled = true
        }

        fun clear() {
            // Setting empty text fires afterTextChanged with length 0, so clearing never triggers
            // validation.
            codeInputField.setText("")
            codeInputLayout.isErrorEnabled = false
        }
    }
}
