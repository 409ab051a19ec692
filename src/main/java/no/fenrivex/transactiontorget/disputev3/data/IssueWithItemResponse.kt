package no.fenrivex.transactiontorget.disputev3.data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.transactiontorget.Action
import no.fenrivex.transactiontorget.Confirmation
import no.fenrivex.transactiontorget.TextWithLinks
import no.fenrivex.transactiontorget.ValidationRules

/**
 * The "issue with item" page of a dispute: the reasons the buyer can pick, the solution each
 * reason leads to, and the validation of the choice.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class IssueWithItemResponse(
    @JsonProperty("sections") val sections: IssueWithItemSections? = null,
    @JsonProperty("validation") val validation: IssueWithItemValidation? = null,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class IssueWithItemSections(
    @JsonProperty("issueWithItem") val issueWithItem: IssueWithItem? = null,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class IssueWithItem(
    @JsonProperty("title") val title: String? = null,
    @JsonProperty("reason") val reason: Reason? = null,
    @JsonProperty("solutions") val solutions: List<Solution>? = null,
    @JsonProperty("actions") val actions: IssueWithItemActions? = null,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class Reason(
    @JsonProperty("title") val title: String? = null,
    @JsonProperty("options") val options: List<Option>? = null,
)

/**
 * One reason to pick; solutionId names the solution it leads to.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Option(
    @JsonProperty("reason") val reason: String,
    @JsonProperty("solutionId") val solutionId: String,
    @JsonProperty("value") val value: String,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class IssueWithItemActions(
    @JsonProperty("next") val next: Next? = null,
    @JsonProperty("exit") val exit: Action? = null,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class Next(
    @JsonProperty("title") val title: String? = null,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class Solution(
    @JsonProperty("id") val id: String,
    @JsonProperty("title") val title: String? = null,
    @JsonProperty("text") val text: String? = null,
    @JsonProperty("steps") val steps: List<Step>? = null,
    @JsonProperty("actions") val actions: SolutionActions? = null,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class SolutionActions(
    @JsonProperty("contactSeller") val contactSeller: SolutionAction? = null,
    @JsonProperty("extendApproval") val extendApproval: SolutionAction? = null,
    @JsonProperty("disputeFormContactCs") val disputeFormContactCs: SolutionAction? = null,
    @JsonProperty("raiseDisputeContactShippingProvider") val raiseDisputeContactShippingProvider: SolutionAction? = null,
)

/**
 * A solution's button and the confirmation asked before it is carried out.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class SolutionAction(
    @JsonProperty("text") val text: String? = null,
    @JsonProperty("confirmation") val confirmation: Confirmation = Confirmation(),
)

/**
 * One step of what happens next; id picks the icon, the text may carry inline links.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Step(
    @JsonProperty("id") val id: String? = null,
    @JsonProperty("text") val text: String? = null,
    @JsonProperty("textWithLinks") val textWithLinks: TextWithLinks? = null,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class IssueWithItemValidation(
    @JsonProperty("issueWithItemOption") val issueWithItemOption: ValidationRules? = null,
) {
    val issueWithItemOptionValidationRule get() = issueWithItemOption?.requiredRule()
}

/**
 * The message of the REQUIRED rule (a choice must be made).
 */
internal fun ValidationRules.requiredRule() =
    no.fenrivex.transactiontorget.makeoffer.data.ValidationRule(
        errorMessage = rules.firstOrNull { it.type == "REQUIRED" }?.message ?: ""
    )
