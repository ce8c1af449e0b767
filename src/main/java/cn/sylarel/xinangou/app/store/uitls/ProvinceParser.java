/*
 * Loads the province list from the bundled area.json asset as a cold Observable. Nothing is read
 * until something subscribes, and each subscription reads and parses the file again. The single
 * shared instance holds no state.
 */
package cn.sylarel.xinangou.app.store.uitls;

import android.content.Context;

import cn.sylarel.xinangou.app.store.model.response.Province;
import cn.sylarel.xinangou.app.store.model.response.ProvinceResult;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class ProvinceParser {

    private static final ProvinceParser INSTANCE = new ProvinceParser();

    public static ProvinceParser getInstance() {
        return INSTANCE;
    }

    public Observable<List<Province>> initProvince(final Context context) {
        return Observable.create(new Observable.OnSubscribe<List<Province>>() {

            @Override
            public void call(Subscriber<? super List<Province>> subscriber) {
                try {
                    InputStream is = context.getAssets().open("area.json");
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
                    // Only the first line is read, so the asset must hold all of its JSON on one
                    // line. For a multi-line file, only the first line would be parsed.
                    String json = bufferedReader.readLine();
                    bufferedReader.close();
                    is.close();
                    Gson gson = new Gson();
                    ProvinceResult provinceResult = gson.fromJson(json, ProvinceResult.class);
                    // A null parse result, such as from an empty file, is reported as an
                    // AssertionError. Any IO or parse exception reaches onError through the catch
                    // block instead.
                    if (provinceResult != null) {
                        subscriber.onNext(provinceResult.getProvince());
                        subscriber.onCompleted();
                    } else {
                        subscriber.onError(new AssertionError());
                    }
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

        });
    }


}
