/*
 * Renders a brand profile contact form with question checkboxes, an optional free-text question,
 * an email-or-phone contact choice, name and phone inputs, and a send button, acting as the
 * passive view of a Contract presenter. User input flows out through listeners that forward each
 * click or text change to the presenter. The presenter drives the UI back through the
 * Contract.View overrides, which toggle visibility, preselect options, tint errors and show
 * snackbars. setData must run first so the presenter gets this view as its target and the question
 * rows exist; the disposables exposed to the contract are cleared on detach.
 */
package com.oblera.nmp.companyprofile.contact

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import com.google.android.material.snackbar.Snackbar
import com.oblera.nmp.companyprofile.BrandProfileStateHolder
import com.oblera.nmp.companyprofile.ColoredButton
import com.oblera.nmp.companyprofile.R
import com.oblera.nmp.companyprofile.model.QuestionModel
import io.reactivex.disposables.CompositeDisposable
import no.fenrivex.android.ui.snackbar.FinnSnackbar
import no.fenrivex.android.ui.text.onTextChanged
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.androidutils.ui.hideKeyboard
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.legacytext.text.FinnCheckedTextView
import no.fenrivex.legacytext.text.FinnEditText
import no.fenrivex.loginui.SessionHelper
import org.koin.mp.KoinPlatformTools

class BrandProfileContactView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr), Contract.View {

    /**
     * lateinit, so reading it before something assigns it throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var stateRepository: BrandProfileStateHolder

    // Falls back to the root Koin scope when the context has no scope of its own
    val presenter: Contract.Presenter = context.getKoinScope()?.get<Contract.Presenter>()
        ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<Contract.Presenter>()

    private val questionsLinearLayout: LinearLayout by ViewUtil.find(this, R.id.questions)
    private val questionsErrorText: TextView by ViewUtil.find(this, R.id.questions_error_text)

    private val otherQuestionsCheckbox: FinnCheckedTextView by ViewUtil.find(this, R.id.other)
    private val otherQuestionsInput: FinnEditText by ViewUtil.find(this, R.id.other_questions_input)
    private val otherQuestionsInputCharCount: TextView by ViewUtil.find(this, R.id.other_questions_input_char_count)
    private val otherQuestionsInputDisclaimer: TextView by ViewUtil.find(this, R.id.other_questions_input_info)

    private val sendQuestionsButton: ColoredButton by ViewUtil.find(this, R.id.send_questions_button)

    private val emailContactCheckbox: FinnCheckedTextView by ViewUtil.find(this, R.id.mail_contact_option)
    private val phoneContactCheckbox: FinnCheckedTextView by ViewUtil.find(this, R.id.phone_contact_option)
    private val contactGroup: Group by ViewUtil.find(this, R.id.contact_group)

    private val phoneInputContainer: LinearLayout by ViewUtil.find(this, R.id.phone_input_container)

    private val phoneInputTitle: TextView by ViewUtil.find(this, R.id.phone_input_title)
    private val phoneEditText: EditText by ViewUtil.find(this, R.id.phone_input)
    private val phoneErrorText: TextView by ViewUtil.find(this, R.id.phone_error_text)

    private val nameEditText: EditText by ViewUtil.find(this, R.id.name_input)

    /**
     * Holds every question row built in setData so that error tinting can recolor them; each
     * setData call appends to it and nothing here removes entries.
     */
    val questionsCheckboxList = mutableListOf<FinnCheckedTextView>()

    private val emailDisplay: LinearLayout by ViewUtil.find(this, R.id.email_display)
    private val emailTexView: TextView by ViewUtil.find(this, R.id.email)

    val compositeDisposable: CompositeDisposable = CompositeDisposable()
    /**
     * Property initializers and init blocks run in declaration order, so the presenter and
     * compositeDisposable already exist when the layout is inflated into this view.
     */
    init {
        inflate(context, R.layout.brand_profile_contact, this)
    }

    /**
     * Points at the same container as compositeDisposable, so anything the contract adds here is
     * cleared in onDetachedFromWindow.
     */
    override var disposables: CompositeDisposable = compositeDisposable

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        initOtherQuestionsCheckbox()
        sendQuestionsButton.setOnClickListener {
            hideKeyboard()
            // The presenter gets the minimum phone digit count from resources so its validation
            // and the error text built in setPhoneEntryErrorVisibility use the same number.
            presenter.sendClicked(context.resources.getInteger((R.integer.phone_min_digits)))
        }

