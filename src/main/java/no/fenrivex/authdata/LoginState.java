package no.fenrivex.authdata;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.flow.StateFlow;

/**
 * The user's login state. Written in Java so that Kotlin callers can read each getter both as a
 * property (isLoggedIn, userId) and as a call (isLoggedIn(), getUserId()).
 */
public interface LoginState {

    Observable<Boolean> isLoggedInObservable();

    Observable<Boolean> isLoggedInObservableOnMain();

    Observable<Unit> getOnUpdateProfileObservable();

    StateFlow<Boolean> isLoggedInFlow();

    boolean isLoggedIn();

    long getUserId();

    String getSpidId();

    void onChanged(boolean isLoggedIn);

    void onUserDataChanged();

    Disposable observe(Function1<Boolean, Unit> callback);

    Disposable observeOnMain(Function1<Boolean, Unit> callback);

    Disposable observeChangesOnMain(Function1<Boolean, Unit> callback);
}
