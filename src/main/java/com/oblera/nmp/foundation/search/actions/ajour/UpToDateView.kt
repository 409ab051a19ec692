/*
 * Shows a randomly picked "up to date" title and, when the presenter's Single emits true, a
 * clickable notification line; a tap on the whole view or on that line asks the presenter to open
 * the save-search bottom sheet. The presenter is looked up on first use. onFinishInflate must run
 * before attach, because attach writes to the lateinit title view. Each attach starts a new
 * subscription, and detach clears it.
 */
package com.oblera.nmp.foundation.search.actions.ajour

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.oblera.nmp.foundation.search.R
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import no.fenrivex.android.util.addTo
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.legacytext.text.TextViewFormatter
import org.koin.mp.KoinPlatformTools

class UpToDateView(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {
    // Resolved from the context's Koin scope, falling back to the root scope
    private val presenter: Presenter by lazy {
        context.getKoinScope()?.let {
            it.get<Presenter>()
        } ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<Presenter>()
    }
    /**
     * Holds the subscription made on each attach; clear() on detach keeps the container reusable
     * for the next attach.
     */
    val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * Both views are assigned in onFinishInflate; reading either one earlier throws.
     */
    lateinit var textView: TextView
    lateinit var titleView: TextView

    override fun onFinishInflate() {
        super.onFinishInflate()
        setOnClickListener { presenter.openSaveSearchBottomSheet() }
        titleView = findViewById(R.id.title)
        textView = findViewById(R.id.text_detail)
    }

    override fun onAttachedToWindow() {
        titleView.text = getUpToDateTitle()

        // Errors are reported through AssertUtils, so the notification line keeps its previous
        // visibility.
        presenter.shouldShowNotificationText()
            .subscribe(
                { this@UpToDateView.shouldShowNotificationText(it) },
                { AssertUtils.sendException(it) }
            )
            .addTo(disposables)

        super.onAttachedToWindow()
    }

    fun shouldShowNotificationText(show: Boolean) {
        // Hiding leaves the old text in place and only sets the view to GONE.
        if (show) {
            val string = context.getString(R.string.foundation_up_to_date_text_notification)

            TextViewFormatter.setClickableText(textView, string) {
                presenter.openSaveSearchBottomSheet()
            }
        }

        textView.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun getUpToDateTitle(): String {
        val titles = listOf(
            R.string.foundation_up_to_date_title_1,
            R.string.foundation_up_to_date_title_2,
            R.string.foundation_up_to_date_title_3,
            R.string.foundation_up_to_date_title_4,
        )
        // One of the four titles is picked on each attach, so reattaching can change the title.
        val stringRes = titles.shuffled().first()
        return context.getString(stringRes)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        this.disposables.clear()
    }

    interface Presenter {
        fun openSaveSearchBottomSheet()
        fun shouldShowNotificationText(): Single<Boolean>
    }
}
