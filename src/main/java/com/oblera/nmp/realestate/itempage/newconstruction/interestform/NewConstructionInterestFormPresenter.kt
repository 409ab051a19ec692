/*
 * Feeds the interest form of a new construction ad to the page and reports outcomes as snackbar
 * events. loadInterestForm follows the ad data container's new construction subject, fetches the
 * form for each ad, fills blank contact fields from the user profile and pushes the view model on
 * the main thread; sendInterestForm posts an answer and reports success or failure. Both outputs
 * are PublishSubjects with no replay, so the page must subscribe before calling loadInterestForm
 * or the first form is lost. Every subscription lives in one CompositeDisposable.
 */
package com.oblera.nmp.realestate.itempage.newconstruction.interestform

import com.oblera.nmp.realestate.itempage.adview.AdViewDataContainer
import com.oblera.nmp.realestate.itempage.newconstruction.NewConstructionInterestFormService
import com.oblera.nmp.realestate.itempage.newconstruction.NewConstructionService
import com.oblera.nmp.realestate.itempage.newconstruction.model.InterestForm
import com.oblera.nmp.realestate.itempage.newconstruction.model.InterestFormAnswer
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import no.fenrivex.android.util.addTo
import no.fenrivex.userdata.UserProfileData
import no.fenrivex.userdata.UserProfileRepository

/**
 * What the interest form tells the page after loading or sending.
 */
enum class InterestFormSnackbar {
    /**
     * Emitted when fetching the form fails; the error also ends the load subscription, so later
     * ads from the container get no form until loadInterestForm is called again.
     */
    GET_INTEREST_FORM_FAILURE,
    /**
     * Emitted when the post succeeds.
     */
    SUBMIT_INTEREST_FORM_SUCCESS,
    /**
     * Emitted on any error of the post; nothing is retried.
     */
    SUBMIT_INTEREST_FORM_FAILURE,
}

/**
 * Loads the interest form of the new construction ad on the page and sends the answer. The form
 * comes pre-filled by the server; fields it leaves empty are filled from the signed-in user's
 * profile when there is one.
 */
class NewConstructionInterestFormPresenter(
    private val adViewDataContainer: AdViewDataContainer,
    private val newConstructionService: NewConstructionService,
    private val interestFormService: NewConstructionInterestFormService,
    private val userProfileRepository: UserProfileRepository,
) {
    /**
     * Shared by load and send; once onSave disposes it, RxJava disposes any subscription added
     * later at once.
     */
    val disposable = CompositeDisposable()

    private val interestForms = PublishSubject.create<InterestFormViewModel>()
    /**
     * Exposed as a plain Observable so callers can only listen, not push.
     */
    val interestFormTextsViewModel: Observable<InterestFormViewModel> = interestForms

    private val snackbars = PublishSubject.create<InterestFormSnackbar>()
    val snackbarObservable: Observable<InterestFormSnackbar> = snackbars

    /**
     * Calling this twice makes two subscriptions, each fetching and emitting for every ad.
     */
    fun loadInterestForm() {
        // A failing profile lookup only loses the pre-fill: onErrorReturnItem maps the same form
        // with a null profile, so the page still gets the server's own answers.
        adViewDataContainer.newConstructionSubject
            .flatMapSingle { data -> newConstructionService.getNewConstructionInterestForm(data.adDetail.finnkode) }
            .flatMap { form ->
                userProfileRepository.userProfile()
                    .map { profile -> form.toViewModel(profile) }
                    .onErrorReturnItem(form.toViewModel(null))
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { interestForms.onNext(it) },
                { snackbars.onNext(InterestFormSnackbar.GET_INTEREST_FORM_FAILURE) },
            )
            .addTo(disposable)
    }

    /**
     * Posts the answer to formSubmitUrl, taken from the loaded form, and turns the outcome into a
     * snackbar event on the main thread.
     */
    fun sendInterestForm(formSubmitUrl: String, answer: InterestFormAnswer) {
        interestFormService.postInterestForm(formSubmitUrl, answer)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { snackbars.onNext(InterestFormSnackbar.SUBMIT_INTEREST_FORM_SUCCESS) },
                { snackbars.onNext(InterestFormSnackbar.SUBMIT_INTEREST_FORM_FAILURE) },
            )
            .addTo(disposable)
    }

    /**
     * Ends every subscription; a disposed presenter loads and sends nothing more.
     */
    fun onSave() {
        disposable.dispose()
    }

    /**
     * Server values win; a profile value only fills a field the server sent as null or blank.
     */
    private fun InterestForm.toViewModel(profile: UserProfileData?): InterestFormViewModel {
        // Only the profile phone is checked for blank; a blank profile name or email is copied as
        // it is, and with no profile the empty fields stay null.
        val answer = prefilledAnswer.copy(
            name = prefilledAnswer.name.takeUnless { it.isNullOrBlank() } ?: profile?.fullName,
            interestedEmail = prefilledAnswer.interestedEmail.takeUnless { it.isNullOrBlank() } ?: profile?.email,
            interestedPhoneNumber = prefilledAnswer.interestedPhoneNumber.takeUnless { it.isNullOrBlank() }
                ?: profile?.phone?.takeIf { it.isNotBlank() },
        )
        // finnkode and every other field of the answer come unchanged from the server's prefilled
        // answer.
        return InterestFormViewModel(formSubmitUrl, interestFormTexts, requiredFieldConfig, answer)
    }
}
