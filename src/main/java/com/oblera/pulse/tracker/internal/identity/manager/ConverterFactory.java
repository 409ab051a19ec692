/*
 * Plugs into Retrofit so that service methods can take and return Identity while a different shape
 * goes over the wire. On the way out, CisIdentityDataManager turns the Identity into an
 * IdentityRequest, and the next converter in the chain serializes that. On the way in, the next
 * converter parses an IdentityEnvelope, and its data is validated and mapped to a new Identity.
 * For any other type both factory methods return null, so Retrofit moves on to the following
 * factory.
 */
package com.oblera.pulse.tracker.internal.identity.manager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.oblera.pulse.tracker.internal.repository.Identity;
import com.oblera.pulse.tracker.internal.utils.TextUtils;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

class ConverterFactory extends Converter.Factory {

    @NonNull
    private final CisIdentityDataManager identityDataDataManager;

    public ConverterFactory(@NonNull final CisIdentityDataManager identityDataDataManager) {
        this.identityDataDataManager = identityDataDataManager;
    }

    @Nullable @Override public Converter<Identity, RequestBody> requestBodyConverter(@Nullable Type type, @Nullable Annotation[] parameterAnnotations, @Nullable Annotation[] methodAnnotations, @Nullable Retrofit retrofit) {
        // Only the exact Identity class is claimed. nextRequestBodyConverter skips this factory,
        // so the delegate is the converter registered after it, which in this module is Gson, and
        // that serializes the IdentityRequest.
        if (type != null && type == Identity.class && retrofit != null) {
            final Converter<IdentityRequest, RequestBody> PARENT_CONVERTER = retrofit.nextRequestBodyConverter(this, IdentityRequest.class, parameterAnnotations, methodAnnotations);

            return new RequestConverter(PARENT_CONVERTER, identityDataDataManager);
        } else {
            return null;
        }
    }

    @Nullable @Override public Converter<ResponseBody, Identity> responseBodyConverter(@Nullable Type type, @Nullable Annotation[] annotations, @Nullable Retrofit retrofit) {
        if (type != null && type == Identity.class && retrofit != null) {
            // The next factory parses the body as the envelope first, and ResponseConverter then
            // unwraps and checks its data.
            final Converter<ResponseBody, IdentityEnvelope> PARENT_CONVERTER = retrofit.nextResponseBodyConverter(this, IdentityEnvelope.class, annotations);

            return new ResponseConverter(PARENT_CONVERTER);
        } else {
            return null;
        }
    }

    public static class RequestConverter implements Converter<Identity, RequestBody> {

        @NonNull private final Converter<IdentityRequest, RequestBody> delegate;

        @NonNull private final CisIdentityDataManager cisIdentityDataManager;

        public RequestConverter(@NonNull final Converter<IdentityRequest, RequestBody> DELEGATE, @NonNull final CisIdentityDataManager identityDataDataManager) {
            this.delegate = DELEGATE;
            cisIdentityDataManager = identityDataDataManager;
        }

        @Override public RequestBody convert(@NonNull final Identity INPUT) throws IOException {
            // The identity's own fields are not serialized directly. process builds the request
            // from them together with environment and consent data.
            return delegate.convert(cisIdentityDataManager.process(INPUT));
        }
    }

    public static class ResponseConverter implements Converter<ResponseBody, Identity> {

        @NonNull private final Converter<ResponseBody, IdentityEnvelope> delegate;

        public ResponseConverter(@NonNull final Converter<ResponseBody, IdentityEnvelope> DELEGATE) {
            this.delegate = DELEGATE;
        }

        @Nullable @Override
        public Identity convert(@NonNull final ResponseBody BODY)
                throws IOException {

            final IdentityEnvelope RESPONSE = delegate.convert(BODY);

            // A missing envelope, or an envelope without data, gives null, which the service
            // wrapper treats as an unusable response.
            final IdentityResponse CIS_RESPONSE = (RESPONSE != null) ? RESPONSE.data : null;

            if (CIS_RESPONSE != null && ConverterFactory.ResponseConverter.isValidResponse(CIS_RESPONSE)) {
                // Empty strings from the response are stored as null, so later null checks treat
                // them the same as absent values.
                return new Identity(0L,
                                           0,
                                           TextUtils.isEmpty(CIS_RESPONSE.environmentId) ? null : CIS_RESPONSE.environmentId,
                                           TextUtils.isEmpty(CIS_RESPONSE.userId) ? null : CIS_RESPONSE.userId,
                                           TextUtils.isEmpty(CIS_RESPONSE.adId) ?  null : CIS_RESPONSE.adId,
                                           TextUtils.isEmpty(CIS_RESPONSE.jwe) ? null : CIS_RESPONSE.jwe,
                                           0, // initial state
                                           Boolean.TRUE.equals(CIS_RESPONSE.doTracking) ? 1 : 2, // 1 = do tracking, 2 = don't
                                           true,
                                           CIS_RESPONSE.ppId,
                                           CIS_RESPONSE.refreshAfter
                );
            } else {
                return null;
            }
        }

        private static boolean isValidResponse(@NonNull final IdentityResponse RESPONSE) {
            // For example, a non-empty environmentId and jwe with doTracking false passes. An
            // empty jwe or an absent doTracking fails, and the whole response is dropped. userId
            // and adId may be absent.
            return !TextUtils.isEmpty(RESPONSE.environmentId) && !TextUtils.isEmpty(RESPONSE.jwe) && RESPONSE.doTracking != null;
        }
    }

    /**
     * The Gson target for the outer response object. Only data is read by ResponseConverter;
     * status, type and code appear only in toString.
     */
    public static class IdentityEnvelope {
        @Nullable public IdentityResponse data;
        @Nullable public String           status;
        @Nullable public String           type;
        @Nullable public Integer          code;

        @NonNull @Override
        public String toString() {
            return "IdentityEnvelope{" +
                   "data=" + data +
                   ", status='" + status + '\'' +
                   ", type='" + type + '\'' +
                   ", code=" + code +
                   '}';
        }
    }
}
