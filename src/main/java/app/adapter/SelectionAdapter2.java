/*
 * Shows one CategoryRow per item through view binding, filling name, total, icon, selected-count
 * and size texts and a check box. The adapter never changes a row itself. Check changes and row
 * taps are only passed to the SelectionListener, keyed by the category name, and the listener is
 * expected to update the list and refresh the adapter.
 */
package app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.melsaren.switchmobile.fast.xsharefiles.activities.SelectionActivity;

import java.util.ArrayList;

import app.databinding.ItemCategoryBinding;

import app.model.CategoryRow;
import constants.AppConstants;

public final class SelectionAdapter2 extends RecyclerView.Adapter {

    private Context context;
    /**
     * Raw list cast to CategoryRow on each bind and click; held by reference, so the listener's
     * edits show after a notify.
     */
    private ArrayList list;
    /**
     * Receives every check change and row tap; called on the UI thread from view listeners.
     */
    private SelectionActivity.SelectionListener listener;

    public SelectionAdapter2(Context context, ArrayList list, SelectionActivity.SelectionListener callBack) {
        super();
        this.context = context;
        this.list = list;
        this.listener = callBack;
    }

    @Override
    public SelectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemCategoryBinding binding = ItemCategoryBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new SelectionAdapter2.SelectionViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
        bindViewHolder((SelectionViewHolder) holder, index);
    }

    public final SelectionActivity.SelectionListener getCallBack() {
        return this.listener;
    }

    public final ArrayList getList() {
        return this.list;
    }

    /**
     * For example, a row whose isChecked is true binds with the box ticked and no callback,
     * because the listener is attached only after setChecked.
     */
    public void bindViewHolder(SelectionViewHolder holder, int position) {
        final CategoryRow row = (CategoryRow) this.list.get(position);
        holder.getBinding().nameText.setText(row.getName());
        holder.getBinding().detailText.setText(row.getTotalText());
        Log.d(AppConstants.labels.getLogTag(), "onBindViewHolder: " + row.getIcon());
        holder.getBinding().iconView.setBackgroundDrawable(row.getIcon());
        // Detach the listener so restoring the checked state does not report a change
        holder.getBinding().checkBox.setOnCheckedChangeListener(null);
        holder.getBinding().checkBox.setChecked(row.isChecked());
        holder.getBinding().countText.setText(row.getSelectedText());
        holder.getBinding().sizeText.setText(row.getSizeText());
        // The lambda captures this bind's row object, so a recycled holder reports for the row it
        // currently shows. Each bind replaces the previous listener.
        holder.getBinding().checkBox.setOnCheckedChangeListener((button, isChecked) -> onCheckedChanged(this, row, button, isChecked));
    }

    private static final void onCheckedChanged(SelectionAdapter2 adapter, CategoryRow row, CompoundButton v, boolean isChecked) {
        // Only the name and new state are passed, so the listener identifies rows by name; two
        // rows with the same name would look alike to it.
        adapter.listener.onCategoryChecked(row.getName(), isChecked);
    }

    public final class SelectionViewHolder extends RecyclerView.ViewHolder {
        private final ItemCategoryBinding binding;

        public SelectionViewHolder(ItemCategoryBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // Set once per holder at creation; the row is looked up from the adapter position at
            // click time, so reuse of the holder is handled.
            binding.itemLayout.setOnClickListener(view -> onItemClick(SelectionAdapter2.this, this, view));
        }

        private static final void onItemClick(SelectionAdapter2 adapter2, SelectionViewHolder holder, View view) {
            // Passes the row's stored checked flag, not the box state, since a row tap does not
            // toggle the box here.
            adapter2.getCallBack().onCategoryClick(((CategoryRow) adapter2.getList().get(holder.getAdapterPosition())).getName(), ((CategoryRow) adapter2.getList().get(holder.getAdapterPosition())).isChecked());
        }

        public final ItemCategoryBinding getBinding() {
            return this.binding;
        }
    }
}
