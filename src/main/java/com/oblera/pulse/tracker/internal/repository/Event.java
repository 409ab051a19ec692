package com.oblera.pulse.tracker.internal.repository;

import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * A tracked event waiting to be sent: its JSON body, and the identity it is sent with.
 */
@Entity(tableName = Event.TABLE_NAME)
public class Event {

    static final String TABLE_NAME = "Event";
    static final String COLUMN_ID = "_id";
    static final String COLUMN_BODY = "body";
    static final String COLUMN_IDENTITY = "identity_ref";
    static final String COLUMN_READY = "ready";

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = Event.COLUMN_ID)
    public final long id;

    @ColumnInfo(name = Event.COLUMN_BODY)
    @Nullable
    public final String body;

    @ColumnInfo(name = Event.COLUMN_IDENTITY)
    public final long identity;

    @ColumnInfo(name = Event.COLUMN_READY)
    public final boolean isReady;

    public Event(final long id, @Nullable final String body, final long identity, final boolean isReady) {
        this.id = id;
        this.body = body;
        this.identity = identity;
        this.isReady = isReady;
    }

    /**
     * A new event, not yet stored: it gets its id on insert and the newest identity.
     */
    @Ignore
    public Event(@Nullable final String body, final boolean isReady) {
        this(0L, body, 0L, isReady);
    }

    @Override
    public String toString() {
        return "Event{" +
                "id=" + id +
                ", body='" + body + '\'' +
                ", identity=" + identity +
                ", isReady=" + isReady +
                '}';
    }
}
