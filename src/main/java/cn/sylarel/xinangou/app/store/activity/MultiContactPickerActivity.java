/*
 * Lets the user pick several phone contacts and import them as customers. doAction requests
 * READ_CONTACTS, and only on a grant does the presenter load contacts and return them through
 * showContacts. The side bar scrolls to a letter's first row, and the select-all label follows
 * whether every item is selected. The import button hands the selected contacts to the presenter.
 * On importSuccess a RefreshCustomerEvent is posted and the screen closes.
 */
package cn.sylarel.xinangou.app.store.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.sylarel.android.utils.ToastUtils;
import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.adapter.MultiContactPickerAdapter;
import cn.sylarel.xinangou.app.store.model.event.RefreshCustomerEvent;
import cn.sylarel.xinangou.app.store.presenter.MultiContactContract;
import cn.sylarel.xinangou.app.store.presenter.MultiContactPresenter;
import cn.sylarel.xinangou.app.store.uitls.Contact;
import cn.sylarel.xinangou.app.store.widgets.WaveSideBarView;
import cn.sylarel.xinangou.lib.base.BaseActivity;

import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

public class MultiContactPickerActivity extends BaseActivity<MultiContactPresenter> implements MultiContactContract.View {
    private RecyclerView mRecyclerContacts;
    private WaveSideBarView mSideBar;
    /**
     * Passed to the adapter in assignViews; showContacts clears and refills this same instance
     * instead of reassigning it, then notifies the adapter.
     */
    private List<Contact> contactList = new ArrayList<>();
    private MultiContactPickerAdapter mContactAdapter;
    private TextView mTvSelectAll;
    private Button mBtnImport;

    public static void start(Context context) {
        Intent starter = new Intent(context, MultiContactPickerActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected MultiContactPresenter initPresenter() {
        return new MultiContactPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_multi_contact_picker;
    }

    @Override
    protected void getExtras(Bundle bundle) {

    }

    @Override
    protected void assignViews() {
        mRecyclerContacts = findViewById(R.id.recycler_contacts);
        mSideBar = findViewById(R.id.sidebar);
        mTvSelectAll = findViewById(R.id.tv_select_all);
        mBtnImport = findViewById(R.id.btn_import);
        // Called on each selection change with the running total. With 5 contacts, selecting all 5
        // shows 取消, and deselecting one gives 4 ≠ 5, which shows 全选 again.
        mContactAdapter = new MultiContactPickerAdapter(contactList, new MultiContactPickerAdapter.ContactSelectListener() {
            @Override
            public void onContactSelected(Contact contact, int totalSelectedContacts) {
                if (totalSelectedContacts == mContactAdapter.getItemCount()) {
                    mTvSelectAll.setText("取消");
                } else {
                    mTvSelectAll.setText("全选");
                }
            }
        });
        mRecyclerContacts.setAdapter(mContactAdapter);
    }

    @Override
    protected void registerListeners() {
        mSideBar.setOnTouchLetterChangeListener(new WaveSideBarView.OnTouchLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {
                int pos = mContactAdapter.getLetterPosition(letter);
                // -1 means no contact is listed under that letter, so no scroll happens.
                if (pos != -1) {
                    mRecyclerContacts.scrollToPosition(pos);
                    LinearLayoutManager manager = (LinearLayoutManager) mRecyclerContacts.getLayoutManager();
                    // An offset of 0 pins the row to the top, where scrollToPosition alone only
                    // brings it into view. The cast requires a LinearLayoutManager and throws
                    // ClassCastException for any other type.
                    manager.scrollToPositionWithOffset(pos, 0);
                }
            }
        });

        mTvSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty list has nothing to toggle.
                if (mContactAdapter.getItemCount() == 0) return;
                if (mContactAdapter.isSelectAll()) {
                    mContactAdapter.unSelectAll();
                } else {
                    mContactAdapter.selectAll();
                }
            }
        });

        mBtnImport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks an import with nothing selected; zero or fewer selected shows a toast
                // instead.
                if (mContactAdapter.getSelectedContactsCount() <= 0) {
                    ToastUtils.showShortToast(mContext, "请选择联系人");
                    return;
                }
                // On success the presenter calls back through importSuccess.
                mPresenter.addCustomers(mContactAdapter.getSelectedContacts());
            }
        });

    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void doAction() {
        /****************** Android6.0 动态权限申请 start ********************************/
        RxPermissions rxPermissions = new RxPermissions(this);
        // Emits true only when the permission is granted; on denial nothing is loaded and the list
        // stays empty.
        rxPermissions.request(new String[]{Manifest.permission.READ_CONTACTS})
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            mPresenter.loadAllContacts();
                        }
                    }
                });
        /****************** Android6.0 动态权限申请 end ********************************/
    }

    @Override
    public void showContacts(List<Contact> contacts) {
        contactList.clear();
        contactList.addAll(contacts);
        // Guards against contacts arriving before assignViews has created the adapter.
        if (mContactAdapter != null) mContactAdapter.notifyDataSetChanged();
    }

    @Override
    public void importSuccess() {

        // Posted before finish so subscribers can refresh their customer list as this screen
        // closes.
        EventBus.getDefault().post(new RefreshCustomerEvent());
        finish();
    }

}
