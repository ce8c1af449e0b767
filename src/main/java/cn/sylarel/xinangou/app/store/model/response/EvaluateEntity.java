package cn.sylarel.xinangou.app.store.model.response;

/**
 * An evaluation a buyer received: who gave it, when, the score as text and the words.
 */
public class EvaluateEntity {

    private String icon;
    private String nickname;
    private String createTime;
    private String score_s;
    private String content;

    public String getIcon() {
        return icon;
    }

    public String getNickname() {
        return nickname;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getScore_s() {
        return score_s;
    }

    public String getContent() {
        return content;
    }
}
