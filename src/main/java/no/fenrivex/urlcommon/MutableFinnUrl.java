/*
 * Models a URL as a fixed base string plus a changeable map from parameter name to a list of
 * values. Values are added or replaced through the parameter methods, and the key-sorted toString
 * output serves as the URL text, the JSON form and the basis of equality. Jackson writes an
 * instance as that string and rebuilds it through the string constructor. withParametersFrom is
 * the only method that returns a new instance; the other mutators change this object's map in
 * place.
 */
package no.fenrivex.urlcommon;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JsonDeserialize(using = MutableFinnUrl.FinnUrlDeserializer.class)
@JsonSerialize(using = MutableFinnUrl.FinnUrlSerializer.class)
public class  MutableFinnUrl implements Serializable {

    /**
     * Set once from the string passed to the public constructor; the copy paths keep it unchanged
     * and only the parameter map differs.
     */
    private final String url;

    private HashMap<String, List<String>> parameters = new HashMap<>();

    public MutableFinnUrl(String urlString) {
        // The base and the parameter map come from two FinnUrlUtils calls on the same input
        // string.
        url = FinnUrlUtils.extractUrl(urlString);
        parameters.putAll(FinnUrlUtils.extractParameters(urlString));
    }

    /**
     * Make a copy that shares the parameter map of the given url
     *
     * @param url to copy
     */
    private MutableFinnUrl(MutableFinnUrl url) {
        // Assigns the same map object, not a copy, so this constructor is only safe when the
        // caller replaces the map afterwards, as withParametersFrom does.
        this.parameters = url.parameters;
        this.url = url.url;
    }

    /**
     * Returns a new Url with the same parameters as the provided url. Note that this will
     * completely override the parameters of the returned url.
     *
     * @param url to extract the parameters from
     * @return a new {MutableFinnUrl} with the same parameters as the given url.
     */
    public MutableFinnUrl withParametersFrom(MutableFinnUrl url) {
        MutableFinnUrl urlCopy = new MutableFinnUrl(this);
        // A shallow clone: the value lists are the same objects as in the source, but the add
        // methods copy a list before appending, so they never change the source's lists.
        urlCopy.parameters = (HashMap<String, List<String>>) url.parameters.clone();
        return urlCopy;
    }

    @Nullable
    public String getLastPathSegment() {
        //Remove last slash if url ends with that:
        String urlWithoutTrailingSlash;
        // Example: "a/b/" becomes "a/b", the last slash is at index 1, and "b" is returned; "a/"
        // becomes "a" with no slash, so null.
        if(url.endsWith("/")) {
            urlWithoutTrailingSlash = url.substring(0, url.length()-1);
        } else {
            urlWithoutTrailingSlash = url;
        }
        //Find and return last segment if exists:
        int index = urlWithoutTrailingSlash.lastIndexOf('/');
        if (index > -1) {
            return urlWithoutTrailingSlash.substring(index + 1);
        } else {
            return null;
        }
    }

    public Map<String, List<String>> getParameters() {
        // A read-only view, so later changes to this object still show through it.
        return Collections.unmodifiableMap(parameters);
    }

    public void removeAllParameters() {
        parameters.clear();
    }

    public void addParameter(String key, String value) {
        List<String> list = parameters.get(key);
        // Copies before appending because the stored list may be the immutable singletonList put
        // there by putParameter(String, String).
        if (list != null)
            list = new ArrayList<>(list);
        else
            list = new ArrayList<>();
        list.add(value);
        putParameter(key, list);
    }

    public void addAllParameters(String key, List<String> values) {
        List<String> list = parameters.get(key);
        if (list != null) {
            list = new ArrayList<>(list);
        } else {
            list = new ArrayList<>();
        }
        list.addAll(values);
        putParameter(key, list);
    }

    /**
     * Add or replace a parameter. If the value is null, the parameter is removed
     */
    public boolean putParameter(@NonNull String key, @Nullable String value) {
        return putParameter(key, value == null ? null : Collections.singletonList(value));
    }

    /**
     * Add or replace a parameter. If the value is null or empty, the parameter is removed
     */
    public boolean putParameter(String key, List<String> values) {
        boolean updated;
        // Returns whether the map changed. Removing an absent key gives false, and storing a list
        // equal to the current one gives false.
        if (values == null || values.size() == 0) {
            updated = parameters.containsKey(key);
            parameters.remove(key);
        } else {
            updated = !values.equals(parameters.get(key));
            parameters.put(key, values);
        }
        return updated;
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(url);
        int size = 0;
        // Sorting keys makes the text independent of insertion order, for example base "u" with
        // {b:[2], a:[1,3]} gives "u?a=1&a=3&b=2"; size counts appended pairs so only the first
        // gets "?".
        for (String key : asSortedList(parameters.keySet())) { // sort keys to get unique string
            List<String> vals = parameters.get(key);
            for (String value : vals) {
                sb.append(size++ == 0 ? "?" : "&");
                sb.append(Uri.encode(key)).append("=").append(Uri.encode(value));
            }
        }
        return sb.toString();
    }

    private static <T extends Comparable<? super T>> List<T> asSortedList(Collection<T> c) {
        List<T> list = new ArrayList<T>(c);
        Collections.sort(list);
        return list;
    }

    public boolean containsParameter(String key) {
        return parameters.containsKey(key);
    }

    public String getStringParameter(String key) {
        List<String> paramValue = parameters.get(key);
        return paramValue != null ? paramValue.get(0) : null;
    }

    public int getParameterCount() {
        // "appsmarkethint" is not counted, so {q, appsmarkethint} reports 1.
        return parameters.containsKey("appsmarkethint") ?
                parameters.size() - 1 :
                parameters.size();
    }

    public static class FinnUrlSerializer extends JsonSerializer<MutableFinnUrl> {

        @Override
        public void serialize(MutableFinnUrl value, JsonGenerator gen, SerializerProvider provider)
                throws IOException {
            // Stored as the same string toString builds, which the deserializer passes back
            // through the public constructor.
            gen.writeString(value.toString());
        }
    }

    public static class FinnUrlDeserializer extends JsonDeserializer<MutableFinnUrl> {

        @Override
        public MutableFinnUrl deserialize(JsonParser p, DeserializationContext ctxt)
                throws IOException {
            return new MutableFinnUrl(p.getValueAsString());
        }
    }

    @Override
    public boolean equals(Object o) {
        // Two URLs are equal when their sorted, encoded strings match, so parameter insertion
        // order does not matter.
        return o instanceof MutableFinnUrl && o.toString().equals(toString());
    }

    @Override
    public int hashCode() {
        int h = url.hashCode();
        // Combines the base with each key and its value list in sorted key order, so insertion
        // order does not change the hash.
        for (String key : asSortedList(parameters.keySet())) {
            h = 31 * h + key.hashCode();
            h = 31 * h + parameters.get(key).hashCode();
        }
        return h;
    }
}
