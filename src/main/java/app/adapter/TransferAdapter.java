/*
 * Binds each ListItem to an item_transfer row showing title, info text, an icon and progress. A
 * value of zero hides the progress bar and percent label with INVISIBLE, so their space stays
 * reserved. The check box uses GONE unless the value is exactly 100. All state comes from the list
 * on each bind, so a recycled row shows nothing left over from its previous item.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.melsaren.switchmobile.fast.xsharefiles.R;

import java.util.ArrayList;

import app.model.ListItem;

/**
 * Shows one row per ListItem. getType() drives both the progress bar and the percent label.
 * The list is held by reference, so later changes to it appear only after the adapter is notified.
 */
public final class TransferAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Typed list of ListItem, so no casts are needed on bind.
     */
    private ArrayList<ListItem> items;

    public TransferAdapter(Context context, ArrayList<ListItem> list) {
        super();
        this.context = context;
        new ArrayList();
        this.items = list;
    }
    
    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
        bindViewHolder((TransferViewHolder) holder, index);
    }

    /**
     * Worked case: getType() of 45 sets the bar to 45, shows bar and label with the text 45%, and
     * hides the check box. A value of 0 hides bar and label but still writes 0% into the label.
     */
    public void bindViewHolder(TransferViewHolder holder, int position) {
        holder.getTitle().setText(this.items.get(position).getTitle());
        holder.getSubtitle().setText(this.items.get(position).getInfo());
        holder.getProgressBar().setProgress(this.items.get(position).getType());
        // INVISIBLE rather than GONE keeps the row height the same whether or not progress is
        // shown.
        if (this.items.get(position).getType() > 0) {
            holder.getPercent().setVisibility(View.VISIBLE);
            holder.getProgressBar().setVisibility(View.VISIBLE);
        } else {
            holder.getPercent().setVisibility(View.INVISIBLE);
            holder.getProgressBar().setVisibility(View.INVISIBLE);
        }
        // The text is written even while hidden so it is already correct when the label becomes
        // visible.
        holder.getPercent().setText(this.items.get(position).getType() + "%");
        // getIndex() is passed to getDrawable as a drawable resource id, so it must name a valid
        // drawable or the call throws.
        holder.getIcon().setImageDrawable(this.context.getDrawable(this.items.get(position).getIndex()));
        // A finished transfer shows a checked check box that cannot be toggled; a rebound row
        // that is not finished hides it again.
        if (this.items.get(position).getType() == 100) {
            // With a value of 100 the bar is full, the label reads 100%, and the box is shown
            // ticked and not clickable.
            holder.getCheckBox().setChecked(true);
            holder.getCheckBox().setVisibility(View.VISIBLE);
            holder.getCheckBox().setClickable(false);
        } else {
            holder.getCheckBox().setChecked(false);
            // GONE removes the box from layout, so unfinished rows give its space to the other
            // views.
            holder.getCheckBox().setVisibility(View.GONE);
        }
    }

    @Override
    public TransferViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the adapter's context and attached later by RecyclerView, hence
        // attachToRoot false.
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_transfer, parent, false);
        return new TransferViewHolder(view);
    }

    /**
     * Inner class, so each holder keeps a reference to its adapter instance.
     */
    public final class TransferViewHolder extends RecyclerView.ViewHolder {

        private CheckBox checkBox;
        private ImageView icon;
        private ProgressBar progressBar;

        private MaterialCardView cardView;

        private TextView percent;


        private TextView subtitle;
        private TextView title;

        /**
         * Views are looked up once per holder so each bind only sets values and does no tree
         * search.
         */
        public TransferViewHolder(View itemView) {
            super(itemView);
            this.title = itemView.findViewById(R.id.tvTitle);
            this.subtitle = itemView.findViewById(R.id.tvSubtitle);
            this.checkBox = itemView.findViewById(R.id.cbTransfer);
            this.progressBar = itemView.findViewById(R.id.pbTransfer);
            this.cardView = itemView.findViewById(R.id.cvTransfer);
            this.icon = itemView.findViewById(R.id.ivTransfer);
            this.percent = itemView.findViewById(R.id.tvPercent);
        }

        public final CheckBox getCheckBox() {
            return this.checkBox;
        }

        public final ImageView getIcon() {
            return this.icon;
        }

        public final ProgressBar getProgressBar() {
            return this.progressBar;
        }

        public final TextView getSubtitle() {
            return this.subtitle;
        }

        public final TextView getTitle() {
            return this.title;
        }

        public final TextView getPercent() {
            return this.percent;
        }
    }
}
