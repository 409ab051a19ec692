/*
 * Runs the contact-details step of the job profile onboarding as a FrameLayout driven by
 * ViewLifecycle callbacks. The view model is resolved from the context's Koin scope when the view
 * is constructed. onCreate then sets the progress and step text, wires the next button and text
 * watchers, and subscribes to the view model's completion, toast, loading and job profile streams.
 * Every subscription goes into one CompositeDisposable, which onDestroy clears. Typing only
 * toggles the next button, while tapping next also hands the three fields to savePersonalDetails;
 * a true completion value rewrites the navigation history.
 */
package no.fenrivex.android.candidateprofile.contactinfo

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import com.oblera.nmp.android.log.NmpLog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.rx2.asObservable
import no.fenrivex.android.IsLegendary
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.common.onboarding.AbortOnboarding
import no.fenrivex.android.candidateprofile.common.onboarding.GenericOnboardingView
import no.fenrivex.android.candidateprofile.common.tracking.JobProfileTracking
import no.fenrivex.android.candidateprofile.consumeToastEvents
import no.fenrivex.android.candidateprofile.navigation.JobScreens
import no.fenrivex.android.candidateprofile.util.ErrorType
import no.fenrivex.android.candidateprofile.util.handleError
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.NavigationDestination
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.navigation.ViewUtil
import no.fenrivex.android.navigation.finnflow.TabKey
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.ui.text.afterTextChanged
import no.fenrivex.android.util.addTo
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.androidutils.ui.isValidEmail
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.legacytext.text.FinnTextInputLayout
import no.fenrivex.storage.UserPreferences
import no.fenrivex.toolbar.FinnToolbar
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.mp.KoinPlatformTools
import no.fenrivex.androidutils.ui.ViewUtil as UiViewUtil

