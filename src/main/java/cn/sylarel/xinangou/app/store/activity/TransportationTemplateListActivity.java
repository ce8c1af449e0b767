/*
 * Lets the user pick one shipping template from a list and hands it back to the activity that
 * started this screen. The presenter loads the list, and the adapter draws two kinds of row: rows
 * whose fid is "hint" show text only, and all other rows are checkable templates. Tapping a
 * template stores its position in selectPosition and redraws the list so that only that row shows
 * as checked. The toolbar confirm button returns the item at selectPosition with RESULT_OK, and is
 * refused while nothing is selected.
 */
package cn.sylarel.xinangou.app.store.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageButton;

import cn.sylarel.android.utils.ToastUtils;
import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.model.response.TransportTemplate;
import cn.sylarel.xinangou.app.store.presenter.TransportationTemplateListContract;
import cn.sylarel.xinangou.app.store.presenter.TransportationTemplateListPresenter;
import cn.sylarel.xinangou.lib.base.adapter.BaseViewHolder;
import cn.sylarel.xinangou.lib.base.adapter.QuickRecyclerAdapter;
import cn.sylarel.xinangou.lib.base.utils.Routers;
import cn.sylarel.xinangou.lib.base.widgets.BaseListActivity;
import cn.sylarel.xinangou.lib.base.widgets.DividerItemDecoration;

import java.io.Serializable;

public class TransportationTemplateListActivity extends BaseListActivity<TransportTemplate, TransportationTemplateListPresenter> implements TransportationTemplateListContract.View {
    /**
     * Request code given to startActivityForResult; the chosen template comes back to the starting
     * activity under this code.
     */
    static final int REQUEST_CODE_SELECT_TEMPLATE = 1;
    private TransportTemplate transportTemplate;
    /**
     * Adapter position of the checked template, or -1 when none is checked; the confirm button
     * will not finish while it is -1.
     */
    int selectPosition = -1;

    public static void start(Activity context) {
        // Starts with no preselected template, so the "template" extra is null.
        start(context, null);
    }

    public static void start(Activity context, TransportTemplate transportTemplate) {
        Intent starter = new Intent(context, TransportationTemplateListActivity.class);
        // Stored under "template", the key that getExtras reads back.
        starter.putExtra("template", transportTemplate);
        context.startActivityForResult(starter, REQUEST_CODE_SELECT_TEMPLATE);
    }

    @Override
    protected TransportationTemplateListPresenter initPresenter() {
        return new TransportationTemplateListPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_customer_list;
    }

    @Override
    protected void assignViews() {
        super.assignViews();
        toolBar.setTitle("选择模板");
        toolBar.addMenu(initImageButton());
    }

    private ImageButton initImageButton() {
        ImageButton imageButton = new ImageButton(mContext);
        // Right padding equal to the horizontal margin keeps the icon away from the toolbar edge.
        imageButton.setPadding(0, 0, (int) getResources().getDimension(R.dimen.activity_horizontal_margin), 0);
        imageButton.setImageResource(R.drawable.btn_confirm);
        imageButton.setBackgroundColor(Color.TRANSPARENT);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With nothing checked, a toast asks the user to choose a template and the screen
                // stays open.
                if (selectPosition == -1) {
                    ToastUtils.showShortToast(mContext, "请选择运费模版");
                } else {
                    // Returns the checked item under the same "template" key; the cast selects the
                    // Intent overload that stores a Serializable extra.
                    setResult(Activity.RESULT_OK, new Intent().putExtra("template", (Serializable) mAdapter.getItem(selectPosition)));
                    finish();
                }
            }
        });
        Toolbar.LayoutParams params = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT);
        // Right plus vertical-centre gravity places the button at the end of the toolbar, level
        // with the title.
        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        imageButton.setLayoutParams(params);
        return imageButton;
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, getResources().getColor(2131624035), 2));
    }

    @Override
    protected QuickRecyclerAdapter createAdapter() {
        // Two row layouts, a checkable template row and a hint row; getItemViewType below decides
        // which one each position uses.
        return new QuickRecyclerAdapter<TransportTemplate>(mContext, new int[]{R.layout.item_transport_template, R.layout.item_transport_template_hint}) {
            @Override
            protected void convert(final BaseViewHolder holder, final TransportTemplate item, final int position) {
                // Hint rows get no click listener, so selectPosition can only ever hold the
                // position of a real template.
                if ("hint".equals(mAdapter.getItem(position).getFid())) {
                    holder.setText(R.id.tv_transport_template_hint, item.getFname());
                } else {
                    final CheckedTextView tv_transportation_template = (CheckedTextView) holder.getView(R.id.tv_transportation_template);
                    // The checked state is set again on every bind because recycled row views keep
                    // whatever state they last had.
                    tv_transportation_template.setChecked(position == selectPosition);
                    tv_transportation_template.setText(item.getFname());
                    tv_transportation_template.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Tapping row 4 while row 2 is checked sets selectPosition to 4; the
                            // full redraw then rebinds row 2 as unchecked.
                            selectPosition = position;
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                    holder.getView(R.id.tv_detail).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The detail link opens the template's own url through Routers.
                            Routers.open(item.getUrl(), mContext);
                        }
                    });
                }
            }

            @Override
            public int getItemViewType(int position) {
                // Putting the literal first means a null fid counts as a normal template row and
                // does not throw.
                return "hint".equals(mAdapter.getItem(position).getFid()) ? 1 : 0;
            }
        };
    }

    @Override
    protected void requestData(boolean refresh) {
        mPresenter.getListData(false);
    }

    @Override
    protected void getExtras(Bundle bundle) {
        transportTemplate = (TransportTemplate) bundle.getSerializable("template");
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void doAction() {
        showLoadingView();
        requestData(true);
    }

    /**
     * Reloads each time the screen comes back to the front. selectPosition is cleared, since after
     * a reload the same index may hold a different item.
     */
    @Override
    protected void onResume() {
        super.onResume();
        selectPosition = -1;
        showLoadingView();
        requestData(true);
    }
}
