package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.model.FileInfo
import app.model.MediaFile
import com.melsaren.switchmobile.fast.xsharefiles.R
import com.melsaren.switchmobile.fast.xsharefiles.activities.ShowItemsForSelection

/**
 * One row per folder, sorted by folder name: the name and a nested list of the folder's items.
 * The items bind through SelectionAdapter in its current mode and report to the same listener.
 */
class FolderAdapter private constructor(
    private val context: Context,
    private val folders: List<Pair<String, ArrayList<out Any>>>,
    private val spanCount: Int,
    private val listener: ShowItemsForSelection.ItemSelectionListener
) : RecyclerView.Adapter<FolderAdapter.FolderHolder>() {

    /**
     * Media items are thumbnails, shown three to a line.
     */
    constructor(
        context: Context,
        mediaByFolder: HashMap<String, ArrayList<MediaFile>>,
        listener: ShowItemsForSelection.ItemSelectionListener
    ) : this(context, mediaByFolder.toSortedMap().toList(), 3, listener)

    /**
     * Files are listed one to a line.
     */
    constructor(
        filesByFolder: HashMap<String, ArrayList<FileInfo>>,
        context: Context,
        listener: ShowItemsForSelection.ItemSelectionListener
    ) : this(context, filesByFolder.toSortedMap().toList(), 1, listener)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FolderHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_folder, parent, false)
        return FolderHolder(view)
    }

    override fun onBindViewHolder(holder: FolderHolder, position: Int) {
        val (name, items) = folders[position]
        holder.folderName.text = name
        holder.folderRecycler.layoutManager =
            if (spanCount > 1) GridLayoutManager(context, spanCount)
            else LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        holder.folderRecycler.adapter = SelectionAdapter(context, items, listener)
    }

    override fun getItemCount(): Int = folders.size

    class FolderHolder(view: View) : RecyclerView.ViewHolder(view) {
        val folderName: TextView = view.findViewById(R.id.folderName)
        val folderRecycler: RecyclerView = view.findViewById(R.id.folderRecycler)

        init {
            // The outer list scrolls; the nested one shows all its items.
            folderRecycler.isNestedScrollingEnabled = false
        }
    }
}
