/*
 * Runs a two-step SMS verification screen, with a phone-number step and a code step kept as inner
 * views in one container and switched by visibility. The current step and typed values live in the
 * presenter's state, which restoreState reads back on each onCreate. onCreate then wires the
 * result layout's back button, adds both step views and subscribes to the view model's state
 * stream, where each emitted state switches step, shows progress or an error, or hands completion
 * to the presenter. Buttons in the step views call the view model directly, or navigate to manual
 * verification with the presenter's payment data. onDestroy drops the subscription before the view
 * model is released.
 */
package com.oblera.nmp.foundation.adinput.verify.sms

import com.oblera.nmp.foundation.adinput.navigation.navController
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout


import io.reactivex.disposables.CompositeDisposable

import no.fenrivex.android.navigation.lazyScreenViewModel
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.navigation.finnflow.ViewPresenter
import no.fenrivex.android.ui.text.setErrorWithCurrentHelperText
import no.fenrivex.android.ui.widget.result.ButtonConfig
import no.fenrivex.android.ui.widget.result.FinnResultLayout
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.legacytext.text.FinnTextInputLayout
import no.fenrivex.toolbar.FinnToolbar
import no.fenrivex.toolbar.R

import org.koin.mp.KoinPlatformTools

class SmsVerificationView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attributeSet, defStyleAttr), ViewLifecycle {

    private val viewModel: SmsVerificationViewModel by lazyScreenViewModel()

    // Falls back to the root Koin scope when the context has no scope of its own
    private val presenter: SmsVerificationPresenter by lazy {
        // Resolved lazily, so the first lookup happens inside onCreate through restoreState; every
        // later access returns the same instance, so both step views and this view read and write
        // one shared state object.
        context.getKoinScope()?.get<SmsVerificationPresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }

    /**
     * Holds the stateUpdates subscription; onDestroy uses clear rather than dispose, which keeps
     * the container usable if onCreate subscribes again.
     */
    private val disposables = CompositeDisposable()

    private val toolbar: FinnToolbar by ViewUtil.find(this, R.id.toolbar)
    private val resultLayout: FinnResultLayout by ViewUtil.find(
        this,
        com.oblera.nmp.foundation.adinput.R.id.sms_verification_result
    )
    private val layoutsContainer: ViewGroup by ViewUtil.find(
        this,
        com.oblera.nmp.foundation.adinput.R.id.sms_verification_layouts_container
    )

    /**
     * Both step views are built and inflated at construction, but their listeners reach presenter
     * and viewModel only when they fire, so nothing is resolved here.
     */
    private val phoneInputLayout = SmsVerificationPhoneView(context)
    private val codeInputLayout = SmsVerificationCodeView(context)

    /**
     * restoreState runs before addLayouts, so the step views get their visibility and restored
     * text while still detached from the container.
     */
    override fun onCreate() {
        restoreState()
        setToolbarTitle()

        // The empty state's back button only switches the result layout back to RESULT mode, which
        // shows the step views again without changing the step.
        resultLayout.emptyStateLayout.setButtonConfig(
            mode = FinnResultLayout.FinnResultLayoutMode.EMPTY,
            buttonConfig = ButtonConfig(resources.getString(no.fenrivex.dna.R.string.back)) {
                resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.RESULT)
            }
        )
        // removeAllViews first matters because adding a view that already has a parent throws, so
        // a second onCreate on the same view would fail without it.
        addLayouts()
        // Re-applies the phone step only when that is the restored step, so a restored code step
        // and its code field are kept.
        if (presenter.state.verificationStep == SmsVerificationStep.INSERT_PHONE_NUMBER) {
            showPhoneInputLayout()
        }

