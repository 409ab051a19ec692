/*
 * Feeds a RecyclerView with a folder list whose first row is a create-folder button, and narrows
 * that list with a text filter. update() puts the id-0 placeholder first and resets the visible
 * list. The Filter then rebuilds filteredFolders from folders, reports the new count through
 * foldersUpdatedListener and redraws. View types, stable ids and binding all read filteredFolders,
 * so the placeholder's id 0 is what routes a row to the button layout.
 */
package no.fenrivex.android.togglefavorites.bottomsheet

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable

import androidx.recyclerview.widget.RecyclerView

import no.fenrivex.android.favorites.R
import no.fenrivex.favorites.ui.models.Folder
import no.fenrivex.kotlinext.nullSafeContains

class AddToFavoritesFolderAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {
    private var CREATE_BUTTON_TYPE = 0
    var createFolderClicked: (() -> Unit)? = null
    var folderClickedListenerListener: ((Long) -> Unit)? = null
    var foldersUpdatedListener: ((Int) -> Unit)? = null

    // Placeholder entry with id 0 that is rendered as the "create folder" button
    private val createNewFolderItem = Folder(0, "", false, null)
    private var folders: List<Folder> = emptyList()
    private var filteredFolders: List<Folder> = emptyList()
    private val ITEM_TYPE = 1

    init {
        // getItemId returns folder ids, so the placeholder row gets the stable id 0.
        setHasStableIds(true)
    }

    override fun getItemViewType(position: Int): Int {
        // Id 0 marks the placeholder: after update with two folders, position 0 gives
        // CREATE_BUTTON_TYPE and positions 1 and 2 give ITEM_TYPE.
        return if (filteredFolders[position].id == 0L) CREATE_BUTTON_TYPE else ITEM_TYPE
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                val filterString = charSequence.toString()
                // An empty query restores the full list, with the placeholder included.
                val result = if (filterString.isEmpty()) {
                    folders
                } else {
                    // A non-empty query keeps folders whose filterableString matches through
                    // nullSafeContains and also drops the id-0 placeholder, so the create button
                    // is hidden while searching.
                    folders
                        .filter { it.filterableString.nullSafeContains(filterString, true) }
                        .filter { it.id != 0L }
                }

                return FilterResults().apply { values = result }
            }

            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                filteredFolders = filterResults.values as List<Folder>

                // The count includes the create button row when the query is empty.
                foldersUpdatedListener?.invoke(filteredFolders.size)

                notifyDataSetChanged()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        val view: RecyclerView.ViewHolder

        if (viewType == CREATE_BUTTON_TYPE) {
            val layoutView = inflater.inflate(R.layout.favorites_folders_create_button_row, parent, false)
            layoutView.visibility = View.VISIBLE
            view = CreateButtonViewHolder(layoutView)
        } else {
            val layoutView = inflater.inflate(R.layout.favorites_folders_row, parent, false)
            view = ItemViewHolder(layoutView)
        }

        return view
    }

    /**
     * Folder rows pass the clicked folder's id on, and the button row calls createFolderClicked.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder.itemViewType == ITEM_TYPE) {
            (viewHolder as ItemViewHolder).bind(filteredFolders[position]) { folderId ->
                folderClickedListenerListener?.invoke(folderId)
            }
        } else {
            (viewHolder as CreateButtonViewHolder).initCreateButton {
                createFolderClicked?.invoke()
            }
        }
    }

    override fun getItemId(position: Int): Long {
        return filteredFolders[position].id
    }

    override fun getItemCount(): Int {
        return filteredFolders.size
    }

    fun update(folders: List<Folder>) {
        // The placeholder always goes first, and any earlier filtered view is replaced by the full
        // list.
        this.folders = listOf(createNewFolderItem).plus(folders)
        this.filteredFolders = this.folders

        notifyDataSetChanged()
    }
}
