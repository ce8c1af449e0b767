/*
 * Edits a list of tiered prices: a column of ProductPriceItemView rows, the first being the
 * minimum-order tier without a delete button, plus a unit field, an add button and a text preview.
 * Every row edit or delete reaches onPriceChanged. That runs validate, which writes error flags
 * into each row's model and refreshes the row, and the preview is rebuilt only when all rows pass.
 * Unit edits push the unit label into each row and redraw the preview. getPriceSteps serialises
 * the rows whose model reports isValidate, and init rebuilds the rows from saved data.
 */
package cn.sylarel.xinangou.app.store.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sylarel.android.utils.CollectionUtils;
import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.model.ProductPrice;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class ProductPriceView extends FrameLayout implements ProductPriceItemView.OnTextChangedListener {

    /**
     * Default cap on the number of rows, changeable through setMaxCount.
     */
    private static final int DEFAULT_MAX_COUNT = 3;
    private static final String DEFAULT_UNIT = "个";
    private LinearLayout mPriceLayout;
    private TextView mTvProductPricePreview;
    private EditText mEtProductPriceUnit;
    private View mTvProductPriceAdd;
    private String mProductUnit = DEFAULT_UNIT;
    private int mMaxCount = DEFAULT_MAX_COUNT;

    public ProductPriceView(@NonNull Context context) {
        this(context, null);
    }

    public ProductPriceView(@NonNull final Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductPriceView(@NonNull final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = inflate(context, R.layout.view_product_price, this);
        mPriceLayout = view.findViewById(R.id.price_layout);
        mTvProductPricePreview = view.findViewById(R.id.tv_product_price_preview);
        mEtProductPriceUnit = view.findViewById(R.id.et_product_price_unit);
        mTvProductPriceAdd = view.findViewById(R.id.tv_product_price_add);

        // The first row is created without a delete button and with the minimum-order label.
        addPriceItem(false);

        mTvProductPriceAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked again here, although checkItemCount already hides the button at the cap.
                if (mPriceLayout.getChildCount() < mMaxCount) {
                    addPriceItem(true);
                }
            }
        });

        RxTextView.afterTextChangeEvents(mEtProductPriceUnit)
                .subscribe(new Action1<TextViewAfterTextChangeEvent>() {
                    @Override
                    public void call(TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) {
                        String unit = mEtProductPriceUnit.getText().toString();
                        // An emptied unit field falls back to DEFAULT_UNIT for the labels and
                        // preview, while the field itself stays empty.
                        if (TextUtils.isEmpty(unit)) {
                            unit = DEFAULT_UNIT;
                        }
                        setProductUnit(unit);
                    }
                });
    }

    /**
     * Stores the unit and relabels every row. It then redraws the preview from rows whose model
     * reports isValidate, without running validate. The unit EditText is not changed here.
     */
    public void setProductUnit(String productUnit) {
        mProductUnit = productUnit;
        for (int i = 0; i < mPriceLayout.getChildCount(); i++) {
            ProductPriceItemView itemView = (ProductPriceItemView) mPriceLayout.getChildAt(i);
            itemView.setPriceUnit(mProductUnit);
        }
        previewPrice();
    }

    public String getProductUnit() {
        return mProductUnit;
    }

    /**
     * showDelete also picks the row label: true for added tiers, false for the first. The cap is
     * enforced by callers, not here; checkItemCount only updates the add button afterwards.
     */
    private void addPriceItem(boolean showDelete) {
        ProductPriceItemView itemView = new ProductPriceItemView(getContext());
        itemView.setPriceUnit(mProductUnit);
        itemView.setDeleteVisible(showDelete);
        itemView.setOnTextChangedListener(this);
        if (showDelete) {
            itemView.setProductCountText("购买");
        } else {
            itemView.setProductCountText("起订量");
        }
        mPriceLayout.addView(itemView);

        checkItemCount();
    }

    /**
     * Any failing row blanks the whole preview instead of showing the passing tiers.
     */
    private void onPriceChanged() {
        if (validate()) {
            previewPrice();
        } else {
            mTvProductPricePreview.setText("");
        }
    }

    /**
     * Checks rows in on-screen order, storing count and price error flags and a message in each
     * model and refreshing each row, and returns false if any row fails. The first row must be
     * complete, with count and price both above zero. A later row may be left empty and is then
     * ignored. If it is filled, it must also have a higher count and a lower price than the
     * nearest earlier row reporting isValidate. E.g. against 10 at 5.0: 10 at 4.0 fails on count,
     * 20 at 5.0 fails on price, and 20 at 4.5 passes.
     */
    public boolean validate() {
        List<ProductPrice> productPrices = new ArrayList<>();
        List<ProductPrice> validList = new ArrayList<>();
        boolean validate = true;
        for (int i = 0, count = mPriceLayout.getChildCount(); i < count; i++) {
            ProductPriceItemView item = (ProductPriceItemView) mPriceLayout.getChildAt(i);
            productPrices.add(item.getProductPrice());
            if (item.getProductPrice().isValidate()) {
                validList.add(item.getProductPrice());
            }
        }
        // productPrices was filled in child order, so index i names the same row in both the list
        // and the layout.
        for (int i = 0, count = productPrices.size(); i < count; i++) {
            ProductPriceItemView item = (ProductPriceItemView) mPriceLayout.getChildAt(i);
            ProductPrice current = item.getProductPrice();
            // Null for the first row and whenever no earlier row's model reports isValidate.
            ProductPrice previous = findPrevious(productPrices, i);
            if (i == 0) {
                // The first tier cannot be skipped. An empty row flags both fields; otherwise the
                // count is checked first, then a missing price, then a price not above zero.
                if (current.isEmpty()) {
                    current.setCountError(true);
                    current.setPriceError(true);
                    current.setErrorMsg("请输入正确的数量和单价");
                    validate = false;
                } else if (!validEmptyOrZero(current.getCount())) {
                    current.setCountError(true);
                    current.setPriceError(false);
                    current.setErrorMsg("请输入正确的数量和单价");
                    validate = false;
                } else if (TextUtils.isEmpty(current.getPrice())) {
                    current.setCountError(false);
                    current.setPriceError(true);
                    current.setErrorMsg("请输入正确的数量和单价");
                    validate = false;
                } else {
                    if (!isNotZero(current.getPrice())) {
                        current.setCountError(false);
                        current.setPriceError(true);
                        current.setErrorMsg("价格不能为0");
                        validate = false;
                    } else {
                        current.setCountError(false);
                        current.setPriceError(false);
                        current.setErrorMsg("");
                    }
                }
            } else {
                // An empty later tier is cleared of errors and does not fail validation.
                if (current.isEmpty()) {
                    current.setPriceError(false);
                    current.setCountError(false);
                    current.setErrorMsg("");
                } else if (!validEmptyOrZero(current.getCount())) {
                    current.setCountError(true);
                    current.setPriceError(false);
                    current.setErrorMsg("请输入正确的数量和单价");
                    validate = false;
                } else if (TextUtils.isEmpty(current.getPrice())) {
                    current.setCountError(false);
                    current.setPriceError(true);
                    current.setErrorMsg("请输入正确的数量和单价");
                    validate = false;
                } else if (!isNotZero(current.getPrice())) {
                    current.setCountError(false);
                    current.setPriceError(true);
                    current.setErrorMsg("价格不能为0");
                    validate = false;
                } else {
                    if (previous != null) {
                        // Counts compare as doubles, so "10" and "10.0" are equal and the later
                        // row fails.
                        if (Double.parseDouble(current.getCount()) <= Double.parseDouble(previous.getCount())) {
                            current.setCountError(true);
                            current.setPriceError(false);
                            current.setErrorMsg("下方阶梯的数量必须大于上方");
                            validate = false;
                        } else if (Double.parseDouble(current.getPrice()) >= Double.parseDouble(previous.getPrice())) {
                            current.setCountError(false);
                            current.setPriceError(true);
                            current.setErrorMsg("下方阶梯的价格必须小于上方");
                            validate = false;
                        } else {
                            current.setCountError(false);
                            current.setPriceError(false);
                            current.setErrorMsg("");
                        }
                    } else {
                        // With no earlier reference row, a filled row that passed its own checks
                        // is accepted.
                        current.setCountError(false);
                        current.setPriceError(false);
                        current.setErrorMsg("");
                    }
                }
            }

            // Pushes the new flags and message to the row; notifyUpdate only rewrites a field
            // whose text differs from the model.
            item.notifyUpdate();
        }
        return validate;
    }

    /**
     * 判断是否空或者零
     */
    private boolean validEmptyOrZero(String count) {
        // Returns true only for text that parses to a number above zero: "", "0", "-2" and "abc"
        // give false, and "3" gives true. Unlike isNotZero, it tests for empty text first and
        // prints nothing on a parse failure.
        try {
            if (!TextUtils.isEmpty(count)) {
                double doubleRes = Double.parseDouble(count);
                if (doubleRes <= 0) {
                    return false;
                } else {
                    return true;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }

    }

    /**
     * True only when the text parses to a value above zero. Null or unparseable text is caught,
     * its stack trace printed, and false returned.
     */
    private boolean isNotZero(String count) {
        try {
            double d = Double.parseDouble(count);
            if (d <= 0) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Walks back from the row before current to the nearest model whose isValidate is true. With
     * rows A, B and C where only A reports it, C is compared with A. Returns null for index 0 or
     * when no row qualifies.
     */
    private ProductPrice findPrevious(List<ProductPrice> list, int current) {
        if (current > 0) {
            for (int i = current - 1; i >= 0; i--) {
                ProductPrice price = list.get(i);
                if (price.isValidate()) {
                    return price;
                }
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * Builds the preview from rows whose model reports isValidate, in on-screen order: a header, a
     * minimum-order line from the first step's count, then one line per step. Each step but the
     * last runs from its count to one less than the next step's count, and the last is open-ended.
     * E.g. steps 10, 50 and 100 in 个 give 10-49个, 50-99个 and ≥100个, each followed by its price per
     * unit.
     */
    private void previewPrice() {
        List<ProductPrice> validList = getValidateSteps();
        if (CollectionUtils.valid(validList)) {
            ProductPrice first = validList.get(0);
            StringBuilder builder = new StringBuilder();
            builder.append("预览：").append("\n");
            builder.append("起订量：")
                    .append(String.format("%s%s起批", first.getCount(), mProductUnit));
            for (int i = 0, count = validList.size(); i < count; i++) {
                ProductPrice item = validList.get(i);
                ProductPrice next = null;
                if (i < count - 1) {
                    next = validList.get(i + 1);
                }
                if (next == null) {
                    String format = "≥%s%s：%s元/%s";
                    builder.append("\n").append(String.format(format, item.getCount(), mProductUnit,
                            item.getPrice(), mProductUnit));
                } else {
                    String format = "%s-%s%s：%s元/%s";
                    builder.append("\n")
                            .append(String.format(format, item.getCount(),
                                    String.valueOf(Long.parseLong(next.getCount()) - 1), mProductUnit,
                                    item.getPrice(), mProductUnit));
                }
            }
            mTvProductPricePreview.setText(builder.toString());
        } else {
            mTvProductPricePreview.setText("");
        }

    }

    /**
     * Only read when adding and in checkItemCount, so the add button's visibility follows a new
     * value at the next add or delete.
     */
    public void setMaxCount(int maxCount) {
        mMaxCount = maxCount;
    }

    /**
     * Setting the unit text fires the unit callback, which relabels the current rows. Old rows are
     * then dropped and one row per saved step is added, the first without delete. mMaxCount is not
     * applied here, so a longer list still gets all its rows, with the add button hidden. All rows
     * exist before any model is assigned, and assigning a model writes the fields, whose callbacks
     * run validate across the rows. When CollectionUtils.valid rejects the list, a single blank
     * first row is added.
     */
    public void init(String productUnit, List<ProductPrice> list) {
        mEtProductPriceUnit.setText(productUnit);
        mPriceLayout.removeAllViews();
        if (CollectionUtils.valid(list)) {
            for (int i = 0, count = list.size(); i < count; i++) {
                addPriceItem(i != 0);
            }
            for (int i = 0, count = list.size(); i < count; i++) {
                ProductPriceItemView itemView = (ProductPriceItemView) mPriceLayout.getChildAt(i);
                itemView.setProductPrice(list.get(i));
            }
        } else {
            addPriceItem(false);
        }
    }

    /**
     * Serialises steps as count,price pairs joined by colons, e.g. 10,5.0:50,4.5, and returns an
     * empty string when no row's model reports isValidate. It does not run validate, so it
     * reflects whatever the models currently report.
     */
    public String getPriceSteps() {
        List<ProductPrice> list = getValidateSteps();
        StringBuilder builder = new StringBuilder();
        for (ProductPrice item : list) {
            builder.append(item.getCount()).append(",").append(item.getPrice()).append(":");
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    /**
     * Keeps on-screen order and skips rows whose model does not report isValidate.
     */
    private List<ProductPrice> getValidateSteps() {
        List<ProductPrice> list = new ArrayList<>();
        for (int i = 0, count = mPriceLayout.getChildCount(); i < count; i++) {
            ProductPriceItemView item = (ProductPriceItemView) mPriceLayout.getChildAt(i);
            if (item.getProductPrice().isValidate()) {
                list.add(item.getProductPrice());
            }
        }
        return list;
    }

    /**
     * Hides the add button once the row count reaches the cap and shows it again below the cap.
     */
    private void checkItemCount() {
        if (mPriceLayout.getChildCount() >= mMaxCount) {
            mTvProductPriceAdd.setVisibility(View.GONE);
        } else {
            mTvProductPriceAdd.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTextChanged() {
        onPriceChanged();
    }

    @Override
    public void onDelete(View view) {
        // The row is removed first so validate and the preview no longer see it; then the add
        // button is restored if the count drops below the cap.
        mPriceLayout.removeView(view);
        onPriceChanged();
        checkItemCount();
    }

}
