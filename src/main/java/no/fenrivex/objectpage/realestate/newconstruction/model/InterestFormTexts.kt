/*
 * Jackson models for a new construction project's interest form. InterestForm bundles the submit
 * URL, the texts, the required-field flags and a prefilled InterestFormAnswer. Its four properties
 * have no defaults and are non-null. All three classes ignore unknown JSON keys, so extra keys in
 * the schema do not stop mapping.
 */
package no.fenrivex.objectpage.realestate.newconstruction.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The interest form as the project's form schema describes it: where answers go, the texts of the
 * form, which fields are required and what is filled in beforehand.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class InterestForm(
    @JsonProperty("formSubmitUrl") val formSubmitUrl: String,
    @JsonProperty("texts") val interestFormTexts: InterestFormTexts,
    @JsonProperty("requiredFieldConfig") val requiredFieldConfig: RequiredFieldConfig,
    @JsonProperty("prefilledAnswer") val prefilledAnswer: InterestFormAnswer,
)

/**
 * Every text defaults to null, so the schema may leave any of them out, and each reader must pick
 * a fallback. The two showPhoneNumber entries are held as strings, not flags.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class InterestFormTexts(
    @JsonProperty("formTitle") val formTitle: String? = null,
    @JsonProperty("detailText") val detailText: String? = null,
    @JsonProperty("namePlaceholder") val namePlaceholder: String? = null,
    @JsonProperty("nameErrorHelpText") val nameErrorHelpText: String? = null,
    @JsonProperty("emailPlaceholder") val emailPlaceholder: String? = null,
    @JsonProperty("emailErrorHelpText") val emailErrorHelpText: String? = null,
    @JsonProperty("phoneNumberPlaceholder") val phoneNumberPlaceholder: String? = null,
    @JsonProperty("phoneNumberErrorHelpText") val phoneNumberErrorHelpText: String? = null,
    @JsonProperty("showPhoneNumberQuestion") val showPhoneNumberQuestion: String? = null,
    @JsonProperty("showPhoneNumberAnswer") val showPhoneNumberAnswer: String? = null,
    @JsonProperty("disclaimerText") val disclaimerText: String? = null,
    @JsonProperty("disclaimerReadMoreButtonTitle") val disclaimerReadMoreButtonTitle: String? = null,
    @JsonProperty("disclaimerReadMoreArticle") val disclaimerReadMoreArticle: String? = null,
    @JsonProperty("submitButtonTitle") val submitButtonTitle: String? = null,
)

/**
 * A missing key leaves its flag false, so a field is optional unless the schema says otherwise.
 * There is no flag here for email.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class RequiredFieldConfig(
    @JsonProperty("fullNameRequired") val fullNameRequired: Boolean = false,
    @JsonProperty("phoneNumberRequired") val phoneNumberRequired: Boolean = false,
)
