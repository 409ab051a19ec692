/*
 * Shows a bottom-sheet dialog where a user registers interest with a name, an email and,
 * optionally or by requirement, a phone number. Texts, the required-field config and prefilled
 * answers all come from InterestFormViewModel, and the init block applies them in a fixed order
 * once the content view is set. Each field's input is watched, and updateSubmitButtonState
 * re-checks every field to enable or disable submit. Submit builds an InterestFormAnswer and hands
 * it, with the submit URL, to the submitAnswer callback; the caller does the sending and can call
 * showFormSubmitFailureSnackbar. The watch subscriptions live in one CompositeDisposable that
 * dismiss disposes.
 */
package no.fenrivex.objectpage.realestate.newconstruction.interestform

import android.annotation.SuppressLint
import android.content.Context
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.view.isVisible

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout

import io.reactivex.disposables.CompositeDisposable

import no.fenrivex.android.auth.FinnAuth
import no.fenrivex.android.ui.snackbar.FinnSnackbar
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.androidutils.ui.isValidEmail
import no.fenrivex.androidutils.ui.isValidPhoneNumber
import no.fenrivex.dna.R
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.legacytext.text.watchInput
import no.fenrivex.objectpage.realestate.newconstruction.model.InterestFormAnswer
import no.fenrivex.objectpage.realestate.newconstruction.model.InterestFormTexts

import org.koin.mp.KoinPlatformTools

private const val HELP_CENTER_URL = "https://hjelpesenter.fenrivex.no/hc/no/articles/"

