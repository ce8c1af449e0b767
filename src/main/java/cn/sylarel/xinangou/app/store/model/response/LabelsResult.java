/*
 * Read-only wrapper around a single list of label strings.
 */
package cn.sylarel.xinangou.app.store.model.response;

import java.util.List;

public class LabelsResult {

    private List<String> labels;

    public List<String> getLabels() {
        return labels;
    }
}