        // Subscribed after the layouts exist, so every handler below can safely toggle the step
        // views; a CodeInputRequired emission moves the user to the code step without clearing it.
        disposables.add(
            viewModel.stateUpdates.subscribe {
                when (it) {
                    is SmsVerificationViewState.CodeInputRequired -> showCodeInputLayout()
                    is SmsVerificationViewState.Progress -> showProgress()
                    is SmsVerificationViewState.Error -> showError(it.throwable)
                    is SmsVerificationViewState.VerificationComplete ->
                        presenter.onVerificationComplete(context)
                }
            }
        )
    }

    /**
     * Clearing subscriptions first means no state emitted during viewModel.onDestroy reaches the
     * now destroyed views.
     */
    override fun onDestroy() {
        disposables.clear()
        viewModel.onDestroy()
    }

    /**
     * Progress mode covers the inputs, so the keyboard is hidden first rather than left open over
     * the spinner.
     */
    fun showProgress() {
        ViewPresenter.hideKeyboard(resultLayout)
        resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.PROGRESS)
    }

    /**
     * An IncorrectCodeException keeps the user on the code step with an inline error and the
     * inputs visible; any other throwable replaces the content through the result layout's own
     * error display.
     */
    fun showError(throwable: Throwable) {
        ViewPresenter.hideKeyboard(resultLayout)

        if (throwable is IncorrectCodeException) {
            showCodeInputLayout()
            codeInputLayout.updateViolation()
            resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.RESULT)
        } else {
            resultLayout.setError(throwable)
        }
    }

    /**
     * The step is written to presenter state before the views change, so restoreState later shows
     * this same step; clearing the code field also resets its error flag, so a return from the
     * code step starts clean.
     */
    fun showPhoneInputLayout() {
        presenter.state.verificationStep = SmsVerificationStep.INSERT_PHONE_NUMBER

        phoneInputLayout.visibility = View.VISIBLE
        codeInputLayout.visibility = View.GONE

        codeInputLayout.clear()
        resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.RESULT)
    }

    /**
     * Unlike the phone step, nothing is cleared here, so a code typed before an incorrect-code
     * error stays in the field next to the error text.
     */
    private fun showCodeInputLayout() {
        presenter.state.verificationStep = SmsVerificationStep.INSERT_CODE

        phoneInputLayout.visibility = View.GONE
        codeInputLayout.visibility = View.VISIBLE

        resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.RESULT)
    }

    /**
     * The manual verification screen receives the payment params and method from presenter state,
     * so both must be set before this button is pressed.
     */
    private fun showManualControlContentLayout() {
        ViewPresenter.hideKeyboard(resultLayout)
        context.navController().navigate(
            SmsVerificationFragmentDirections.toManualVerificationFragment(
                paymentParams = presenter.state.paymentParams,
                paymentMethod = presenter.state.paymentMethod
            )
        )
    }

    /**
     * Chooses which step view is visible from the saved step, then refills each field from
     * presenter state: the phone view from phoneNumber, the code view from verificationCode.
     */
    private fun restoreState() {
        when (presenter.state.verificationStep) {
            SmsVerificationStep.INSERT_PHONE_NUMBER -> showPhoneInputLayout()
            SmsVerificationStep.INSERT_CODE -> showCodeInputLayout()
        }

        phoneInputLayout.restoreState()
        codeInputLayout.restoreState()
    }

    private fun setToolbarTitle() {
        toolbar.setTitle(com.oblera.nmp.foundation.adinput.R.string.ad_sms_verification_title)
    }

    private fun addLayouts() {
        layoutsContainer.removeAllViews()
        layoutsContainer.addView(phoneInputLayout)
        layoutsContainer.addView(codeInputLayout)
    }

    /**
     * Each edit to the code field is forwarded to the view model, and the send button asks the
     * view model to validate whatever the field holds at that moment.
     */
    private inner class SmsVerificationCodeView(context: Context) : FrameLayout(context),
        TextWatcher {

        private val codeInputLayout: FinnTextInputLayout by ViewUtil.find(
            this,
            com.oblera.nmp.foundation.adinput.R.id.sms_verification_input_layout
        )
        private val codeInputField: EditText by ViewUtil.find(
            this,
            com.oblera.nmp.foundation.adinput.R.id.sms_verification_code_input
        )
        private val codeSendButton: Button by ViewUtil.find(
            this,
            com.oblera.nmp.foundation.adinput.R.id.sms_verification_code_send
        )

        private val currentInput: String
            get() = codeInputField.text.toString()

        init {
            LayoutInflater.from(context)
                .inflate(com.oblera.nmp.foundation.adinput.R.layout.sms_verification_code_view, this)
            codeInputField.addTextChangedListener(this)

            codeSendButton.setOnClickListener {
                viewModel.validateVerificationCode(currentInput)
            }
        }

        /**
         * Reads getVisibility after the super call so the keyboard opens only when the view really
         * became visible, which moves keyboard focus to the code field whenever this step is
         * shown.
         */
        override fun setVisibility(visibility: Int) {
            super.setVisibility(visibility)

            if (getVisibility() == View.VISIBLE) {
                ViewPresenter.showKeyboard(codeInputField)
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            viewModel.onVerificationCodeChanged(currentInput)
        }

        fun restoreState() {
            ViewUtil.setTextWithCursorEnd(codeInputField, presenter.state.verificationCode)
        }

        /**
         * The error text is set alongside the field's current helper text, and error display is
         * switched on explicitly; clear is the only place here that switches it off again.
         */
        fun updateViolation() {
            val errorText: String =
                context.getString(com.oblera.nmp.foundation.adinput.R.string.ad_sms_verification_code_error_info)
            codeInputLayout.setErrorWithCurrentHelperText(errorText)

            codeInputLayout.isErrorEnabled = true
        }

        fun clear() {
            codeInputField.text = null
            codeInputLayout.isErrorEnabled = false
        }
    }

    /**
     * Mirrors every edit into presenter state and gates the send button on non-empty input;
     * sending passes the ad id from the payment params together with the raw typed number.
     */
    private inner class SmsVerificationPhoneView(context: Context) : FrameLayout(context),
        TextWatcher {

        private val phoneInputField: EditText by ViewUtil.find(
            this,
            com.oblera.nmp.foundation.adinput.R.id.sms_verification_phone_number_input
        )
        private val phoneSendButton: Button by ViewUtil.find(
            this,
            com.oblera.nmp.foundation.adinput.R.id.sms_verification_phone_number_send
        )
        private val manualControlButton: Button by ViewUtil.find(
            this,
            com.oblera.nmp.foundation.adinput.R.id.sms_verification_manual_control_show
        )

        private val currentInput: String
            get() = phoneInputField.text.toString()

        init {

            LayoutInflater.from(context)
                .inflate(com.oblera.nmp.foundation.adinput.R.layout.sms_verification_phone_view, this)

            phoneInputField.addTextChangedListener(this)

            manualControlButton.setOnClickListener {
                showManualControlContentLayout()
            }

            phoneSendButton.setOnClickListener {
                viewModel.requestVerificationCode(presenter.state.paymentParams.adId, currentInput)
            }
        }

        /**
         * Same rule as the code view: opening the keyboard only on an actual VISIBLE state puts
         * focus on the phone field when this step is shown.
         */
        override fun setVisibility(visibility: Int) {
            super.setVisibility(visibility)

            if (getVisibility() == View.VISIBLE) {
                ViewPresenter.showKeyboard(phoneInputField)
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        /**
         * The typed number is copied to presenter state on every edit, so a restored screen gets
         * it back through restoreState.
         */
        override fun afterTextChanged(s: Editable?) {
            presenter.state.phoneNumber = currentInput
            // For example, deleting the last digit leaves "" and disables the button, and typing
            // "4" into an empty field enables it again.
            phoneSendButton.isEnabled = currentInput.isNotEmpty()
        }

        fun restoreState() {
            ViewUtil.setTextWithCursorEnd(phoneInputField, presenter.state.phoneNumber)
        }
    }
}
