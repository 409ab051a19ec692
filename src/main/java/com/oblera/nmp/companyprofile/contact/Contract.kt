/*
 * Defines the contract between a contact screen's presenter and its view. The view forwards user
 * actions to the presenter: checking email or phone, toggling questions, typing name, phone or a
 * free-text question, and pressing send. The presenter answers through the view's rendering,
 * error, login and send-result callbacks. The view also exposes a BrandProfileStateHolder and an
 * RxJava CompositeDisposable alongside those callbacks.
 */
package com.oblera.nmp.companyprofile.contact

import com.oblera.nmp.companyprofile.BrandProfileStateHolder
import io.reactivex.disposables.CompositeDisposable

object Contract {

    interface Presenter {

        var view: View

        fun setData(isInEditMode: Boolean)

        fun emailChecked()
        fun phoneChecked()

        fun questionChecked(checked: Boolean)
        fun otherQuestionChecked(checked: Boolean)

        fun nameEntered(name: String)
        fun phoneEntered(phone: String)
        fun otherQuestionEntered(question: String)

        /**
         * The minimum phone digit count is supplied by the caller on each send rather than being
         * fixed inside the presenter.
         */
        fun sendClicked(minimumPhoneDigits: Int)
    }

    interface View {

        var stateRepository: BrandProfileStateHolder
        var disposables: CompositeDisposable

        fun setViewStates(
            otherQuestionsIsChecked: Boolean,
            otherQuestionsText: String,
            emailCheckboxIsChecked: Boolean
        )

        fun setName(name: String?)
        fun setQuestionCharacterCount(count: Int)
        fun showEmailDisplayView(email: String)
        fun showPhoneInputView(phone: String)
        fun selectEmail()
        fun selectPhone()

        fun showContactOptions()
        fun hideContactOptions()

        fun showNoQuestionsSelectedErrorMessage()
        fun showNoOtherQuestionsSelectedErrorToast()
        fun showPhoneMustNotBeEmptyErrorMessage()

        fun setQuestionsErrorVisibility(hasError: Boolean)
        fun setOtherQuestionsErrorVisibility(hasError: Boolean)
        fun setPhoneEntryErrorVisibility(hasError: Boolean)

        fun showLogInDialog()

        fun showSendSuccessMessage()
        fun showSendFailureMessage()
    }
}
