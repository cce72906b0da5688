/*
 * Shows a list of selectable entries in a RecyclerView, where the row layout and the item type
 * both depend on the shared companion field mode. onCreateViewHolder inflates the view binding
 * that matches mode and wraps it in a RowHolder. onBindViewHolder passes the row to bindRow, which
 * casts the item and the binding to the types for that mode, fills in text and images, and wires
 * the checkbox and the row click to flip the item's selection flag. Each flip redraws that row and
 * reports the mode, the new state and the item to the listener. mode must be set before rows are
 * created or bound, and the list must hold the item type that mode expects, or the casts throw
 * ClassCastException.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.melsaren.switchmobile.fast.xsharefiles.R
import com.melsaren.switchmobile.fast.xsharefiles.activities.ShowItemsForSelection
import constants.AppConstants
import app.databinding.RowAppsBinding
import app.databinding.RowContactsBinding
import app.databinding.RowGenericSelectionBinding
import app.databinding.RowVideosPicsBinding
import app.model.ContactEntry
import app.model.FileInfo
import app.model.MediaFile
import app.model.StorageItem

/**
 * Selection state is kept in the item objects themselves, not in the holders, so a row shows the
 * right state after its view is recycled. The list is declared as ArrayList<out Any>, so the
 * adapter only reads from it.
 */
