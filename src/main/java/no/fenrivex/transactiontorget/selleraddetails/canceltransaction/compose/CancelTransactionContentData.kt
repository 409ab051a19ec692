package no.fenrivex.transactiontorget.selleraddetails.canceltransaction.compose

import no.fenrivex.transactiontorget.buyerbiddetails.dispute.compose.DropDownMenuData
import no.fenrivex.transactiontorget.selleraddetails.canceltransaction.Message
import no.fenrivex.transactiontorget.selleraddetails.canceltransaction.Option

/** The texts of the cancel-sale form. */
data class CancelTransactionContentData(
    val headerViewTitle: String,
    val cancelTransactionTitle: String,
    val dropDownMenuData: DropDownMenuData,
    val dropDownErrorMessage: String,
    val message: Message,
    val warning: String,
    val buttonTitle: String,
)

/** The reasons to pick from. */
data class ReasonsListContentData(
    val title: String,
    val options: List<Option>,
)

/** The two screens of the cancel sheet. */
enum class CancelTransactionScreenState {
    MainView,
    ChooseReasonView;

    /** The order of the screens, for the direction of the slide between them. */
    val screenIndex: Int get() = ordinal
}

data class CancelTransactionScreenData(
    val screenState: CancelTransactionScreenState,
)
