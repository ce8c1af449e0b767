/*
 * String helpers for joining lists with a separator, splitting comma-separated text, and printing
 * decimal strings without exponent notation.
 */
package cn.sylarel.xinangou.app.store.uitls;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Utils {

    public static String listToString(List<String> list){
        String result = "";
        if (list != null && !list.isEmpty()){
            StringBuilder buffer = new StringBuilder();
            for (String str: list) {
                buffer.append(str).append(",");
            }
            // Drops the comma added after the last element, so ["a","b"] becomes "a,b". A null or
            // empty list gives "".
            buffer.deleteCharAt(buffer.length() - 1);
            result = buffer.toString();
        }
        return result;
    }

    /**
     * Same join with a separator chosen by the caller. The full length of the last separator is
     * removed, so ["a","b"] joined with " | " gives "a | b".
     */
    public static String listToString(List<String> list, String str){
        String result = "";
        if (list != null && !list.isEmpty()){
            StringBuilder buffer = new StringBuilder();
            for (String s: list) {
                buffer.append(s).append(str);
            }
            // 去掉末尾多余的分隔符
            buffer.delete(buffer.length() - str.length(), buffer.length());
            result = buffer.toString();
        }
        return result;
    }


    public static List<String> stringToList(String str){
        // Uses String.split, so trailing empty parts are dropped. The list from Arrays.asList is
        // fixed in size, while empty input gives a growable ArrayList.
        return TextUtils.isEmpty(str)? new ArrayList<>() : Arrays.asList(str.split(","));
    }

    /**
     * 清除无效的0
     */
    public static String formatNumber(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }

        try {
            BigDecimal bigDecimal = new BigDecimal(value);
            // Writes the value without exponent notation, so "1E+3" becomes "1000". A string
            // BigDecimal cannot parse is logged and returned unchanged.
            return bigDecimal.toPlainString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }



}
