/*
 * Subclasses supply the tag and the image, and callers set the pages with setPromoPages before
 * calling show. onCreateView builds the layout in code and binds the current page. moveToNextPage
 * advances pageIndex and binds again. onDestroyView nulls the view references, so binding without
 * a view updates nothing.
 */
package no.fenrivex.promotions.dialog.ui

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import no.fenrivex.promotions.dialog.model.PromoPage

/**
 * A dialog that shows a promotion image over one or more pages. Each page has a title, a body,
 * an optional link and a button whose action gets the dialog.
 */
abstract class BasePromoDialog : DialogFragment() {

    private var pages: List<PromoPage> = emptyList()
    private var pageIndex = 0

    private var titleView: TextView? = null
    private var bodyView: TextView? = null
    private var linkView: TextView? = null
    private var actionButton: Button? = null

    abstract fun getDialogTag(): String

    @DrawableRes
    abstract fun getPromoImageResource(): Int

    /**
     * Resets to the first page; if the view already exists, it is not rebound until moveToNextPage
     * or onCreateView runs.
     */
    fun setPromoPages(pages: List<PromoPage>) {
        this.pages = pages
        pageIndex = 0
    }

    /**
     * Shows the dialog in the activity of the context. A context without a FragmentActivity
     * shows nothing.
     */
    fun show(context: Context) {
        // Unwraps ContextWrapper layers until a FragmentActivity is found; a context that is not a
        // wrapper, or a null base context, ends the loop.
        var current: Context? = context
        while (current != null && current !is FragmentActivity) {
            current = (current as? ContextWrapper)?.baseContext
        }
        (current as? FragmentActivity)?.let { show(it.supportFragmentManager, getDialogTag()) }
    }

    /**
     * Goes to the next page; on the last page nothing changes.
     */
    fun moveToNextPage() {
        // lastIndex is -1 for an empty list, so the index never advances; with three pages it goes
        // 0, 1, 2 and then stops.
        if (pageIndex < pages.lastIndex) {
            pageIndex++
            bindPage()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        // Converts 24 dp to pixels: at a density of 2.0 that is 48 px, giving the title 24 px of
        // top padding and the body and link 16 px.
        val padding = (24 * context.resources.displayMetrics.density).toInt()
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(padding, padding, padding, padding)
        }
        root.addView(ImageView(context).apply { setImageResource(getPromoImageResource()) })
        titleView = TextView(context).apply {
            textSize = 20f
            setPadding(0, padding / 2, 0, 0)
        }.also { root.addView(it) }
        bodyView = TextView(context).apply { setPadding(0, padding / 3, 0, 0) }.also { root.addView(it) }
        linkView = TextView(context).apply {
            setTextColor(0xFF0063FB.toInt())
            setPadding(0, padding / 3, 0, 0)
        }.also { root.addView(it) }
        actionButton = Button(context).also {
            root.addView(
                it,
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .apply { topMargin = padding / 2 }
            )
        }
        bindPage()
        return root
    }

    /**
     * Clears the view references before the view goes away; any later bindPage call then finds
     * them null and skips them.
     */
    override fun onDestroyView() {
        titleView = null
        bodyView = null
        linkView = null
        actionButton = null
        super.onDestroyView()
    }

    private fun bindPage() {
        // Returns early when no page exists at pageIndex or the fragment has no context, leaving
        // the views as they were.
        val page = pages.getOrNull(pageIndex) ?: return
        val context = context ?: return
        titleView?.setText(page.titleResId)
        bodyView?.setText(page.bodyResId)
        linkView?.apply {
            val link = page.link
            // A page without a link hides the link view; any click listener set by an earlier page
            // stays, but the view is gone.
            visibility = if (link == null) View.GONE else View.VISIBLE
            link?.let {
                setText(it.textResId)
                setOnClickListener { _ ->
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(it.urlResId))))
                }
            }
        }
        actionButton?.apply {
            setText(page.action.textResId)
            setTextColor(ContextCompat.getColor(context, page.action.style.textColor))
            setBackgroundResource(page.action.style.background)
            // A null icon becomes 0, which clears any start drawable left by a previous page.
            setCompoundDrawablesRelativeWithIntrinsicBounds(page.action.style.icon ?: 0, 0, 0, 0)
            // The action receives the dialog, so it can call moveToNextPage or dismiss.
            setOnClickListener { page.action.action(this@BasePromoDialog) }
        }
    }
}
