/*
 * Builds a bottom-sheet dialog where a user registers interest in a new-construction listing,
 * filling its texts, validation rules and prefilled values from the view model. Construction runs
 * in a fixed order: inflate and attach the view, set texts, wire listeners and input watchers,
 * apply the phone requirement, then prefill. Each field watcher and the phone checkbox funnel into
 * one routine that enables Submit only when every visible field validates. Submit hands the form
 * URL and a built answer to the supplied callback, and the dialog does not close itself. The
 * watchers share one disposable container, which is released when the dialog is dismissed.
 */
package com.oblera.nmp.realestate.itempage.newconstruction.interestform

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
import com.oblera.nmp.realestate.itempage.R
import com.oblera.nmp.realestate.itempage.newconstruction.model.InterestFormAnswer
import io.reactivex.disposables.CompositeDisposable
import no.fenrivex.android.Flavor
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.ui.snackbar.FinnSnackbar
import no.fenrivex.androidutils.ui.afterLayout
import no.fenrivex.androidutils.ui.find
import no.fenrivex.androidutils.ui.isValidEmail
import no.fenrivex.androidutils.ui.isValidPhoneNumber
import no.fenrivex.dna.R as DnaR
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.legacytext.text.watchInput
import org.koin.mp.KoinPlatformTools

