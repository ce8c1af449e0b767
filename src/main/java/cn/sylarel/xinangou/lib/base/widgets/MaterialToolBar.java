package cn.sylarel.xinangou.lib.base.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import cn.sylarel.xinangou.lib.base.R;

/**
 * The screens' title bar: a back arrow, the title (attribute titleText) and up to four menus
 * (menu1 to menu4, each a text or an icon). Menu n is item n - 1 of group n - 1, and a click
 * reports n - 1.
 */
public class MaterialToolBar extends Toolbar {

    public MaterialToolBar(Context context) {
        this(context, null);
    }

    public MaterialToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNavigationIcon(android.support.v7.appcompat.R.drawable.abc_ic_ab_back_material);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaterialToolBar);
        CharSequence title = a.getText(R.styleable.MaterialToolBar_titleText);
        if (title != null) {
            setTitle(title);
        }
        int[] menus = {R.styleable.MaterialToolBar_menu1, R.styleable.MaterialToolBar_menu2,
                R.styleable.MaterialToolBar_menu3, R.styleable.MaterialToolBar_menu4};
        for (int i = 0; i < menus.length; i++) {
            TypedValue value = a.peekValue(menus[i]);
            if (value == null) {
                continue;
            }
            boolean isText = value.type == TypedValue.TYPE_STRING && (value.resourceId == 0
                    || "string".equals(context.getResources().getResourceTypeName(value.resourceId)));
            MenuItem item = getMenu().add(i, i, i, isText ? value.string : null);
            if (!isText) {
                item.setIcon(a.getResourceId(menus[i], 0));
            }
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        a.recycle();
    }

    /** Adds a text menu after the existing ones; a click reports its index. */
    public void addMenu(String title) {
        int index = getMenu().size();
        getMenu().add(index, index, index, title).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    /** Adds an icon menu under the given id; a click reports that id. */
    public void addMenu(int iconRes, int itemId) {
        getMenu().add(Menu.NONE, itemId, getMenu().size(), null).setIcon(iconRes)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    /** Puts a view of the caller's at the bar's end. */
    public void addMenu(View view) {
        addView(view);
    }

    public MenuItem getMenu(int itemId) {
        return getMenu().findItem(itemId);
    }

    public void removeMenus() {
        getMenu().clear();
    }

    public void setOnMenuItemClickListener(final OnMenuItemClickListener listener) {
        setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                listener.onMenuItemClick(item.getItemId());
                return true;
            }
        });
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position);
    }
}