class SelectionAdapter(
    private val context: Context,
    private val items: ArrayList<out Any>,
    private val selectionCallback: ShowItemsForSelection.ItemSelectionListener
) : RecyclerView.Adapter<SelectionAdapter.RowHolder>() {

    companion object {
        /**
         * Because this field lives on the companion, every adapter instance shares it. Any value
         * that matches no AppConstants branch, including the empty default, falls through to the
         * contact layout in both onCreateViewHolder and bindRow.
         */
        var mode: String = ""
    }

    /**
     * Every branch follows the same order: cast, fill views, clear the checkbox listener, set
     * isChecked from the item, then attach new listeners.
     */
    fun bindRow(holder: RowHolder, position: Int) {
        when (mode) {


            // Every contact row shows the same default icon rather than a picture for that
            // contact.
            AppConstants.contacts -> {
                val row = items[position] as ContactEntry
                val b = holder.binding as RowContactsBinding
                b.contactName.text = row.name
                b.contactNumber.text = row.phoneNumber

                Glide.with(context)
                    .load(ContactEntry.COMPANION.defaultIcon)
                    .into(b.contactImage)

                // A recycled checkbox still holds the listener from the row it showed before.
                // Setting isChecked without clearing it first would fire that listener and flip
                // the earlier row's item.
                b.checkbox.setOnCheckedChangeListener(null)
                b.checkbox.isChecked = row.isSelected

                // notifyItemChanged rebinds this row, which repeats the clear-then-set steps, so
                // the checkbox and the flag stay in step.
                b.checkbox.setOnCheckedChangeListener { _, checked ->
                    row.isSelected = checked
                    notifyItemChanged(position)
                    selectionCallback.onItemSelectionChanged(mode, checked, row)
                }

                // A tap on the row changes the flag directly. During the rebind that follows, the
                // checkbox listener is cleared before isChecked is set, so the callback fires once
                // per tap, not twice.
                b.root.setOnClickListener {
                    row.isSelected = !row.isSelected
                    notifyItemChanged(position)
                    selectionCallback.onItemSelectionChanged(mode, row.isSelected, row)
                }
            }



            // Music rows reuse the media layout that videos use. The thumbnail is loaded by Glide
            // from the file path, and playIcon is left as the layout defines it.
            AppConstants.music ->               {
                // Music

                val row = items[position] as MediaFile
                val b = holder.binding as RowVideosPicsBinding

                b.mediaSize.text = row.sizeText

                Glide.with(context)
                    .load(row.path)
                    .into(b.thumbnail)

                b.checkbox.setOnCheckedChangeListener(null)
                b.checkbox.isChecked = row.isSelected

                b.checkbox.setOnCheckedChangeListener { _, checked ->
                    row.isSelected = checked
                    notifyItemChanged(position)
                    selectionCallback.onItemSelectionChanged(mode, checked, row)
                }

                b.root.setOnClickListener {
                    row.isSelected = !row.isSelected
                    notifyItemChanged(position)
                    selectionCallback.onItemSelectionChanged(mode, row.isSelected, row)
                }
            }

            AppConstants.videos ->
            {
                // Videos

                val row = items[position] as MediaFile
                val b = holder.binding as RowVideosPicsBinding

                b.mediaSize.text = row.sizeText
                // Only the video branch makes the play icon visible. Since mode is the same for
                // every row, a video holder is rebound as a music row only if mode changes.
                b.playIcon.visibility = View.VISIBLE


                Glide.with(context)
                    .load(row.path)
                    .into(b.thumbnail)

                b.checkbox.setOnCheckedChangeListener(null)
                b.checkbox.isChecked = row.isSelected

                // Here the callback runs before notifyItemChanged, the reverse of the other
                // branches. The listener still sees the new flag because it is set first.
                b.checkbox.setOnCheckedChangeListener { _, checked ->
                    row.isSelected = checked
                    selectionCallback.onItemSelectionChanged(mode, checked, row)
                    notifyItemChanged(position)
                }

                b.root.setOnClickListener {
                    row.isSelected = !row.isSelected
                    notifyItemChanged(position)
                    selectionCallback.onItemSelectionChanged(mode, row.isSelected, row)
                }
            }

            // App items keep their state in isChecked rather than isSelected, and show a label, a
            // size and an icon loaded through Glide.
            AppConstants.apps -> {
                // Apps
                val row = items[position] as StorageItem
                val b = holder.binding as RowAppsBinding

                b.appSize.text = row.sizeText
                b.appName.text = row.label

                Glide.with(context)
                    .load(row.icon)
                    .into(b.appIcon)

                b.checkbox.setOnCheckedChangeListener(null)
                b.checkbox.isChecked = row.isChecked

                b.checkbox.setOnCheckedChangeListener { _, checked ->
                    row.isChecked = checked
                    notifyItemChanged(position)
                    selectionCallback.onItemSelectionChanged(mode, checked, row)
                }

                b.root.setOnClickListener {
                    row.isChecked = !row.isChecked
                    notifyItemChanged(position)
                    selectionCallback.onItemSelectionChanged(mode, row.isChecked, row)
                }
            }
            // Every document row gets the same pdf drawable as its icon background, whatever the
            // file type.
            AppConstants.documents -> {
                // Documents

                val row = items[position] as FileInfo
                val b = holder.binding as RowGenericSelectionBinding

                b.fileSize.text = row.sizeText
                b.fileName.text = row.name
                b.fileIcon.setBackgroundResource(R.drawable.pdf)
                // A TextView must be selected for a marquee ellipsize to scroll, if the layout
                // uses one.
                b.fileName.isSelected = true

                b.checkbox.setOnCheckedChangeListener(null)
                b.checkbox.isChecked = row.isSelected

                b.checkbox.setOnCheckedChangeListener { _, checked ->
                    row.isSelected = checked
                    notifyItemChanged(position)
                    selectionCallback.onItemSelectionChanged(mode, checked, row)
                }

                b.root.setOnClickListener {
                    row.isSelected = !row.isSelected
                    notifyItemChanged(position)
                    selectionCallback.onItemSelectionChanged(mode, row.isSelected, row)
                }
            }

            // Audio rows share the generic layout with documents and differ only in the drawable
            // set as the icon background.
            AppConstants.audio -> {
                // Audio

                val row = items[position] as FileInfo
                val b = holder.binding as RowGenericSelectionBinding

                b.fileSize.text = row.sizeText
                b.fileName.text = row.name
                b.fileIcon.setBackgroundResource(R.drawable.txtfiles)
                b.fileName.isSelected = true



                b.checkbox.setOnCheckedChangeListener(null)
                b.checkbox.isChecked = row.isSelected

                b.checkbox.setOnCheckedChangeListener { _, checked ->
                    row.isSelected = checked
                    notifyItemChanged(position)
                    selectionCallback.onItemSelectionChanged(mode, checked, row)
                }

                b.root.setOnClickListener {
                    row.isSelected = !row.isSelected
                    notifyItemChanged(position)
                    selectionCallback.onItemSelectionChanged(mode, row.isSelected, row)
                }
            }



            else -> {
                // This fallback matches the contact branch but loads no image, so contactImage
                // shows whatever the layout defines.
                val row = items[position] as ContactEntry
                val b = holder.binding as RowContactsBinding
                b.contactName.text = row.name
                b.contactNumber.text = row.phoneNumber

                b.checkbox.setOnCheckedChangeListener(null)
                b.checkbox.isChecked = row.isSelected

                b.checkbox.setOnCheckedChangeListener { _, checked ->
                    row.isSelected = checked
                    notifyItemChanged(position)
                    selectionCallback.onItemSelectionChanged(mode, checked, row)
                }

                b.root.setOnClickListener {
                    row.isSelected = !row.isSelected
                    notifyItemChanged(position)
                    selectionCallback.onItemSelectionChanged(mode, row.isSelected, row)
                }
            }
        }
    }

    /**
     * viewType is ignored and the layout is chosen from mode alone. Each branch here must match
     * the binding type that bindRow casts to for the same mode.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {
        return when (mode) {
            AppConstants.contacts -> RowHolder(RowContactsBinding.inflate(LayoutInflater.from(parent.context), parent, false))


            AppConstants.music -> RowHolder(
                RowVideosPicsBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false))
            AppConstants.videos ->
                RowHolder(
                RowVideosPicsBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false))
            AppConstants.apps -> RowHolder(
                RowAppsBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false))
            AppConstants.documents -> RowHolder(
                RowGenericSelectionBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false))
            AppConstants.audio -> RowHolder(
                RowGenericSelectionBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false))
            else -> RowHolder(
                RowContactsBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false))
        }
    }

    /**
     * The count is read from the list on every call, so changes to the list show up only after the
     * adapter is notified.
     */
    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        bindRow(holder, position)
    }

    /**
     * binding is typed as Any and is set by the constructor that takes a view binding. A holder
     * built with the View constructor leaves binding unset, and reading it throws
     * UninitializedPropertyAccessException.
     */
    class RowHolder : RecyclerView.ViewHolder {
        lateinit var binding: Any

        constructor(view: View) : super(view)

        constructor(binding: RowContactsBinding) : super(binding.root) {
            this.binding = binding
        }
        constructor(binding: RowVideosPicsBinding) : super(binding.root) {
            this.binding = binding
        }
        constructor(binding: RowAppsBinding) : super(binding.root) {
            this.binding = binding
        }

        constructor(binding: RowGenericSelectionBinding) : super(binding.root) {
            this.binding = binding
        }
    }
}
