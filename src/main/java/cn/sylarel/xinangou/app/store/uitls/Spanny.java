package cn.sylarel.xinangou.app.store.uitls;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * Builds styled text: the first piece carries a span, later pieces are appended plain.
 */
public class Spanny extends SpannableStringBuilder {

    public Spanny(CharSequence text, Object span) {
        super(text);
        setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public Spanny append(CharSequence text) {
        super.append(text);
        return this;
    }
}
