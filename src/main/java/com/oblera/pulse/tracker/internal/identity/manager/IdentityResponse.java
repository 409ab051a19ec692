/*
 * Holds the identity service's answer as IdentityResponseConverter fills it: every field is public
 * and nullable, and stays null when the answer lacks it or gives the wrong JSON type.
 */
package com.oblera.pulse.tracker.internal.identity.manager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.oblera.pulse.tracker.advertising.PpIdValues;

/**
 * The "data" of the identity service's answer.
 */
public class IdentityResponse {
    @Nullable public String environmentId;
    @Nullable public String userId;
    @Nullable public String adId;
    @Nullable public String jwe;
    @Nullable public Boolean doTracking;
    @Nullable public PpIdValues ppId;
    @Nullable public String refreshAfter;

    /**
     * Prints only environmentId, userId, doTracking and refreshAfter; adId, jwe and ppId do not
     * appear.
     */
    @NonNull
    @Override
    public String toString() {
        return "IdentityResponse{" +
                "environmentId='" + environmentId + '\'' +
                ", userId='" + userId + '\'' +
                ", doTracking=" + doTracking +
                ", refreshAfter='" + refreshAfter + '\'' +
                '}';
    }
}
