/*
 * Displays a checkable list of ContactEntry rows and keeps each entry's selected flag in step with
 * its check box. A tap on the row and a tap on the check box both write the new state into the
 * entry. When the entry ends up deselected, both uncheck the select-all button held by
 * ActivityStoreContact, if one is present. Both then ask for the row to be rebound, and the rebind
 * copies the flag back into the box.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsaren.switchmobile.fast.xsharefiles.R;
import com.melsaren.switchmobile.fast.xsharefiles.activities.ActivityStoreContact;

import java.util.ArrayList;

import app.model.ContactEntry;

public final class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ContactViewHolder> {
    
    /**
     * Raw list whose elements are cast to ContactEntry on each access. It is the caller's list,
     * held by reference, so selections made here are visible to whoever passed it in.
     */
    private ArrayList contacts;
    private Context context;
    
    public final class ContactViewHolder extends RecyclerView.ViewHolder  {
        
        private TextView name;
        private TextView phone;
        private CheckBox checkBox;
        public ContactViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tvName);
            phone = itemView.findViewById(R.id.tvPhone);
            checkBox = itemView.findViewById(R.id.cbContact);
            ImageView ivContact = itemView.findViewById(R.id.ivContact);
            ivContact.setImageResource(R.drawable.ic_contact);

            // Tapping the row toggles the contact; deselecting one clears "select all"
            itemView.setOnClickListener((View v) -> {
                // A tap outside the box does not reach it, so the box is flipped by hand first and
                // its new state is then stored in the entry.
                checkBox.setChecked(!checkBox.isChecked());
                ((ContactEntry) getContacts().get(getAdapterPosition())).setSelected(checkBox.isChecked());
                // The flag is read back from the entry rather than the box, so the select-all
                // reset follows the stored model state.
                if(!((ContactEntry) getContacts().get(getAdapterPosition())).isSelected()){
                    CompoundButton button = ActivityStoreContact.Companion.getSelectAllButton();
                    if(button != null){
                        button.setChecked(false);
                    }
                }
                // Rebinding runs onBindViewHolder, which sets the box from isSelected, so view and
                // entry cannot drift apart.
                ContactAdapter.this.notifyItemChanged(getAdapterPosition());
            });

        }
        public final TextView getName() {
            return name;
        }
        
        public final TextView getPhone() {
            return phone;
        }
        public final CheckBox getCheckBox(){
            return checkBox;
        }
    }
    
    public ContactAdapter(Context context, ArrayList contactsList) {
        super();
        this.context = context;
        this.contacts = contactsList;
    }
    
    @Override
    public int getItemCount() {
        return this.contacts.size();
    }
    
    @Override
    public void onBindViewHolder(ContactViewHolder holder, int index) {
        ((ContactViewHolder) holder).getName().setText(((ContactEntry) this.contacts.get(index)).getName());
        ((ContactViewHolder) holder).getPhone().setText(((ContactEntry) this.contacts.get(index)).getPhoneNumber());
        ((ContactViewHolder) holder).getCheckBox().setChecked(((ContactEntry) this.contacts.get(index)).isSelected());
        ((ContactViewHolder) holder).getCheckBox().setOnClickListener(view -> onItemChecked(this, index, holder, view));
    }

    /**
     * A CheckBox toggles itself before its click listener runs, so isChecked already holds the new
     * state to store. The index is the one captured at bind time.
     */
    private static final void onItemChecked(ContactAdapter adapter, int index, ContactViewHolder holder, View v) {

        ((ContactEntry) adapter.contacts.get(index)).setSelected(holder.getCheckBox().isChecked());
        if(!((ContactEntry) adapter.contacts.get(index)).isSelected()){
            CompoundButton button = ActivityStoreContact.Companion.getSelectAllButton();
            if(button != null){
                button.setChecked(false);
            }
        }
        // Same rebind as the row tap, so both paths leave the row drawn from the entry.
        adapter.notifyItemChanged(index);
    }
    
    /**
     * Returns the adapter's own list, not a copy, which is how the row click handler reaches the
     * entries.
     */
    public final ArrayList getContacts() {
        return contacts;
    }
    
    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the row gets its layout params, and attachToRoot is false
        // because RecyclerView attaches rows itself.
        View viewInflate = LayoutInflater.from(this.context).inflate(R.layout.item_contact, parent, false);
        return new ContactAdapter.ContactViewHolder(viewInflate);
    }
}
