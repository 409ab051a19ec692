/*
 * Keeps the job recommendations screen's state in a Jackson-serialized field, restores it through
 * the creator constructor, and declares that state in the screen's scope after the base
 * declarations run.
 */
package no.fenrivex.android.candidateprofile.recommendations

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.navigation.finnflow.ViewModelScreen

class JobRecommendationsScreen() : ViewModelScreen<JobRecommendationsView, JobRecommendationsScreen>() {
    @JsonProperty
    private var state: JobRecommendationsState = JobRecommendationsState()

    @JsonCreator
    constructor(state: JobRecommendationsState) : this() {
        this.state = state
    }

    override fun declare() = super.declare().also {
        // Registers the current state, including one restored by Jackson, once the base
        // declarations are in place.
        scope.declare(state, null, listOf(), true)
    }

    override fun getViewResource(): Int = R.layout.job_recommendations_screen
}
