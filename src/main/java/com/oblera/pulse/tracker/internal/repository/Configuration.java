/*
 * Holds the tracker's stored settings as one Room entity row: cis, data collector, minimum
 * version, refresh interval and refresh timestamp. Every constructor funnels into the six-argument
 * one, which fixes the id at 0, so inserts replace that one row instead of adding new ones. The
 * two @Ignore constructors are for callers: one stamps the refresh time as the current moment, the
 * other takes it explicitly. equals, hashCode and toString cover only the five data fields, since
 * the id cannot vary.
 */
package com.oblera.pulse.tracker.internal.repository;

import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.oblera.pulse.tracker.internal.utils.AssertionUtils;

import java.util.Date;

/**
 * Configuration representation in database. It is stored as a single row whose id is always 0L.
 */

@Entity(
        tableName = Configuration.TABLE_NAME
)
public class Configuration {

    static final String TABLE_NAME = "Configuration";
    static final String COLUMN_ID = "_id";
    static final String COLUMN_CIS = "cis";
    static final String COLUMN_DATA_COLLECTOR = "data_collector";
    static final String COLUMN_MIN_VERSION = "min_version";
    static final String COLUMN_CONFIGURATION_REFRESH_INTERVAL = "configuration_refresh_interval";
    static final String COLUMN_CONFIGURATION_REFRESH_TIMESTAMP = "configuration_refresh_timestamp";

    /**
     * The primary key is package-private and held at 0 by the constructor.
     */
    @PrimaryKey
    @ColumnInfo(name = Configuration.COLUMN_ID)
    final long id;

    @ColumnInfo(name = Configuration.COLUMN_CIS)
    @Nullable
    public final String cis;

    @ColumnInfo(name = Configuration.COLUMN_DATA_COLLECTOR)
    @Nullable
    public final String dataCollector;

    /**
     * The Java name is version, but the column is min_version and toString prints it as
     * minVersion.
     */
    @ColumnInfo(name = Configuration.COLUMN_MIN_VERSION)
    @Nullable
    public final Integer version;

    @ColumnInfo(name = Configuration.COLUMN_CONFIGURATION_REFRESH_INTERVAL)
    @Nullable
    public final Integer configurationRefreshInterval;

    @ColumnInfo(name = Configuration.COLUMN_CONFIGURATION_REFRESH_TIMESTAMP)
    @Nullable
    public final Long configurationRefreshTimestamp;

    public Configuration(
            final long id,
            @Nullable final String cis,
            @Nullable final String dataCollector,
            @Nullable final Integer version,
            @Nullable final Integer configurationRefreshInterval,
            @Nullable final Long configurationRefreshTimestamp) {
        // The field is set to 0 whatever id is passed, and the passed value is then checked
        // against 0 through AssertionUtils, whose message carries the wrong value.
        this.id = 0L;
        AssertionUtils.assertEquals("ID must be always 0L, was: " + id, Long.valueOf(0L), Long.valueOf(id));
        this.cis = cis;
        this.dataCollector = dataCollector;
        this.version = version;
        this.configurationRefreshInterval = configurationRefreshInterval;
        this.configurationRefreshTimestamp = configurationRefreshTimestamp;
    }

    @Ignore
    public Configuration(
            @Nullable final String cis,
            @Nullable final String dataCollector,
            @Nullable final Integer version,
            @Nullable final Integer configurationRefreshInterval) {
        // Fills the refresh timestamp with the current time in milliseconds since the epoch, taken
        // from a new Date.
        this(0L, cis, dataCollector, version, configurationRefreshInterval, new Date().getTime());
    }

    @Ignore
    public Configuration(
            @Nullable final String cis,
            @Nullable final String dataCollector,
            @Nullable final Integer version,
            @Nullable final Integer configurationRefreshInterval,
            @Nullable final Long  configurationRefreshTimestamp) {
        // Keeps the caller's timestamp as given, including null.
        this(0L, cis, dataCollector, version, configurationRefreshInterval, configurationRefreshTimestamp);
    }

    @Override
    public String toString() {
        // Leaves out id, which is always 0 in a constructed object.
        return "Configuration{" +
                "cis='" + cis + '\'' +
                ", datacollector='" + dataCollector + '\'' +
                ", minVersion=" + version +
                ", configurationRefreshInterval=" + configurationRefreshInterval +
                ", configurationRefreshTimestamp=" + configurationRefreshTimestamp +
                '}';
    }

    /**
     * Two configurations are equal when all five data fields match, with null equal only to null;
     * id takes no part because it cannot differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Configuration that = (Configuration) o;

        // Each nullable field is compared null-safely: a null field matches only a null field on
        // the other side.
        if (cis != null ? !cis.equals(that.cis) : that.cis != null)
            return false;
        if (dataCollector != null ? !dataCollector.equals(that.dataCollector) : that.dataCollector != null)
            return false;
        if (version != null ? !version.equals(that.version) : that.version != null)
            return false;
        if (configurationRefreshTimestamp != null ? !configurationRefreshTimestamp.equals(that.configurationRefreshTimestamp) : that.configurationRefreshTimestamp != null)
            return false;
        return configurationRefreshInterval != null ? configurationRefreshInterval.equals(that.configurationRefreshInterval) : that.configurationRefreshInterval == null;

    }

    @Override
    public int hashCode() {
        // Combines the same five fields that equals compares, using multiplier 31 and 0 for null;
        // with every field null, the result is 0.
        int result = cis != null ? cis.hashCode() : 0;
        result = 31 * result + (dataCollector != null ? dataCollector.hashCode() : 0);
        result = 31 * result + (version != null ? version.hashCode() : 0);
        result = 31 * result + (configurationRefreshInterval != null ? configurationRefreshInterval.hashCode() : 0);
        result = 31 * result + (configurationRefreshTimestamp != null ? configurationRefreshTimestamp.hashCode() : 0);
        return result;
    }
}
