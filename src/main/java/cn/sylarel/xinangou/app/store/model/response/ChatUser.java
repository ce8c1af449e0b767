package cn.sylarel.xinangou.app.store.model.response;

/**
 * The chat account (accid) of a user to open a chat session with.
 */
public class ChatUser {

    private String accid;

    public String getAccid() {
        return accid;
    }
}
