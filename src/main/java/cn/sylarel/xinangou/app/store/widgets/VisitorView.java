/*
 * Card that shows one visitor: avatar, name, company, badge icons and an optional time. The
 * constructor inflates the layout into this FrameLayout, onFinishInflate looks up the child views,
 * and setVisitor fills them from a Visitor. Tapping the avatar opens an image preview of that
 * visitor's head icon. setVisitor uses child fields that are only assigned in onFinishInflate,
 * which the framework calls when this view itself is inflated from XML.
 */
package cn.sylarel.xinangou.app.store.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sylarel.android.utils.ScreenUtils;
import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.model.response.Visitor;
import cn.sylarel.xinangou.lib.base.utils.ImageHelper;
import cn.sylarel.xinangou.lib.base.utils.Routers;
import cn.sylarel.xinangou.lib.base.widgets.FlowIconLayout;

import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class VisitorView extends FrameLayout{
    private ImageView mIvVisitorAvatar;
    private TextView  mTvVisitorName;
    private TextView  mTvVisitorCompany;
    private ImageView mIvVisitorStatusInvite;
    private ImageView mIvVisitorStatusCompany;
    private ImageView mIvVisitorStatusReal;
    private TextView  mTvVisitorTime;
    private FlowIconLayout mFilVisitorIcons;
    /**
     * Reused on every avatar tap: cleared and refilled with one path, so the preview always gets a
     * single-item list.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * 5dp converted to pixels once and passed with each avatar load.
     */
    private int mRadius;

    public VisitorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRadius = (int) ScreenUtils.dpToPx(5);
        // Adds the layout's views as children of this FrameLayout rather than returning a separate
        // tree.
        inflate(context, R.layout.view_visitor, this);
    }

    public VisitorView(@NonNull Context context) {
        this(context, null);
    }

    public VisitorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setVisitor(final Visitor visitor){
        // A null visitor changes nothing, so the previous contents and avatar listener stay in
        // place.
        if (visitor != null) {
            mTvVisitorName.setText(visitor.getNickName());
            mTvVisitorCompany.setText(visitor.getCompanyName());
            // A placeholder drawable is set for the avatar, so it never stays blank while loading.
            ImageHelper.loadImage(getContext(), visitor.getHeadIcon(), mRadius)
                    .apply(new RequestOptions().placeholder(R.drawable.ic_empty_person))
                    .into(mIvVisitorAvatar);
            mFilVisitorIcons.setImages(visitor.getBuyerBadges());
            // The time row shows only with non-empty text; otherwise it is cleared and set to GONE
            // so it takes no layout space.
            if (!TextUtils.isEmpty(visitor.getModifyTime())) {
                mTvVisitorTime.setText(visitor.getModifyTime());
                mTvVisitorTime.setVisibility(VISIBLE);
            } else {
                mTvVisitorTime.setText("");
                mTvVisitorTime.setVisibility(GONE);
            }
            // Each call replaces the previous listener, and the new one captures this visitor.
            mIvVisitorAvatar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clearing before adding keeps index 0 pointing at the current avatar.
                    imagePaths.clear();
                    imagePaths.add(visitor.getHeadIcon());
                    Routers.openImagePreview(getContext(), imagePaths, 0);
                }
            });
        }
    }

    @Override
    protected void onFinishInflate() {
        // Children exist only after super.onFinishInflate, so the lookups below must follow it.
        super.onFinishInflate();
        mIvVisitorAvatar = findViewById(R.id.iv_visitor_avatar);
        mTvVisitorName = findViewById(R.id.tv_visitor_name);
        mTvVisitorCompany = findViewById(R.id.tv_visitor_company);
        mIvVisitorStatusInvite = findViewById(R.id.iv_visitor_status_invite);
        mIvVisitorStatusCompany = findViewById(R.id.iv_visitor_status_company);
        mIvVisitorStatusReal = findViewById(R.id.iv_visitor_status_real);
        mTvVisitorTime = findViewById(R.id.tv_visitor_time);
        mFilVisitorIcons = findViewById(R.id.fil_visitor_icons);
    }
}
