package cn.sylarel.android.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Keeps an amount field to digits with at most one decimal point and two decimals: an edit that
 * would break this is refused.
 */
public class DecimalDigitsInputFilter implements InputFilter {

    private static final Pattern AMOUNT = Pattern.compile("[0-9]*(\\.[0-9]{0,2})?");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        return AMOUNT.matcher(result).matches() ? null : "";
    }
}
