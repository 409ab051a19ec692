/*
 * Builds PpIdValues from a JSON object that has one optional entry per known vendor. string() is
 * package-visible so that IdentityResponseConverter can read text fields with the same lenient
 * rules.
 */
package com.oblera.pulse.tracker.internal.network.converter;

import androidx.annotation.Nullable;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.oblera.pulse.tracker.advertising.PpIdValues;

import java.lang.reflect.Type;

/**
 * Reads the PPIDs of the identity service's answer: an object keyed by vendor name, each with
 * "ppId1" and "ppId2". Vendors the tracker doesn't know are skipped.
 */
public class PpIdValuesConverter implements JsonDeserializer<PpIdValues> {

    @Nullable
    @Override
    public PpIdValues deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json == null || !json.isJsonObject()) {
            return null;
        }
        JsonObject object = json.getAsJsonObject();
        // Vendors are read by fixed key and passed in the constructor's order; e.g.
        // {"delta":{"ppId1":"a"}} gives a delta entry of ("a", null) and null for the other two.
        return new PpIdValues(vendor(object, "delta"), vendor(object, "adform"), vendor(object, "xandr"));
    }

    @Nullable
    private static PpIdValues.VendorPpIds vendor(JsonObject object, String name) {
        JsonElement element = object.get(name);
        // A missing key, or a value that is not an object such as a string or JSON null, yields a
        // null vendor.
        if (element == null || !element.isJsonObject()) {
            return null;
        }
        JsonObject vendor = element.getAsJsonObject();
        return new PpIdValues.VendorPpIds(string(vendor, "ppId1"), string(vendor, "ppId2"));
    }

    @Nullable
    static String string(JsonObject object, String name) {
        JsonElement element = object.get(name);
        // Numbers and booleans come back as their text (12 gives "12"); JSON null, arrays and
        // objects give null.
        return element != null && element.isJsonPrimitive() ? element.getAsString() : null;
    }
}
