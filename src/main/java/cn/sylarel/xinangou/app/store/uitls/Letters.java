package cn.sylarel.xinangou.app.store.uitls;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * The index letter of a name: the first letter of its pinyin, A to Z, or "#".
 */
public class Letters {

    public static String of(String name) {
        if (name == null || name.trim().isEmpty()) {
            return "#";
        }
        char c = name.trim().charAt(0);
        String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
        if (pinyin != null && pinyin.length > 0) {
            c = pinyin[0].charAt(0);
        }
        c = Character.toUpperCase(c);
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }
}
