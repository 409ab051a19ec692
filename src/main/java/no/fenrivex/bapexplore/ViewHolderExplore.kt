/*
 * Base recycler holder whose item view is a compose view, so subclasses supply only the composable
 * for their input type T.
 */
package no.fenrivex.bapexplore

import androidx.compose.runtime.Composable
import androidx.recyclerview.widget.RecyclerView

import no.fenrivex.ui.components.compose.SingleItemRecyclerComposeView

import theme.FinnTheme

abstract class ViewHolderExplore<T : Any>(
    private val composeView: SingleItemRecyclerComposeView
) : RecyclerView.ViewHolder(composeView) {

    init {
        setFullSpan(this)
    }

    /**
     * Each call replaces the content and wraps the subclass's ViewHolder in FinnTheme with this
     * input.
     */
    fun bindViewHolder(input: T) {
        composeView.setContent {
            FinnTheme {
                ViewHolder(input = input)
            }
        }
    }

    @Composable
    protected abstract fun ViewHolder(input: T)
}