@StabilityInferred(parameters = 0)
@SuppressLint("InflateParams")
class NewConstructionInterestForm(
    context: Context,
    private val viewModel: InterestFormViewModel,
    private val submitAnswer: (submitUrl: String, answer: InterestFormAnswer) -> Unit,
) : BottomSheetDialog(context, R.style.BottomSheetDialog) {
    /**
     * Inflated without a parent, which is why InflateParams is suppressed. Its parent exists only
     * after setContentView, and both bottomSheetBehavior and the snackbar rely on that parent.
     */
    private val sheetView = LayoutInflater.from(context)
        .inflate(no.fenrivex.verticals.R.layout.new_construction_interest_form, null)
    private val heading: TextView by ViewUtil.find(sheetView, no.fenrivex.verticals.R.id.interest_form_heading)
    private val formDetail: TextView by ViewUtil.find(sheetView, no.fenrivex.verticals.R.id.interest_form_detail)
    private val nameField: TextInputLayout by ViewUtil.find(sheetView, no.fenrivex.verticals.R.id.interest_form_name)
    private val emailField: TextInputLayout by ViewUtil.find(sheetView, no.fenrivex.verticals.R.id.interest_form_mail)
    private val phoneCheckBox: CheckBox by ViewUtil.find(sheetView, no.fenrivex.verticals.R.id.interest_form_checkbox)
    private val phoneField: TextInputLayout by ViewUtil.find(sheetView, no.fenrivex.verticals.R.id.interest_form_phone)
    private val phoneCheckBoxDescription: TextView by ViewUtil.find(
        sheetView,
        no.fenrivex.verticals.R.id.interest_form_checkbox_description
    )
    private val disclaimer: TextView by ViewUtil.find(sheetView, no.fenrivex.verticals.R.id.interest_form_disclaimer)
    private val link: Button by ViewUtil.find(sheetView, no.fenrivex.verticals.R.id.interest_form_link)
    private val cancel: Button by ViewUtil.find(sheetView, no.fenrivex.verticals.R.id.interest_form_cancel)
    private val submit: Button by ViewUtil.find(sheetView, no.fenrivex.verticals.R.id.interest_form_submit)
    private val linearLayout: LinearLayout by ViewUtil.find(sheetView, no.fenrivex.verticals.R.id.linear_layout)

    // Falls back to the root Koin scope when the context has none
    private val finnAuth: FinnAuth = context.getKoinScope()?.get<FinnAuth>()
        ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    /**
     * Lazy because sheetView has no parent until setContentView runs in init; resolving it earlier
     * would fail the cast to View.
     */
    private val bottomSheetBehavior: BottomSheetBehavior<View> by lazy {
        BottomSheetBehavior.from(sheetView.parent as View)
    }
    /**
     * Collects the subscriptions created by watchInput so dismiss can release them together.
     */
    private val disposable: CompositeDisposable = CompositeDisposable()

    /**
     * setContentView must come first so the sheet has a parent. Prefilling runs after the watchers
     * are attached, and setUpRequirements can override the phone visibility that the checkbox
     * otherwise controls.
     */
    init {
        setContentView(sheetView)
        setUpTexts()
        setUpListeners()
        setUpRequirements()
        prefillFields()

        // Peek height equals the full sheet height after first layout, so the collapsed sheet
        // shows the whole form.
        ViewUtil.afterLayout(sheetView) {
            bottomSheetBehavior.peekHeight = sheetView.height
        }
    }

    /**
     * The input watchers are disposed before the dialog is torn down.
     */
    override fun dismiss() {
        disposable.dispose()
        super.dismiss()
    }

    /**
     * Anchored to the sheet's parent so the snackbar appears inside the dialog; this is valid only
     * after setContentView.
     */
    fun showFormSubmitFailureSnackbar() {
        FinnSnackbar.makeErrorSnackbar(
            sheetView.parent as ViewGroup,
            no.fenrivex.verticals.R.string.new_construction_interest_failure,
            Snackbar.LENGTH_LONG
        ).show()
    }

    private fun setUpTexts() {
        val interestFormTexts = viewModel.interestFormTexts
        heading.setText(interestFormTexts.formTitle)
        formDetail.setText(interestFormTexts.detailText)
        nameField.setHint(interestFormTexts.namePlaceholder)
        emailField.setHint(interestFormTexts.emailPlaceholder)
        phoneCheckBoxDescription.setText(interestFormTexts.showPhoneNumberQuestion)
        phoneCheckBox.setText(interestFormTexts.showPhoneNumberAnswer)
        phoneField.setHint(interestFormTexts.phoneNumberPlaceholder)
        disclaimer.setText(interestFormTexts.disclaimerText)
        link.setText(interestFormTexts.disclaimerReadMoreButtonTitle)
        submit.setText(interestFormTexts.submitButtonTitle)
    }

    private fun setUpListeners() {
        // The article id is read once here; the link opens the base help URL with that id
        // appended.
        val url = "${HELP_CENTER_URL}${viewModel.interestFormTexts.disclaimerReadMoreArticle}"
        link.setOnClickListener {
            finnAuth.openExternalLink(context, url)
        }

        // Submitting does not dismiss the dialog; closing it is left to the caller.
        submit.setOnClickListener {
            submitAnswer(viewModel.formSubmitUrl, createAnswer())
        }

        cancel.setOnClickListener {
            dismiss()
        }

        // On check, the peek height is raised after the layout that adds the phone field, so the
        // taller sheet stays fully visible, and the transition animates the change. Unchecking
        // hides the field and removes it from validation, but leaves the peek height as it was.
        phoneCheckBox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                ViewUtil.afterLayout(sheetView) {
                    bottomSheetBehavior.setPeekHeight(sheetView.height, true)
                }

                TransitionManager.beginDelayedTransition(linearLayout)
            }

            phoneField.isVisible = isChecked
            updateSubmitButtonState()
        }
        // The onValidationError callback is updateSubmitButtonState, which re-evaluates all
        // fields, not only the watched one.
        nameField.watchInput(
            validation = ::hasValidName,
            errorMessage = viewModel.interestFormTexts.nameErrorHelpText,
            onValidationError = ::updateSubmitButtonState,
            disposable = disposable
        )
        emailField.watchInput(
            validation = ::hasValidEmail,
            errorMessage = viewModel.interestFormTexts.emailErrorHelpText,
            onValidationError = ::updateSubmitButtonState,
            disposable = disposable
        )
        phoneField.watchInput(
            validation = ::hasValidPhoneNumber,
            errorMessage = viewModel.interestFormTexts.phoneNumberErrorHelpText,
            onValidationError = ::updateSubmitButtonState,
            disposable = disposable
        )
    }

    /**
     * When a phone number is required, the opt-in controls are hidden and the field is forced
     * visible. Visibility is what brings the phone into validation and into the answer.
     */
    private fun setUpRequirements() {
        if (viewModel.requiredFieldConfig.phoneNumberRequired) {
            phoneCheckBox.isVisible = false
            phoneCheckBoxDescription.isVisible = false
            phoneField.isVisible = true
        }
    }

    /**
     * Only non-null values are filled in; the phone field is never prefilled.
     */
    private fun prefillFields() {
        with(viewModel.prefilledAnswer) {
            name?.let { nameField.editText?.setText(it) }
            interestedEmail?.let { emailField.editText?.setText(it) }
        }
    }

    /**
     * With full name required, the trimmed text must contain a space. For example, "a b" passes,
     * while " ab " fails because trimming leaves "ab". Without that requirement, any input,
     * including empty, is accepted.
     */
    internal fun hasValidName(): Boolean {
        if (viewModel.requiredFieldConfig.fullNameRequired) {
            // A missing EditText or text gives false.
            return nameField.editText?.text?.trim()?.contains(' ') == true
        }

        return true
    }

    internal fun hasValidEmail(): Boolean {
        return emailField.editText?.text?.toString()?.isValidEmail() == true
    }

    internal fun hasValidPhoneNumber(): Boolean {
        return phoneField.editText?.text?.toString()?.isValidPhoneNumber() == true
    }

    /**
     * The phone is checked only while visible. For example, invalid digits left in a hidden phone
     * field do not block submit.
     */
    private fun updateSubmitButtonState() {
        val hasValidInputs = hasValidName() && hasValidEmail() &&
            (!phoneField.isVisible || hasValidPhoneNumber())

        submit.isEnabled = hasValidInputs
    }

    /**
     * The phone number is sent only when the field is visible, so text typed before unchecking is
     * dropped.
     */
    private fun createAnswer(): InterestFormAnswer {
        return InterestFormAnswer(
            finnkode = viewModel.prefilledAnswer.finnkode.toString(),
            name = nameField.editText?.text?.toString(),
            interestedEmail = emailField.editText?.text?.toString(),
            interestedPhoneNumber = if (phoneField.isVisible) {
                phoneField.editText?.text?.toString()
            } else {
                null
            }
        )
    }
}
