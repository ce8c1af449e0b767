/*
 * Stand-in for ShareSDK (cn.sharesdk.framework), a share service that no registry serves and that
 * is not rebuilt: a share platform (WeChat, QQ, ...). share() reaches no service; it reports the
 * share as done to the listener.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {

    public static final int ACTION_SHARE = 9;

    private final String mName;
    private PlatformActionListener mListener;

    Platform(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    public void share(ShareParams params) {
        if (mListener != null) {
            mListener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    /** What is shared. */
    public static class ShareParams {

        private String mTitle;
        private String mTitleUrl;
        private String mText;
        private String mImageUrl;

        public void setTitle(String title) {
            mTitle = title;
        }

        public void setTitleUrl(String titleUrl) {
            mTitleUrl = titleUrl;
        }

        public void setText(String text) {
            mText = text;
        }

        public void setImageUrl(String imageUrl) {
            mImageUrl = imageUrl;
        }
    }
}
