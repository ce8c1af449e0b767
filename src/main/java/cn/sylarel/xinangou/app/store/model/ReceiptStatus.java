/*
 * Converts receipt states between integer codes, display labels and enum constants; unknown input
 * falls back to None.
 */
package cn.sylarel.xinangou.app.store.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 收款状态
 */
public enum ReceiptStatus {
    /**
     * None (code 0) is skipped by names(), so it is never offered as a choice.
     */
    None(0, ""),
    UnCollected(1, "未收款"),
    PartCollected(2, "部分收款"),
    Collected(3, "全部收款");

    int code;
    String value;

    ReceiptStatus(int code, String value) {
        this.code = code;
        this.value = value;
    }

    public int getCode() {
        return code;
    }
    public String getValue() {
        return value;
    }

    /**
     * Labels come in declaration order without None, so index i holds the state with code i + 1.
     */
    public static String[] names() {
        ReceiptStatus[] receiptStatuses = ReceiptStatus.values();
        List<String> names = new ArrayList<>(receiptStatuses.length - 1);
        for (ReceiptStatus status : receiptStatuses) {
            if(status == ReceiptStatus.None) {
                continue;
            }
            names.add(status.getValue());
        }
        return names.toArray(new String[0]);
    }

    /**
     * Any code with no match, such as 5, gives None instead of null.
     */
    public static ReceiptStatus valueOfCode(int code) {
        ReceiptStatus[] receiptStatuses = ReceiptStatus.values();
        for (ReceiptStatus status : receiptStatuses) {
            if(code == status.code) {
                return status;
            }
        }
        return ReceiptStatus.None;
    }

    /**
     * TextUtils.equals tolerates a null name; unmatched labels give None.
     */
    public static ReceiptStatus valueOfName(String name) {
        ReceiptStatus[] receiptStatuses = ReceiptStatus.values();
        for (ReceiptStatus status : receiptStatuses) {
            if(TextUtils.equals(name, status.getValue())) {
                return status;
            }
        }
        return ReceiptStatus.None;
    }
}
