/*
 * Names the items on My page by the id strings the JSON uses. @JsonValue makes Jackson write each
 * constant as that id, and toString returns the same id.
 */
package no.fenrivex.mypage

import com.fasterxml.jackson.annotation.JsonValue

enum class MyPageItemId(override val id: String) : ItemId {
    MY_ADS("my-ads"),
    SAVED_SEARCHES("saved-searches"),
    FAVORITES("favorites"),
    TRUST_REVIEWS("trust-reviews"),
    JOB_CANDIDATE_PROFILE("job-candidate-profile"),
    FIKS_FERDIG("fiks-ferdig"),
    FOLLOW_PAGE("follow-page"),
    SETTINGS("settings"),
    PRIVACY("privacy"),
    LOGOUT("logout"),
    REWARDS_CENTER("rewards-center"),
    UNKNOWN("unknown");

    @JsonValue
    override fun toString() = id
}
