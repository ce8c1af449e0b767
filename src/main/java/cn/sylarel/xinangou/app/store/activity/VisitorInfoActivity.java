/*
 * Shows the details of one buyer, whose id arrives as an intent extra, and lets the store act on
 * that buyer. The start methods put the id, an optional chat flag and a source code into the
 * intent, and getExtras reads them back. doAction and onResume ask VisitorInfoPresenter to load
 * the buyer; the presenter answers through showVisitor on success or getVisitorError on failure.
 * showVisitor fills every section and stores the result in mVisitor. The click handlers for the
 * safety row and the add-customer button read mVisitor, so they depend on a successful load having
 * happened first. Other handlers route to business details, the opportunity list, chat, the
 * evaluation list, or a confirmed delete through the presenter.
 */
package cn.sylarel.xinangou.app.store.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sylarel.android.utils.ScreenUtils;
import cn.sylarel.android.utils.ToastUtils;
import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.model.response.ChatUser;
import cn.sylarel.xinangou.app.store.model.response.Visitor;
import cn.sylarel.xinangou.app.store.presenter.VisitorInfoContract;
import cn.sylarel.xinangou.app.store.presenter.VisitorInfoPresenter;
import cn.sylarel.xinangou.app.store.uitls.PreferencesUtil;
import cn.sylarel.xinangou.app.store.uitls.Utils;
import cn.sylarel.xinangou.app.store.widgets.LabelsLayout;
import cn.sylarel.xinangou.app.store.widgets.VisitorView;
import cn.sylarel.xinangou.lib.base.BaseActivity;
import cn.sylarel.xinangou.lib.base.adapter.BaseAdapterHelper;
import cn.sylarel.xinangou.lib.base.adapter.BaseViewHolder;
import cn.sylarel.xinangou.lib.base.adapter.QuickAdapter;
import cn.sylarel.xinangou.lib.base.adapter.QuickRecyclerAdapter;
import cn.sylarel.xinangou.lib.base.utils.ImageHelper;
import cn.sylarel.xinangou.lib.base.utils.RecyclerItemClickListener;
import cn.sylarel.xinangou.lib.base.utils.Routers;
import cn.sylarel.xinangou.lib.base.widgets.BezelImageView;
import cn.sylarel.xinangou.lib.base.widgets.DividerItemDecoration;
import cn.sylarel.xinangou.lib.base.widgets.LoadingLayout;
import cn.sylarel.xinangou.lib.base.widgets.MaterialToolBar;
import cn.sylarel.xinangou.lib.statistics.AnalyticsManager;

public class VisitorInfoActivity extends BaseActivity<VisitorInfoPresenter> implements VisitorInfoContract.View {

    private MaterialToolBar mToolBar;
    /**
     * Buyer id taken from the KEY_VID extra; it is passed to every presenter call and to the
     * screens this activity opens.
     */
    private String mVid;
    private VisitorView mVvVisitorInfo;
    private TextView mTvVisitorCity;
    private TextView mTvVisitorPurchase;
    private TextView mTvVisitorSource;
    private TextView mTvVisitorDesc;
    private RecyclerView mRvVisitorHistory;
    private LabelsLayout mLlVisitorSearch;
    private Button mBtnVisitorAddCustomer;
    private View mTvVisitorHistoryAll;
    private TextView mTvVisitorOpportunityCount;
    private LoadingLayout mLoadingLayout;
    /**
     * Last result given to showVisitor; it stays null until the first load succeeds.
     */
    private Visitor mVisitor;
    private Button mBtnVisitorChat;
    /**
     * Rows for recent businesses; showVisitor replaces its data, and a tapped row is read back
     * from it by position.
     */
    private QuickRecyclerAdapter<Visitor.ItemEntity> mAdapter;
    private QuickAdapter<String> mLabelsAdapter;

    /**
     * The same key, "id", is used by VisitorOpportunityActivity, so the buyer id can be handed on
     * under an identical name.
     */
    private static final String KEY_VID = "id";

