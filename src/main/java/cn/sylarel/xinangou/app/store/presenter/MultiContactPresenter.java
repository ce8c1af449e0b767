/*
 * Reads the device contacts for selection and uploads a chosen subset as new customers.
 * loadAllContacts fetches contacts with RxContacts on a new thread and delivers them on the main
 * thread. addCustomers turns each Contact into a JSON object with a name capped at 20 characters
 * and a digits-only mobile number. It then posts the whole array as one batch under
 * mtop.bill.batchNewCustomerInfo and reports success to the view. A progress dialog is shown for
 * the length of the upload.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.android.utils.CollectionUtils;
import cn.sylarel.xinangou.app.store.http.ApiService;
import cn.sylarel.xinangou.app.store.uitls.Contact;
import cn.sylarel.xinangou.app.store.uitls.RxContacts;
import cn.sylarel.xinangou.lib.base.BasePresenter;
import cn.sylarel.xinangou.lib.base.http.BaseSubscriber;
import cn.sylarel.xinangou.lib.base.http.GsonUtils;
import cn.sylarel.xinangou.lib.base.http.HttpClientManager;
import cn.sylarel.xinangou.lib.base.http.HttpResultFunc;
import cn.sylarel.xinangou.lib.base.http.ParamsManager;
import cn.sylarel.xinangou.lib.base.http.SchedulersCompat;
import cn.sylarel.xinangou.lib.base.model.response.HttpResult;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import net.wequick.small.Small;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MultiContactPresenter extends BasePresenter<MultiContactContract.View> implements MultiContactContract.Presenter {
    @Override
    public void loadAllContacts() {
        // Contacts are read on a new thread and delivered on the Android main thread because
        // onNext updates the view.
        addSubscribe(RxContacts.fetch(Small.getContext()).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<Contact>>() {
                    @Override
                    public void onNext(List<Contact> contacts) {
                        mView.showContacts(contacts);
                    }
                }));
    }

    @Override
    public void addCustomers(List<Contact> list) {
        // Shown before the chain is built; both onCompleted and onError dismiss it.
        mView.showProgressDialog();
        // The whole list becomes a single item, so one request carries all contacts; an empty list
        // yields an empty JSON array that is still posted.
        addSubscribe(Observable.just(list).map(new Func1<List<Contact>, JsonArray>() {
            @Override
            public JsonArray call(List<Contact> contacts) {
                JsonArray array = new JsonArray();
                for (Contact contact : contacts) {
                    JsonObject obj = new JsonObject();
                    String name = contact.getDisplayName();
                    // Names longer than 20 characters are cut, so a 25-character name keeps its
                    // first 20; null names pass through unchanged.
                    if(name != null && name.length() > 20) {
                        name = name.substring(0, 20);
                    }
                    obj.addProperty("contact", name);
                    // A contact with no numbers is still sent, with an empty mobile string.
                    if(CollectionUtils.isNullOrEmpty(contact.getPhoneNumbers())) {
                        obj.addProperty("mobile", "");
                    } else {
                        // Only the first phone number is used; any further numbers are dropped.
                        String phone = (String) contact.getPhoneNumbers().get(0);
                        //去掉所有非0-9之间的字符
                        String regEx = "[^0-9]";
                        // For example, "(010) 123-4567" becomes "0101234567", and a leading plus
                        // sign is stripped along with the other symbols.
                        Pattern p = Pattern.compile(regEx);
                        obj.addProperty("mobile", p.matcher(phone).replaceAll("").trim());
                    }
                    array.add(obj);
                }
                return array;
            }
        }).flatMap(new Func1<JsonArray, Observable<HttpResult<Object>>>() {
                    @Override
                    public Observable<HttpResult<Object>> call(JsonArray jsonElements) {
                        Map<String, Object> params = new HashMap<>();
                        // The JsonArray itself goes into the map under the contacts key for
                        // composeParams to include.
                        params.put("contacts", jsonElements);
                        params = ParamsManager.composeParams("mtop.bill.batchNewCustomerInfo", params);
                        return ((ApiService) HttpClientManager.getInstance().getApiService(ApiService.class)).importCustomer(params);
                    }
                })
                .flatMap(new HttpResultFunc<Object>())
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // Called once, for the single batch response.
                        mView.importSuccess();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        mView.dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.dismissProgressDialog();
                    }
                }));
        // Logs the requested list as soon as addCustomers has subscribed, not after the upload has
        // finished.
        Logger.d(GsonUtils.obj2String(list));
    }
}
