/*
 * Shows a bottom dialog with a number picker of shop years, "1" to "10" and then "10+",
 * preselecting the value passed to newInstance. On completion it posts the chosen string as a
 * YearSelectedEvent on the default EventBus, and does not return it to the caller. The picker's
 * value is an index into mStringList, so the list and the picker's displayed values must stay in
 * the same order.
 */
package cn.sylarel.xinangou.app.store.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.model.event.YearSelectedEvent;
import cn.sylarel.xinangou.app.store.widgets.NumberPickerView;
import cn.sylarel.xinangou.appstub.BaseBottomDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShopYearDialogFragment extends BaseBottomDialog {
    private static final String KEY_CURRENT = "CURRENT";
    private TextView mTvCancel;
    private TextView mTvComplete;
    private NumberPickerView mNpYear;
    /**
     * Holds the picker's displayed strings, so a picker index can be turned back into the selected
     * text; it stays null until getShopYear runs.
     */
    private List<String> mStringList;

    private String mCurrent;

    public static ShopYearDialogFragment newInstance(String current) {
        Bundle args = new Bundle();
        args.putString(KEY_CURRENT, current);
        ShopYearDialogFragment fragment = new ShopYearDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mCurrent = getArguments().getString(KEY_CURRENT);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_year_picker;
    }

    @Override
    public void bindView(View v) {
    }

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTvCancel = view.findViewById(R.id.tv_cancel);
        mTvComplete = view.findViewById(R.id.tv_complete);
        mNpYear = view.findViewById(R.id.wv_year);
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopYearDialogFragment.this.dismiss();
            }
        });
        mTvComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mNpYear.getValue() is used as a list index; for example, index 10 gives "10+".
                if (mStringList != null) {
                    EventBus.getDefault()
                        .post(new YearSelectedEvent(mStringList.get(mNpYear.getValue())));
                    ShopYearDialogFragment.this.dismiss();
                }
            }
        });
        getShopYear();
    }

    /**
     * Builds 11 entries: the loop adds "1" to "10", and "10+" is appended last. If mCurrent is
     * empty or not one of these strings, setValue is skipped and the picker keeps its default
     * position.
     */
    private void getShopYear() {
        List<String> list = new ArrayList<>(11);
        for (int i = 1; i < 11; i++) {
            list.add(String.valueOf(i));
        }
        list.add("10+");
        mStringList = list;
        mNpYear.refreshByNewDisplayedValues(list.toArray(new String[11]));
        if (!TextUtils.isEmpty(mCurrent)) {
            int index = list.indexOf(mCurrent);
            if (index > -1) {
                mNpYear.setValue(index);
            }
        }

    }

}
