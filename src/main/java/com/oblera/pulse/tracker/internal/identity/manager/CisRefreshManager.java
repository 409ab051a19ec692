/*
 * Asks the identity client for a refresh once the refreshAfter time of the latest ready identity
 * has passed. The check runs once when the manager is constructed and again each time the
 * EventClient reports a new event, so refreshes follow tracking activity rather than a timer. An
 * identity with no refreshAfter, or with one that fails to parse, is never refreshed here.
 */
package com.oblera.pulse.tracker.internal.identity.manager;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.oblera.pulse.tracker.internal.event.client.EventClient;
import com.oblera.pulse.tracker.internal.identity.client.IdentityClient;
import com.oblera.pulse.tracker.internal.repository.Identity;
import com.oblera.pulse.tracker.internal.repository.IdentityDao;
import com.oblera.pulse.tracker.internal.utils.AssertionUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class CisRefreshManager {

    /**
     * Matches a timestamp whose last character is a literal Z. Fractional seconds or a numeric
     * offset in place of the Z make parsing fail, and then the refresh is skipped.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    @NonNull private final IdentityDao identityDao;

    @NonNull final IdentityClient identityClient;

    /**
     * Constructor
     * fetch - identity and decide to refresh - send refresh
     * @param identityDao
     */
    public CisRefreshManager(@NonNull IdentityDao identityDao, @NonNull final IdentityClient identityClient, @NonNull final EventClient eventClient) {
        this.identityDao = identityDao;

        this.identityClient = identityClient;

        // This runs before the listener is registered, so a refresh that is already due is
        // requested at startup without waiting for the first event.
        fetchIdentityAndDecideToRefreshIt();

        EventClient.Listener listener = new EventClient.Listener() {
            @Override public void onNewEvent() {
                fetchIdentityAndDecideToRefreshIt();
            }
        };
        eventClient.addListener(listener);
    }

    public void fetchIdentityAndDecideToRefreshIt() {
        final Identity identity = retrieveFromDatabase();

        if (identity != null) {
            final Date refreshDate = getDate(identity.refreshAfter);
            // Nothing here records that a refresh was requested. While the stored refreshAfter
            // stays in the past, each new event sends another request.
            if (refreshDate != null && shouldRefreshCISIdentity(refreshDate)) {
                refreshCISIdentity();
            }
        }
    }

    private boolean shouldRefreshCISIdentity(Date refreshAfter) {
        // The comparison is strict, so at exactly the refreshAfter instant no refresh is requested
        // yet.
        return new Date().after(refreshAfter);
    }

    private void refreshCISIdentity() {
        identityClient.requestCISIdentityRefresh();
    }

    @Nullable
    private Date getDate(@Nullable final String DATE_STRING) {
        if(DATE_STRING != null) {
            // A new formatter per call keeps SimpleDateFormat, which is not thread-safe, out of
            // shared state. The quoted 'Z' is matched as literal text, so the formatter's time
            // zone is set to UTC explicitly.
            final DateFormat INPUT_FORMAT = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
            INPUT_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                return INPUT_FORMAT.parse(DATE_STRING);
            } catch (ParseException error) {
                Log.w("PULSE","Error while parsing refreshAfter date - skipping refresh attempt.");
                return null;
            }
        } else {
            return null;
        }
    }

    @Nullable private Identity retrieveFromDatabase() {
        // Only the latest ready identity is considered, and the assertion checks that the DAO
        // honoured that.
        final Identity RESULT = identityDao.getLastReady();

        if (RESULT != null) AssertionUtils.assertTrue("Queried for a ready identity but got a not ready one.", RESULT.isReady());

        return RESULT;
    }
}
