package no.fenrivex.transactiontorget

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * The question asked before an action is carried out, with its confirm and abort buttons.
 * actionData gives the same texts in the form the dialogs take.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Confirmation(
    @JsonProperty("title") val title: String? = null,
    @JsonProperty("text") val text: String? = null,
    @JsonProperty("actions") val actions: ConfirmationActions = ConfirmationActions(),
) : Serializable {
    val actionData: ActionData
        get() = ActionData(
            title = title.orEmpty(),
            subTitle = text.orEmpty(),
            positiveActionButtonTitle = actions.confirm?.text.orEmpty(),
            negativeActionButtonTitle = actions.abort.text.orEmpty(),
        )
}

@JsonIgnoreProperties(ignoreUnknown = true)
data class ConfirmationActions(
    @JsonProperty("confirm") val confirm: Action? = null,
    @JsonProperty("abort") val abort: Action = Action(text = null),
) : Serializable

/**
 * The texts of a confirmation dialog.
 */
data class ActionData(
    val title: String = "",
    val subTitle: String = "",
    val positiveActionButtonTitle: String = "",
    val negativeActionButtonTitle: String = "",
) : Serializable
