package no.fenrivex.toolbar

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

/**
 * Hands the toolbar of a screen scope to the views that fill it. A FinnToolbar with the emerge
 * attribute registers itself when attached; each registration and each refresh emits it again.
 * allowShy tells the toolbar whether it may scroll away with the content.
 */
class ToolbarManager {
    private var current: FinnToolbar? = null
    private val toolbarSubject = PublishSubject.create<FinnToolbar>()
    private val allowShySubject = BehaviorSubject.createDefault(false)

    val toolbar: Observable<FinnToolbar>
        @JvmName("toolbarObservable")
        get() = Observable.defer { current?.let { Observable.just(it) } ?: Observable.empty() }
            .concatWith(toolbarSubject)

    val allowShy: Observable<Boolean>
        get() = allowShySubject.distinctUntilChanged()

    fun getToolbar(): Observable<FinnToolbar> = toolbar

    fun emerge(toolbar: FinnToolbar) {
        current = toolbar
        toolbarSubject.onNext(toolbar)
    }

    /** Forgets [toolbar] if it is the current one; later subscribers wait for the next. */
    fun detach(toolbar: FinnToolbar) {
        if (current === toolbar) {
            current = null
        }
    }

    /** Emits the current toolbar again, so its users fill it anew. */
    fun refreshToolbar() {
        current?.let { toolbarSubject.onNext(it) }
    }

    fun setAllowShy(allow: Boolean) {
        allowShySubject.onNext(allow)
    }
}