    // 是否显示消息框
    private View mLlVisitorShowChat;
    /**
     * Only whether this key is present matters; getExtras never reads its value.
     */
    private static final String KEY_SHOW_CHAT = "showchat";
    private TextView mTvEvaluateContent;
    private LinearLayout mLlEvaluate;
    private TextView mTvEvaluateMore;
    private RelativeLayout mRlBuyerview;
    private BezelImageView mIvEvaluateIcon;
    private RelativeLayout mLlEvaluateName;
    private TextView mTvEvaluateName;
    private TextView mTvEvaluateTime;
    private LinearLayout mLlEvaluateLevel;
    private TextView mTvEvaluateLevel;
    private TextView mTvEvaluateCount;
    private View mRlVisitorSafe;
    private View mLlVisitorSearchContent;
    private View mLlVisitorHistoryContent;
    private View mTrVisitorSource;
    public static final int SOURCE_FANS = 0;
    public static final int SOURCE_VISITOR = 1;
    /**
     * Starts at -1 and is overwritten in getExtras; it is later passed as a string to
     * EditCustomerActivity.
     */
    private int mSource = -1;
    private static final String KEY_SOURCE = "source";
    private String backlist = "false";      //为 true 时删除成功或返回会回传结果
    /**
     * Read in getExtras; when the extra is absent, backlist keeps the value "false".
     */
    private static final String KEY_BACKLIST = "backlist";

    /**
     * Puts neither the chat key nor the source key, so the chat area stays hidden and getExtras
     * sets mSource to SOURCE_FANS (0).
     */
    public static void start(Context context, String vid) {
        Intent starter = new Intent(context, VisitorInfoActivity.class);
        starter.putExtra(KEY_VID, vid);
        context.startActivity(starter);
    }

    /**
     * Passes -1 as the source. Because the chat key is always put, even a null showchat makes the
     * chat area visible.
     */
    public static void start(Context context, String vid, String showchat) {
        start(context, vid, showchat, -1);
    }

    public static void start(Context context, String vid, String showchat, int source) {
        Intent starter = new Intent(context, VisitorInfoActivity.class);
        starter.putExtra(KEY_VID, vid);
        starter.putExtra(KEY_SHOW_CHAT, showchat);
        starter.putExtra(KEY_SOURCE, source);
        context.startActivity(starter);
    }

    @Override
    protected VisitorInfoPresenter initPresenter() {
        return new VisitorInfoPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_visitor_info;
    }

