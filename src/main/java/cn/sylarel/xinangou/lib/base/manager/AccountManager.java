package cn.sylarel.xinangou.lib.base.manager;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.Observable;
import java.util.Observer;

import cn.sylarel.android.utils.PreferencesUtils;
import cn.sylarel.xinangou.lib.base.model.response.MyResponse;
import net.wequick.small.Small;

/**
 * The signed-in account. The login bundle stores the token under KEY_TOKEN; a user is signed in
 * while a token is stored. Saving the user's information tells every observer that the account
 * changed.
 */
public final class AccountManager {

    public static final String KEY_TOKEN = "account_token";
    public static final String KEY_USER = "account_user";
    private static final AccountManager INSTANCE = new AccountManager();

    private final AccountStatusObservable mObservable = new AccountStatusObservable();

    private AccountManager() {
    }

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(getToken());
    }

    public String getToken() {
        return PreferencesUtils.getString(Small.getContext(), KEY_TOKEN, "");
    }

    public void saveUserInfo(MyResponse user) {
        PreferencesUtils.putString(Small.getContext(), KEY_USER, new Gson().toJson(user));
        mObservable.notifyChanged();
    }

    public void addObserver(Observer observer) {
        mObservable.addObserver(observer);
    }

    public void removeObserver(Observer observer) {
        mObservable.deleteObserver(observer);
    }

    /** Notifies its observers whenever the account's status changes. */
    public static class AccountStatusObservable extends Observable {

        void notifyChanged() {
            setChanged();
            notifyObservers();
        }
    }
}
