/*
 * Shows a modal offer dialog built from a BillTipsInfo: a struck-through original price, a current
 * price description, a list of intro rows with icons loaded by Glide, and order, continue, invite
 * and close controls. The info arrives as a Serializable argument that onCreate reads. The views
 * are found in onCreateView and filled in onViewCreated. Taps are only forwarded to the listener
 * set by setOnBillOrderEventListener, and the continue button and the close icon also dismiss the
 * dialog.
 */
package cn.sylarel.xinangou.app.store.fragment;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sylarel.android.utils.ScreenUtils;
import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.model.response.BillTipsInfo;
import cn.sylarel.xinangou.lib.base.adapter.BaseViewHolder;
import cn.sylarel.xinangou.lib.base.adapter.QuickRecyclerAdapter;
import cn.sylarel.xinangou.lib.base.widgets.DividerItemDecoration;
import cn.sylarel.xinangou.lib.statistics.AnalyticsManager;

import com.bumptech.glide.Glide;

public class BillTipsDialog extends DialogFragment implements View.OnClickListener {
    private static final String KEY_BILL_INFO = "billInfo";

    private TextView mTvOrlPrice;
    private TextView mTvCurPrice;
    private ImageView mIvClose;
    private Button mBtnOrder;
    private Button mBtnInvite;
    private Button mBtnContinueUse;
    private RecyclerView mRecyclerView;
    private QuickRecyclerAdapter mAdapter;

    /**
     * Stays null when no arguments were set; onViewCreated then leaves the texts as they are in
     * the layout and attaches no adapter.
     */
    private BillTipsInfo mBillTipsInfo;

    private OnBillOrderEventListener mOnBillOrderEventListener;

    public static BillTipsDialog getInstance(BillTipsInfo billTipsInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_BILL_INFO, billTipsInfo);
        BillTipsDialog fragment = new BillTipsDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the title bar and applies AlertDialogStyle; this has to happen in onCreate,
        // before the dialog is built.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AlertDialogStyle);
        Bundle args = getArguments();
        if (args != null) {
            mBillTipsInfo = (BillTipsInfo) args.getSerializable(KEY_BILL_INFO);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_bill_order_intro, container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Gives the window a transparent background and stops outside taps from cancelling the
        // dialog.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(false);

        if (mBillTipsInfo != null) {
            // Only the first combo is used. For example, a fee of 199 renders as 原价：199/年, with
            // that combo's desc as the current price. A null or empty combo list leaves both texts
            // unchanged.
            if (mBillTipsInfo.getCombo() != null && mBillTipsInfo.getCombo().size() > 0) {
                mTvOrlPrice.setText("原价：" + mBillTipsInfo.getCombo().get(0).getFee() + "/年");
                mTvCurPrice.setText(mBillTipsInfo.getCombo().get(0).getDesc());
            }

            if (mBillTipsInfo.getExtMap() != null) {
                // The server flag decides whether the continue button can be tapped; its text is
                // replaced only by a non-empty value.
                mBtnContinueUse.setEnabled(mBillTipsInfo.getExtMap().isEnableGoOnButton());
                if (!TextUtils.isEmpty(mBillTipsInfo.getExtMap().getGoOnButtonText())) {
                    mBtnContinueUse.setText(mBillTipsInfo.getExtMap().getGoOnButtonText());
                }
                // Without a free-trial URL, the invite button is hidden and the continue button
                // gets a 20dp bottom margin in its place; a null extMap produces the same layout.
                // The cast requires the button's parent to be a LinearLayout.
                if (TextUtils.isEmpty(mBillTipsInfo.getExtMap().getOpenBillFreeTrialJumpUrl())) {
                    mBtnInvite.setVisibility(View.GONE);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mBtnContinueUse.getLayoutParams();
                    lp.bottomMargin = (int) ScreenUtils.dpToPx(20);
                    mBtnContinueUse.setLayoutParams(lp);
                } else {
                    mBtnInvite.setVisibility(View.VISIBLE);
                }
            } else {
                mBtnInvite.setVisibility(View.GONE);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mBtnContinueUse.getLayoutParams();
                lp.bottomMargin = (int) ScreenUtils.dpToPx(20);
                mBtnContinueUse.setLayoutParams(lp);
            }
            mAdapter = new QuickRecyclerAdapter<BillTipsInfo.IntroConfig>(getContext(), R.layout.item_bill_order_intro, mBillTipsInfo.getIntroConfig()) {
                @Override
                protected void convert(BaseViewHolder holder, BillTipsInfo.IntroConfig introConfig, int position) {
                    // Each holder is kept out of recycling. Each row binds the intro's title and
                    // description and loads its icon with Glide into the row's image.
                    holder.setIsRecyclable(false);

                    holder.setText(R.id.tv_bill_intro_txt1, introConfig.getTitle()).setText(R.id.tv_bill_intro_txt2, introConfig.getDesc());
                    ImageView icon = (ImageView) holder.getView(R.id.iv_bill_intro_img);
                    Glide.with(BillTipsDialog.this.getActivity()).load(introConfig.getIcon()).into(icon);
                }
            };
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    private void initView(View rootView) {
        mRecyclerView = rootView.findViewById(R.id.rv_bill_order_intro);
        // Rows are separated by a 10dp bgFull divider.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(),
                ResourcesCompat.getColor(getResources(), R.color.bgFull, null), (int) ScreenUtils.dpToPx(10)));

        mIvClose = rootView.findViewById(R.id.iv_bill_order_close);
        mTvOrlPrice = rootView.findViewById(R.id.tv_bill_order_original_price);
        // Draws the original price with a strike-through.
        mTvOrlPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mTvCurPrice = rootView.findViewById(R.id.tv_bill_order_current_price);
        mBtnOrder = rootView.findViewById(R.id.btn_bill_order_order);
        mBtnContinueUse = rootView.findViewById(R.id.btn_bill_order_continue_use);
        mBtnInvite = rootView.findViewById(R.id.btn_bill_order_free_extend);

        mIvClose.setOnClickListener(this);
        mBtnOrder.setOnClickListener(this);
        mBtnContinueUse.setOnClickListener(this);
        mBtnInvite.setOnClickListener(this);
    }

