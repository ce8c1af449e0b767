package cn.sylarel.xinangou.app.store.model.event;

/**
 * The years in business picked in ShopYearDialogFragment.
 */
public class YearSelectedEvent {
    private final String year;

    public YearSelectedEvent(String year) {
        this.year = year;
    }

    public String getYear() {
        return year;
    }
}
