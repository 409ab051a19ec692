/*
 * Room type converters that turn PpIdValues into JSON text and back with Gson; null passes through
 * as null in both directions, so an empty column round-trips.
 */
package com.oblera.pulse.tracker.internal.repository.converter;

import androidx.annotation.Nullable;
import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.oblera.pulse.tracker.advertising.PpIdValues;

/**
 * Stores the PPIDs of an identity as JSON text in its "ppid" column.
 */
public class PpIdValueConverter {

    /**
     * One Gson instance per converter object serves both directions.
     */
    private final Gson gson = new Gson();

    @TypeConverter
    @Nullable
    public String fromPpIdValueToJson(@Nullable PpIdValues ppIdValues) {
        return ppIdValues == null ? null : gson.toJson(ppIdValues);
    }

    @TypeConverter
    @Nullable
    public PpIdValues toPpIdValuesFromJson(@Nullable String json) {
        return json == null ? null : gson.fromJson(json, PpIdValues.class);
    }
}
