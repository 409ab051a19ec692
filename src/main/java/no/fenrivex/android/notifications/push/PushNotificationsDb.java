/*
 * Keeps push notifications in a "push" SQLite table through BriteDatabase, where each row's key is
 * the notification type followed by an id and a "seen" timestamp marks it as read. Writes run as
 * Completables on the computation scheduler; most subscribe themselves and only log errors, while
 * addNotification returns its Completable for the caller to subscribe. getLatestUnseen returns a
 * query on the "push" table, so observers get fresh results when it changes. Login state is
 * tracked so that logging out cancels shown notifications and empties the table, and row counts
 * are capped by keeping only the newest rows by _id.
 */
package no.fenrivex.android.notifications.push;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

import com.oblera.nmp.android.log.NmpLog;
import com.squareup.sqlbrite2.BriteDatabase;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import kotlin.Unit;

import no.fenrivex.authdata.LoginState;
import no.fenrivex.json.JsonUtils;

public class PushNotificationsDb {

    /**
     * Normal cap, applied by trimData.
     */
    private static final int MAX_PUSH_ITEMS_IN_DB = 1000;
    /**
     * Emergency cap, used when an insert fails; it also limits how many rows getLatestUnseen
     * returns.
     */
    private static final int MAX_PUSH_ITEMS_PANIC = 100;

    private final Context context;
    private final BriteDatabase db;
    /**
     * Last login state seen, compared on each change so that repeated reports of the same state do
     * nothing.
     */
    private Boolean loggedIn;

    public PushNotificationsDb(final Context context, final BriteDatabase db, final LoginState loginState) {
        this.context = context;
        this.db = db;
        loggedIn = loginState.isLoggedIn();
        loginState.observe(loggedIn -> {
            if (PushNotificationsDb.this.loggedIn != loggedIn) {
                // Only a change from logged in to logged out wipes data; logging in just records
                // the new state.
                if (!loggedIn) {
                    clear();
                }
                PushNotificationsDb.this.loggedIn = loggedIn;
            }
            return Unit.INSTANCE;
        });
    }

    public void clearNotifications(final NotificationType notificationType) {
        Completable.fromAction(() -> {
            final ContentValues values = new ContentValues();
            values.put("seen", System.currentTimeMillis());
            // Marks every unseen row matching the type's selection as seen now, rather than
            // deleting it.
            db.update("push", values, notificationType.unseenSelection());
        }).subscribeOn(Schedulers.computation())
                .subscribe(() -> {
                        },
                        t -> NmpLog.e(PushNotificationsDb.this, t));
    }

    public void clearNotificationById(final NotificationType notificationType, final String id) {
        Completable.fromAction(() -> {
            final ContentValues values = new ContentValues();
            values.put("seen", System.currentTimeMillis());

            String selection;
            String selectionValue;
            // FINNBOX matches by prefix: with id "42" every unseen key beginning with the type
            // name plus "42" is marked, while other types need an exact key.
            if (notificationType == NotificationType.FINNBOX) {
                selection = "key like ? AND seen IS NULL";
                selectionValue = notificationType + id + "%";
            } else {
                selection = "key = ? AND seen IS NULL";
                selectionValue = notificationType.toString() + id;
            }

            db.update("push", values, selection, selectionValue);
        }).subscribeOn(Schedulers.computation())
                .subscribe(() -> {
                        },
                        t -> NmpLog.e(PushNotificationsDb.this, t));
    }

    public Observable<List<Map>> getLatestUnseen(final NotificationType notificationType) {
        // Oldest first, at most 100 rows; each data blob is decoded from JSON bytes into a Map.
        final String sql = "SELECT data FROM push"
                + " WHERE " + notificationType.unseenSelection()
                + " ORDER BY timestamp ASC"
                + " LIMIT " + MAX_PUSH_ITEMS_PANIC;

        return db.createQuery("push", sql)
                .mapToList(cursor -> (Map) JsonUtils.fromBytes(cursor.getBlob(0)));
    }

    @NonNull
    public Completable addNotification(final NotificationType notificationType, final String sku, final long timestamp, final Map data) {
        // If the insert fails, the table is cut to the newest 100 rows and the insert tried once
        // more; a second failure trims again and then reaches the subscriber.
        return Completable.fromAction(() -> insertNotification(notificationType, sku, timestamp, data))
                .doOnError(t -> deleteData(MAX_PUSH_ITEMS_PANIC))
                .retry(1)
                .subscribeOn(Schedulers.computation());
    }

    public void clear() {
        Completable.fromAction(() -> {
            NotificationManagerCompat.from(context).cancelAll();
            // A null where clause deletes every row.
            db.delete("push", null);
        }).subscribeOn(Schedulers.computation())
                .subscribe(() -> {
                        },
                        t -> NmpLog.e(PushNotificationsDb.this, t));
    }

    public void trimData() {
        Completable.fromAction(() -> deleteData(MAX_PUSH_ITEMS_IN_DB))
                .subscribeOn(Schedulers.computation())
                .subscribe(() -> {
                        },
                        t -> NmpLog.e(PushNotificationsDb.this, t));
    }

    private void insertNotification(final NotificationType notificationType, final String sku, final long timestamp, final Map<?, ?> data) {
        final ContentValues values = new ContentValues();
        values.put("key", notificationType.toString() + sku);
        values.put("timestamp", timestamp);
        values.put("data", JsonUtils.toBytes(data));

        // On a constraint conflict SQLite drops the conflicting row and inserts this one instead
        // of failing.
        db.insert("push", values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Keeps the maxItems rows with the highest _id and deletes the rest; e.g. 1005 rows with
     * maxItems 1000 loses the 5 lowest _ids.
     */
    private void deleteData(final int maxItems) {
        db.delete("push",
                "_id NOT IN (SELECT _id FROM push ORDER BY _id DESC LIMIT ?)",
                String.valueOf(maxItems));
    }
}
