/*
 * Sends free-text feedback about an ad as a GraphQL SendFeedback mutation. invoke builds a JSON
 * body from the query and its variables, posts it through JobApplyRepository.postFeedback and
 * wraps the reply body in a Result.
 */
package no.fenrivex.jobapply.usecases

import com.oblera.nmp.android.log.NmpLogWrapper
import no.fenrivex.jobapply.data.JobApplyRepository
import org.json.JSONObject

class PostFeedbackUseCase(
    private val repository: JobApplyRepository,
    private val nmpLog: NmpLogWrapper
) {
    /**
     * ${'$'} puts a literal dollar sign into the raw string, so the GraphQL variable names are not
     * read as Kotlin templates.
     */
    private val query = """
                mutation SendFeedback(${'$'}adId: String!, ${'$'}feedback: FeedbackInput!) {
                    sendFeedback(adId: ${'$'}adId, feedback: ${'$'}feedback)
                }
    """

    suspend operator fun invoke(adId: String, feedback: String): Result<Any?> {
        val postData = JSONObject()
        postData.put("query", query)
        postData.put("variables", generateVariable(adId, feedback))
        try {
            // The body is returned as it is and may be null. Only a thrown exception turns into a
            // failure.
            return Result.success(repository.postFeedback(postData.toString()).body())
        } catch (e: Exception) {
            nmpLog.e(this, Exception("[JobApply] Error sending feedback for ad (id = $adId): $e"))
            return Result.failure(e)
        }
    }

    /**
     * The variables of the SendFeedback mutation; the feedback text goes in the FeedbackInput.
     */
    private fun generateVariable(adId: String, feedback: String) = JSONObject().apply {
        put("adId", adId)
        // For adId "a1" and feedback "Good", the variables are
        // {"adId":"a1","feedback":{"text":"Good"}}.
        put("feedback", JSONObject().put("text", feedback))
    }
}
