/*
 * Shows one category of items, such as apps, contacts, music, videos, documents or audio, named in
 * the intent, and lets the user tick them. The choices live in the shared lists of
 * SelectionActivity.lists, which hold each category's items, whose entries carry a selection flag,
 * and a matching list of the selected entries. onCreate reads the category and a starting
 * select-all state, then loadItems groups file items by parent folder, picks SelectionAdapter or
 * FolderAdapter and applies the starting selection. Each item callback adds or removes one row,
 * then sets the checkbox from list sizes, while the checkbox's own handler rewrites every flag and
 * the whole selected list. The bottom button leaves through showAdAndExit, which on alternate
 * exits shows a waiting dialog and an interstitial ad and finishes only once the ad closes.
 */
package com.melsaren.switchmobile.fast.xsharefiles.activities

import app.adapter.FolderAdapter
import app.adapter.SelectionAdapter
import android.app.Activity
import android.app.Dialog
import android.content.ContentValues.TAG
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.melsaren.switchmobile.fast.xsharefiles.R
import com.melsaren.switchmobile.fast.xsharefiles.adsMethod.AdManager
import com.melsaren.switchmobile.fast.xsharefiles.adsMethod.InstallSourceChecker
import constants.AppConstants
import databinding.ShowItemsBinding
import app.model.ContactEntry
import app.model.FileInfo
import app.model.MediaFile
import app.model.StorageItem
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlin.math.pow

class ShowItemsForSelection : AppCompatActivity() {
    /**
     * Adapter for the flat categories, apps and contacts; it stays null for folder-grouped
     * categories, hence the safe calls when notifying it.
     */
    private var adapter: SelectionAdapter? = null
    /**
     * Waiting dialog built in onCreate; showAdAndExit and the ad listener use it with !!, so it
     * must exist before the bottom button can be pressed.
     */
    var dialog: Dialog? = null
    /**
     * Category key compared with the AppConstants values in loadItems and onSelectAllToggled. It
     * is assigned only when the intent string is non-null, and reading it earlier throws.
     */
    lateinit var FILE_TYPE: String
    lateinit var binding: ShowItemsBinding
    /**
     * Adapter for the folder-grouped categories (music, videos, documents, audio); loadItems
     * builds adapters only while this is null.
     */
    private var folderAdapter: FolderAdapter? = null
    /**
     * Starting select-all state from the intent, passed by loadItems to the per-category selectAll
     * helpers.
     */
    private var selectAll: Boolean = false
    /**
     * Music and video MediaFile items keyed by getParentName(), filled by loadItems and handed to
     * FolderAdapter.
     */
    private var mediaByFolder = HashMap<String, ArrayList<MediaFile>>()
    /**
     * Document and audio FileInfo items keyed by getParentDirName(), filled the same way and
     * handed to the FileInfo form of FolderAdapter.
     */
    private var groupedFiles = HashMap<String, ArrayList<FileInfo>>()

