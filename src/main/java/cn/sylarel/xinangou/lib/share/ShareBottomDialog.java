/*
 * Bottom-sheet fragment that lists share targets in a grid and acts on the tapped one. newInstance
 * packs the ShareInfo, the WeChat-only flag and an optional hint into the fragment's arguments.
 * bindView reads them back to fill the hint and build the list of targets. The adapter and the tap
 * handler index the same list by position, and showShare either copies the link to the clipboard
 * or passes the content to ShareSDK, then closes the sheet.
 */
package cn.sylarel.xinangou.lib.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sylarel.xinangou.appstub.BaseBottomDialog;
import cn.sylarel.xinangou.lib.base.adapter.BaseViewHolder;
import cn.sylarel.xinangou.lib.base.adapter.QuickRecyclerAdapter;
import cn.sylarel.xinangou.lib.base.utils.RecyclerItemClickListener;

/**
 * Share sheet: one tile per platform (WeChat, Moments, QQ, or WeChat alone), and copying the link.
 * A tapped platform shares the ShareInfo of the arguments ("SHARE_INFO").
 */
public class ShareBottomDialog extends BaseBottomDialog {

    /**
     * Argument keys written by newInstance and read back in bindView.
     */
    private static final String KEY_SHARE_INFO = "SHARE_INFO";
    private static final String KEY_ONLY_WECHAT = "ONLY_WECHAT";
    private static final String KEY_HINT = "HINT";

    /**
     * Defaults to every target and no hint.
     */
    public static ShareBottomDialog newInstance(ShareInfo shareInfo) {
        return newInstance(shareInfo, false, null);
    }

    public static ShareBottomDialog newInstance(ShareInfo shareInfo, boolean onlyWechat) {
        return newInstance(shareInfo, onlyWechat, null);
    }

    /**
     * Keeping the values in the arguments bundle, not in fields, lets a fragment recreated by the
     * system find them again; this is also why ShareInfo is Serializable.
     */
    public static ShareBottomDialog newInstance(ShareInfo shareInfo, boolean onlyWechat, String hint) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_SHARE_INFO, shareInfo);
        args.putBoolean(KEY_ONLY_WECHAT, onlyWechat);
        args.putString(KEY_HINT, hint);
        ShareBottomDialog fragment = new ShareBottomDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_share;
    }

    @Override
    public void bindView(View v) {
        // Without arguments, an empty bundle stands in: the hint is hidden, the flag reads false
        // so all four tiles show, and the share info is null.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        final ShareInfo shareInfo = (ShareInfo) args.getSerializable(KEY_SHARE_INFO);
        TextView hint = v.findViewById(R.id.tv_share_hint);
        hint.setText(args.getString(KEY_HINT));
        // A null or empty hint hides its view, so no blank line takes up space.
        hint.setVisibility(TextUtils.isEmpty(args.getString(KEY_HINT)) ? View.GONE : View.VISIBLE);
        final List<SharePlatform> platforms = new ArrayList<>();
        // WeChat is always the first tile, so the WeChat-only flag leaves exactly one tile and
        // otherwise there are four.
        platforms.add(new SharePlatform("Wechat", "wechat", R.drawable.share_wechat, "微信"));
        if (!args.getBoolean(KEY_ONLY_WECHAT)) {
            platforms.add(new SharePlatform("WechatMoments", "moments", R.drawable.share_moments, "朋友圈"));
            platforms.add(new SharePlatform("QQ", "qq", R.drawable.share_qq, "QQ"));
            // "copyLink" is not passed to ShareSDK; showShare recognises it by this name and
            // copies the link instead.
            platforms.add(new SharePlatform("copyLink", "link", R.drawable.share_copylink, "复制链接"));
        }
        RecyclerView recycler = v.findViewById(R.id.recycler_share_platforms);
        // With four columns, the full set of four tiles fits in a single row.
        recycler.setLayoutManager(new GridLayoutManager(getContext(), 4));
        QuickRecyclerAdapter<SharePlatform> adapter = new QuickRecyclerAdapter<SharePlatform>(getContext(), new int[]{R.layout.item_share_platform_layout}) {
            @Override
            protected void convert(BaseViewHolder holder, SharePlatform item, int position) {
                holder.setText(R.id.txt_name, item.getName());
                holder.setImageResource(R.id.img_logo, item.getIcon());
            }
        };
        recycler.setAdapter(adapter);
        // The adapter shows the same list that the tap handler indexes, so tile position n always
        // maps to platforms.get(n).
        adapter.replaceAll(platforms);
        recycler.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), recycler,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        showShare(getContext(), platforms.get(position), shareInfo);
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {
                    }
                }));
        v.findViewById(R.id.tv_share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /** Shares on the platform, or copies the link; the sheet closes either way. */
    public void showShare(final Context context, SharePlatform platform, ShareInfo shareInfo) {
        // The branch is chosen by the platform name: "copyLink" goes to the clipboard, and every
        // other name goes to ShareSDK.
        if ("copyLink".equals(platform.getPlatform())) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip's label is the title and its text is the link the title opens.
            clipboard.setPrimaryClip(ClipData.newPlainText(shareInfo.getTitle(), shareInfo.getTitleUrl()));
            Toast.makeText(context, R.string.share_link_copied, Toast.LENGTH_SHORT).show();
        } else {
            Platform.ShareParams params = new Platform.ShareParams();
            params.setTitle(shareInfo.getTitle());
            params.setTitleUrl(shareInfo.getTitleUrl());
            params.setText(shareInfo.getText());
            params.setImageUrl(shareInfo.getImageUrl());
            // ShareSDK looks up the target by the platform name stored in the tile, such as
            // "Wechat", "WechatMoments" or "QQ".
            Platform target = ShareSDK.getPlatform(platform.getPlatform());
            // Success and failure each show a toast through the captured context; a cancel shows
            // nothing. These callbacks can arrive after the sheet has closed.
            target.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform p, int action, HashMap<String, Object> result) {
                    Toast.makeText(context, R.string.share_done, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(Platform p, int action, Throwable error) {
                    Toast.makeText(context, R.string.share_failed, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancel(Platform p, int action) {
                }
            });
            target.share(params);
        }
        // Runs in both branches, so the sheet closes right after a copy or a share has started.
        // The state-loss variant does not throw if the host's state has already been saved.
        dismissAllowingStateLoss();
    }

    /** A share target: its platform name, a short key, its icon and the name shown. */
    public static class SharePlatform {

        /**
         * The name handed to ShareSDK, or "copyLink". The key passed to the constructor is not
         * kept.
         */
        private final String platform;
        private final int icon;
        private final String name;

        public SharePlatform(String platform, String key, int icon, String name) {
            this.platform = platform;
            this.icon = icon;
            this.name = name;
        }

        public String getPlatform() {
            return platform;
        }

        public int getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }
    }
}
