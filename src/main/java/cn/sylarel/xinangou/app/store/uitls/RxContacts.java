/*
 * Reads the phone-number rows of the contacts provider and merges them into one Contact per
 * contact id. The merged list is then sorted by the index letter from Letters. Nothing runs until
 * subscription, and the whole list is emitted once. When the query returns no cursor, an empty
 * list is emitted.
 */
package cn.sylarel.xinangou.app.store.uitls;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func0;

/**
 * Reads the phone's contacts: each contact's name and phone numbers, nothing more, sorted by the
 * index letter of the name.
 */
public class RxContacts {

    public static Observable<List<Contact>> fetch(final Context context) {
        // Defer moves the query to subscription time and onto the subscriber's thread, so callers
        // choose that thread with subscribeOn.
        return Observable.defer(new Func0<Observable<List<Contact>>>() {
            @Override
            public Observable<List<Contact>> call() {
                // The Phone table holds one row per number, so keying by contact id merges a
                // contact's rows into one entry. Entries keep first-seen order until the sort.
                Map<Long, Contact> contacts = new LinkedHashMap<>();
                Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                                ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
                if (cursor != null) {
                    try {
                        while (cursor.moveToNext()) {
                            long id = cursor.getLong(0);
                            Contact contact = contacts.get(id);
                            if (contact == null) {
                                // The name comes from the contact's first row. Later rows only add
                                // numbers.
                                contact = new Contact(cursor.getString(1));
                                contacts.put(id, contact);
                            }
                            // Rows without a number add nothing, so a contact can end up with an
                            // empty number list.
                            if (cursor.getString(2) != null) {
                                contact.getPhoneNumbers().add(cursor.getString(2));
                            }
                        }
                    } finally {
                        // Closed in finally, so the cursor is released even if reading a row
                        // throws.
                        cursor.close();
                    }
                }
                List<Contact> list = new ArrayList<>(contacts.values());
                // Sorted by index letter, "#" last, so each letter's contacts stand together.
                Collections.sort(list, new Comparator<Contact>() {
                    @Override
                    public int compare(Contact a, Contact b) {
                        String la = Letters.of(a.getDisplayName());
                        String lb = Letters.of(b.getDisplayName());
                        // For "Bob" and "Ann" the letters are B and A, so Ann comes first. A name
                        // starting with a digit gives "#" and sorts after both. Equal letters
                        // return 0, and Collections.sort is stable, so those contacts keep their
                        // query order.
                        return la.equals(lb) ? 0 : "#".equals(la) ? 1 : "#".equals(lb) ? -1 : la.compareTo(lb);
                    }
                });
                return Observable.just(list);
            }
        });
    }
}
