/*
 * Base presenter that binds a screen to its current view and keeps an open dialog alive across
 * view changes by storing its DialogState on the screen. takeView attaches a view, runs onLoad,
 * then re-shows any stored dialog. dropView saves the dialog and presenter state and then detaches
 * the view. showDialog and onDialogClosed keep the dialog field and screen.dialogState in step,
 * and the static helpers manage the soft keyboard for lists and fields.
 */
package no.fenrivex.android.navigation.finnflow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import no.fenrivex.android.AppEnvironment;

public abstract class ViewPresenter<V extends View & ViewLifecycle, S extends Screen>
    implements DialogContainer {

    /** The view of this presenter. */
    private V view = null;

    /** The screen this presenter belongs to. */
    public final S screen;

    /** The dialog currently shown, if any. */
    private FlowAlertDialogBuilder dialog;

    protected void onCreate() {
        // Override when needed.
    }

    protected ViewPresenter(S screen) {
        this.screen = screen;
    }

    public void onPause() {
        // Override when needed.
    }

    public void onResume() {
        // Override when needed.
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    public void onLoad() {
        // Override when needed.
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    public void onSave() {
        // Override when needed.
    }

    /**
     * onLoad runs before the dialog is rebuilt, so subclasses can restore their state first. The
     * rebuilt dialog uses the new view's context.
     */
    void takeView(V view) {
        this.view = view;
        onLoad();
        if (screen.dialogState != null) {
            showDialog(view.getContext(), screen.dialogState);
        }
    }

    /**
     * Ignores any view other than the attached one, so dropping a stale view cannot detach the
     * current one. screen.dialogState is not cleared here, which lets the next takeView show the
     * dialog again.
     */
    void dropView(View view) {
        if (this.view == view) {
            if (this.view == null) {
                // It really shouldn't be possible to un-register the view twice.
                return;
            }
            if (dialog != null) {
                dialog.onSave();
                dialog.dismissQuietly();
            }
            onSave();
            this.view = null;
        }
    }

    /**
     * Any earlier dialog is dismissed quietly before the new state is recorded on the screen, so
     * at most one dialog is tracked at a time.
     */
    public final void showDialog(Context context, DialogState dialogState) {
        if (dialog != null) {
            dialog.dismissQuietly();
        }
        screen.dialogState = dialogState;
        dialog = dialogState.createDialog(context, this);
        dialog.create().show();
    }

    @Override
    public void onDialogClosed() {
        dialog = null;
        screen.dialogState = null;
    }

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    public void setView(V view) {
        this.view = view;
    }

    @Nullable
    public V getView() {
        return view;
    }

    /**
     * Reads the screen's state rather than the dialog field, so it can report true while no view
     * is attached.
     */
    public boolean isShowingDialog() {
        return screen.dialogState != null;
    }

    public boolean hasView() {
        return view != null;
    }

    public FlowAlertDialogBuilder getDialog() {
        return dialog;
    }

    @SuppressLint("ClickableViewAccessibility")
    public static void hideKeyboardOnFling(
        @NonNull RecyclerView recyclerView,
        @Nullable Function0<Unit> action
    ) {
        final GestureDetector detector = new GestureDetector(
            recyclerView.getContext(),
            new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    hideKeyboard(recyclerView);
                    if (action != null) {
                        action.invoke();
                    }
                    // Returning false leaves the fling unconsumed. The touch listener below also
                    // returns false, so the list still receives touches and scrolls normally.
                    return false;
                }
            });

        recyclerView.setOnTouchListener((v, event) -> {
            detector.onTouchEvent(event);
            return false;
        });
    }

    public static void hideKeyboard(@NonNull View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(View view) {
        // Runs 100 ms later on the view's message queue. The keyboard is requested only if the
        // view accepts focus.
        view.postDelayed(
            () -> {
                if (view.requestFocus()) {
                    InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                }
            },
            100
        );
    }

    public boolean isTablet() {
        return AppEnvironment.Companion.isTablet();
    }

    public boolean isPortrait() {
        // Needs an attached view, because getView returns null after dropView.
        return getView().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
