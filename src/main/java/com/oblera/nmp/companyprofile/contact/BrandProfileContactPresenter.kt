/*
 * Runs a contact form where a logged-in user picks questions about an ad and a contact method,
 * then sends them. All form data lives in a BrandProfileState kept in the view's state repository,
 * so it outlives this presenter and is re-applied by setData. Input callbacks write to that state
 * and clear the matching error flag. sendClicked validates, then shows the login dialog, shows the
 * errors or sends a Schema and tracks the send. The view must be assigned before any method runs,
 * because the state getter reads it.
 */
package com.oblera.nmp.companyprofile.contact

import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.companyprofile.CompanyProfileService
import com.oblera.nmp.companyprofile.Schema
import com.oblera.nmp.companyprofile.model.QuestionModel
import com.oblera.nmp.companyprofile.state.BrandProfileState

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.domain.RealestateTracking
import no.fenrivex.authdata.SpidInfo
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.userdata.UserProfileData
import no.fenrivex.userdata.UserProfileRepository

class BrandProfileContactPresenter(
    val spidInfo: SpidInfo,
    val service: CompanyProfileService,
    val userProfileRepository: UserProfileRepository,
    val pulseTrackerHelper: PulseTrackerHelper
) : Contract.Presenter {

    /**
     * Read from the view's repository on every access; an empty state is stored there on first
     * access.
     */
    val state: BrandProfileState
        get() = view.stateRepository.run { brandProfileState ?: BrandProfileState().also { brandProfileState = it } }

    /**
     * Must be set before setData or any callback runs, because the state getter and every handler
     * go through it; otherwise accessing it throws UninitializedPropertyAccessException.
     */
    override lateinit var view: Contract.View

    /**
     * These flags make prefilling happen at most once per presenter, so a phone number or name the
     * user cleared is not filled in again by a later profile emission.
     */
    private var hasPreFilledPhoneNumber = false
    private var hasPreFilledName = false

    override fun setData(isInEditMode: Boolean) {

        // The stored state is pushed to the view first, so edit mode still shows what the user
        // entered earlier.
        view.setViewStates(
            state.otherQuestionIsChecked,
            state.otherQuestion ?: "",
            state.emailIsSelected
        )

        // In edit mode no profile is requested and nothing is prefilled.
        if (!isInEditMode) {
            // The subscription is held by the view's disposables. The profile is loaded on the io
            // scheduler and handled on the main thread, where the view calls are made.
            view.disposables.add(
                userProfileRepository.userProfile()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { profileData: UserProfileData ->
                            if (spidInfo.isLoggedIn()) {
                                if (state.phoneNumber.isNullOrEmpty() && !hasPreFilledPhoneNumber) {
                                    state.phoneNumber = profileData.phone
                                    hasPreFilledPhoneNumber = true
                                }
                                if (state.name.isNullOrEmpty() && !hasPreFilledName) {
                                    state.name = profileData.fullName
                                    hasPreFilledName = true
                                }
                                // Email has no once-only flag, so it is refilled from the profile
                                // whenever it is empty.
                                if (state.email.isNullOrEmpty()) {
                                    state.email = profileData.email
                                }
                                view.showContactOptions()
                            } else {
                                view.hideContactOptions()
                            }

                            // Re-applying the current contact choice shows the phone or email
                            // input with the values just prefilled.
                            if (state.emailIsSelected) {
                                emailChecked()
                            } else {
                                phoneChecked()
                            }
                            view.setName(state.name)

                            // Restored error flags are shown again without a toast.
                            showErrorStates(showToast = false)
                        },
                        { error: Throwable ->
                            if (!spidInfo.isLoggedIn()) {
                                view.hideContactOptions()
                            }
                            NmpLog.e(this, error)
                        }
                    )
            )
        }
    }

    override fun otherQuestionChecked(checked: Boolean) {
        state.otherQuestionIsChecked = checked
        // A checked free-text question counts as a selection, so both question errors are cleared.
        // Unchecking changes no error flag until the next validation.
        if (checked) {
            state.questionsError = false
            state.otherQuestionsError = false
            showErrorStates(showToast = false)
            view.setQuestionCharacterCount(state.otherQuestion?.length ?: 0)
        }
    }

    override fun questionChecked(checked: Boolean) {
        // Only checking clears the error. Unchecking does not raise one; that waits for
        // validateUserInputs.
        if (checked) {
            state.questionsError = false
            view.setQuestionsErrorVisibility(state.questionsError)
        }
    }

    override fun otherQuestionEntered(question: String) {
        state.otherQuestion = question
        state.otherQuestionsError = false
        view.setOtherQuestionsErrorVisibility(state.otherQuestionsError)
        view.setQuestionCharacterCount(question.length)
    }

    override fun phoneEntered(phone: String) {
        state.phoneNumber = phone
        state.phoneEntryError = false
        view.setPhoneEntryErrorVisibility(state.phoneEntryError)
    }

    override fun nameEntered(name: String) {
        state.name = name
    }

    override fun phoneChecked() {
        state.emailIsSelected = false
        view.showPhoneInputView(phone = state.phoneNumber ?: "")
    }

    override fun emailChecked() {
        state.emailIsSelected = true
        view.showEmailDisplayView(email = state.email ?: "")
    }

    override fun sendClicked(minimumPhoneDigits: Int) {
        validateUserInputs(minimumPhoneDigits)

        // Validation has already run, so the error flags are current even when the login dialog is
        // shown instead. An adId of -1 refuses the send with the failure message.
        if (!spidInfo.isLoggedIn()) {
            view.showLogInDialog()
        } else if (hasInputErrors()) {
            showErrorStates()
        } else if (state.adId == -1L) {
            view.showSendFailureMessage()
        } else {
            view.disposables.add(
                service.send(
                    Schema(
                        adId = state.adId,
                        phoneNumber = state.phoneNumber,
                        name = state.name,
                        emailIsSelected = state.emailIsSelected,
                        selectedQuestions = getSelectedQuestions()
                            .map(QuestionModel::value)
                            .toMutableList()
                            .apply {
                                // The free text is appended after the checked question values only
                                // while its box is checked. For example, checked values "a" and
                                // "b" plus checked text "x" give ["a", "b", "x"].
                                state.otherQuestion?.takeIf { state.otherQuestionIsChecked }?.let { add(it) }
                            }
                    )
                )
                    .subscribe(
                        {
                            view.showSendSuccessMessage()
                        },
                        { error ->
                            NmpLog.e(this, error)
                            view.showSendFailureMessage()
                        }
                    )
            )
            // Tracking fires as soon as the send is subscribed, whatever the send's outcome.
            trackSendClicked()
        }
    }

    /**
     * This reflects the flags from the last validateUserInputs call, not the current input.
     */
    fun hasInputErrors() = state.questionsError || state.otherQuestionsError || state.phoneEntryError

    fun getSelectedQuestions() = state.questions.filter(QuestionModel::isChecked)

    fun validateUserInputs(minimumPhoneDigits: Int) {
        // The questions error is set when no listed question is checked and the free-text box is
        // unchecked. The other-question error is set when that box is checked but its text is null
        // or empty.
        state.questionsError = getSelectedQuestions().isEmpty() && !state.otherQuestionIsChecked
        state.otherQuestionsError = state.otherQuestionIsChecked && state.otherQuestion.isNullOrEmpty()
        // With minimumPhoneDigits 8, "1234567" (length 7) is an error while phone is chosen. Once
        // email is selected, no phone value is an error.
        val isTooFewPhoneDigits = state.phoneNumber.orEmpty().length < minimumPhoneDigits
        val isNullOrEmpty = state.phoneNumber.isNullOrEmpty()
        // The phone number is only required when contact by phone is chosen
        state.phoneEntryError = !state.emailIsSelected && (isTooFewPhoneDigits || isNullOrEmpty)
    }

    fun showErrorStates(showToast: Boolean = true) {
        view.setQuestionsErrorVisibility(state.questionsError)
        view.setOtherQuestionsErrorVisibility(state.otherQuestionsError)
        view.setPhoneEntryErrorVisibility(state.phoneEntryError)
        // Only the first error, in the order questions, free-text question, phone, gets a toast.
        if (showToast) {
            when {
                state.questionsError -> view.showNoQuestionsSelectedErrorMessage()
                state.otherQuestionsError -> view.showNoOtherQuestionsSelectedErrorToast()
                state.phoneEntryError -> view.showPhoneMustNotBeEmptyErrorMessage()
            }
        }
    }

    fun trackSendClicked() {
        pulseTrackerHelper.track(
            RealestateTracking.trackSendAskAboutSalesForm(
                state.emailIsSelected,
                getSelectedQuestions()
                    .let {
                        val allQuestions = it.toMutableList()
                        // Free text is tracked under the name "annet" only when checked and
                        // non-empty, which makes the !! below hold.
                        if (state.otherQuestionIsChecked && state.otherQuestion.isNotNullOrEmpty()) {
                            allQuestions.add(
                                QuestionModel(
                                    name = "annet",
                                    value = state.otherQuestion!!,
                                    isChecked = state.otherQuestionIsChecked
                                )
                            )
                        }
                        allQuestions
                    }
                    .map(QuestionModel::name),
                adId = state.adId.toString()
            )
        )
    }
}
