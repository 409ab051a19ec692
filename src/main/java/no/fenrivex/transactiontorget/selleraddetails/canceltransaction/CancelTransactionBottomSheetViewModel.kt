/*
 * Holds the state of a bottom sheet for cancelling a transaction and turns it into the data its
 * screens render. initCancelTransactionData stores the transaction content and validation rules
 * and must run first; until then every derived text comes out empty. The screen state switches
 * between the main view and the reason list, through onMenuOptionSelected and onReasonSelected.
 * The chosen reason and the message state together decide isFormValid, and resetState puts every
 * field back to its starting value.
 */
package no.fenrivex.transactiontorget.selleraddetails.canceltransaction

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import kotlin.collections.emptyList
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.transactiontorget.Confirmation
import no.fenrivex.transactiontorget.buyerbiddetails.dispute.compose.DropDownMenuData
import no.fenrivex.transactiontorget.getDropDownValidationRule
import no.fenrivex.transactiontorget.getMessageValidationRule
import no.fenrivex.transactiontorget.makeoffer.compose.states.MessageState
import no.fenrivex.transactiontorget.selleraddetails.canceltransaction.compose.CancelTransactionContentData
import no.fenrivex.transactiontorget.selleraddetails.canceltransaction.compose.CancelTransactionScreenData
import no.fenrivex.transactiontorget.selleraddetails.canceltransaction.compose.CancelTransactionScreenState
import no.fenrivex.transactiontorget.selleraddetails.canceltransaction.compose.ReasonsListContentData

class CancelTransactionBottomSheetViewModel : ViewModel() {

    var cancelTransaction: CancelTransaction? = null
    var validation: Validation? = null
    var selectedReason by mutableStateOf<Option?>(null)
    /**
     * Has no limits until initCancelTransactionData replaces it with one built from the validation
     * rules.
     */
    var messageState by mutableStateOf(MessageState())
    var isSubmitForm by mutableStateOf(false)
    var cancelTransactionScreenData by mutableStateOf(
        CancelTransactionScreenData(CancelTransactionScreenState.MainView)
    )

    /**
     * Starts the message empty, taking its minimum from the first element of the rule pair and its
     * maximum from the second, each with its own error text.
     */
    fun initCancelTransactionData(cancelTransaction: CancelTransaction, validation: Validation) {
        this.cancelTransaction = cancelTransaction
        this.validation = validation
        val messageValidationRule =
            validation.messageRules.getMessageValidationRule()
        messageState = MessageState(
            initialValue = "",
            minValue = messageValidationRule.first.value,
            minValueErrorMessage = messageValidationRule.first.errorMessage,
            maxValue = messageValidationRule.second.value,
            maxValueErrorMessage = messageValidationRule.second.errorMessage
        )
    }

    /**
     * Puts every field back to the value it had when the ViewModel was built, so the next
     * transaction cannot see an earlier selection or message.
     */
    fun resetState() {
        cancelTransactionScreenData =
            CancelTransactionScreenData(CancelTransactionScreenState.MainView)
        cancelTransaction = null
        validation = null
        selectedReason = null
        messageState = MessageState()
        isSubmitForm = false
    }

    /**
     * Opening the drop-down only switches to the reason list; the current selection stays until a
     * new reason is picked.
     */
    fun onMenuOptionSelected() {
        cancelTransactionScreenData =
            CancelTransactionScreenData(CancelTransactionScreenState.ChooseReasonView)
    }

    /**
     * Picking a reason also closes the list by going back to the main view.
     */
    fun onReasonSelected(reason: Option) {
        selectedReason = reason
        cancelTransactionScreenData =
            CancelTransactionScreenData(CancelTransactionScreenState.MainView)
    }

    /**
     * Built anew on each read from the current transaction, so it reflects the latest
     * cancelTransaction without extra state.
     */
    val reasonsListContentData: ReasonsListContentData get() =
        ReasonsListContentData(
            title = cancelTransaction?.reason?.title.orEmpty(),
            options = cancelTransaction?.reason?.options ?: emptyList()
        )

    val cancelTransactionContentData: CancelTransactionContentData get() {
        // With no validation set, the rule is null and the drop-down error text becomes empty.
        val cancelReasonValidationRule = validation?.let { it.cancelReasonRules.getDropDownValidationRule() }
        return CancelTransactionContentData(
            headerViewTitle = cancelTransaction?.title.orEmpty(),
            cancelTransactionTitle = cancelTransaction?.text.orEmpty(),
            dropDownMenuData = getDropDownMenuData(),
            dropDownErrorMessage = cancelReasonValidationRule?.errorMessage.orEmpty(),
            message = getMessageData(),
            warning = cancelTransaction?.warning?.text.orEmpty(),
            buttonTitle = cancelTransaction?.actions?.cancelTransaction?.text.orEmpty()
        )
    }

    private fun getDropDownMenuData(): DropDownMenuData {
        return DropDownMenuData(
            title = cancelTransaction?.reason?.title.orEmpty(),
            isSelected = selectedReason != null,
            selectedReason = getSelectedReasonValue()
        )
    }

    private fun getMessageData(): Message =
        Message(
            title = cancelTransaction?.message?.title.orEmpty(),
            placeholderText = cancelTransaction?.message?.placeholderText.orEmpty()
        )

    val confirmation: Confirmation? get() = cancelTransaction?.actions?.cancelTransaction?.confirmation

    /**
     * Falls back from the chosen option's value to the transaction's not-selected text, then to an
     * empty string. With nothing selected, the drop-down therefore shows the not-selected text.
     */
    private fun getSelectedReasonValue(): String = selectedReason?.value
        ?: cancelTransaction?.reason?.notSelectedText
        ?: ""

    val message: String get() = messageState.text

    /**
     * Both must hold: the message passes its length rules and the chosen option has a non-empty
     * reason field. A selected option whose reason is empty still counts as invalid.
     */
    val isFormValid: Boolean get() {
        return messageState.isValid() && selectedReason?.reason.isNotNullOrEmpty()
    }
}
