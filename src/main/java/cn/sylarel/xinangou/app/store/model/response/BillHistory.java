/*
 * Holds the list of past search words that Gson reads from key historySearchWords; the getter
 * returns null when the key is absent.
 */
package cn.sylarel.xinangou.app.store.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BillHistory {
    @SerializedName("historySearchWords")
    private List<String> historySearchWords;

    public List<String> getHistorySearchWords() {
        return historySearchWords;
    }

    public void setHistorySearchWords(List<String> historySearchWords) {
        this.historySearchWords = historySearchWords;
    }
}