        otherQuestionsInput.onTextChanged { presenter.otherQuestionEntered(it.toString()) }

        phoneEditText.onTextChanged { presenter.phoneEntered(it.toString()) }
        nameEditText.onTextChanged { presenter.nameEntered(it.toString()) }
    }

    override fun onDetachedFromWindow() {
        // clear() disposes current subscriptions but, unlike dispose(), leaves the container
        // usable, so subscriptions added after a reattach are still kept.
        compositeDisposable.clear()
        super.onDetachedFromWindow()
    }

    fun initOtherQuestionsCheckbox() {
        // The handler flips the checked state itself, then shows the input, character count and
        // disclaimer only while checked before reporting the new state.
        otherQuestionsCheckbox.setOnClickListener {
            otherQuestionsCheckbox.isChecked = !otherQuestionsCheckbox.isChecked
            otherQuestionsInput.isVisible = otherQuestionsCheckbox.isChecked
            otherQuestionsInputCharCount.isVisible = otherQuestionsCheckbox.isChecked
            otherQuestionsInputDisclaimer.isVisible = otherQuestionsCheckbox.isChecked
            presenter.otherQuestionChecked(otherQuestionsCheckbox.isChecked)
        }
    }

    override fun showPhoneInputView(phone: String) {
        phoneEditText.setText(phone)
        phoneInputContainer.isVisible = true
        emailDisplay.isVisible = false
    }

    override fun showEmailDisplayView(email: String) {
        emailDisplay.isVisible = true
        phoneInputContainer.isVisible = false
        emailTexView.text = email
    }

    override fun showContactOptions() {
        contactGroup.isVisible = true

        // Email and phone behave as a radio pair: tapping the already checked box does nothing,
        // while tapping the unchecked one checks it and unchecks the other. Example: email
        // checked, tap phone, phone becomes true, email false, then phoneChecked() is called.
        // Calling showContactOptions again replaces these listeners rather than stacking them.
        emailContactCheckbox.setOnClickListener {
            if (!emailContactCheckbox.isChecked) {
                emailContactCheckbox.isChecked = !emailContactCheckbox.isChecked
                phoneContactCheckbox.isChecked = !emailContactCheckbox.isChecked
                presenter.emailChecked()
            }
        }

        phoneContactCheckbox.setOnClickListener {
            if (!phoneContactCheckbox.isChecked) {
                phoneContactCheckbox.isChecked = !phoneContactCheckbox.isChecked
                emailContactCheckbox.isChecked = !phoneContactCheckbox.isChecked
                presenter.phoneChecked()
            }
        }
    }

    override fun hideContactOptions() {
        contactGroup.isVisible = false
    }

    override fun selectPhone() {
        phoneContactCheckbox.isChecked = true
    }

    override fun selectEmail() {
        emailContactCheckbox.isChecked = true
    }

    fun setData(
        questions: List<QuestionModel>,
        backgroundColor: String,
        backgroundActiveColor: String,
        textColor: String,
    ) {
        // Must come before presenter.setData so that presenter callbacks reach this view.
        presenter.view = this
        // Reversing and inserting each row at index 0 keeps the input order ahead of any existing
        // children: [A, B, C] inserts C, then B, then A, giving A, B, C on screen, while
        // questionsCheckboxList ends up as C, B, A.
        questions.reversed().forEach { question ->
            inflateCheckedTextView(questionsLinearLayout).apply {
                text = question.value
                tag = question
                isChecked = question.isChecked
                setOnClickListener {
                    this.isChecked = !this.isChecked
                    // Writes the new state into the QuestionModel, so the model object carries the
                    // selection and the row keeps it in its tag.
                    question.isChecked = this.isChecked
                    presenter.questionChecked(this.isChecked)
                }
                questionsLinearLayout.addView(this, 0)
                questionsCheckboxList.add(this)
            }
        }

        sendQuestionsButton.setColors(backgroundColor, backgroundActiveColor, textColor)
        // isInEditMode is the standard View flag for layout editor previews.
        presenter.setData(isInEditMode)
    }

    fun inflateCheckedTextView(
        root: ViewGroup,
    ): FinnCheckedTextView =
        LayoutInflater.from(context).inflate(R.layout.brand_profile_question, root, false) as FinnCheckedTextView

    /**
     * Restores saved state: the phone box is always set to the opposite of the email box so
     * exactly one is checked.
     */
    override fun setViewStates(
        otherQuestionsIsChecked: Boolean,
        otherQuestionsText: String,
        emailCheckboxIsChecked: Boolean,
    ) {
        otherQuestionsCheckbox.isChecked = otherQuestionsIsChecked
        otherQuestionsInput.isVisible = otherQuestionsIsChecked
        otherQuestionsInput.setText(otherQuestionsText)

        emailContactCheckbox.isChecked = emailCheckboxIsChecked
        phoneContactCheckbox.isChecked = !emailCheckboxIsChecked
    }

    /**
     * false restores the default text color on every question row and the other-questions box,
     * undoing an earlier error tint.
     */
    override fun setQuestionsErrorVisibility(hasError: Boolean) {
        questionsErrorText.isVisible = hasError

        questionsCheckboxList.forEach {
            it.setTextColor(getErrorTint(hasError))
        }

        otherQuestionsCheckbox.setTextColor(getErrorTint(hasError))
    }

    override fun setOtherQuestionsErrorVisibility(hasError: Boolean) {
        otherQuestionsInput.background = getEditTextBg(hasError)
        otherQuestionsInputCharCount.setTextColor(getErrorTint(hasError))

        if (hasError) {
            // On error the character count label is replaced by the error message; clearing the
            // error keeps that text until setQuestionCharacterCount writes the count again.
            otherQuestionsInputCharCount.setText(R.string.other_questions_error_message)
        }
    }

    override fun setPhoneEntryErrorVisibility(hasError: Boolean) {
        phoneInputTitle.setTextColor(getErrorTint(hasError))
        phoneEditText.background = getEditTextBg(hasError)
        // The message is rebuilt with the minimum digit count on every call, whether or not it is
        // shown; only the visibility below depends on hasError.
        phoneErrorText.text = resources.getString(
            R.string.phone_error_message,
            resources.getInteger(R.integer.phone_min_digits),
        )

        phoneErrorText.isVisible = hasError
    }

    /**
     * Passing null as the theme resolves the color without theme attributes.
     */
    fun getErrorTint(hasError: Boolean) =
        resources.getColor(
            when (hasError) {
                true -> no.fenrivex.dna.R.color.legacy_support_warp_text_negative
                false -> no.fenrivex.dna.R.color.legacy_support_warp_text_default
            },
            null,
        )

    fun getEditTextBg(hasError: Boolean): Drawable? =
        ResourcesCompat.getDrawable(
            resources,
            when (hasError) {
                true -> R.drawable.edit_text_error_background
                false -> R.drawable.edit_text_background
            },
            null,
        )

    override fun showLogInDialog() {
        // The callback given to SessionHelper reveals the contact options and wires their click
        // listeners.
        SessionHelper.showLoginDialog(context) {
            showContactOptions()
        }
    }

    override fun setQuestionCharacterCount(count: Int) {
        otherQuestionsInputCharCount.text = resources.getString(R.string.contact_max_characters, count)
    }

    override fun setName(name: String?) {
        // A null name leaves whatever the field already holds.
        name?.let { nameEditText.setText(it) }
    }

    override fun showNoQuestionsSelectedErrorMessage() {
        showSnackBarError(R.string.questions_error_message)
    }

    override fun showNoOtherQuestionsSelectedErrorToast() {
        showSnackBarError(R.string.other_questions_error_message)
    }

    override fun showPhoneMustNotBeEmptyErrorMessage() {
        // Same formatted text as the inline phone error, shown as a snackbar instead.
        val phoneErrorMessage =
            context.getString(R.string.phone_error_message, context.resources.getInteger(R.integer.phone_min_digits))
        showSnackBarError(phoneErrorMessage)
    }

    override fun showSendFailureMessage() {
        showSnackBarError(R.string.send_failure_message)
    }

    override fun showSendSuccessMessage() {
        // Success uses a short confirmation snackbar; every error path below uses a long error
        // snackbar.
        FinnSnackbar.makeConfirmationSnackbar(this, R.string.send_success_message, Snackbar.LENGTH_SHORT).show()
    }

    /**
     * Overload for a string resource; the String overload below takes text that is already
     * formatted, such as the phone message with its digit count.
     */
    fun showSnackBarError(@StringRes resourceId: Int) {
        FinnSnackbar.makeErrorSnackbar(this, resourceId, Snackbar.LENGTH_LONG).show()
    }

    fun showSnackBarError(string: String) {
        FinnSnackbar.makeErrorSnackbar(this, string, Snackbar.LENGTH_LONG).show()
    }
}