class CPOContactInformationView(
    context: Context,
    attrs: AttributeSet
) : FrameLayout(context, attrs), ViewLifecycle {

    // Resolves the screen view model, passing a SavedStateHandle when the view model needs one
    private val viewModel: ContactInfoViewModel = run {
        // The context must carry a Koin scope, or construction fails with a NullPointerException.
        val koinScope = context.getKoinScope()!!
        val parameters: (() -> ParametersHolder)? =
            if (ViewUtil.needSavedStateHandle(ContactInfoViewModel::class.java)) {
                // The IsLegendary result picks between the unqualified SavedStateHandle and the
                // one qualified by the view model's canonical name.
                val savedStateHandle: SavedStateHandle = if (koinScope.get<IsLegendary>().invoke()) {
                    koinScope.get()
                } else {
                    // canonicalName is null for local and anonymous classes, so resolution stops
                    // here with an exception.
                    val canonicalName = ContactInfoViewModel::class.java.canonicalName
                        ?: throw IllegalArgumentException("T must have a name")
                    koinScope.get(named(canonicalName))
                }
                // Wrapped in a lambda so parametersOf is only built when the resolver asks for
                // parameters.
                val parametersDefinition: () -> ParametersHolder = { parametersOf(savedStateHandle) }
                parametersDefinition
            } else {
                null
            }
        // Resolves against the ViewModelStore taken from the same Koin scope, with empty creation
        // extras.
        ViewUtil.resolveScreenViewModel(
            ContactInfoViewModel::class,
            koinScope.get<ViewModelStore>(),
            null,
            CreationExtras.Empty,
            null,
            koinScope,
            parameters
        )
    }
    /**
     * These views are reached through property delegates, so each lookup happens when the property
     * is read, not when the view is constructed.
     */
    private val next by UiViewUtil.find<Button>(this, R.id.next)
    private val abortOnboarding = AbortOnboarding(context)
    /**
     * Holds every subscription made in onCreate and its helpers.
     */
    private val disposables = CompositeDisposable()
    private val toolbar: FinnToolbar by UiViewUtil.find(this, R.id.toolbar)
    private val progressBar: ProgressBar by UiViewUtil.find(this, R.id.progress)
    private val stepCount: TextView by UiViewUtil.find(this, R.id.progress_step_count)
    private val inputName by UiViewUtil.find<FinnTextInputLayout>(this, R.id.contact_info_name)
    private val email by UiViewUtil.find<FinnTextInputLayout>(this, R.id.contact_info_mail)
    private val phone by UiViewUtil.find<FinnTextInputLayout>(this, R.id.contact_info_phone)
    private val buttonContainer: FrameLayout by UiViewUtil.find(this, R.id.button_container)
    private val progress: FrameLayout by UiViewUtil.find(this, R.id.progress_container)

    // Looked up in the context's Koin scope, falling back to the root scope
    private val pulseTrackerHelper: PulseTrackerHelper by lazy {
        // Uses the root Koin scope when the context has no scope of its own.
        context.getKoinScope()?.get<PulseTrackerHelper>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }
    private val userPreferences: UserPreferences by lazy {
        context.getKoinScope()?.get<UserPreferences>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }

    override fun onCreate() {

        // The progress value and the step text both pass 8.0 as the total step count.
        progressBar.progress = GenericOnboardingView.getProgress(
            with(GenericOnboardingView) { userPreferences.getWorkSituation() }, 8.0
        )
        stepCount.text = GenericOnboardingView.getStepCount(
            context, 8.0, R.string.onboarding_step_contact_info
        )

        // Passing true recomputes the button state and then saves the details.
        next.setOnClickListener {
            validateAndSetButtonState(true)
        }

        setupTextWatcher()
        abortOnboarding.inflateMenuItem(toolbar)

        // Sends one tracking event each time onCreate runs.
        pulseTrackerHelper.track(
            JobProfileTracking.trackJobProfileOnboardingSteps("job_pv24", 10, "Personalia")
        )

        // Null values are dropped and false is ignored, so only a true value resets the My Page
        // tab history to my page followed by the job profile. This subscription has no observeOn,
        // so it runs on whatever thread the flow emits on.
        disposables.add(viewModel.jobProfileComplete.filterNotNull().asObservable().subscribe({ completed ->
            if (completed) {
                context.getNavigator().setHistory(
                    context,
                    TabKey.MYPAGE,
                    listOf<NavigationDestination>(
                        GlobalScreens.MyPage,
                        JobScreens.JobProfile
                    )
                )
            }
        }, AssertUtils::sendException))

        // Toast subscriptions are added to the same disposables, so onDestroy ends them as well.
        viewModel.toastEvents.consumeToastEvents(disposables)

        observeLoadingState()
        observeJobProfileChanges()
    }

    private fun observeLoadingState() {
        // snapshotFlow reads the Compose state and emits only when isLoading changes. observeOn
        // moves the visibility changes onto the main thread.
        snapshotFlow { viewModel.isLoading }
            .asObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { isLoading ->
                    when (isLoading) {
                        true -> showProgressBar()
                        false -> hideProgressBar()
                    }
                },
                { NmpLog.e(this, "Error observing isLoading", it) }
            )
            .addTo(disposables)
    }

    /**
     * Each non-null profile overwrites all three fields. Because setText fires the text watchers,
     * this also re-runs validation for the name and email.
     */
    private fun observeJobProfileChanges() {
        snapshotFlow { viewModel.jobProfile }
            .filterNotNull()
            .asObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { jobProfile ->
                    setContactInformation(jobProfile.name, jobProfile.email, jobProfile.phoneNumber)
                },
                { NmpLog.e(this, "Error observing isLoading", it) }
            )
            .addTo(disposables)
    }

    private fun validateAndSetButtonState(proceedToNextScreen: Boolean) {
        val name = inputName.editText?.text.toString()
        val emailAddress = email.editText?.text.toString()
        val phoneNumber = phone.editText?.text.toString()

        // The phone number plays no part here, so an empty name disables next whatever the email
        // is.
        next.isEnabled = name.isNotEmpty() && emailAddress.isValidEmail()

        // Saving happens only for the click path, and it does not depend on the enabled state just
        // computed.
        if (proceedToNextScreen) {
            viewModel.savePersonalDetails(name, emailAddress, phoneNumber)
        }
    }

    private fun setupTextWatcher() {
        // Only the name and email get watchers, matching the two fields that the enabled check
        // reads.
        inputName.editText?.afterTextChanged {
            handleError(it, inputName, ErrorType.NAME)
            validateAndSetButtonState(false)
        }

        email.editText?.afterTextChanged {
            handleError(it, email, ErrorType.EMAIL)
            validateAndSetButtonState(false)
        }
    }

    /**
     * phoneNumber defaults to an empty string, so a two-argument call clears the phone field.
     */
    fun setContactInformation(name: String?, emailId: String?, phoneNumber: String? = "") {
        // Shows the button container once contact data has been applied.
        buttonContainer.visibility = View.VISIBLE
        inputName.editText?.setText(name)
        email.editText?.setText(emailId)
        phone.editText?.setText(phoneNumber)
    }

    /**
     * Called from the loading observer on the main thread.
     */
    internal fun showProgressBar() {
        progress.visibility = View.VISIBLE
    }

    internal fun hideProgressBar() {
        progress.visibility = View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        // clear disposes every subscription but leaves the container usable, so a later onCreate
        // can add new ones.
        disposables.clear()
    }
}
