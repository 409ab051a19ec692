/*
 * Room entity for the Identity table: each row is an immutable snapshot of ids, token, both
 * tracking choices and PPIDs, with a change type and a ready flag. Rows are added not ready, then
 * replaced in place with the merged, ready answer of the identity service. PPIDs go through
 * PpIdValueConverter into a text column.
 */
package com.oblera.pulse.tracker.internal.repository;

import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.oblera.pulse.tracker.advertising.PpIdValues;
import com.oblera.pulse.tracker.internal.repository.converter.PpIdValueConverter;

/**
 * One state of the user's identity as the identity service (CIS) returned it. A new row is added
 * on each change; the newest ready row is the one events are sent with.
 */
@Entity(tableName = Identity.TABLE_NAME)
@TypeConverters(PpIdValueConverter.class)
public class Identity {

    /**
     * These names must match the SQL in PulseDatabase_Impl and in the migrations; renaming one
     * without a migration makes schema validation fail when the database opens.
     */
    static final String TABLE_NAME = "Identity";
    static final String COLUMN_ID = "_id";
    static final String COLUMN_CHANGE_TYPE = "change_type";
    static final String COLUMN_ENVIRONMENT_ID = "environment_id";
    static final String COLUMN_USER_ID = "user_id";
    static final String COLUMN_AD_ID = "ad_id";
    static final String COLUMN_JWE_TOKEN = "jwe_token";
    static final String COLUMN_DO_TRACKING_APP = "do_tracking_app";
    static final String COLUMN_DO_TRACKING_CIS = "do_tracking_cis";
    static final String COLUMN_READY = "ready";
    static final String COLUMN_PPID = "ppid";
    static final String COLUMN_REFRESH_AFTER = "refresh_after";

    /**
     * Pass 0 for a new row: with autoGenerate Room treats 0 as unset and SQLite assigns the next
     * id, so ids grow in insertion order.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = Identity.COLUMN_ID)
    public final long id;

    @ColumnInfo(name = Identity.COLUMN_CHANGE_TYPE)
    public final int changeType;

    @ColumnInfo(name = Identity.COLUMN_ENVIRONMENT_ID)
    @Nullable
    public final String environmentId;

    /**
     * Declared before userId, so the table lists ad_id before user_id, while the constructor takes
     * userId first.
     */
    @ColumnInfo(name = Identity.COLUMN_AD_ID)
    @Nullable
    public final String adId;

    @ColumnInfo(name = Identity.COLUMN_USER_ID)
    @Nullable
    public final String userId;

    @ColumnInfo(name = Identity.COLUMN_JWE_TOKEN)
    @Nullable
    public final String jweToken;

    /** 0 = not decided yet, 1 = do tracking, 2 = don't. */
    @ColumnInfo(name = Identity.COLUMN_DO_TRACKING_APP)
    public final int doTrackingApp;

    /** 0 = not decided yet, 1 = do tracking, 2 = don't. */
    @ColumnInfo(name = Identity.COLUMN_DO_TRACKING_CIS)
    public final int doTrackingCis;

    /**
     * Private, read through isReady(); stored as INTEGER 0 or 1, which the ready = 1 and ready = 0
     * queries depend on.
     */
    @ColumnInfo(name = Identity.COLUMN_READY)
    private final boolean ready;

    /**
     * Stored as TEXT through PpIdValueConverter.
     */
    @ColumnInfo(name = Identity.COLUMN_PPID)
    @Nullable
    public final PpIdValues ppId;

    /**
     * Kept as the text the identity service sent; nothing here parses it.
     */
    @ColumnInfo(name = Identity.COLUMN_REFRESH_AFTER)
    @Nullable
    public final String refreshAfter;

    /**
     * The argument order differs from the field order, with userId before adId; swapping those two
     * still compiles but puts each value in the other's column.
     */
    public Identity(
            final long id,
            final int changeType,
            @Nullable final String environmentId,
            @Nullable final String userId,
            @Nullable final String adId,
            @Nullable final String jweToken,
            final int doTrackingApp,
            final int doTrackingCis,
            final boolean ready,
            @Nullable final PpIdValues ppId,
            @Nullable final String refreshAfter) {
        this.id = id;
        this.changeType = changeType;
        this.environmentId = environmentId;
        this.userId = userId;
        this.adId = adId;
        this.jweToken = jweToken;
        this.doTrackingApp = doTrackingApp;
        this.doTrackingCis = doTrackingCis;
        this.ready = ready;
        this.ppId = ppId;
        this.refreshAfter = refreshAfter;
    }

    public boolean isReady() {
        return ready;
    }

    @Override
    public String toString() {
        // jweToken is left out; every other field is printed.
        return "Identity{" +
                "id=" + id +
                ", changeType=" + changeType +
                ", environmentId='" + environmentId + '\'' +
                ", userId='" + userId + '\'' +
                ", adId='" + adId + '\'' +
                ", doTrackingApp=" + doTrackingApp +
                ", doTrackingCis=" + doTrackingCis +
                ", ready=" + ready +
                ", ppId=" + ppId +
                ", refreshAfter='" + refreshAfter + '\'' +
                '}';
    }
}