    public void show(FragmentManager fragmentManager) {
        // Always shows under the tag billOrderDialog.
        super.show(fragmentManager, "billOrderDialog");
    }

    @Override
    public void onClick(View view) {
        // With no listener set, every tap here is ignored, including the close icon. Order and
        // invite only notify the listener and leave the dialog open, while continue and close call
        // onClose and then dismiss.
        if (mOnBillOrderEventListener != null) {
            switch (view.getId()) {
                case R.id.btn_bill_order_order:
                    AnalyticsManager.onEvent(getActivity(), "kdb_firstpopup_order");

                    mOnBillOrderEventListener.onOrder();
                    break;
                case R.id.btn_bill_order_continue_use:
                    AnalyticsManager.onEvent(getActivity(), "kdb_firstpopup_continuetotry");

                    mOnBillOrderEventListener.onClose();
                    dismiss();
                    break;
                case R.id.btn_bill_order_free_extend:
                    AnalyticsManager.onEvent(getActivity(), "kdb_firstpopup_extend");

                    mOnBillOrderEventListener.onInvite();
                    break;
                case R.id.iv_bill_order_close:
                    AnalyticsManager.onEvent(getActivity(), "kdb_firstpopup_close");

                    mOnBillOrderEventListener.onClose();
                    dismiss();
                    break;
            }
        }
    }

    /**
     * Returns this so the call can be chained between getInstance and show. The listener is kept
     * only in this field, not in the arguments.
     */
    public BillTipsDialog setOnBillOrderEventListener(OnBillOrderEventListener onBillOrderEventListener) {
        mOnBillOrderEventListener = onBillOrderEventListener;
        return this;
    }

    /**
     * Callbacks for the dialog's actions; onClose is shared by the continue button and the close
     * icon.
     */
    public interface OnBillOrderEventListener {
        void onOrder();

        void onClose();

        void onInvite();
    }
}
