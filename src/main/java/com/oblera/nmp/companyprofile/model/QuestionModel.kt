package com.oblera.nmp.companyprofile.model

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A question the user can ask the company about a sold ad; isChecked follows the form's checkbox.
 */
data class QuestionModel(
    @field:JsonProperty("name")
    val name: String = "",
    @field:JsonProperty("value")
    val value: String = "",
    @field:JsonProperty("isChecked")
    var isChecked: Boolean = false,
)