    @Override
    protected void assignViews() {
        mLoadingLayout = findViewById(R.id.loadingLayout);
        mVvVisitorInfo = findViewById(R.id.vv_visitor_info);
        mTvVisitorCity = findViewById(R.id.tv_visitor_city);
        mTvVisitorPurchase = findViewById(R.id.tv_visitor_purchase);
        mTvVisitorSource = findViewById(R.id.tv_visitor_source);
        mTvVisitorDesc = findViewById(R.id.tv_visitor_desc);
        mRvVisitorHistory = findViewById(R.id.rv_visitor_history);
        mLlVisitorSearchContent = findViewById(R.id.ll_visitor_search_content);
        mLlVisitorSearch = findViewById(R.id.ll_visitor_search);
        mRlVisitorSafe = findViewById(R.id.rl_visitor_safe);
        mTrVisitorSource = findViewById(R.id.tr_visitor_source);
        mLlVisitorShowChat = findViewById(R.id.fl_visitor_showchat);
        mTvEvaluateContent = findViewById(R.id.tv_evaluate_content);
        mLlEvaluate = findViewById(R.id.ll_visitor_evaluate_content);
        mTvEvaluateMore = findViewById(R.id.tv_visitor_evaluate_all);
        mRlBuyerview = findViewById(R.id.rl_buyerview);
        mIvEvaluateIcon = findViewById(R.id.iv_evaluate_icon);
        mLlEvaluateName = findViewById(R.id.ll_evaluate_name);
        mTvEvaluateName = findViewById(R.id.tv_evaluate_name);
        mTvEvaluateTime = findViewById(R.id.tv_evaluate_time);
        mLlEvaluateLevel = findViewById(R.id.ll_evaluate_level);
        mTvEvaluateLevel = findViewById(R.id.tv_evaluate_level);
        mTvEvaluateCount = findViewById(R.id.tv_visitor_evaluate_count);
        mLlVisitorHistoryContent = findViewById(R.id.ll_visitor_history_content);
        mTvVisitorHistoryAll = findViewById(R.id.tv_visitor_history_all);
        mTvVisitorOpportunityCount = findViewById(R.id.tv_visitor_opportunity_count);
        mBtnVisitorAddCustomer = findViewById(R.id.btn_visitor_add_customer);
        mBtnVisitorChat = findViewById(R.id.btn_visitor_chat);
        mToolBar = findViewById(R.id.toolBar);
        // Labels longer than 8 characters are cut to their first 8 plus "...". For example, a
        // 10-character search term shows as 8 characters followed by "...".
        mLabelsAdapter = new QuickAdapter<String>(this, R.layout.item_label_search) {
            @Override
            protected void convert(BaseAdapterHelper helper, String item) {
                helper.setText(android.R.id.text1, item.length() > 8 ? item.substring(0, 8) + "..." : item);
            }
        };
        mAdapter = new QuickRecyclerAdapter<Visitor.ItemEntity>(this, R.layout.item_visitor_history) {

            @Override
            protected void convert(BaseViewHolder helper, Visitor.ItemEntity item, int position) {
                helper.setText(android.R.id.text1, "求购：" + item.getProductName())
                        .setText(android.R.id.text2, item.getCreateTime());
            }
        };
        mRvVisitorHistory.setAdapter(mAdapter);
        // Divider is 0.5dp converted to pixels; the int cast drops the fraction, for example 1.5px
        // becomes 1.
        mRvVisitorHistory.addItemDecoration(new DividerItemDecoration(mContext, getResources().getColor(R.color.divider_view), (int) ScreenUtils.dpToPx(0.5f)));
        mLlVisitorSearch.setAdapter(mLabelsAdapter);
    }

