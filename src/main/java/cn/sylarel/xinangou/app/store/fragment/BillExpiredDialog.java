/*
 * Shows a frameless dialog telling the user a billing service has expired. getInstance stores the
 * BillTipsInfo in the fragment arguments, and onCreate reads it back. onViewCreated fills the
 * price and decides whether the invite button shows. Each click is logged to AnalyticsManager
 * under its own event name and forwarded to an OnBillExpiredEventListener. Only the close icon
 * also dismisses the dialog.
 */
package cn.sylarel.xinangou.app.store.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.model.response.BillTipsInfo;
import cn.sylarel.xinangou.lib.statistics.AnalyticsManager;

public class BillExpiredDialog extends DialogFragment implements View.OnClickListener {
    private static final String KEY_BILL_INFO = "billInfo";

    /**
     * The listener is held only in a field, not in the arguments, so a recreated instance has no
     * listener until one is set again.
     */
    private OnBillExpiredEventListener mOnBillExpiredEventListener;

    private TextView mTvPrice;
    private Button mBtnOrder;
    private Button mBtnInvite;
    private ImageView mIvClose;

    private BillTipsInfo mBillTipsInfo;

    /**
     * The info travels in the arguments Bundle as a Serializable, so it is restored along with the
     * fragment.
     */
    public static BillExpiredDialog getInstance(BillTipsInfo billTipsInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_BILL_INFO, billTipsInfo);
        BillExpiredDialog dialog = new BillExpiredDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AlertDialogStyle);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The info stays null when there are no arguments; onViewCreated then fills no
            // content.
            mBillTipsInfo = (BillTipsInfo) bundle.getSerializable(KEY_BILL_INFO);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_bill_service_expired, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A transparent window background leaves only the inflated layout's own drawing visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(false);
        if (mBillTipsInfo != null) {
            if (mBillTipsInfo.getCombo() != null && mBillTipsInfo.getCombo().size() > 0) {
                // Only the first combo's description is shown. A null or empty combo list leaves
                // the layout's own price text.
                mTvPrice.setText(((BillTipsInfo.Combo) mBillTipsInfo.getCombo().get(0)).getDesc());
            }
            // The invite button appears only when the ext map exists and carries a non-empty
            // free-trial jump URL; otherwise it is GONE.
            if (mBillTipsInfo.getExtMap() != null && !TextUtils.isEmpty(mBillTipsInfo.getExtMap().getOpenBillFreeTrialJumpUrl())) {
                mBtnInvite.setVisibility(View.VISIBLE);
            } else {
                mBtnInvite.setVisibility(View.GONE);
            }
        }
    }

    private void initView(View view) {
        mTvPrice = view.findViewById(R.id.tv_bill_expired_price);
        mBtnOrder = view.findViewById(R.id.btn_bill_expired_order);
        mIvClose = view.findViewById(R.id.iv_bill_expired_close);
        mBtnInvite = view.findViewById(R.id.btn_bill_expired_invite);
        mBtnOrder.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
        mBtnInvite.setOnClickListener(this);
    }

    public void show(FragmentManager manager) {
        // A fixed tag lets the fragment be found in the manager under that name.
        super.show(manager, "billExpiredDialog");
    }

    @Override
    public void onClick(View view) {
        // With no listener every click is ignored, close included, so no analytics event is sent
        // and the dialog is not dismissed.
        if (mOnBillExpiredEventListener == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_bill_expired_close:
                AnalyticsManager.onEvent(getActivity(), "kdb_expirepopup_close");
                mOnBillExpiredEventListener.onClose();
                dismiss();
                break;
            case R.id.btn_bill_expired_order:
                AnalyticsManager.onEvent(getActivity(), "kdb_expirepopup_order");
                // Order and invite keep the dialog open; closing it then is up to the listener.
                mOnBillExpiredEventListener.onOrder();
                break;
            case R.id.btn_bill_expired_invite:
                AnalyticsManager.onEvent(getActivity(), "kdb_expirepopup_extend");
                mOnBillExpiredEventListener.onInvite();
                break;
            default:
                break;
        }
    }

    /**
     * Returns this so the call can be chained after getInstance.
     */
    public BillExpiredDialog setOnBillExpiredEventListener(OnBillExpiredEventListener onBillExpiredEventListener) {
        mOnBillExpiredEventListener = onBillExpiredEventListener;
        return this;
    }

    public interface OnBillExpiredEventListener {
        void onClose();

        void onOrder();

        void onInvite();
    }
}
