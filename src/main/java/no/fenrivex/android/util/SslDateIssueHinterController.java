/*
 * Fetches the server time once when the controller is created and compares it with the device
 * clock. If they differ by more than a week, or the server time cannot be parsed, it reports an
 * exception and shows a dialog warning that an inaccurate clock can cause issues. The request runs
 * on the io scheduler and the result is handled on the main thread so the dialog can be shown. The
 * subscription is kept and disposed in onDestroy, so a reply arriving after destruction is
 * dropped; request errors are ignored.
 */
package no.fenrivex.android.util;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.birkett.controllers.Controller;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.util.Date;

import no.fenrivex.alertdialog.FinnAlertDialogBuilder;
import no.fenrivex.android.util.crashes.AssertUtils;
import no.fenrivex.androidutils.ui.DateUtils;
import no.fenrivex.dna.R;

public class SslDateIssueHinterController extends Controller {
    private final Context context;
    private final ServerTimeService serverTimeService;
    private Disposable disposable;

    public SslDateIssueHinterController(Context context, ServerTimeService serverTimeService) {
        this.context = context;
        this.serverTimeService = serverTimeService;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        disposable = serverTimeService.getServerTime()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(serverTime -> {
            Boolean overOneWeekOffLocalTime;
            try {
                overOneWeekOffLocalTime = serverTime.overOneWeekOffLocalTime();
            } catch (ParseException e) {
                AssertUtils.sendExceptionLegacy(e);
                overOneWeekOffLocalTime = true;
            }
            if (overOneWeekOffLocalTime) {
                AssertUtils.sendExceptionLegacy(new IllegalStateException("Server time is over 1 week off local time."));
                showHint(context);
            }
        }, ignore -> {
        });

    }

    @Override
    public void onDestroy() {
        // Null when onCreate never ran or onDestroy already ran.
        if(disposable != null){
            disposable.dispose();
            disposable = null;
        }
    }

    private void showHint(Context context) {
        new FinnAlertDialogBuilder(context)
                .setMessage(context.getResources().getString(no.fenrivex.android.R.string.hint_inaccurate_clock_can_cause_issues))
                .setPositiveButton(no.fenrivex.dna.R.string.ok_uppercase, (dialog, which) -> dialog.dismiss())
                .create()
                .show();
    }

    /**
     * JSON response body; "time" is parsed by DateUtils into epoch milliseconds.
     */
    public static class ServerTime {

        @JsonProperty("time")
        public String time;

        private boolean overOneWeekOffLocalTime() throws ParseException {
            Date serverDate = new Date(DateUtils.getDateAsLong(time));
            Date localDate = new Date();

            // Absolute difference, so a device clock running ahead or behind counts the same;
            // 604800000 is 7 × 24 × 60 × 60 × 1000.
            long differenceInMilliSeconds = Math.abs(serverDate.getTime() - localDate.getTime());

            // one week in milliseconds
            return differenceInMilliSeconds > 604800000L;
        }

    }
}