    @Override
    protected void registerListeners() {
        // Builds a route whose search parameter is the buyer's company name, passed through
        // Uri.encode so spaces or '&' cannot break the query. It reads mVisitor, so it needs a
        // loaded buyer.
        mRlVisitorSafe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsManager.onEvent(VisitorInfoActivity.this, "b_warningview");
                StringBuilder companySafeResult = new StringBuilder("sylarel://companySafeResult");
                companySafeResult.append("?search=").append(Uri.encode(mVisitor.getCompanyName()));
                //包含参数的路由

                Routers.open(companySafeResult.toString(), VisitorInfoActivity.this);
            }
        });
        // Retry puts the loading state back before reloading; the presenter then leads to either
        // showVisitor or getVisitorError.
        mLoadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadingLayout.showLoading();
                mPresenter.getVisitorInfo(mVid);
            }
        });
        mBtnVisitorChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter looks up the chat account for this buyer and answers through
                // gotoChat.
                mPresenter.getChatUserInfo(mVid);
            }
        });
        mBtnVisitorAddCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsManager.onEvent(mContext, "b_buyerdetails_addclient");
                // Type 1 opens the customer editor with the source as a string. Types 2 and 3 show
                // different refusal messages, and any other type does nothing.
                if (mVisitor.getType() == 1) {
                    EditCustomerActivity.start(VisitorInfoActivity.this, mVid, String.valueOf(mSource));
                } else if (mVisitor.getType() == 2) {
                    showAddCustomerErrorDialog(getResources().getString(R.string.wechatuser_not_customer));
                } else if (mVisitor.getType() == 3) {
                    showAddCustomerErrorDialog(getResources().getString(R.string.guest_not_customer));
                }
            }
        });
        mTvVisitorHistoryAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VisitorOpportunityActivity.start(mContext, mVid);
            }
        });
        mRvVisitorHistory.addOnItemTouchListener(new RecyclerItemClickListener(mContext, mRvVisitorHistory, new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // A valid row opens the business detail route with the row's subject id; an
                // invalid one only shows a notice dialog.
                if (mAdapter.getItem(position).isValid()) {
                    StringBuilder businessUrl = new StringBuilder("sylarel://businessDetail");
                    businessUrl.append("?id=")
                            .append(mAdapter.getItem(position).getSubjectId());
                    Routers.open(businessUrl.toString(), mContext);
                } else {
                    new AlertDialog.Builder(mContext)
                            .setMessage("这个生意已经被人抢了，下次早点来哦~")
                            .setNegativeButton("知道了", null)
                            .show();
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
    }

    @Override
    protected void getExtras(Bundle extras) {
        // Needs mLlVisitorShowChat to be bound already, because the chat area visibility is set
        // here. The id is also saved to preferences under "key_buyer_id_state".
        mVid = extras.getString(KEY_VID);
        //保存当前买家 id
        PreferencesUtil.setBuyerUnionId(this, "key_buyer_id_state", mVid);

        if (extras.containsKey(KEY_SHOW_CHAT)) {
            mLlVisitorShowChat.setVisibility(View.VISIBLE);
        } else {
            mLlVisitorShowChat.setVisibility(View.GONE);
        }
        // An absent source key gives SOURCE_FANS (0); an explicit -1 from the three-argument start
        // is kept as -1.
        mSource = extras.getInt(KEY_SOURCE, SOURCE_FANS);
        backlist = extras.getString(KEY_BACKLIST, "false");
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void doAction() {
        mLoadingLayout.showLoading();
        mPresenter.getVisitorInfo(mVid);
    }

    @Override
    public void getVisitorError() {
        mLoadingLayout.showError();
    }

    /**
     * Can run several times, since onResume reloads the buyer. Each section therefore sets its own
     * visibility on every call instead of relying on the previous state.
     */
    @Override
    public void showVisitor(Visitor visitor) {
        mVisitor = visitor;
        mLoadingLayout.showContent();
        mVvVisitorInfo.setVisitor(visitor);
        mTvVisitorCity.setText(friendlyEmpty(visitor.getLocationName()));
        mTvVisitorPurchase.setText(friendlyEmpty(Utils.listToString(visitor.getBuyProducts())));
        // %d needs an integer count; for example, a total of 5 renders as "最近发布的生意(5)".
        mTvVisitorOpportunityCount.setText(String.format("最近发布的生意(%d)", visitor.getTotalNiches()));

        // The source row is hidden entirely when the source is null or empty, instead of showing
        // the "未知" placeholder.
        if (TextUtils.isEmpty(visitor.getSource())) {
            mTrVisitorSource.setVisibility(View.GONE);
        } else {
            mTrVisitorSource.setVisibility(View.VISIBLE);
            mTvVisitorSource.setText(visitor.getSource());
        }
        mTvVisitorDesc.setText(friendlyEmpty(visitor.getIntro()));
        // 最近生意
        if (visitor.getLastBizs() == null || visitor.getLastBizs().isEmpty()) {
            mLlVisitorHistoryContent.setVisibility(View.GONE);
            mRvVisitorHistory.setVisibility(View.GONE);
        } else {
            mLlVisitorHistoryContent.setVisibility(View.VISIBLE);
            mRvVisitorHistory.setVisibility(View.VISIBLE);
            mAdapter.replaceAll(visitor.getLastBizs());
        }
        // 最近搜索
        if (visitor.getLastProducts() == null || visitor.getLastProducts().isEmpty()) {
            mLlVisitorSearchContent.setVisibility(View.GONE);
        } else {
            mLlVisitorSearchContent.setVisibility(View.VISIBLE);
            mLabelsAdapter.replaceAll(visitor.getLastProducts());
        }
        // 最近评价
        if (visitor.getEvaluateEntity() != null) {
            // The "all" click listener is set again on each load; each call replaces the previous
            // one.
            mLlEvaluate.setVisibility(View.VISIBLE);
            mTvEvaluateCount.setText("最近收到的评价（" + visitor.getCountSubjectPurchaseRates() + "）");

            ImageHelper.loadImage(this, visitor.getEvaluateEntity()
                    .getIcon(), mIvEvaluateIcon);

            mTvEvaluateName.setText(visitor.getEvaluateEntity()
                    .getNickname());

            mTvEvaluateTime.setText(visitor.getEvaluateEntity()
                    .getCreateTime());

            mTvEvaluateLevel.setText(visitor.getEvaluateEntity()
                    .getScore_s());

            // Only the evaluation text is hidden when empty; the icon, name, time and score still
            // show.
            if (TextUtils.isEmpty(visitor.getEvaluateEntity()
                    .getContent())) {
                mTvEvaluateContent.setVisibility(View.GONE);
            } else {
                mTvEvaluateContent.setVisibility(View.VISIBLE);
                mTvEvaluateContent.setText(visitor.getEvaluateEntity()
                        .getContent());
            }

            //最近评价“全部”点击
            mTvEvaluateMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnalyticsManager.onEvent(mContext, "b_purchaser_evaluation");
                    EvaluateListActivity.start(VisitorInfoActivity.this);
                }
            });


        } else {
            mLlEvaluate.setVisibility(View.GONE);
        }

        // 添加客户按钮始终隐藏
        if (!visitor.showCustomer()) {
            mBtnVisitorAddCustomer.setVisibility(View.GONE);
            mBtnVisitorAddCustomer.setClickable(false);
        } else {
            mBtnVisitorAddCustomer.setVisibility(View.GONE);
            mBtnVisitorAddCustomer.setClickable(false);
        }

        if (visitor.showCustomer()) {
            // Menus are cleared on every load so repeated calls do not stack duplicate "删除客户"
            // entries. The delete menu is added only when showCustomer() is false.
            mToolBar.removeMenus();
        } else {
            mToolBar.removeMenus();
            mToolBar.addMenu("删除客户");

            mToolBar.setOnMenuItemClickListener(new MaterialToolBar.OnMenuItemClickListener() {
                @Override
                public void onMenuItemClick(int position) {
                    showDeleteDialog();
                }
            });
        }
    }

    @Override
    public void gotoChat(ChatUser user) {
        // Opens the chat session by the account id from the presenter's lookup.
        Routers.openSession(this, user.getAccid());
    }

    @Override
    public void deleteCustomerSuccess() {
        //删除客户成功，做处理
        ToastUtils.showShortToast(mContext, "已成功删除客户");
        // After a delete, the result is returned and the screen closed only when backlist is
        // "true"; otherwise the screen stays open with the toast.
        if (backlist.equals("true")) {
            setResult(RESULT_OK);  //成功
            finish();
        }
    }

    //删除
    private void showDeleteDialog() {
        // The delete request is sent only after the positive button is pressed; cancelling does
        // nothing.
        new AlertDialog.Builder(mContext)
                .setMessage("是否确定删除该客户？")
                .setPositiveButton("确认删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPresenter.deleteCustomer(mVid);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private String friendlyEmpty(String content) {
        // Returns "未知" for null or whitespace-only input, and otherwise returns the text
        // unchanged, untrimmed. For example, "  " gives "未知" and " a " stays " a ".
        return content == null || content.trim().length() == 0 ? "未知" : content;
    }

    //未开通时的提示
    @Override
    public void showNotOpenedDialog(String msg) {

        new AlertDialog.Builder(mContext)
                .setMessage(msg)
                .setPositiveButton("知道了", null)
                .create().show();
    }

    //不能添加客户时的提示
    public void showAddCustomerErrorDialog(String msg) {

        // Uses the framework AlertDialog, not the support-library one used elsewhere in this
        // class.
        android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(mContext);
        dialog.setMessage(msg);
        dialog.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.create();
        // Not cancelable, so back or an outside tap does not close it; only the button does.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // RESULT_CANCELED is set only in backlist mode; the screen finishes in every case.
        if (backlist.equals("true")) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen comes to the front, so changes made in screens opened from
        // here show up on return.
        mPresenter.getVisitorInfo(mVid);
    }
}
