/*
 * Bottom dialog that offers a two-item grid of choices and reports the picked one through the
 * default EventBus. Tapping an item posts a SelectEvent carrying that item's type string and then
 * dismisses; the cancel text only dismisses. The factory methods attach a ShareInfo as a
 * Serializable argument, and the bare factory attaches none. getLayoutRes names the layout whose
 * views bindView looks up and wires to the adapter and listeners.
 */
package cn.sylarel.xinangou.app.store.widgets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.model.event.SelectEvent;
import cn.sylarel.xinangou.appstub.BaseBottomDialog;
import cn.sylarel.xinangou.lib.share.ShareInfo;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectShareBottomDialog extends BaseBottomDialog {
    private static final String ONLYWECHAT = "ONLYWECHAT";
    private static final String KEY_SHARE_INFO = "SHARE_INFO";
    private GridView mGridView;
    private SelectShareGridAdapter mAdapter;
    private TextView mCancel;
    private PlatformActionListener mCallback;

    public SelectShareBottomDialog() {
    }

    /**
     * Putting the ShareInfo in the arguments bundle lets it come back with the fragment when the
     * framework recreates it.
     */
    public static SelectShareBottomDialog newInstance(ShareInfo shareInfo) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_SHARE_INFO, shareInfo);
        SelectShareBottomDialog fragment = new SelectShareBottomDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * No arguments bundle is set here, so getArguments returns null for this instance.
     */
    public static SelectShareBottomDialog newInstance() {
        SelectShareBottomDialog fragment = new SelectShareBottomDialog();
        return fragment;
    }

    /**
     * Wraps title and link in a ShareInfo and delegates to the ShareInfo overload, so both paths
     * store it the same way.
     */
    public static SelectShareBottomDialog newInstance(String title, String link) {
        ShareInfo shareInfo = new ShareInfo(title, link);
        return newInstance(shareInfo);
    }

    /**
     * The listener is only stored here; item taps go out through EventBus, not through this
     * callback.
     */
    public void setCallback(PlatformActionListener callback) {
        mCallback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_select;
    }

    @Override
    public void bindView(View v) {
        mGridView = v.findViewById(R.id.share_gridView);
        // The adapter builds its fixed entries in its constructor, so the grid content is the same
        // each time the view is bound.
        mAdapter = new SelectShareGridAdapter();
        mGridView.setAdapter(mAdapter);

        mCancel = v.findViewById(R.id.tv_cancel);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid position maps straight into the adapter's list, so position 0 yields the
                // PIC entry and 1 the PDF entry.
                SelectPlatform platform = mAdapter.getItem(position);
                // Subscribers get only the type string, "PIC" or "PDF"; the dialog closes right
                // after posting.
                EventBus.getDefault().post(new SelectEvent(platform.getType()));
                dismiss();
            }
        });
    }

    private class SelectShareGridAdapter extends BaseAdapter {

        private List<SelectPlatform> mList = new ArrayList<>();

        public SelectShareGridAdapter() {
            // Constructor order is icon, type, name, so the second argument is the posted type key
            // and the third, with its line break, is the shown label.
            mList.add(new SelectPlatform(R.drawable.select_pic, "PIC", "PDF预览图\n可直接打开查看"));
            mList.add(new SelectPlatform(R.drawable.select_pdf, "PDF", "PDF源文件\n需要下载之后查看"));
        }

        @Override
        public int getCount() {
            // The list is created with the adapter, so the count here is 2.
            return mList == null ? 0 : mList.size();
        }

        @Override
        public SelectPlatform getItem(int position) {
            return mList == null ? null : mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A recycled row is reused as is; a new one is inflated against the parent for its
            // layout params but not attached, since the GridView adds it itself.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_item, parent, false);
            }
            ImageView imageView = convertView.findViewById(R.id.iv_icon);
            TextView textView = convertView.findViewById(R.id.tv_shot_name);

            // Every row rebinds icon and text, which matters when convertView was showing another
            // position.
            SelectPlatform item = getItem(position);
            imageView.setImageResource(item.getIcon());
            textView.setText(item.getName());

            return convertView;
        }
    }


    /**
     * Pairs a drawable id with a display label and the type key that is posted on selection.
     */
    private class SelectPlatform {
        private int icon;
        private String name;
        private String type;

        public SelectPlatform() {
        }

        /**
         * Parameter order puts type before name, unlike the field order, which callers must
         * follow.
         */
        public SelectPlatform(int icon, String type, String name) {
            this.icon = icon;
            this.name = name;
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public int getIcon() {
            return icon;
        }

        public String getType() {
            return type;
        }
    }
}
