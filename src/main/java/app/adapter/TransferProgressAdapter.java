/*
 * Fills item_transfer rows from a raw list of ListItem, casting each element as it reads it. Title
 * and info text come from the item, the icon from a drawable resource id, and the progress bar
 * value and percent label from getType(). A zero value hides the bar and label but keeps their
 * space. Only the value 100 reveals a ticked check box that cannot be clicked. Every bind resets
 * text, progress, visibility and check state from the item, so reused rows carry nothing over.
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

public final class TransferProgressAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Every element must be a ListItem; it is cast on each access, and a wrong type throws
     * ClassCastException at bind.
     */
    private ArrayList items;

    /**
     * The given list is stored, not copied; later changes appear only after a notify call.
     */
    public TransferProgressAdapter(Context context, ArrayList list) {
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
        bindViewHolder((TransferProgressViewHolder) holder, index);
    }

    /**
     * Worked case: getType() of 70 sets progress 70, shows the label 70%, and keeps the check box
     * GONE. A value of 0 leaves bar and label INVISIBLE while the label still holds 0%.
     */
    public void bindViewHolder(TransferProgressViewHolder holder, int position) {
        holder.getTitle().setText(((ListItem) this.items.get(position)).getTitle());
        holder.getSubtitle().setText(((ListItem) this.items.get(position)).getInfo());
        holder.getProgressBar().setProgress(((ListItem) this.items.get(position)).getType());
        // Any positive value shows both views; zero keeps them hidden without collapsing the row.
        if (((ListItem) this.items.get(position)).getType() > 0) {
            holder.getPercent().setVisibility(View.VISIBLE);
            holder.getProgressBar().setVisibility(View.VISIBLE);
        } else {
            holder.getPercent().setVisibility(View.INVISIBLE);
            holder.getProgressBar().setVisibility(View.INVISIBLE);
        }
        // Written on every bind, whatever the visibility, so the label never shows a recycled
        // row's percent.
        holder.getPercent().setText(((ListItem) this.items.get(position)).getType() + "%");
        // getIndex() is used as a drawable resource id; an id that names no drawable makes
        // getDrawable throw.
        holder.getIcon().setImageDrawable(this.context.getDrawable(((ListItem) this.items.get(position)).getIndex()));
        // A finished transfer shows a checked check box that cannot be toggled; a rebound row
        // that is not finished hides it again.
        if (((ListItem) this.items.get(position)).getType() == 100) {
            holder.getCheckBox().setChecked(true);
            holder.getCheckBox().setVisibility(View.VISIBLE);
            // Made non-clickable so a tap cannot untick a finished row.
            holder.getCheckBox().setClickable(false);
        } else {
            holder.getCheckBox().setChecked(false);
            // Reset on every non-finished bind because a holder last used for a finished row would
            // otherwise keep its ticked box.
            holder.getCheckBox().setVisibility(View.GONE);
        }
    }

    @Override
    public TransferProgressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the adapter's context; RecyclerView attaches the row, so attachToRoot is
        // false.
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_transfer, parent, false);
        return new TransferProgressViewHolder(view);
    }

    /**
     * Static nested holder, so it holds no reference to the adapter and only keeps the row's
     * views.
     */
    public static final class TransferProgressViewHolder extends RecyclerView.ViewHolder {

        private CheckBox checkBox;
        private ImageView icon;
        private ProgressBar progressBar;

        private MaterialCardView cardView;

        private TextView percent;


        private TextView subtitle;
        private TextView title;

        /**
         * Each findViewById runs once here, so binds reuse the stored views instead of searching
         * the row.
         */
        public TransferProgressViewHolder(View itemView) {
            super(itemView);
            this.title = itemView.findViewById(R.id.tvTitle);
            this.subtitle = itemView.findViewById(R.id.tvSubtitle);
            this.progressBar = itemView.findViewById(R.id.pbTransfer);
            this.cardView = itemView.findViewById(R.id.cvTransfer);
            this.icon = itemView.findViewById(R.id.ivTransfer);
            this.checkBox = itemView.findViewById(R.id.cbTransfer);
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
