package cn.sylarel.xinangou.app.store.model.response;

/**
 * The clause printed on bills, whether it is shown, and the bank card.
 */
public class ClauseSet {
    private boolean display;
    private String content;
    private String bankCard;

    public boolean isDisplay() {
        return display;
    }

    public String getContent() {
        return content;
    }

    public String getBankCard() {
        return bankCard;
    }
}
