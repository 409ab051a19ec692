package com.oblera.nmp.adinput

import com.oblera.nmp.foundation.adinput.ad.editor.widget.validation.WidgetInputValidator
import com.oblera.nmp.foundation.adinput.admodel.model.AdInputResult
import com.oblera.nmp.foundation.adinput.admodel.model.validation.ValidationRule
import no.fenrivex.android.domain.AdInType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules the ad editor (7.3) rests on: its own checks of a field, and what the saved ad says of itself. */
class AdInputRulesTest {

    @Test
    fun aRequiredFieldNeedsMoreThanBlanks() {
        val mandatory = ValidationRule("MANDATORY", null)
        assertFalse(WidgetInputValidator.validate(mandatory, null))
        assertFalse(WidgetInputValidator.validate(mandatory, "   "))
        assertFalse(WidgetInputValidator.validate(mandatory, emptyList<String>()))
        assertTrue(WidgetInputValidator.validate(mandatory, "Lampe"))
    }

    @Test
    fun lengthRulesCountTheText() {
        val min = ValidationRule("MIN_LENGTH", "3")
        assertFalse(WidgetInputValidator.validate(min, "ab"))
        assertTrue(WidgetInputValidator.validate(min, "abc"))
        assertTrue(WidgetInputValidator.validate(ValidationRule("MAX_LENGTH", "3"), 12345))
    }

    @Test
    fun aDraftIsEditedToCompletionAndItsRevisionComesFromTheEtag() {
        val draft = AdInputResult(1001, AdInType.RECOMMERCE, "W/\"12\"", editOperation = "edit_and_complete", redirect = null)
        assertTrue(draft.notPublished)
        assertEquals(12L, draft.adRevision)
        assertFalse(draft.copy(editOperation = "edit").notPublished)
    }
}
