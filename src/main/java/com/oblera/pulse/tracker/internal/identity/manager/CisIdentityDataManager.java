/*
 * Turns a stored identity into the request body sent to the identity service. The token and user
 * id come from the identity. The ad id, tracker type and version, client id and vendor list come
 * from the PulseEnvironment. The include-advertising flag is derived from the ConsentsManager's
 * current consents and the environment's opt-in setting. Every call reads these sources again, so
 * a consent change made after construction shows up in the next request.
 */
package com.oblera.pulse.tracker.internal.identity.manager;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.oblera.pulse.tracker.advertising.vendors.AdvertisingVendors;
import com.oblera.pulse.tracker.consents.Consents;
import com.oblera.pulse.tracker.environment.PulseEnvironment;
import com.oblera.pulse.tracker.internal.consents.manager.ConsentsManager;
import com.oblera.pulse.tracker.internal.repository.Identity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CisIdentityDataManager {

    /**
     * The vendor name the outgoing list is made to contain; it is compared against the lower-cased
     * enum names built below.
     */
    private static final String XANDR_VENDOR = "xandr";

    @NonNull PulseEnvironment pulseEnvironment;

    @NonNull ConsentsManager consentsManager;

    public CisIdentityDataManager(@NonNull final PulseEnvironment pulseEnvironment, @NonNull final ConsentsManager consentsManager) {
        this.pulseEnvironment = pulseEnvironment;
        this.consentsManager = consentsManager;
    }

    @NonNull
    public IdentityRequest process(@NonNull final Identity identity) {
        return createCisIdentifyRequest(identity);
    }

    @NonNull
    private IdentityRequest createCisIdentifyRequest(@NonNull Identity identity) {
        return new IdentityRequest(identity.jweToken,
                                   identity.userId,
                                   getAndroidAdId(),
                                   pulseEnvironment.getTrackerProperties().getType(),
                                   pulseEnvironment.getTrackerProperties().getVersionName(),
                                   pulseEnvironment.getAppClientId(),
                                   getIncludeAdvertisingValue(consentsManager.getConsents(), pulseEnvironment.getRequireAdvertisingOptIn()),
                                   getAdvertisingVendors()
        );
    }

    private String getAndroidAdId() {
        return pulseEnvironment.getAdvertisingId();
    }

    /**
     * If opt-in is not required, the result is true whatever the consents say. If it is required
     * and consents exist, the result is their advertising-accepted flag. If it is required but
     * there are no consents, a warning is logged and the result is false, so advertising is left
     * out by default.
     */
    private boolean getIncludeAdvertisingValue(@Nullable Consents consents, Boolean requireAdvertisingOptIn) {
        boolean producedValue;
        if(requireAdvertisingOptIn) {
            if(consents != null) {
                producedValue = consents.isAdvertisingConsentAccepted();
            } else {
                Log.w("PULSE","requireAdvertisingOptIn() is ENABLED, but getConsents() is returning NULL Consent object. FIX IT.");
                producedValue = false;
            }
        } else {
            producedValue = true;
        }
        return producedValue;
    }

    @NonNull
    private List<String> getAdvertisingVendors() {
        ArrayList<String> vendorList = new ArrayList<>();
        for (AdvertisingVendors vendor : pulseEnvironment.getAdvertisingVendors()) {
            // Enum names are lower-cased with Locale.ROOT so the result does not depend on the
            // device language and can match the lower-case XANDR_VENDOR string exactly.
            vendorList.add(vendor.name().toLowerCase(Locale.ROOT));
        }
        if(vendorList.isEmpty()) {
            Log.w("PULSE","pulseEnvironment.advertisingVendors() is NOT SET!");
        }
        // For example, an empty vendor list logs both warnings and is sent holding only
        // XANDR_VENDOR. A list that already holds it is returned unchanged, so the value is never
        // added twice.
        if(vendorList.contains(XANDR_VENDOR)) {
            // nothing to do here
        } else {
            Log.w("PULSE","pulseEnvironment.advertisingVendors does NOT contain Xandr Vendor! Adding Xandr as default value. FIX IT. ");
            vendorList.add(XANDR_VENDOR);
        }
        return vendorList;
    }
}