@SuppressLint("InflateParams")
@StabilityInferred(parameters = 0)
class NewConstructionInterestForm(
    context: Context,
    private val viewModel: InterestFormViewModel,
    private val submitAnswer: (String, InterestFormAnswer) -> Unit,
) : BottomSheetDialog(context, DnaR.style.BottomSheetDialog) {

    private val sheetView: View =
        LayoutInflater.from(context).inflate(R.layout.realestate_itempage_new_construction_interest_form, null)

    private val heading: TextView by find(sheetView, R.id.interest_form_heading)
    private val formDetail: TextView by find(sheetView, R.id.interest_form_detail)
    private val nameField: TextInputLayout by find(sheetView, R.id.interest_form_name)
    private val emailField: TextInputLayout by find(sheetView, R.id.interest_form_mail)
    private val phoneCheckBox: CheckBox by find(sheetView, R.id.interest_form_checkbox)
    private val phoneField: TextInputLayout by find(sheetView, R.id.interest_form_phone)
    private val phoneCheckBoxDescription: TextView by find(sheetView, R.id.interest_form_checkbox_description)
    private val disclaimer: TextView by find(sheetView, R.id.interest_form_disclaimer)
    private val link: Button by find(sheetView, R.id.interest_form_link)
    private val cancel: Button by find(sheetView, R.id.interest_form_cancel)
    private val submit: Button by find(sheetView, R.id.interest_form_submit)
    private val linearLayout: LinearLayout by find(sheetView, R.id.linear_layout)

    // Falls back to the root Koin scope when the context has no scope of its own
    private val auth: Auth = context.getKoinScope()?.get<Auth>()
        ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    /**
     * Lazy because the sheet view only gets a parent once setContentView has attached it, so
     * reading this before that would fail the cast.
     */
    private val bottomSheetBehavior by lazy { BottomSheetBehavior.from(sheetView.parent as View) }
    /**
     * Handed to every input watcher so all of them can be released together in dismiss.
     */
    private val disposable = CompositeDisposable()

    init {
        // Must run first, because the lazy behavior and the snackbar both read the sheet view's
        // parent.
        setContentView(sheetView)
        setUpTexts()
        setUpListeners()
        setUpRequirements()
        prefillFields()
        sheetView.afterLayout {
            // Uses the measured height after layout, so the sheet first shows the whole form
            // rather than a default peek.
            bottomSheetBehavior.peekHeight = sheetView.height
        }
    }

    override fun dismiss() {
        // Released before the dialog closes.
        disposable.dispose()
        super.dismiss()
    }

    fun showFormSubmitFailureSnackbar() {
        // Anchored to the sheet's parent so the error appears over the open sheet.
        FinnSnackbar.makeErrorSnackbar(
            sheetView.parent as ViewGroup,
            R.string.realestate_itempage_new_construction_interest_failure,
            Snackbar.LENGTH_LONG
        ).show()
    }

    private fun setUpTexts() {
        with(viewModel.interestFormTexts) {
            heading.text = formTitle
            formDetail.text = detailText
            nameField.hint = namePlaceholder
            emailField.hint = emailPlaceholder
            phoneCheckBoxDescription.text = showPhoneNumberQuestion
            phoneCheckBox.text = showPhoneNumberAnswer
            phoneField.hint = phoneNumberPlaceholder
            disclaimer.text = disclaimerText
            link.text = disclaimerReadMoreButtonTitle
            submit.text = submitButtonTitle
        }
    }

    private fun setUpListeners() {
        // The help link gets a click handler only in this flavor, and it is hidden otherwise.
        if (Flavor.isFinn()) {
            val url =
                "https://helpcenter.example/hc/no/articles/${viewModel.interestFormTexts.disclaimerReadMoreArticle}"
            link.setOnClickListener {
                auth.openExternalLink(context, url)
            }
        }

        link.isVisible = Flavor.isFinn()

        submit.setOnClickListener {
            submitAnswer(viewModel.formSubmitUrl, createAnswer())
        }

        cancel.setOnClickListener {
            dismiss()
        }

        phoneCheckBox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // Re-measures after the phone field has been laid out and animates the taller peek
                // height. Unchecking does not shrink it back.
                sheetView.afterLayout {
                    bottomSheetBehavior.setPeekHeight(sheetView.height, true)
                }
                TransitionManager.beginDelayedTransition(linearLayout)
            }
            phoneField.isVisible = isChecked
            // Showing or hiding the phone field changes whether its validity counts, so the button
            // state is recomputed here.
            updateSubmitButtonState()
        }

        // Each field is given its validator, error text, the shared disposable and a callback that
        // recomputes the submit button.
        nameField.watchInput(
            checkValid = ::hasValidName,
            errorText = viewModel.interestFormTexts.nameErrorHelpText,
            disposable = disposable,
            updateButtonState = { updateSubmitButtonState() }
        )
        emailField.watchInput(
            checkValid = ::hasValidEmail,
            errorText = viewModel.interestFormTexts.emailErrorHelpText,
            disposable = disposable,
            updateButtonState = { updateSubmitButtonState() }
        )
        phoneField.watchInput(
            checkValid = ::hasValidPhoneNumber,
            errorText = viewModel.interestFormTexts.phoneNumberErrorHelpText,
            disposable = disposable,
            updateButtonState = { updateSubmitButtonState() }
        )
    }

    private fun setUpRequirements() {
        // A required phone number skips the opt-in checkbox and shows the field directly, so a
        // valid number is then needed before Submit is enabled.
        if (viewModel.requiredFieldConfig.phoneNumberRequired) {
            phoneCheckBox.isVisible = false
            phoneCheckBoxDescription.isVisible = false
            phoneField.isVisible = true
        }
    }

    private fun prefillFields() {
        with(viewModel.prefilledAnswer) {
            // Only non-null prefilled values are written, so fields without a value stay empty.
            name?.let { nameField.editText?.setText(it) }
            interestedEmail?.let { emailField.editText?.setText(it) }
        }
    }

    // A full name must contain a space between its parts
    private fun hasValidName(): Boolean {
        // When a full name is not required, any content, even empty, counts as valid.
        if (viewModel.requiredFieldConfig.fullNameRequired) {
            val contentText = nameField.editText?.text
            // Trimming first means edge spaces do not count: "a b" passes, while " solo " becomes
            // "solo" and fails. A missing edit text also fails.
            return contentText?.trim()?.contains(' ') == true
        }
        return true
    }

    /**
     * A missing edit text counts as invalid.
     */
    private fun hasValidEmail(): Boolean = emailField.editText?.text?.toString()?.isValidEmail() ?: false

    private fun hasValidPhoneNumber(): Boolean = phoneField.editText?.text?.toString()?.isValidPhoneNumber() ?: false

    private fun updateSubmitButtonState() {
        // The phone only counts while its field is visible. For example, with the checkbox
        // unchecked, a valid name and email alone enable Submit.
        submit.isEnabled = hasValidName() &&
                hasValidEmail() &&
                (
                        !phoneField.isVisible ||
                                hasValidPhoneNumber()
                        )
    }

    private fun createAnswer(): InterestFormAnswer {
        val finnkode = viewModel.prefilledAnswer.finnkode.toString()
        val name = nameField.editText?.text?.toString()
        val email = emailField.editText?.text?.toString()
        // A hidden phone field yields null even if text was typed into it before the checkbox was
        // cleared.
        val phone = if (phoneField.isVisible) phoneField.editText?.text?.toString() else null
        return InterestFormAnswer(finnkode, name, email, phone)
    }
}
