/*
 * These are Jackson models of the settlement page. Unlike the form response, sections, proposal,
 * options and solutions default to non-null or empty values, so a missing block gives an empty
 * page rather than a null. Options point to solutions through solutionId, and two helpers
 * recognise the payout and refund ids. The validation turns the option's REQUIRED rule into a
 * message with requiredRule, and the new-price rules into a minimum and maximum with
 * getBidValidationRule.
 */
package no.fenrivex.transactiontorget.disputev3.data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.transactiontorget.Action
import no.fenrivex.transactiontorget.ActionData
import no.fenrivex.transactiontorget.ValidationRules
import no.fenrivex.transactiontorget.getBidValidationRule

/**
 * The settlement page of a dispute: what the parties agreed upon, the solutions behind each option
 * and the validation of the choice and of a new price.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class SettlementProposalResponse(
    @JsonProperty("sections") val sections: SettlementSections = SettlementSections(),
    @JsonProperty("validation") val validation: SettlementValidation? = null,
)

/**
 * A response without sections still yields a SettlementProposal with empty lists.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class SettlementSections(
    @JsonProperty("proposal") val proposal: SettlementProposal = SettlementProposal(),
)

/**
 * options and solutions default to empty lists, so callers can iterate over them without null
 * checks.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class SettlementProposal(
    @JsonProperty("title") val title: String? = null,
    @JsonProperty("text") val text: String? = null,
    @JsonProperty("options") val options: List<SettlementOption> = emptyList(),
    @JsonProperty("solutions") val solutions: List<SettlementSolution> = emptyList(),
    @JsonProperty("actions") val actions: SettlementProposalActions? = null,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class SettlementProposalActions(
    @JsonProperty("confirm") val confirm: Action? = null,
    @JsonProperty("exit") val exit: Action? = null,
)

/**
 * One agreement to pick; solutionId names the solution it leads to.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class SettlementOption(
    @JsonProperty("text") val text: String,
    @JsonProperty("solutionId") val solutionId: String,
) {
    /**
     * This is an exact, case-sensitive match, so any other id is neither payout nor refund.
     */
    fun isPayoutToSeller() = solutionId == "payoutToSeller"

    /**
     * isRefundToBuyer uses the same exact comparison; at most one of the two helpers can be true
     * for an option.
     */
    fun isRefundToBuyer() = solutionId == "refundToBuyer"
}

/**
 * All fields are nullable strings; the image is kept as given in the response.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Ad(
    @JsonProperty("title") val title: String? = null,
    @JsonProperty("bidString") val bidString: String? = null,
    @JsonProperty("image") val image: String? = null,
)

/**
 * bid stays a string as received, and any conversion to a number happens elsewhere.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ProposalPrice(
    @JsonProperty("title") val title: String? = null,
    @JsonProperty("bid") val bid: String? = null,
    @JsonProperty("currency") val currency: String? = null,
    @JsonProperty("summaryText") val summaryText: String? = null,
)

/**
 * actionData is the confirmation asked before the solution is sent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class SettlementSolutionActions(
    @JsonProperty("confirm") val confirm: Action = Action(text = null),
) {
    /**
     * confirm defaults to an Action with a null text. The safe-call chain falls back to an empty
     * ActionData, so this never returns null, even when no confirmation is present.
     */
    val actionData: ActionData get() = confirm.confirmation?.actionData ?: ActionData()
}

@JsonIgnoreProperties(ignoreUnknown = true)
data class SettlementValidation(
    @JsonProperty("settlementOption") val settlementOption: ValidationRules? = null,
    @JsonProperty("newPrice") val newPrice: ValidationRules = ValidationRules(),
) {
    /**
     * This is null when the settlementOption block is absent. Otherwise it holds the message of
     * the first REQUIRED rule, or an empty string if there is none.
     */
    val settlementOptionValidationRule get() = settlementOption?.requiredRule()

    /** Minimum and maximum of the new price. */
    val newPriceValidationRule get() = newPrice.getBidValidationRule()
}
