/*
 * Holds the state of a dispute bottom sheet for one transaction and turns it into content objects
 * for the Compose views. loadProblemWithItem fetches the problem and customer-support sections
 * from the repository and stores them in Compose state. The getter methods then read those
 * sections, plus the selected option, to build titles, texts and footer data, using empty strings
 * or lists wherever data is missing. Selection and menu callbacks move disputeScreenData between
 * the main, reason-choosing and reason views, and resetStates returns it to the main view.
 */
package no.fenrivex.transactiontorget.buyerbiddetails.dispute.compose

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel

import com.oblera.nmp.android.log.NmpLog

import io.reactivex.disposables.CompositeDisposable

import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.util.addTo
import no.fenrivex.transactiontorget.TjtRepository
import no.fenrivex.transactiontorget.TransactionJourneyTorgetTracking
import no.fenrivex.transactiontorget.buyerbiddetails.dispute.CustomerSupport
import no.fenrivex.transactiontorget.buyerbiddetails.dispute.Option
import no.fenrivex.transactiontorget.buyerbiddetails.dispute.ProblemWithItem
import no.fenrivex.transactiontorget.buyerbiddetails.dispute.ProblemWithItemResponse
import no.fenrivex.transactiontorget.buyerbiddetails.dispute.Solution

class DisputeBottomSheetViewModel(val pulseTrackerHelper: PulseTrackerHelper, private val repository: TjtRepository) :
    ViewModel() {

    /**
     * Collects every repository subscription so that onCleared can dispose of them together and no
     * result arrives after the view model is gone.
     */
    private var disposables = CompositeDisposable()

    /**
     * Used only as text in tracking events; while it is null, adId.toString() sends the string
     * "null".
     */
    var adId: Long? = null
    /**
     * Backed by Compose state, so composables that read the content getters recompose when a load
     * sets or clears it.
     */
    var problemWithItem: ProblemWithItem? by mutableStateOf(null)
        private set
    private var customerSupport: CustomerSupport? by mutableStateOf(null)
    /**
     * Selects which part of the sheet is shown; it starts at the main view.
     */
    var disputeScreenData by mutableStateOf(DisputeScreenData(DisputeScreenState.MainView))
    var selectedOption by mutableStateOf<Option?>(null)

    fun resetStates() {
        selectedOption = null
        disputeScreenData = DisputeScreenData(DisputeScreenState.MainView)
    }

    /**
     * onSuccess runs only after both sections are stored, so the caller can read the content
     * getters straight away. On error both sections become null and onSuccess is not called, which
     * leaves every getter returning empty values.
     */
    fun loadProblemWithItem(transactionId: String, onSuccess: () -> Unit) {
        val subscription =
            repository.itemProblem(transactionId).subscribe({ problemWithItemResponse: ProblemWithItemResponse ->
                problemWithItem = problemWithItemResponse.sections.problemWithItem
                customerSupport = problemWithItemResponse.sections.customerSupport
                onSuccess.invoke()
            }) { throwable ->
                NmpLog.e(this, throwable)
                problemWithItem = null
                customerSupport = null
            }
        // Adding the subscription to disposables ties the request's lifetime to the view model.
        subscription.addTo(disposables)
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    private fun getReasonToContactCustomerCenter(): String {
        // Prefers the chosen option's value, then the not-selected text from customer support,
        // then an empty string.
        return selectedOption?.value ?: customerSupport?.reason?.notSelectedText ?: ""
    }

    fun onReasonOptionSelected(option: Option) {
        // Tracks the click only for the three known solution ids, and raiseDispute and
        // raiseDisputeContactProvider send the same raise-dispute event. Any other id is not
        // tracked but is still selected below.
        when (option.solutionId) {
            "extendApproval" -> {
                pulseTrackerHelper.track(
                    TransactionJourneyTorgetTracking.trackClickDelayPaymentAndContactSeller(
                        adId.toString(),
                        option.reason
                    )
                )
            }

            "raiseDispute" -> {
                pulseTrackerHelper.track(
                    TransactionJourneyTorgetTracking.trackClickRaiseDispute(
                        adId.toString(),
                        option.reason
                    )
                )
            }

            "raiseDisputeContactProvider" -> {
                pulseTrackerHelper.track(
                    TransactionJourneyTorgetTracking.trackClickRaiseDispute(
                        adId.toString(),
                        option.reason
                    )
                )
            }
        }

        // The option is stored before the switch to the reason view, so that view's footer is
        // built from it.
        selectedOption = option
        disputeScreenData = DisputeScreenData(DisputeScreenState.ReasonView)
    }

    fun onMenuOptionSelected() {
        disputeScreenData =
            DisputeScreenData(screenState = DisputeScreenState.ChooseReasonView)
    }

    fun getSolution(solutionId: String): Solution? {
        // Returns null when customer support has not loaded or no solution has this id.
        return customerSupport?.solutions?.firstOrNull { it.id == solutionId }
    }

    fun getCustomerSupportContentData(): CustomerSupportContentData {
        return CustomerSupportContentData(
            viewTitle = customerSupport?.title ?: "",
            viewMainText = customerSupport?.details?.steps?.firstOrNull()?.text ?: "",
            footerViewData = getFooterViewData(),
            dropDownMenuData = getDropDownMenuData(),
            buyerWarningViewData = getBuyerWarningViewData()
        )
    }

    private fun getFooterViewData(): FooterViewData {
        // Each known solution id sets exactly one of the three selected flags; for example,
        // "extendApproval" gives isExtendApprovalSelected true and the other two false. No
        // selection, or an unknown id, gives an all-empty footer with no flag set.
        return when (selectedOption?.solutionId) {
            "raiseDispute" -> {
                val solution = getSolution("raiseDispute")
                FooterViewData(
                    title = solution?.title ?: "",
                    mainText = solution?.text ?: "",
                    buttonText = solution?.actions?.raiseDispute?.text ?: "",
                    isExtendApprovalSelected = false,
                    isDisputeSelected = true,
                    isRaiseDisputeContactProviderSelected = false
                )
            }

            "extendApproval" -> {
                val solution = getSolution("extendApproval")
                FooterViewData(
                    title = solution?.title ?: "",
                    mainText = solution?.text ?: "",
                    buttonText = solution?.actions?.extendApproval?.text ?: "",
                    isExtendApprovalSelected = true,
                    isDisputeSelected = false,
                    isRaiseDisputeContactProviderSelected = false
                )
            }

            "raiseDisputeContactProvider" -> {
                val solution = getSolution("raiseDisputeContactProvider")
                FooterViewData(
                    title = solution?.title ?: "",
                    mainText = solution?.text ?: "",
                    buttonText = solution?.actions?.goToInsuranceCompany?.text
                        ?: solution?.actions?.contactShippingProvider?.text ?: "",
                    extendActionData = solution?.mapShippingProvider(),
                    isExtendApprovalSelected = false,
                    isDisputeSelected = false,
                    isRaiseDisputeContactProviderSelected = true
                )
            }

            else -> FooterViewData(
                title = "",
                mainText = "",
                buttonText = "",
                isExtendApprovalSelected = false,
                isDisputeSelected = false,
                isRaiseDisputeContactProviderSelected = false
            )
        }
    }

    private fun getBuyerWarningViewData(): BuyerWarningViewData {
        // Reads the same buyer-rights fields as the dispute view's read-more texts.
        return BuyerWarningViewData(
            title = problemWithItem?.buyerRights?.text ?: "",
            underlineSubTitle = problemWithItem?.buyerRights?.actions?.readMore?.text ?: "",
            readMoreLink = problemWithItem?.buyerRights?.actions?.readMore?.link ?: ""
        )
    }

    private fun getDropDownMenuData(): DropDownMenuData {
        return DropDownMenuData(
            title = customerSupport?.reason?.title ?: "",
            isSelected = selectedOption != null,
            selectedReason = getReasonToContactCustomerCenter()
        )
    }

    fun getDisputeViewContentData(): DisputeViewContentData {
        // Every field reads problemWithItem, so before a successful load all texts are empty and
        // steps is an empty list.
        return DisputeViewContentData(
            title = problemWithItem?.title ?: "",
            buyerRightsText = problemWithItem?.buyerRights?.text ?: "",
            readMoreUnderlineText = problemWithItem?.buyerRights?.actions?.readMore?.text ?: "",
            readMoreLink = problemWithItem?.buyerRights?.actions?.readMore?.link ?: "",
            steps = problemWithItem?.details?.steps ?: emptyList(),
            extendApprovalText = problemWithItem?.extendApproval?.text ?: "",
            extendApprovalActionText = problemWithItem?.extendApproval?.actions?.extendApproval?.text ?: ""
        )
    }

    fun getDisputeReasonsListContentData(): DisputeReasonsListContentData {
        return DisputeReasonsListContentData(
            title = customerSupport?.title ?: "",
            options = customerSupport?.reason?.options ?: emptyList()
        )
    }
}
