/*
 * Marks one answer of a form field as selected by rebuilding that field's answers and the
 * surrounding list, then storing the new list in state.
 */
package no.fenrivex.jobapply.viewmodel

import no.fenrivex.jobapply.data.model.responses.AdAdditionalFormFields
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce

/**
 * @param clickedAnswerText - new selected answer
 */
internal suspend fun onRadioClick(
    syntax: SimpleSyntax<JobApplyState, JobApplySideEffect>,
    uuid: String,
    clickedAnswerText: String
) {
    // indexOfFirst gives -1 for a uuid that is not in the list, and the indexed access below then
    // throws.
    val fieldIndex = syntax.state.additionalFormFieldList.indexOfFirst { it.uuid == uuid }
    // Answers are matched by text. Every answer whose textContent equals clickedAnswerText becomes
    // checked and all others unchecked, so two answers with the same text would both end up
    // checked.
    val copyForAnswers = syntax.state.additionalFormFieldList[fieldIndex].answers.toMutableList()

    (copyForAnswers.indices).forEach { i ->
        copyForAnswers[i] = copyForAnswers[i].copy(
            isChecked = copyForAnswers[i].textContent == clickedAnswerText
        )
    }

    val question = syntax.state.additionalFormFieldList[fieldIndex].copy(
        answers = copyForAnswers
    )
    // A fresh list with only this index replaced is built, so the previous state list is never
    // mutated.
    val _fullList = syntax.state.additionalFormFieldList.toMutableList()
    _fullList[fieldIndex] = question
    syntax.reduce {
        state.copy(
            additionalFormFieldList = _fullList
        )
    }
}
