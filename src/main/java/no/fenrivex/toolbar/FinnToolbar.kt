/*
 * Hosts a themed toolbar whose back arrow navigates back. When the XML sets emerge, it takes a
 * ToolbarManager from the context's Koin scope or the root scope. While attached, it registers
 * itself with that manager and follows its allowShy stream: true restores the scroll flags
 * declared in XML, and false sets them to 0. Detaching reverses all of this.
 */
package no.fenrivex.toolbar

import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import androidx.appcompat.widget.Toolbar
import com.google.android.material.appbar.AppBarLayout
import io.reactivex.disposables.Disposable
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.koinext.getKoinScope
import org.koin.mp.KoinPlatformTools

/**
 * A Toolbar that can collapse / expand on scrolling
 * by using [ToolbarManager.allowShy].
 */
class FinnToolbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    Toolbar(
        ContextThemeWrapper(
            context,
            no.fenrivex.dna.R.style.Theme_NMP_ToolbarStyle
        ), attrs
    ) {
    /**
     * Set only in init, and only when the emerge attribute is true. While it is null, attach and
     * detach skip all manager work.
     */
    private var toolbarManager: ToolbarManager? = null
    /**
     * Holds the allowShy subscription made on each attach. It is disposed and cleared on detach.
     */
    private var allowShyDisposable: Disposable? = null

    /**
     * Read from the layout_scrollFlags in the same attrs, so allowShy can restore them after
     * clearing. It is 0 when the view is built without attrs.
     */
    var initialScrollFlags: Int = 0

    init {
        setNavigationOnClickListener { getNavigator(context).goBack(context) }
        initialScrollFlags = if (attrs != null) AppBarLayout.LayoutParams(context, attrs).scrollFlags else 0
        if (!isInEditMode && attrs != null) {
            context.obtainStyledAttributes(attrs, R.styleable.FinnToolbar).apply {
                if (getBoolean(R.styleable.FinnToolbar_emerge, false)) {
                    val scope = context.getKoinScope()
                    // Falls back to the root scope when no scope is bound to the context
                    toolbarManager = scope?.get<ToolbarManager>()
                        ?: KoinPlatformTools.defaultContext().get().get<ToolbarManager>()
                }
                recycle()
            }
            // Skipped in the layout editor and when there are no attrs, along with the manager
            // lookup.
            contentInsetStartWithNavigation = 0
            setTitleTextAppearance(this.context, no.fenrivex.dna.R.style.FinnType_Title3_Strong)
        }
    }

    /**
     * For example, with XML flags scroll|enterAlways, allow=true puts both back and allow=false
     * sets 0, so the toolbar stops scrolling with the content.
     */
    private fun onAllowShy(allow: Boolean) {
        setScrollFlags(
            if (allow) {
                initialScrollFlags
            } else {
                0
            }
        )
    }

    /**
     * If the parent is not an AppBarLayout, the cast yields null and no flags change.
     * requestLayout still runs so the AppBarLayout picks up new flags.
     */
    private fun setScrollFlags(scrollFlags: Int) {
        this.appBarLayoutParams?.setScrollFlags(scrollFlags)
        requestLayout()
    }

    private val appBarLayoutParams: AppBarLayout.LayoutParams?
        get() = layoutParams as? AppBarLayout.LayoutParams

    override fun onAttachedToWindow() {
        // The toolbar registers with emerge before it subscribes, and a new subscription is made
        // on every attach.
        toolbarManager?.let { toolbarManager ->
            toolbarManager.emerge(this)
            allowShyDisposable = toolbarManager.allowShy
                .subscribe {
                    onAllowShy(it)
                }
        }
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        // Clears the menu, unregisters from the manager, then disposes the subscription. Nulling
        // the field means a later attach starts clean.
        menu?.clear()
        toolbarManager?.detach(this)
        allowShyDisposable?.dispose()
        allowShyDisposable = null
        super.onDetachedFromWindow()
    }
}
