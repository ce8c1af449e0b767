package cn.sylarel.xinangou.app.store.model.response;

/**
 * One notice sellers must read: title, summary, picture and the page it opens; areaId and id are
 * reported when it is tapped.
 */
public class NoticeItemBean {

    private long id;
    private int areaId;
    private String title;
    private String desc;
    private String pic;
    private String url;

    public long getId() {
        return id;
    }

    public int getAreaId() {
        return areaId;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }
}
