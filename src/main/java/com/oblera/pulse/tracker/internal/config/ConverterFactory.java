/*
 * Supplies Retrofit with a converter that turns the configuration server's response body into a
 * Configuration. The factory claims only the Configuration type. ResponseConverter reads the body
 * as text and passes it, with the configuration name and company belonging, to
 * ConfigurationConverter. When reading the body fails, it falls back to ConfigurationConstants
 * instead.
 */
package com.oblera.pulse.tracker.internal.config;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.oblera.pulse.tracker.environment.CompanyBelonging;
import com.oblera.pulse.tracker.internal.repository.Configuration;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

class ConverterFactory extends Converter.Factory {
    @NonNull private final String configurationName;
    @NonNull private final CompanyBelonging companyBelonging;

    public ConverterFactory(@NonNull String configurationName, @NonNull CompanyBelonging companyBelonging) {
        this.configurationName = configurationName;
        this.companyBelonging = companyBelonging;
    }

    @Nullable
    @Override
    public Converter<ResponseBody, Configuration> responseBodyConverter(
            Type type,
            Annotation[] annotations,
            Retrofit retrofit
    ) {
        // Returning null tells Retrofit that this factory cannot handle the type, so the next
        // factory, Gson in ConfigurationDiModule, is tried. The type is compared by identity, so a
        // generic or wrapped Configuration type is not claimed.
        if (type == null || type != Configuration.class || retrofit == null) {
            return null;
        }
        return new ResponseConverter(configurationName, companyBelonging);
    }

    public static class ResponseConverter implements Converter<ResponseBody, Configuration> {
        @NonNull private final String configurationName;
        @NonNull private final CompanyBelonging companyBelonging;

        public ResponseConverter(@NonNull String configurationName, @NonNull CompanyBelonging companyBelonging) {
            this.configurationName = configurationName;
            this.companyBelonging = companyBelonging;
        }

        @Nullable
        @Override
        public Configuration convert(ResponseBody value) {
            try {
                // string() reads the whole body into memory at once.
                String text = value.string();
                return ConfigurationConverter.INSTANCE.convertConfiguration(text, companyBelonging, configurationName);
            } catch (IOException ignored) {}

            // Reached only when reading the body throws IOException. A failed read then yields the
            // default configuration for the company belonging instead of null, and the wrapper
            // treats the fetch as a success.
            return ConfigurationConstants.INSTANCE.getConfigurationBasedOnCompanyBelonging(companyBelonging);
        }
    }
}
