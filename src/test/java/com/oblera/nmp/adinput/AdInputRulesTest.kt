/*
 * Plain JUnit tests with no Robolectric runner that call the editor's rule code directly. They
 * cover the current and legacy field validators, violations carried in a saved field's metadata,
 * the properties AdInputResult derives from its constructor values, and how VehicleDataMapperImpl
 * turns a parsed lookup response into editor values. Each test builds its own inputs inline and
 * shares no state with the others.
 */
package com.oblera.nmp.adinput

import com.oblera.nmp.foundation.adinput.ad.editor.widget.data.DynamicWidgetData
import com.oblera.nmp.foundation.adinput.ad.editor.widget.validation.WidgetInputValidator
import com.oblera.nmp.foundation.adinput.admodel.WidgetType
import com.oblera.nmp.foundation.adinput.admodel.model.AdInputResult
import com.oblera.nmp.foundation.adinput.admodel.model.AdInputWidgetModel
import com.oblera.nmp.foundation.adinput.admodel.model.validation.ValidationRule
import com.oblera.nmp.mobility.adinput.vehiclelookup.net.VehicleDataMapperImpl
import com.oblera.nmp.mobility.adinput.vehiclelookup.net.VehicleDataResponse
import no.fenrivex.adinput.ad.editor.widget.WidgetType as LegacyWidgetType
import no.fenrivex.adinput.ad.editor.widget.data.DynamicWidgetData as LegacyWidgetData
import no.fenrivex.adinput.ad.editor.widget.validation.WidgetInputValidator as LegacyValidator
import no.fenrivex.adinput.ad.model.AdInputWidgetModel as LegacyWidgetModel
import no.fenrivex.android.domain.AdInType
import no.fenrivex.json.JsonUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The rules the ad editor rests on: its own checks of a field, and what the saved ad says of itself; and what
 * a vehicle lookup gives the editor.
 */
class AdInputRulesTest {

    @Test
    fun aRequiredFieldNeedsMoreThanBlanks() {
        // A MANDATORY rule with a null value fails for null, for whitespace-only text and for an
        // empty list. It passes only for text with content.
        val mandatory = ValidationRule("MANDATORY", null)
        assertFalse(WidgetInputValidator.validate(mandatory, null))
        assertFalse(WidgetInputValidator.validate(mandatory, "   "))
        assertFalse(WidgetInputValidator.validate(mandatory, emptyList<String>()))
        assertTrue(WidgetInputValidator.validate(mandatory, "Lampe"))
    }

    @Test
    fun lengthRulesCountTheText() {
        // With MIN_LENGTH "3", "ab" (length 2) fails and "abc" (length 3) passes, so the bound is
        // inclusive.
        val min = ValidationRule("MIN_LENGTH", "3")
        assertFalse(WidgetInputValidator.validate(min, "ab"))
        assertTrue(WidgetInputValidator.validate(min, "abc"))
        assertTrue(WidgetInputValidator.validate(ValidationRule("MAX_LENGTH", "3"), 12345))
    }

    @Test
    fun aLegacyFieldWhoseRuleComesWithAnEmptyValueKeepsItsOtherRules() {
        // The MAX_LENGTH rule has an empty value, but the MIN_LENGTH rule next to it must still be
        // applied.
        val rules = listOf(mapOf("type" to "MAX_LENGTH", "value" to ""), mapOf("type" to "MIN_LENGTH", "value" to "3"))
        val model = LegacyWidgetModel(LegacyWidgetType.SIMPLE, mapOf("id" to "title", "validation-rules" to rules))
        val data = LegacyWidgetData("title", LegacyWidgetType.SIMPLE)
        data.applyViolations(true)
        // The legacy validator returns a non-null result for "ab", which is shorter than 3, and
        // null for "abc", which meets the minimum.
        assertNotNull(LegacyValidator.validate(model, data, "ab"))
        assertNull(LegacyValidator.validate(model, data, "abc"))
    }

    @Test
    fun aSavedAdWithNoViolationsForAFieldShowsNoError() {
        val data = DynamicWidgetData("title", WidgetType.SIMPLE)
        // An empty violations list in the metadata must leave apiViolations empty after
        // validation.
        data.metadata = mapOf("violations" to emptyList<String>())
        data.validate(AdInputWidgetModel(WidgetType.SIMPLE, mapOf("id" to "title")), false, false)
        assertTrue(data.apiViolations.isEmpty())
    }

    @Test
    fun aDraftIsEditedToCompletionAndItsRevisionComesFromTheEtag() {
        // The etag W/"12" yields adRevision 12, with the weak prefix and quotes dropped. With
        // "edit_and_complete" the result counts as not published.
        val draft = AdInputResult(1001, AdInType.RECOMMERCE, "W/\"12\"", editOperation = "edit_and_complete", redirect = null)
        assertTrue(draft.notPublished)
        assertEquals(12L, draft.adRevision)
        // Only editOperation changes in the copy, so with "edit" notPublished turns false.
        assertFalse(draft.copy(editOperation = "edit").notPublished)
    }

    @Test
    fun aLookedUpVehicleGivesTheEditorItsAttributeIds() {
        val response = JsonUtils.getObjectMapper().readValue(
            """{"model_and_make": {"id": "tesla-model-3", "text": "Tesla Model 3"}, "transmission": {"id": null, "text": "Automat"},
               "car_model": {"model_spec": null}, "engine": {"effect": 283}, "year": 2021}""",
            VehicleDataResponse::class.java,
        )
        val values = VehicleDataMapperImpl().mapVehicleData(response)
        assertEquals("tesla-model-3", values["model_and_make"])
        // The transmission entry has a null id and car_model's model_spec is null, so neither key
        // reaches the values.
        assertFalse(values.containsKey("transmission") || values.containsKey("car_model"))
        // The engine object becomes a one-element list of maps, where fuel and volume, absent from
        // the JSON, appear as null.
        assertEquals(listOf(mapOf("effect" to 283, "fuel" to null, "volume" to null)), values["engine"])
        assertEquals(2021, values["year"])
    }
}
