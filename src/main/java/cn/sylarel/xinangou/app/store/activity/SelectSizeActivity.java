/*
 * Screen for editing four package-spec values. start puts them into the Intent under the keys in
 * KEYS, getExtras copies them into the matching fields, and the save button returns the trimmed
 * texts under the same keys with RESULT_OK. Field i in mFields and key i in KEYS belong together,
 * so both arrays must keep the same order and length.
 */
package cn.sylarel.xinangou.app.store.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.sylarel.android.utils.StringUtils;
import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.presenter.SelectSizeContract;
import cn.sylarel.xinangou.app.store.presenter.SelectSizePresenter;
import cn.sylarel.xinangou.lib.base.BaseActivity;

/**
 * Edits the package spec: volume, weight, pieces per package and their unit. Saving returns them
 * as "V", "M", "C" and "UNIT".
 */
public class SelectSizeActivity extends BaseActivity<SelectSizePresenter> implements SelectSizeContract.View {

    /**
     * Order matches mFields: volume, weight, number, unit.
     */
    private static final String[] KEYS = {"V", "M", "C", "UNIT"};
    private EditText[] mFields;

    public static void start(Activity activity, String packageV, String packageM, String packageC,
                             String packageCUnit, int requestCode) {
        Intent starter = new Intent(activity, SelectSizeActivity.class);
        starter.putExtra(KEYS[0], packageV);
        starter.putExtra(KEYS[1], packageM);
        starter.putExtra(KEYS[2], packageC);
        starter.putExtra(KEYS[3], packageCUnit);
        activity.startActivityForResult(starter, requestCode);
    }

    @Override
    protected SelectSizePresenter initPresenter() {
        return new SelectSizePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_select_size;
    }

    @Override
    protected void assignViews() {
        // This order must match KEYS, because save and getExtras pair fields and keys by index.
        mFields = new EditText[]{findViewById(R.id.et_size_v), findViewById(R.id.et_size_weight),
                findViewById(R.id.et_size_number), findViewById(R.id.et_size_unit)};
    }

    @Override
    protected void registerListeners() {
        findViewById(R.id.btn_select_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                for (int i = 0; i < KEYS.length; i++) {
                    // trimString turns a blank or whitespace-only field into "", so empty values
                    // come back as "" rather than null.
                    data.putExtra(KEYS[i], StringUtils.trimString(mFields[i].getText()));
                }
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    protected void getExtras(Bundle bundle) {
        for (int i = 0; i < KEYS.length; i++) {
            // A missing extra reads as null, which setText shows as empty text.
            mFields[i].setText(bundle.getString(KEYS[i]));
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void doAction() {
    }
}
