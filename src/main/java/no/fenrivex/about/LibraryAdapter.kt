/*
 * An about screen's list adapter shows one header row followed by one row per library. The header
 * holder is inflated from XML and bound once when it is created, while library rows are Compose
 * views that get new content each time they are bound. Position 0 maps to view type 0 and every
 * other position maps to type 1. Taps on a library link or on the terms text call the shared
 * openBrowser helper.
 */
package no.fenrivex.about

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import no.fenrivex.androidutils.ActivityUtils
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.finnrecyclerview.decoration.SeparatorDecorationAdapter
import no.fenrivex.legacytext.text.TextViewFormatter
import theme.FinnTheme

class LibraryAdapter(
    private val state: AboutHeader,
    private val libraries: Array<Library>,
    private val licenceClicked: (License) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), SeparatorDecorationAdapter {

    // The header comes first, followed by one row per library
    private var items: List<Any> = (mutableListOf(state) as MutableList<Any>).apply {
        addAll(libraries)
    }.toList()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return LayoutInflater.from(parent.context).let { inflater ->
            when (viewType) {
                0 -> {
                    val view = inflater.inflate(R.layout.about_header_item, parent, false)
                    // The header is bound here rather than in onBindViewHolder, so its text is set
                    // only when the holder is created.
                    HeaderViewHolder(view).apply { bind(state) }
                }
                1 -> {
                    val view = ComposeView(parent.context)
                    ComposeLibraryViewHolder(view)
                }
                else -> throw IllegalArgumentException("Unknown view type")
            }
        }
    }

    /**
     * Only library rows are bound here. The cast assumes every position after 0 holds a Library,
     * which the items order guarantees.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ComposeLibraryViewHolder) {
            holder.bind(items[position] as Library)
        }
    }

    /**
     * No divider is drawn above the header (0) or the first library (1). Position 2 is the first
     * row that gets one.
     */
    override fun allowItemDividerAbove(position: Int) = position > 1

    /**
     * This mirrors items: index 0 is the header and every later index is a library row.
     */
    override fun getItemViewType(position: Int) =
        when (position) {
            0 -> 0
            else -> 1
        }

    inner class ComposeLibraryViewHolder(val view: ComposeView) : RecyclerView.ViewHolder(view) {

        fun bind(library: Library) {
            // Calling setContent replaces the previous composition, so a recycled holder shows the
            // newly bound library.
            view.setContent {
                FinnTheme {
                    LibraryItem(
                        library,
                        { LibraryAdapter.openBrowser(view.context, library.url) },
                        licenceClicked
                    )
                }
            }
        }
    }

    inner class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val versionNameView: TextView by ViewUtil.find(view, R.id.about_version_name)
        private val copyrightView: TextView by ViewUtil.find(view, R.id.about_copyright)
        private val termsView: TextView by ViewUtil.find(view, R.id.about_terms)

        /**
         * The app version and year are formatted into string resources. The terms text is made
         * clickable and opens termsUrl.
         */
        fun bind(state: AboutHeader) {
            itemView.resources.run {
                versionNameView.text = getString(R.string.about_version, state.appVersion)
                copyrightView.text = getString(R.string.about_copyright, state.currentYear)
                TextViewFormatter.setClickableText(termsView, getString(R.string.about_terms)) {
                    LibraryAdapter.openBrowser(termsView.context, state.termsUrl)
                }
            }
        }
    }

    companion object {

        /**
         * The URL is wrapped in an ACTION_VIEW intent and launched through
         * ActivityUtils.safeStartActivity.
         */
        fun openBrowser(context: Context, url: String) {
            ActivityUtils.safeStartActivity(context, Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
    }
}
