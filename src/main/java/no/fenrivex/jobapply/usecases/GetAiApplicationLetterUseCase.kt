package no.fenrivex.jobapply.usecases

import com.oblera.nmp.android.log.NmpLogWrapper
import no.fenrivex.jobapply.data.JobApplyRepository
import no.fenrivex.jobapply.data.model.InteractionInput
import no.fenrivex.jobapply.data.model.responses.GetAiApplicationLetterResponse
import org.json.JSONArray
import org.json.JSONObject

/**
 * Asks the AI assistant for an application letter: a quick action or free text, with the
 * conversation so far.
 */
class GetAiApplicationLetterUseCase(
    private val repository: JobApplyRepository,
    private val nmpLog: NmpLogWrapper
) {
    /**
     * The dollar signs are literal, so the GraphQL variable names are not read as Kotlin
     * templates.
     */
    private val query = """
            query AiApplicationLetter(${'$'}adId: String!, ${'$'}userAction: String, ${'$'}userFreetext: String, ${'$'}history: [InteractionInput!]!) {
                aiApplicationLetter(adId: ${'$'}adId, userAction: ${'$'}userAction, userFreetext: ${'$'}userFreetext, history: ${'$'}history) {
                    explanation
                    text
                }
            }
    """

    suspend operator fun invoke(
        adId: String,
        userAction: String?,
        userFreetext: String,
        aiApplicationLetterConversationHistory: List<InteractionInput>
    ): Result<GetAiApplicationLetterResponse.AiApplicationLetter?> {
        val postData = JSONObject()
        postData.put("query", query)
        postData.put("variables", JSONObject().apply {
            put("adId", adId)
            put("userAction", userAction ?: JSONObject.NULL)
            put("userFreetext", userFreetext)
            put("history", JSONArray().apply {
                aiApplicationLetterConversationHistory.forEach {
                    put(JSONObject().apply {
                        put("userAction", it.userAction ?: JSONObject.NULL)
                        put("userFreetext", it.userFreetext ?: JSONObject.NULL)
                        put("modelExplanation", it.modelExplanation ?: JSONObject.NULL)
                        put("modelText", it.modelText ?: JSONObject.NULL)
                    })
                }
            })
        })
        // Errors are logged and returned as a failure; a missing body or data gives success with
        // null.
        return try {
            Result.success(repository.getAiApplicationLetter(postData.toString()).body()?.data?.aiApplicationLetter)
        } catch (e: Exception) {
            nmpLog.e(this, Exception("[JobApply] Error getting AI application letter for ad (id = $adId): $e"))
            Result.failure(e)
        }
    }
}
