package cn.sylarel.xinangou.lib.base.model.response;

/**
 * How a thing is shared: title, text, link and picture. The texts may hold placeholders such as
 * {shopName} or {id} that the caller fills.
 */
public class ShareInfoResult {

    private String title;
    private String content;
    private String link;
    private String pic;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getLink() {
        return link;
    }

    public String getPic() {
        return pic;
    }
}
