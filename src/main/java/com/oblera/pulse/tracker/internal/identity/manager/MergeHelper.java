package com.oblera.pulse.tracker.internal.identity.manager;

import androidx.annotation.NonNull;

import com.oblera.pulse.tracker.internal.repository.Identity;

/**
 * Puts the identity service's answer into the identity row it was asked for: the row keeps its id,
 * change type and the app's own tracking choice, and takes everything else from the answer.
 */
class MergeHelper {

    @NonNull
    public Identity mergeWithCisResponse(@NonNull Identity input, @NonNull Identity cisResult) {
        return new Identity(
                input.id,
                input.changeType,
                cisResult.environmentId,
                cisResult.userId != null ? cisResult.userId : input.userId,
                cisResult.adId,
                cisResult.jweToken,
                input.doTrackingApp,
                cisResult.doTrackingCis,
                true,
                cisResult.ppId,
                cisResult.refreshAfter
        );
    }
}