    /**
     * One shared instance, so onCreate and setSelectAllChecked can detach it and attach the same
     * listener again.
     */
    private val selectAllListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
        onSelectAllToggled(buttonView, isChecked)
    }

    /**
     * Called by the adapters when a row is ticked or unticked; the row arrives as Any and every
     * listener here casts it to its category's model type, so a listener must be paired with a
     * list of that type or the cast throws.
     */
    interface ItemSelectionListener {
        fun onItemSelectionChanged(fileType: String, selected: Boolean, _row: Any)
    }

    /**
     * Order matters here: the dialog exists before the button is wired, the checkbox gets its
     * starting state while detached, and FILE_TYPE and SelectionAdapter.mode are set before
     * loadItems builds any adapter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ShowItemsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        createDialog(this)


        AdManager.adManager.loadBanner(this, binding.showItemsTopBanner)


        InstallSourceChecker.isInstalledFromPlayStore(this)

        // All setup depends on this extra; without it no items load and the bottom button gets no
        // click listener.
        if (intent.hasExtra(AppConstants.labels.fileTypeKey)) {
            val type = intent.getStringExtra(AppConstants.labels.fileTypeKey)
            val selectState = intent.getBooleanExtra(AppConstants.labels.sendingKey, false)

            // The listener is detached while the starting state is set because, if the state
            // changes, onSelectAllToggled would run and read FILE_TYPE, which is not assigned
            // until below.
            binding.selectAll.setOnCheckedChangeListener(null)
            binding.selectAll.isChecked = selectState
            binding.selectAll.setOnCheckedChangeListener(selectAllListener)

            if (type != null) {
                FILE_TYPE = type
            }

            if (type != null) {
                // mode is set on the adapter class before loadItems constructs a SelectionAdapter.
                SelectionAdapter.mode = type
            }

            // A checked category row means all of it is selected: loadItems checks every item.
            selectAll = selectState
            loadItems()

            // The view argument is ignored; every press goes to showAdAndExit.
            binding.bottomButt.setOnClickListener { view -> this.onActionClick(view) }

            binding.selectAll.setOnCheckedChangeListener(selectAllListener)
        }
    }

    private fun onActionClick(view: View?) {
        showAdAndExit()
    }

    /**
     * Selects all only when asked and at least one app is already selected; an empty selection
     * clears every flag whatever isChecked is. Example: isChecked true with 0 selected clears all
     * flags, and isChecked false with 3 selected changes nothing.
     */
    private fun selectAllApps(isChecked: Boolean) {
        if (isChecked && SelectionActivity.lists.selectedAppItems.size != 0) {
            val selected: Iterator<*> = SelectionActivity.lists.appItems.iterator()
            while (selected.hasNext()) {
                // The apps list is cast per element, so it must hold only StorageItem.
                val thisFile = selected.next() as StorageItem
                thisFile.isChecked = true
            }

            // The selected list is rebuilt from the full list, so its size equals appItems and
            // syncSelectAllApps reports all selected.
            SelectionActivity.lists.selectedAppItems.clear()
            SelectionActivity.lists.selectedAppItems.addAll(SelectionActivity.lists.appItems)
        } else if (SelectionActivity.lists.selectedAppItems.size == 0) {
            val selected: Iterator<*> = SelectionActivity.lists.appItems.iterator()
            while (selected.hasNext()) {
                val thisFile = selected.next() as StorageItem
                thisFile.isChecked = false
            }

            SelectionActivity.lists.selectedAppItems.clear()
        }
    }

    /**
     * Same rule as selectAllApps, applied to documentItems and selectedDocumentItems through
     * isSelected.
     */
    private fun selectAllDocuments(isChecked: Boolean) {
        if (isChecked && SelectionActivity.lists.selectedDocumentItems.size != 0) {
            for (thisFile in SelectionActivity.lists.documentItems) {
                thisFile.isSelected = true
            }

            SelectionActivity.lists.selectedDocumentItems.clear()
            SelectionActivity.lists.selectedDocumentItems.addAll(SelectionActivity.lists.documentItems)
        } else if (SelectionActivity.lists.selectedDocumentItems.size == 0) {
            for (thisFile in SelectionActivity.lists.documentItems) {
                thisFile.isSelected = false
            }

            SelectionActivity.lists.selectedDocumentItems.clear()
        }
    }

    /**
     * Same rule as selectAllApps, applied to contactItems and selectedContactItems.
     */
    private fun selectAllContacts(isChecked: Boolean) {
        if (isChecked && SelectionActivity.lists.selectedContactItems.size != 0) {
            for (thisFile in SelectionActivity.lists.contactItems) {
                thisFile.isSelected = true
            }

            SelectionActivity.lists.selectedContactItems.clear()
            SelectionActivity.lists.selectedContactItems.addAll(SelectionActivity.lists.contactItems)
        } else if (SelectionActivity.lists.selectedContactItems.size == 0) {
            for (thisFile in SelectionActivity.lists.contactItems) {
                thisFile.isSelected = false
            }

            SelectionActivity.lists.selectedContactItems.clear()
        }
    }

    /**
     * Same rule as selectAllApps; the audio category uses mediaItems and selectedMediaItems.
     */
    private fun selectAllAudio(isChecked: Boolean) {
        if (isChecked && SelectionActivity.lists.selectedMediaItems.size != 0) {
            for (thisFile in SelectionActivity.lists.mediaItems) {
                thisFile.isSelected = true
            }

            SelectionActivity.lists.selectedMediaItems.clear()
            SelectionActivity.lists.selectedMediaItems.addAll(SelectionActivity.lists.mediaItems)
        } else if (SelectionActivity.lists.selectedMediaItems.size == 0) {
            for (thisFile in SelectionActivity.lists.mediaItems) {
                thisFile.isSelected = false
            }

            SelectionActivity.lists.selectedMediaItems.clear()
        }
    }

    /**
     * Same rule as selectAllApps; the video category uses photoItems and selectedPhotoItems.
     */
    private fun selectAllVideos(isChecked: Boolean) {
        if (isChecked && SelectionActivity.lists.selectedPhotoItems.size != 0) {
            for (thisFile in SelectionActivity.lists.photoItems) {
                thisFile.isSelected = true
            }

            SelectionActivity.lists.selectedPhotoItems.clear()
            SelectionActivity.lists.selectedPhotoItems.addAll(SelectionActivity.lists.photoItems)
        } else if (SelectionActivity.lists.selectedPhotoItems.size == 0) {
            for (thisFile in SelectionActivity.lists.photoItems) {
                thisFile.isSelected = false
            }

            SelectionActivity.lists.selectedPhotoItems.clear()
        }
    }

    private fun showInterstitialAd() {
        // Throws if interstitialAd is null; it runs only from the delayed post in showAdAndExit,
        // after isReady was checked on the same object.
        AdManager.interstitialAd!!.showAd()
    }

    /**
     * Maps each category to its lists: calendar to calendarItems, apps to appItems, music to
     * fileItems, videos to photoItems, contacts to contactItems, audio to mediaItems, documents to
     * documentItems. Checking flags every item and copies the whole list into the selected list;
     * unchecking clears flags and empties it. Unlike the selectAll helpers, neither branch looks
     * at the current selection.
     */
    private fun onSelectAllToggled(buttonView: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            if (FILE_TYPE == AppConstants.calendar) {
                for (thisFile in SelectionActivity.lists.calendarItems) {
                    // Calendar items are flagged through setAscending, not isSelected.
                    thisFile.setAscending(true)
                }
                SelectionActivity.lists.selectedCalendarItems.clear()
                SelectionActivity.lists.selectedCalendarItems.addAll(SelectionActivity.lists.calendarItems)
            } else if (FILE_TYPE == AppConstants.apps) {
                for (thisFile in SelectionActivity.lists.appItems) {
                    thisFile.isChecked = true
                }
                SelectionActivity.lists.selectedAppItems.clear()
                SelectionActivity.lists.selectedAppItems.addAll(SelectionActivity.lists.appItems)
            } else if (FILE_TYPE == AppConstants.music) {
                for (thisFile in SelectionActivity.lists.fileItems) {
                    thisFile.isSelected = true
                }
                SelectionActivity.lists.selectedFileItems.clear()
                SelectionActivity.lists.selectedFileItems.addAll(SelectionActivity.lists.fileItems)
            } else if (FILE_TYPE == AppConstants.videos) {
                for (thisFile in SelectionActivity.lists.photoItems) {
                    thisFile.isSelected = true
                }
                SelectionActivity.lists.selectedPhotoItems.clear()
                SelectionActivity.lists.selectedPhotoItems.addAll(SelectionActivity.lists.photoItems)
            } else if (FILE_TYPE == AppConstants.contacts) {
                for (thisFile in SelectionActivity.lists.contactItems) {
                    thisFile.isSelected = true
                }
                SelectionActivity.lists.selectedContactItems.clear()
                SelectionActivity.lists.selectedContactItems.addAll(SelectionActivity.lists.contactItems)
            } else if (FILE_TYPE == AppConstants.audio) {
                for (thisFile in SelectionActivity.lists.mediaItems) {
                    thisFile.isSelected = true
                }
                SelectionActivity.lists.selectedMediaItems.clear()
                SelectionActivity.lists.selectedMediaItems.addAll(SelectionActivity.lists.mediaItems)
            } else if (FILE_TYPE == AppConstants.documents) {
                for (thisFile in SelectionActivity.lists.documentItems) {
                    thisFile.isSelected = true
                }
                SelectionActivity.lists.selectedDocumentItems.clear()
                SelectionActivity.lists.selectedDocumentItems.addAll(SelectionActivity.lists.documentItems)
            }
        } else {
            // The unchecked branch mirrors the checked one, so each category both sets and clears
            // the same flag on the same list.
            if (FILE_TYPE == AppConstants.calendar) {
                for (thisFile in SelectionActivity.lists.calendarItems) {
                    thisFile.setAscending(false)
                }
                SelectionActivity.lists.selectedCalendarItems.clear()
            } else if (FILE_TYPE == AppConstants.apps) {
                for (thisFile in SelectionActivity.lists.appItems) {
                    thisFile.isChecked = false
                }
                SelectionActivity.lists.selectedAppItems.clear()
            } else if (FILE_TYPE == AppConstants.music) {
                for (thisFile in SelectionActivity.lists.fileItems) {
                    thisFile.isSelected = false
                }
                SelectionActivity.lists.selectedFileItems.clear()
            } else if (FILE_TYPE == AppConstants.videos) {
                for (thisFile in SelectionActivity.lists.photoItems) {
                    thisFile.isSelected = false
                }
                SelectionActivity.lists.selectedPhotoItems.clear()
            } else if (FILE_TYPE == AppConstants.contacts) {
                for (thisFile in SelectionActivity.lists.contactItems) {
                    thisFile.isSelected = false
                }
                SelectionActivity.lists.selectedContactItems.clear()
            } else if (FILE_TYPE == AppConstants.documents) {
                for (thisFile in SelectionActivity.lists.documentItems) {
                    thisFile.isSelected = false
                }
                SelectionActivity.lists.selectedDocumentItems.clear()
            } else if (FILE_TYPE == AppConstants.audio) {
                for (thisFile in SelectionActivity.lists.mediaItems) {
                    thisFile.isSelected = false
                }
                SelectionActivity.lists.selectedMediaItems.clear()
            }
        }

        // Folder-based types rebind their items through folderAdapter.
        adapter?.notifyDataSetChanged()
        folderAdapter?.notifyDataSetChanged()
    }


    /**
     * Runs once from onCreate and needs FILE_TYPE assigned. The list and checkbox are hidden
     * behind the progress bar while work runs, then shown again at the end.
     */
    private fun loadItems() {
        binding.selRecyclerView.visibility = View.GONE
        binding.selectAll.visibility = View.GONE
        binding.imagesPB.visibility = View.VISIBLE

        // Emptying the maps first keeps a repeat call from adding each file to its folder twice.
        mediaByFolder.clear()
        groupedFiles.clear()

        // Grouping and adapter setup run only while no folder adapter exists; apps and contacts
        // never set one.
        if (folderAdapter == null) {
            if (FILE_TYPE == AppConstants.music) {
                for (file in SelectionActivity.lists.fileItems) {
                    // ArrayList.add returns true, so the elvis branch runs only when the folder
                    // key is missing. Example: files in a/x, a/y and b/z give {a: [x, y], b: [z]}.
                    mediaByFolder[file.getParentName()]?.add(file) ?: run {
                        mediaByFolder[file.getParentName()] = ArrayList<MediaFile>().apply { add(file) }
                    }
                }
            } else if (FILE_TYPE == AppConstants.videos) {
                for (file in SelectionActivity.lists.photoItems) {
                    mediaByFolder[file.getParentName()]?.add(file) ?: run {
                        mediaByFolder[file.getParentName()] = ArrayList<MediaFile>().apply { add(file) }
                    }
                }
            } else if (FILE_TYPE == AppConstants.documents) {
                for (file in SelectionActivity.lists.documentItems) {
                    groupedFiles[file.getParentDirName()]?.add(file) ?: run {
                        groupedFiles[file.getParentDirName()] = ArrayList<FileInfo>().apply { add(file) }
                    }
                }
            } else if (FILE_TYPE == AppConstants.audio) {
                for (file in SelectionActivity.lists.mediaItems) {
                    groupedFiles[file.getParentDirName()]?.add(file) ?: run {
                        groupedFiles[file.getParentDirName()] = ArrayList<FileInfo>().apply { add(file) }
                    }
                }
            }

            // A category with no branch here, such as calendar, gets no adapter.
            when (FILE_TYPE) {
                AppConstants.apps -> {
                    // The starting selection is applied before the adapter is built, so the first
                    // bind already shows the flags.
                    selectAllApps(selectAll)
                    // Apps are laid out four to a row.
                    binding.selRecyclerView.layoutManager = GridLayoutManager(this, 4)
                    adapter = SelectionAdapter(this, SelectionActivity.lists.appItems, object : ItemSelectionListener {
                        override fun onItemSelectionChanged(fileType: String, selected: Boolean, _row: Any) {
                            // The apps adapter is given appItems, so rows arrive as StorageItem.
                            val selectedRow = _row as StorageItem
                            if (selected) {
                                SelectionActivity.lists.selectedAppItems.add(selectedRow)
                            } else {
                                // The flag is flipped, the row removed and the flag flipped back,
                                // so the net flag is unchanged and the remove runs while the flag
                                // holds its opposite value.
                                selectedRow.isChecked = !selectedRow.isChecked
                                SelectionActivity.lists.selectedAppItems.remove(selectedRow)
                                selectedRow.isChecked = !selectedRow.isChecked
                            }
                            // Each change recomputes the checkbox from the two list sizes without
                            // firing the select-all handler.
                            syncSelectAllApps()
                        }
                    })
                    binding.selRecyclerView.adapter = adapter
                    folderAdapter?.notifyDataSetChanged()
                }
                AppConstants.contacts -> {
                    selectAllContacts(selectAll)
                    // ContactEntry's shared default icon is set from the boy drawable before the
                    // contact adapter is built.
                    ContactEntry.COMPANION.setDefaultIcon(applicationContext.resources.getDrawable(R.drawable.boy, null))
                    binding.selRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
                    adapter = SelectionAdapter(this, SelectionActivity.lists.contactItems, object : ItemSelectionListener {
                        override fun onItemSelectionChanged(fileType: String, selected: Boolean, _row: Any) {
                            val selectedRow = _row as ContactEntry
                            if (selected) {
                                SelectionActivity.lists.selectedContactItems.add(selectedRow)
                            } else {
                                selectedRow.isSelected = !selectedRow.isSelected
                                SelectionActivity.lists.selectedContactItems.remove(selectedRow)
                                selectedRow.isSelected = !selectedRow.isSelected
                            }
                            syncSelectAllContacts()
                        }
                    })
                    binding.selRecyclerView.adapter = adapter
                    folderAdapter?.notifyDataSetChanged()
                }
                AppConstants.music -> {
                    // Music has no selectAll* helper; the select-all handler does the same here.
                    if (selectAll || SelectionActivity.lists.selectedFileItems.isEmpty()) onSelectAllToggled(binding.selectAll, selectAll)
                    // FolderAdapter gets the music folders built from fileItems, and its callback
                    // edits selectedFileItems.
                    folderAdapter = FolderAdapter(this, mediaByFolder, object : ItemSelectionListener {
                        override fun onItemSelectionChanged(fileType: String, selected: Boolean, _row: Any) {
                            Log.d(TAG, "itemSelectionChanged: videos folder")
                            val selectedRow = _row as MediaFile
                            if (selected) {
                                SelectionActivity.lists.selectedFileItems.add(selectedRow)
                            } else {
                                selectedRow.isSelected = !selectedRow.isSelected
                                SelectionActivity.lists.selectedFileItems.remove(selectedRow)
                                selectedRow.isSelected = !selectedRow.isSelected
                            }
                            syncSelectAllMusic()
                        }
                    })
                    binding.selRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
                    binding.selRecyclerView.adapter = folderAdapter
                    folderAdapter?.notifyDataSetChanged()
                }
                AppConstants.videos -> {
                    selectAllVideos(selectAll)
                    // Videos use the same MediaFile map form as music but edit selectedPhotoItems.
                    folderAdapter = FolderAdapter(this, mediaByFolder, object : ItemSelectionListener {
                        override fun onItemSelectionChanged(fileType: String, selected: Boolean, _row: Any) {
                            val selectedRow = _row as MediaFile
                            if (selected) {
                                SelectionActivity.lists.selectedPhotoItems.add(selectedRow)
                            } else {
                                selectedRow.isSelected = !selectedRow.isSelected
                                SelectionActivity.lists.selectedPhotoItems.remove(selectedRow)
                                selectedRow.isSelected = !selectedRow.isSelected
                            }
                            syncSelectAllVideos()
                        }
                    })
                    binding.selRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
                    binding.selRecyclerView.adapter = folderAdapter
                    folderAdapter?.notifyDataSetChanged()
                }
                AppConstants.documents -> {
                    selectAllDocuments(selectAll)
                    // The map comes first here, unlike the media calls, which selects the
                    // FileInfo constructor of FolderAdapter.
                    folderAdapter = FolderAdapter(groupedFiles, this, object : ItemSelectionListener {
                        override fun onItemSelectionChanged(fileType: String, selected: Boolean, _row: Any) {
                            val selectedRow = _row as FileInfo
                            if (selected) {
                                SelectionActivity.lists.selectedDocumentItems.add(selectedRow)
                            } else {
                                selectedRow.isSelected = !selectedRow.isSelected
                                SelectionActivity.lists.selectedDocumentItems.remove(selectedRow)
                                selectedRow.isSelected = !selectedRow.isSelected
                            }
                            syncSelectAllDocuments()
                        }
                    })
                    binding.selRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
                    binding.selRecyclerView.adapter = folderAdapter
                    folderAdapter?.notifyDataSetChanged()
                }
                AppConstants.audio -> {
                    selectAllAudio(selectAll)
                    // Audio uses the FileInfo form like documents, but its callback edits
                    // selectedMediaItems.
                    folderAdapter = FolderAdapter(groupedFiles, this, object : ItemSelectionListener {
                        override fun onItemSelectionChanged(fileType: String, selected: Boolean, _row: Any) {
                            val selectedRow = _row as FileInfo
                            if (selected) {
                                SelectionActivity.lists.selectedMediaItems.add(selectedRow)
                            } else {
                                selectedRow.isSelected = !selectedRow.isSelected
                                SelectionActivity.lists.selectedMediaItems.remove(selectedRow)
                                selectedRow.isSelected = !selectedRow.isSelected
                            }
                            syncSelectAllAudio()
                        }
                    })
                    binding.selRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
                    binding.selRecyclerView.adapter = folderAdapter
                    folderAdapter?.notifyDataSetChanged()
                }
            }
        }

        binding.selRecyclerView.visibility = View.VISIBLE
        binding.selectAll.visibility = View.VISIBLE
        binding.imagesPB.visibility = View.GONE
    }


    /**
     * Compares sizes only. Example: 10 apps with 10 selected ticks the box, 9 selected unticks it,
     * and an empty category gives 0 == 0 and ticks it.
     */
    fun syncSelectAllApps() {
        val allSelected = SelectionActivity.lists.appItems.size ==
                SelectionActivity.lists.selectedAppItems.size
        setSelectAllChecked(allSelected)
    }

    fun syncSelectAllDocuments() {
        val allSelected = SelectionActivity.lists.documentItems.size ==
                SelectionActivity.lists.selectedDocumentItems.size
        setSelectAllChecked(allSelected)
    }

    fun syncSelectAllContacts() {
        val allSelected = SelectionActivity.lists.contactItems.size ==
                SelectionActivity.lists.selectedContactItems.size
        setSelectAllChecked(allSelected)
    }

    fun syncSelectAllAudio() {
        val allSelected = SelectionActivity.lists.mediaItems.size ==
                SelectionActivity.lists.selectedMediaItems.size
        setSelectAllChecked(allSelected)
    }

    fun syncSelectAllVideos() {
        val allSelected = SelectionActivity.lists.photoItems.size ==
                SelectionActivity.lists.selectedPhotoItems.size
        setSelectAllChecked(allSelected)
    }

    fun syncSelectAllMusic() {
        val allSelected = SelectionActivity.lists.fileItems.size ==
                SelectionActivity.lists.selectedFileItems.size
        setSelectAllChecked(allSelected)
    }

    // Updates the checkbox without firing the select-all listener
    fun setSelectAllChecked(checked: Boolean) {
        // Without the detach, ticking the box from an item callback would run onSelectAllToggled
        // and rewrite the whole category's selection.
        binding.selectAll.setOnCheckedChangeListener(null)
        binding.selectAll.isChecked = checked
        binding.selectAll.setOnCheckedChangeListener(selectAllListener)
    }

    /**
     * Builds the dialog from custom_dialog once; showAdAndExit shows it while the interstitial is
     * pending.
     */
    fun createDialog(context: Context) {
        dialog = Dialog(context)
        dialog!!.setContentView(R.layout.custom_dialog)
    }


    /**
     * The adSkipCount counter makes ads alternate. At 0 with a ready ad, the ad is shown and the
     * counter becomes 1. The next exit finds 1, drops it to 0 and leaves without an ad. The exit
     * after that shows an ad again.
     */
    fun showAdAndExit() {
        if (AdManager.adSkipCount > 0) {
            AdManager.adSkipCount = AdManager.adSkipCount - 1
        } else {
            // When no ad is ready the else branch asks for a load and exits at once, leaving
            // adSkipCount at 0 so the next exit tries again.
            if (AdManager.interstitialAd!!.isReady) {
                AdManager.adSkipCount = AdManager.adSkipCount + 1
                // The dialog is shown only if it is not already up, so a repeat tap does not stack
                // it.
                if (!dialog!!.isShowing) {
                    dialog!!.show()
                }
                // The ad is shown 1500 ms later, with the dialog on screen meanwhile.
                Handler().postDelayed({ this.showInterstitialAd() }, 1500)

                // Marked as showing before the ad appears; onAdHidden clears it.
                AdManager.isInterstitialShowing = true

                // The listener is set on the shared interstitial each time, replacing any earlier
                // one, and its callbacks act on this activity.
                AdManager.interstitialAd!!.setListener(object : MaxAdListener {
                    override fun onAdLoaded(ad: MaxAd) {
                        // A successful load resets the retry count, so the next backoff starts
                        // again at 2 seconds.
                        AdManager.retryAttempt = 0.0
                    }

                    // The waiting dialog is dismissed once the ad covers the screen.
                    override fun onAdDisplayed(ad: MaxAd) {
                        if (dialog!!.isShowing) {
                            dialog!!.dismiss()
                        }
                    }

                    // Closing the ad requests the next interstitial for a later exit and only then
                    // finishes the activity.
                    override fun onAdHidden(ad: MaxAd) {
                        AdManager.isInterstitialShowing = false
                        AdManager.adManager.loadInterstitial(this@ShowItemsForSelection)
                        exitActivity()
                    }

                    override fun onAdClicked(ad: MaxAd) {}

                    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                        // Example: after one failure the retry comes 2 s later, after three 8 s
                        // later, and from the sixth failure on the exponent stays at 6, giving 64
                        // s.
                        AdManager.retryAttempt = AdManager.retryAttempt + 1.0
                        // Exponential backoff: 2^attempts seconds, capped at 64 seconds
                        val delayMillis =
                            TimeUnit.SECONDS.toMillis(
                                2.0.pow(min(6.0, AdManager.retryAttempt))
                                    .toLong()
                            )
                        Handler().postDelayed(
                            { retryAdLoad(this@ShowItemsForSelection) },
                            delayMillis
                        )
                    }

                    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
                        // A failed display is handled like a closed ad, so the flag is cleared, a
                        // new ad is requested and the activity still finishes.
                        dialog!!.dismiss()
                        onAdHidden(ad)
                    }

                    // Requests a new interstitial for the given activity once the backoff delay
                    // has passed.
                    private fun retryAdLoad(activity: Activity) {
                        AdManager.adManager.loadInterstitial(activity)
                    }
                })
                // Returns so the activity stays open until onAdHidden calls exitActivity.
                return
            } else {
                AdManager.adManager.loadInterstitial(this@ShowItemsForSelection)
            }
        }
        // Reached on skipped exits and when no ad was ready; both leave without waiting.
        exitActivity()
    }

    /**
     * Shared end point of both exit paths in showAdAndExit.
     */
    fun exitActivity() {
        finish()
    }



}
