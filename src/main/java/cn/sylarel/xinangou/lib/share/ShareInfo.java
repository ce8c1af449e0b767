/*
 * A mutable bean carrying a share's title, the link the title opens, body text and image URL. It
 * is Serializable so ShareBottomDialog can place it in a fragment's arguments and read it back.
 * Every field may be null.
 */
package cn.sylarel.xinangou.lib.share;

import java.io.Serializable;

/**
 * What is shared: title, the link the title opens, text and picture.
 */
public class ShareInfo implements Serializable {

    private String title;
    private String titleUrl;
    private String text;
    private String imageUrl;

    /**
     * Leaves every field null until the setters fill them.
     */
    public ShareInfo() {
    }

    /**
     * Sets only the title and link; the text and image URL stay null.
     */
    public ShareInfo(String title, String link) {
        this.title = title;
        this.titleUrl = link;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
