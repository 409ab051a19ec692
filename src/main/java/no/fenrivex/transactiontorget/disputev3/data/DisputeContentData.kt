package no.fenrivex.transactiontorget.disputev3.data

import no.fenrivex.transactiontorget.ActionData

/** The texts of the reason page; exit is the confirmation asked on close. */
data class ReasonViewContentData(
    val title: String = "",
    val subTitle: String = "",
    val options: List<Option> = emptyList(),
    val optionErrorMessage: String = "",
    val nextButtonTitle: String = "",
    val exit: ActionData = ActionData(),
)

/** The texts of the next-steps page. */
data class NextStepViewContentData(
    val title: String = "",
    val subTitle: String = "",
    val steps: List<Step>? = null,
    val nextButtonTitle: String = "",
    val data: ActionData = ActionData(),
)

/** The texts of the settlement page; exit is the confirmation asked on close. */
data class SettlementViewContentData(
    val title: String = "",
    val subTitle: String = "",
    val options: List<SettlementOption> = emptyList(),
    val optionErrorMessage: String = "",
    val nextButtonTitle: String = "",
    val exit: ActionData = ActionData(),
)

/** The texts of the new-price page; actionData is the confirmation asked before sending. */
data class NewPriceViewContentData(
    val title: String = "",
    val subTitle: String = "",
    val adData: AdData = AdData(),
    val proposalData: Proposal = Proposal(),
    val actionData: ActionData = ActionData(),
    val nextButtonTitle: String = "",
)

data class AdData(
    val title: String = "",
    val adPriceString: String = "",
    val currentOfferHeader: String = "",
    val image: String? = null,
)

data class Proposal(
    val title: String = "",
    val amount: String = "",
    val currency: String = "",
    val summaryText: String = "",
)

/** The texts of the dispute form; exit is the confirmation asked on close. */
data class DisputeFormViewContentData(
    val title: String = "",
    val subTitle: String = "",
    val descriptionTitle: String = "",
    val descriptionPlaceholder: String = "",
    val steps: List<Step>? = null,
    val attachmentButtonTitle: String = "",
    val nextButtonTitle: String = "",
    val exit: ActionData = ActionData(),
)
