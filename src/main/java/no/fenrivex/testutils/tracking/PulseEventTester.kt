/*
 * Checks that a Gson JSON tree contains an expected tree. The public validate dispatches on the
 * kind of the expected element, and the private overloads recurse through objects and arrays.
 * Objects match as subsets: each expected key must be present with a matching value, and extra
 * keys in actual are ignored. Arrays must have equal size and match element by element. A wrong
 * kind or a wrong array length returns false, while a differing primitive or null value throws
 * AssertionFailedError, so callers must handle both outcomes.
 */
package no.fenrivex.testutils.tracking

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

import junit.framework.AssertionFailedError

object PulseEventTester {
    fun validate(actual: JsonElement, expected: JsonElement): Boolean {
        when {
            expected.isJsonObject -> {
                if (actual.isJsonObject) {
                    if (!validate(actual.asJsonObject, expected.asJsonObject)) {
                        return false
                    }
                } else {
                    return false
                }
            }

            expected.isJsonArray -> {
                if (actual.isJsonArray) {
                    if (!validate(actual.asJsonArray, expected.asJsonArray)) {
                        return false
                    }
                } else {
                    return false
                }
            }

            // Primitives and nulls are compared with JsonElement equality; any difference throws
            // instead of returning false.
            actual != expected -> {
                throw AssertionFailedError("Actual value: $actual differs from expected value: $expected")
            }
        }
        return true
    }

    private fun validate(actual: JsonObject, expected: JsonObject): Boolean {
        for (child in expected.entrySet()) {
            val expectedValue = child.value
            // The value is null when the key is absent, which returns false under an expected
            // object or array but throws under an expected primitive.
            val actualValue = actual[child.key]
            when {
                expectedValue.isJsonObject -> {
                    if (actualValue != null && actualValue.isJsonObject) {
                        if (!validate(actualValue.asJsonObject, expectedValue.asJsonObject)) {
                            return false
                        }
                    } else {
                        return false
                    }
                }

                expectedValue.isJsonArray -> {
                    if (actualValue != null && actualValue.isJsonArray) {
                        if (!validate(actualValue.asJsonArray, expectedValue.asJsonArray)) {
                            return false
                        }
                    } else {
                        return false
                    }
                }

                actualValue != expectedValue -> {
                    throw AssertionFailedError("Actual value: $actualValue differs from expected value: $expectedValue")
                }
            }
        }
        return true
    }

    private fun validate(actual: JsonArray, expected: JsonArray): Boolean {
        // Length is checked first, so [1] against [1,2] is false without comparing any elements,
        // and two empty arrays give true.
        return if (actual.size() == expected.size()) {
            // mapIndexed checks every element before the results are combined. For example,
            // expected [{"a":1}, 2] against actual [5, 3] gets false for the first element and
            // then still throws on the second.
            val results = expected.mapIndexed { index, expectedValue ->
                val actualValue = actual[index]
                when {
                    expectedValue.isJsonObject -> {
                        actualValue.isJsonObject && validate(actualValue.asJsonObject, expectedValue.asJsonObject)
                    }

                    expectedValue.isJsonArray -> {
                        // An element of another kind gives false here rather than throwing.
                        actualValue.isJsonArray && validate(actualValue.asJsonArray, expectedValue.asJsonArray)
                    }

                    actualValue != expectedValue -> {
                        throw AssertionFailedError("Actual value: $actualValue differs from expected value: $expectedValue")
                    }

                    else -> {
                        true
                    }
                }
            }
            if (results.isNotEmpty()) {
                results.all { it }
            } else {
                true
            }
        } else {
            false
        }
    }
}
