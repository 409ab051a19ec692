package com.oblera.nmp.companyprofile.state

import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.companyprofile.model.QuestionModel

/**
 * What the user has entered in the brand profile contact form, kept in the item page state so it
 * outlives the view. adId is -1 until the form knows its ad.
 */
class BrandProfileState {
    @JsonProperty var adId: Long = -1L
    @JsonProperty var name: String? = null
    @JsonProperty var email: String? = null
    @JsonProperty var phoneNumber: String? = null
    @JsonProperty var emailIsSelected: Boolean = false
    @JsonProperty var otherQuestion: String? = null
    @JsonProperty var otherQuestionIsChecked: Boolean = false
    @JsonProperty var questions: List<QuestionModel> = emptyList()
    @JsonProperty var questionsError: Boolean = false
    @JsonProperty var otherQuestionsError: Boolean = false
    @JsonProperty var phoneEntryError: Boolean = false
}
