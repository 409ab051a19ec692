/*
 * Shows an up-to-date card with a title picked at random from four strings, plus an optional
 * clickable notification line. Tapping the card, or the link in that line, opens the save-search
 * bottom sheet through the presenter. Child views are found in onFinishInflate, so inflation must
 * finish before the view is attached. On each attach the view subscribes to the presenter's Single
 * to decide whether to show the line. On detach that subscription is cleared.
 */
package no.fenrivex.android.search.actions.ajour

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.annotation.VisibleForTesting
import androidx.constraintlayout.widget.ConstraintLayout
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import no.fenrivex.android.search.R
import no.fenrivex.android.util.addTo
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.legacytext.text.TextViewFormatter
import org.koin.mp.KoinPlatformTools

class UpToDateView constructor(
    context: Context,
    attrs: AttributeSet?,
) : ConstraintLayout(context, attrs) {
    /**
     * Set in onFinishInflate; reading either view before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var textView: TextView
    private lateinit var titleView: TextView

    // Resolved from the context's Koin scope, falling back to the root scope.
    private val presenter: Presenter by lazy {
        // Being lazy, this lookup runs on the first attach or click rather than in the
        // constructor.
        val koinScope = context.getKoinScope()
        koinScope?.get<Presenter>() ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }

    /**
     * Cleared rather than disposed on detach, so it can accept a new subscription when the view is
     * attached again.
     */
    private val disposables = CompositeDisposable()

    override fun onFinishInflate() {
        super.onFinishInflate()
        setOnClickListener {
            presenter.openSaveSearchBottomSheet()
        }
        titleView = findViewById(R.id.title)
        textView = findViewById(R.id.text_detail)
    }

    override fun onAttachedToWindow() {
        // A fresh title is picked on every attach, so a reattached view may show a different one.
        titleView.text = upToDateTitle
        // Errors are passed to AssertUtils.sendException instead of crashing; in that case the
        // text keeps whatever visibility it had before.
        presenter.shouldShowNotificationText()
            .subscribe(::shouldShowNotificationText, AssertUtils::sendException)
            .addTo(disposables)
        super.onAttachedToWindow()
    }

    @VisibleForTesting
    internal fun shouldShowNotificationText(show: Boolean) {
        // When show is false the earlier text is left in place and only hidden.
        if (show) {
            val stringToApply =
                context.getString(R.string.up_to_date_text_notification)
            TextViewFormatter.setClickableText(textView, stringToApply) {
                presenter.openSaveSearchBottomSheet()
            }
        }
        textView.visibility = if (show) VISIBLE else GONE
    }

    /**
     * A getter, so each read shuffles again; taking the first of the shuffled four gives each
     * title an equal chance.
     */
    private val upToDateTitle
        get() = context.getString(
            listOf(
                R.string.up_to_date_title_1,
                R.string.up_to_date_title_2,
                R.string.up_to_date_title_3,
                R.string.up_to_date_title_4
            ).shuffled().first()
        )

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // clear() drops the pending Single, so a late result cannot touch the views after detach.
        disposables.clear()
    }

    interface Presenter {
        fun openSaveSearchBottomSheet()
        fun shouldShowNotificationText(): Single<Boolean>
    }
}
