/*
 * Maps backend form-type names to flow ids; isFormTypeKnown returns the id, or null for an
 * unrecognised name.
 */
package no.fenrivex.jobapply.data.model

enum class FormType(val fullName: String, val flowId: Int) {
    LONG_FORM("LONG_FORM", 1),
    LONG_FORM_MAX_10_DOCUMENTS("LONG_FORM_MAX_10_DOCUMENTS", 1)
}

fun String.isFormTypeKnown(): Int? {
    return FormType.entries.find { it.fullName == this }?.flowId
}
