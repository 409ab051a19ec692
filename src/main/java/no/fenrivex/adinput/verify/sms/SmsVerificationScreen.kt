/*
 * Runs SMS verification as one screen in the navigation flow, and all of its state lives in a
 * single SmsVerificationState that Jackson serializes. The presenter comes from Koin and is
 * wrapped in a FlowPresenterWrapper. declare() adds the state to the screen's Koin scope. Back
 * from the toolbar and from the system both go through onBackPressed, which can undo the code step
 * before the screen is left.
 */
package no.fenrivex.adinput.verify.sms

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.adinput.R
import no.fenrivex.adinput.payment.model.PaymentMethod
import no.fenrivex.adinput.payment.model.PaymentParams
import no.fenrivex.adinput.payment.model.VerificationTarget
import no.fenrivex.android.navigation.finnflow.FlowPresenterWrapper
import no.fenrivex.android.navigation.finnflow.Screen
import no.fenrivex.android.navigation.finnflow.ViewPresenter
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.toolbar.FinnToolbar
import org.koin.core.component.get

class SmsVerificationScreen : Screen<SmsVerificationView, SmsVerificationScreen, ViewPresenter<SmsVerificationView, SmsVerificationScreen>> {

	@JsonProperty
	private val state: SmsVerificationState

	@JsonCreator
	constructor(state: SmsVerificationState) {
		this.state = state
	}

	constructor(
		paymentParams: PaymentParams,
		paymentMethod: PaymentMethod,
		verificationTarget: VerificationTarget
	) : this(SmsVerificationState(paymentParams, paymentMethod, verificationTarget))

	/**
	 * Lazy, so Koin is queried and the wrapper is built once, on first use; every
	 * getPresenterInstance call then returns that same instance.
	 */
	private val smsVerificationPresenter: ViewPresenter<SmsVerificationView, SmsVerificationScreen> by lazy {
		FlowPresenterWrapper(this, get<SmsVerificationPresenter>())
	}

	override fun getViewResource(): Int = R.layout.sms_verification_screen

	override fun getPresenterInstance(context: Context): ViewPresenter<SmsVerificationView, SmsVerificationScreen> {
		return smsVerificationPresenter
	}

	override fun declare() {
		super.declare()
		// Make the current state available to the screen's Koin scope
		scope.declare(state)
	}

	override fun onCreateView(context: Context, container: ViewGroup?): View {
		return super.onCreateView(context, container).also { view ->
			view.findViewById<FinnToolbar>(no.fenrivex.toolbar.R.id.toolbar).setNavigationOnClickListener {
				// The toolbar reuses onBackPressed, so from the code step it shows the phone
				// input; only a false result leaves through the navigator.
				if (!onBackPressed()) {
					getNavigator(context).goBack(context)
				}
			}
		}
	}

	override fun onBackPressed(): Boolean {
		// From the code step, going back returns to the phone number input
		return if (state.verificationStep == SmsVerificationStep.INSERT_CODE) {
			// Requires the presenter to have an attached view, since the !! throws otherwise.
			presenter.view!!.showPhoneInputLayout()
			true
		} else {
			super.onBackPressed()
		}
	}

	override fun isBottombarVisible(): Boolean = false
}
