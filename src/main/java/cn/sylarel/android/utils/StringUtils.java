package cn.sylarel.android.utils;

import java.util.regex.Pattern;

public final class StringUtils {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    private StringUtils() {
    }

    /** The text without leading and trailing white space; "" for null. */
    public static String trimString(CharSequence text) {
        return text == null ? "" : text.toString().trim();
    }

    public static boolean checkEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }
}
