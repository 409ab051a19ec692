package no.fenrivex.jobapply.data.model

/**
 * One exchange with the AI application letter assistant: what the user asked (a quick action name
 * or free text) and what the model answered.
 */
data class InteractionInput(
    val userAction: String?,
    val userFreetext: String?,
    val modelExplanation: String?,
    val modelText: String?
) {
    val quickAction: AiApplicationLetterQuickAction?
        get() = AiApplicationLetterQuickAction.entries.firstOrNull { it.name == userAction || it.actionQuery == userAction }
}
