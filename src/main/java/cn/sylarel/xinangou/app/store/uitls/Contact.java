package cn.sylarel.xinangou.app.store.uitls;

import java.util.ArrayList;
import java.util.List;

/**
 * A contact of the phone: its name, its numbers, and whether it is ticked in the picker.
 */
public class Contact {
    private final String displayName;
    private final List<String> phoneNumbers = new ArrayList<>();
    private transient boolean selected;

    public Contact(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public List<String> getPhoneNumbers() {
        return phoneNumbers;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
