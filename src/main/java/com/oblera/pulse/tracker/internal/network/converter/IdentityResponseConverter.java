/*
 * Turns the JSON object of the identity service's answer into an IdentityResponse, field by field.
 * Text fields are read with PpIdValuesConverter.string, doTracking is read as a boolean, and ppId
 * is handed to the Gson context.
 */
package com.oblera.pulse.tracker.internal.network.converter;

import androidx.annotation.Nullable;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.oblera.pulse.tracker.advertising.PpIdValues;
import com.oblera.pulse.tracker.internal.identity.manager.IdentityResponse;

import java.lang.reflect.Type;

/**
 * Reads the "data" of the identity service's answer. Missing fields stay null.
 */
public class IdentityResponseConverter implements JsonDeserializer<IdentityResponse> {

    @Nullable
    @Override
    public IdentityResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Any input that is not an object, including JSON null or an array, gives a null response
        // instead of an exception.
        if (json == null || !json.isJsonObject()) {
            return null;
        }
        JsonObject object = json.getAsJsonObject();
        IdentityResponse response = new IdentityResponse();
        response.environmentId = PpIdValuesConverter.string(object, "environmentId");
        response.userId = PpIdValuesConverter.string(object, "userId");
        response.adId = PpIdValuesConverter.string(object, "adId");
        response.jwe = PpIdValuesConverter.string(object, "jwe");
        JsonElement doTracking = object.get("doTracking");
        // For a string primitive Gson parses the text, so "true" gives true and any other text or
        // a number gives false; JSON null is not a primitive and stays null.
        response.doTracking = doTracking != null && doTracking.isJsonPrimitive() ? doTracking.getAsBoolean() : null;
        JsonElement ppId = object.get("ppId");
        // Delegates to whatever deserializer the Gson context holds for PpIdValues; only a missing
        // key skips the call.
        response.ppId = ppId != null ? context.<PpIdValues>deserialize(ppId, PpIdValues.class) : null;
        response.refreshAfter = PpIdValuesConverter.string(object, "refreshAfter");
        return response;
    }
}
