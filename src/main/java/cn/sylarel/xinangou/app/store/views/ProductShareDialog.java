/*
 * Extends the shared bottom share dialog with a horizontal row of two in-app product actions, and
 * logs analytics for some share targets. newInstance places the ShareInfo in the fragment
 * arguments. bindView fills the local row and maps taps by position to OnLocalShareClickListener.
 * showShare defers to the base dialog and then logs an event for the customer and copyLink
 * platform ids.
 */
package cn.sylarel.xinangou.app.store.views;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.lib.base.adapter.BaseViewHolder;
import cn.sylarel.xinangou.lib.base.adapter.QuickRecyclerAdapter;
import cn.sylarel.xinangou.lib.base.utils.RecyclerItemClickListener;
import cn.sylarel.xinangou.lib.share.ShareBottomDialog;
import cn.sylarel.xinangou.lib.share.ShareInfo;
import cn.sylarel.xinangou.lib.statistics.AnalyticsManager;

import java.util.ArrayList;
import java.util.List;

public class ProductShareDialog extends ShareBottomDialog {
    private RecyclerView mRecyclerViewLocal;
    private QuickRecyclerAdapter<SharePlatform> mRecyclerAdapter;
    private List<SharePlatform> mLocalSharePlatforms;
    private OnLocalShareClickListener mOnLocalShareClickListener;

    /**
     * Puts the ShareInfo into the arguments under "SHARE_INFO"; unlike fields, arguments are kept
     * when the system recreates the fragment.
     */
    public static ProductShareDialog newInstance(ShareInfo shareInfo) {

        Bundle args = new Bundle();
        args.putSerializable("SHARE_INFO", shareInfo);
        ProductShareDialog fragment = new ProductShareDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnLocalShareClickListener(OnLocalShareClickListener onLocalShareClickListener) {
        mOnLocalShareClickListener = onLocalShareClickListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_product_share;
    }

    @Override
    public void bindView(View v) {
        super.bindView(v);
        mRecyclerViewLocal = v.findViewById(R.id.recycler_local_platforms);
        mRecyclerViewLocal.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Each item shows its platform's name and icon from the single item layout.
        mRecyclerAdapter = new QuickRecyclerAdapter<SharePlatform>(getContext(), new int[]{R.layout.item_share_platform_layout}) {
            @Override
            protected void convert(BaseViewHolder holder, SharePlatform item, int position) {
                holder.setText(R.id.txt_name, item.getName());
                holder.setImageResource(R.id.img_logo, item.getIcon());
            }
        };
        mRecyclerViewLocal.setAdapter(mRecyclerAdapter);
        mRecyclerViewLocal.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), mRecyclerViewLocal,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Taps are matched by position, so 0 and 1 follow the order in which the
                        // two local platforms are added below, and reordering that list swaps the
                        // callbacks. Each tap logs its event before calling the listener. With no
                        // listener set, the tap is ignored and the dialog stays open.
                        if (mOnLocalShareClickListener != null) {
                            if (position == 0) {
                                AnalyticsManager.onEvent(getContext(), "b_productcontrol_generalize");
                                mOnLocalShareClickListener.onPromoteProductClick();
                            } else if (position == 1) {
                                AnalyticsManager.onEvent(getContext(), "b_productcontrol_acquisition");
                                mOnLocalShareClickListener.onClearProductClick();
                            }
                            dismissAllowingStateLoss();
                        }
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {

                    }
                }));

        // The adapter is already attached, so replaceAll supplies its items afterwards.
        mLocalSharePlatforms = new ArrayList<>(2);
        mLocalSharePlatforms.add(new SharePlatform("hotProduct", "hot", R.drawable.platform_hot_product, "热销产品"));
        mLocalSharePlatforms.add(new SharePlatform("clearProduct", "clear", R.drawable.platform_clear_product, "库存收购"));

        mRecyclerAdapter.replaceAll(mLocalSharePlatforms);
    }

    @Override
    public void showShare(Context context, SharePlatform platform, ShareInfo shareInfo) {
        super.showShare(context, platform, shareInfo);

        switch (platform.getPlatform()) {
            case "customer":
                AnalyticsManager.onEvent(getContext(), "b_component_linkman");
                break;
            case "copyLink":
                AnalyticsManager.onEvent(getContext(), "b_component_copylink");
                break;
        }
    }

    /**
     * Implemented by the host to handle the two local actions; the dialog dismisses itself after
     * either call.
     */
    public interface OnLocalShareClickListener {
        void onPromoteProductClick();

        void onClearProductClick();
    }
}
