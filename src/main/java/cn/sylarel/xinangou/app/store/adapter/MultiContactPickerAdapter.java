/*
 * Shows the contacts it is given, with each contact's selection kept in the Contact object itself,
 * so the adapter holds no separate selected set. A tap toggles one contact, redraws its row and
 * reports the new total to the listener. selectAll and unSelectAll set every contact and report
 * with a null contact. Counts and the selected list are rebuilt by scanning all contacts each time
 * they are asked for.
 */
package cn.sylarel.xinangou.app.store.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.uitls.Contact;
import cn.sylarel.xinangou.app.store.uitls.Letters;

/**
 * Rows of the phone's contacts with a tick each; a tap ticks or unticks a row.
 */
public class MultiContactPickerAdapter extends RecyclerView.Adapter<MultiContactPickerAdapter.ContactViewHolder> {

    public interface ContactSelectListener {
        /**
         * contact is null when all contacts were set at once by selectAll or unSelectAll.
         */
        void onContactSelected(Contact contact, int totalSelectedContacts);
    }

    /**
     * Kept as passed in, not copied; selection flags are written into these Contact objects.
     */
    private final List<Contact> mContacts;
    private final ContactSelectListener mListener;

    public MultiContactPickerAdapter(List<Contact> contacts, ContactSelectListener listener) {
        mContacts = contacts;
        mListener = listener;
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContactViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_contact_pick_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ContactViewHolder holder, int position) {
        final Contact contact = mContacts.get(position);
        holder.name.setText(contact.getDisplayName());
        // Only the first phone number is shown, and an empty text when the contact has none.
        holder.number.setText(contact.getPhoneNumbers().isEmpty() ? "" : contact.getPhoneNumbers().get(0));
        holder.state.setImageResource(contact.isSelected() ? R.drawable.ic_select_customer : R.drawable.ic_unselect_customer);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contact.setSelected(!contact.isSelected());
                // The position is read at tap time through the holder, as the bound position can
                // be out of date by then.
                notifyItemChanged(holder.getAdapterPosition());
                // The total comes from a full scan of the contacts on every tap.
                mListener.onContactSelected(contact, getSelectedContactsCount());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mContacts.size();
    }

    /** The first row of the letter, or -1. */
    public int getLetterPosition(String letter) {
        // Scans from the top and compares Letters.of of each display name, so the result is the
        // start of a letter group only when contacts are ordered by that letter.
        for (int i = 0; i < mContacts.size(); i++) {
            if (Letters.of(mContacts.get(i).getDisplayName()).equals(letter)) {
                return i;
            }
        }
        return -1;
    }

    public boolean isSelectAll() {
        // With no contacts this is true, since 0 selected equals a size of 0.
        return getSelectedContactsCount() == mContacts.size();
    }

    public void selectAll() {
        setAll(true);
    }

    public void unSelectAll() {
        setAll(false);
    }

    private void setAll(boolean selected) {
        for (Contact contact : mContacts) {
            contact.setSelected(selected);
        }
        notifyDataSetChanged();
        // The null contact tells the listener this was a bulk change, not a single tap.
        mListener.onContactSelected(null, getSelectedContactsCount());
    }

    public int getSelectedContactsCount() {
        return getSelectedContacts().size();
    }

    public List<Contact> getSelectedContacts() {
        List<Contact> selected = new ArrayList<>();
        for (Contact contact : mContacts) {
            if (contact.isSelected()) {
                selected.add(contact);
            }
        }
        return selected;
    }

    static class ContactViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView number;
        final ImageView state;

        ContactViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tvContactName);
            number = view.findViewById(R.id.tvNumber);
            state = view.findViewById(R.id.ivSelectedState);
        }
    }
}
