package cn.sylarel.xinangou.app.store.uitls;

/**
 * SharePreferences Key统一管理
 */
public interface SharePreferencesKeys {

    /**
     * PC端买家Id
     */
    String KEY_BUYER_ID_STATE = "key_buyer_id_state";

    /**
     * 服务续费标识
     */
    String KEY_SERVICE_EXPIRE_STATE = "key_service_expire_state";

    /**
     * 预览设置提示
     */
    String KEY_PREVIEW_TIPS_STATE = "key_preview_tips_state";

    /**
     * 账单状态提示
     */
    String KEY_BILL_STATE_TIPS_STATE = "key_bill_state_tips_state";

    /**
     * 账单今日不在显示msg
     */
    String KEY_BILL_DIALOG_SHOW_STATE = "key_bill_dialog_show_state";
}
