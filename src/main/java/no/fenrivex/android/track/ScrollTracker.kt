/*
 * Reports whether any tracked views are scrolling, as a stream of booleans that starts at true for
 * idle. Scroll-state callbacks add a view to the animating list or remove it. The stream emits
 * false when the first view starts and true when the last one stops. Each started view also gets a
 * delayed fallback stored in its tag, which ends the view's scrolling after three seconds if no
 * idle state arrives.
 */
package no.fenrivex.android.track

import android.view.View
import android.widget.AbsListView

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

import no.fenrivex.tracker.R

class ScrollTracker {

    private val animatingViews: MutableList<View> = arrayListOf()
    private val idleSubject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault<Boolean>(true)

    companion object {
        private const val VIEW_SCROLL_TIMEOUT = 3000
    }

    fun observeScroll(): Observable<Boolean> {
        return idleSubject
    }

    fun executeWhenIdle(): Observable<Boolean> {
        // Emits true once and completes: at once if already idle, because the subject replays its
        // latest value, otherwise at the next idle change.
        return idleSubject.filter { aBoolean -> aBoolean }.take(1)
    }

    fun onViewDetached(view: View) {
        onEndAnimating(view)
    }

    fun onViewAttached(view: View) {}

    fun onListViewOnScrollStateChanged(view: View, scrollState: Int) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            onEndAnimating(view)
        } else {
            onAnimating(view)
        }
    }

    private fun onAnimating(view: View) {
        // A view that is already scrolling is ignored, so repeated non-idle states don't restart
        // its fallback timer.
        if (animatingViews.contains(view)) return

        animatingViews.add(view)
        idleChanged(false)

        clearRunnable(view)

        // Fallback: treat the view as idle if no end-of-scroll arrives in time
        val runnable = Runnable {
            onEndAnimating(view)
        }

        view.setTag(R.id.scrolltracker_runnable, runnable)
        view.postDelayed(runnable, VIEW_SCROLL_TIMEOUT.toLong())
    }

    private fun onEndAnimating(view: View) {
        clearRunnable(view)
        val removed = animatingViews.remove(view)
        // Only a removal that empties the list emits true; ending an untracked view emits nothing.
        if (removed) {
            if (isIdle()) {
                idleChanged(true)
            }
        }
    }

    private fun clearRunnable(view: View) {
        val runnableObj = view.getTag(R.id.scrolltracker_runnable)
        if (runnableObj != null) {
            view.removeCallbacks(runnableObj as Runnable?)
            view.setTag(R.id.scrolltracker_runnable, null)
        }
    }

    private fun isIdle(): Boolean {
        return animatingViews.size == 0
    }

    private fun idleChanged(isIdle: Boolean) {
        return idleSubject.onNext(isIdle)
    }
}
