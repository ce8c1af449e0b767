/*
 * Binds each evaluation entry to an item_evaluate row in a RecyclerView. The avatar is loaded
 * through ImageHelper, and the nickname, creation time and score text go into text views. The
 * content line is hidden when it is empty. The base QuickRecyclerAdapter supplies the holder and
 * calls convert once per bound position.
 */
package cn.sylarel.xinangou.app.store.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.model.response.EvaluateEntity;
import cn.sylarel.xinangou.lib.base.adapter.BaseViewHolder;
import cn.sylarel.xinangou.lib.base.adapter.QuickRecyclerAdapter;
import cn.sylarel.xinangou.lib.base.utils.ImageHelper;
import cn.sylarel.xinangou.lib.base.widgets.BezelImageView;

public class EvaluateAdapter extends QuickRecyclerAdapter<EvaluateEntity> {
    /**
     * These fields are shared by every row, and convert overwrites all of them on each bind, so
     * they only refer to the views of the row bound most recently.
     */
    private RelativeLayout mRlBuyerview;
    private BezelImageView mIvEvaluateIcon;
    private RelativeLayout mLlEvaluateName;
    private TextView mTvEvaluateName;
    private TextView mTvEvaluateTime;
    private LinearLayout mLlEvaluateLevel;
    private TextView mTvEvaluateLevel;
    private TextView mTvEvaluateContent;

    public EvaluateAdapter(Context context) {
        super(context, new int[]{R.layout.item_evaluate});
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, EvaluateEntity visitor, int position) {
        mRlBuyerview = (RelativeLayout) baseViewHolder.getView(R.id.rl_buyerview);
        mIvEvaluateIcon = (BezelImageView) baseViewHolder.getView(R.id.iv_evaluate_icon);
        mLlEvaluateName = (RelativeLayout) baseViewHolder.getView(R.id.ll_evaluate_name);
        mTvEvaluateName = (TextView) baseViewHolder.getView(R.id.tv_evaluate_name);
        mTvEvaluateTime = (TextView) baseViewHolder.getView(R.id.tv_evaluate_time);
        mLlEvaluateLevel = (LinearLayout) baseViewHolder.getView(R.id.ll_evaluate_level);
        mTvEvaluateLevel = (TextView) baseViewHolder.getView(R.id.tv_evaluate_level);
        mTvEvaluateContent = (TextView) baseViewHolder.getView(R.id.tv_evaluate_content);

        ImageHelper.loadImage(mContext, visitor.getIcon(), mIvEvaluateIcon);
        mTvEvaluateName.setText(visitor.getNickname());
        mTvEvaluateTime.setText(visitor.getCreateTime());
        mTvEvaluateLevel.setText(visitor.getScore_s());
        // Empty or null content hides the view with GONE so the row collapses. The else branch
        // must set VISIBLE again because a recycled row may still be GONE from a previous entry.
        if (TextUtils.isEmpty(visitor.getContent())) {
            mTvEvaluateContent.setVisibility(View.GONE);
        } else {
            mTvEvaluateContent.setVisibility(View.VISIBLE);
            mTvEvaluateContent.setText(visitor.getContent());
        }
    }
}
