/*
 * Shows one price tier as an editable count and price pair and keeps it in step with a
 * ProductPrice model. Text typed into either field is written into the model and then reported
 * through OnTextChangedListener. notifyUpdate goes the other way, copying the model's values and
 * error flags back into the fields and the tip. Writing a field fires the same text callbacks
 * again, so notifyUpdate compares before it writes, which keeps a listener that reacts by calling
 * notifyUpdate from looping. The delete button only reports the click, and removing the row is
 * left to the listener.
 */
package cn.sylarel.xinangou.app.store.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.sylarel.android.utils.DecimalDigitsInputFilter;
import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.model.ProductPrice;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent;

import rx.functions.Action1;

public class ProductPriceItemView extends FrameLayout {

    private EditText mEtCount;
    private EditText mEtPrice;
    private TextView mTvPriceTip;
    private TextView mTvDelete;
    private TextView mTvPriceUnit;
    private TextView mTvProductCountText;

    private OnTextChangedListener mOnTextChangedListener;
    /**
     * Starts as a fresh model so the callbacks and the constructor's notifyUpdate have something
     * to work with. setProductPrice may later replace it with null, which the callbacks check for.
     */
    private ProductPrice mProductPrice = new ProductPrice();
    /**
     * Also marks the row whose count may not be left empty: when false, clearing the count field
     * puts "1" back.
     */
    private boolean mVisibleDelete = true;

    public ProductPriceItemView(@NonNull Context context) {
        this(context, null);
    }

    public ProductPriceItemView(@NonNull final Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductPriceItemView(@NonNull final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.item_product_price, this);
        mEtCount = findViewById(R.id.et_product_price_count);
        mEtPrice = findViewById(R.id.et_product_price_amount);
        mTvPriceTip = this.findViewById(R.id.tv_product_price_tip);
        mTvDelete = this.findViewById(R.id.tv_product_price_delete);
        mTvPriceUnit = this.findViewById(R.id.tv_product_price_unit);
        mTvProductCountText = this.findViewById(R.id.tv_product_count_text);

        // Price input is capped at 11 characters overall, and the price callback below cuts the
        // dot-free case further to 8.
        mEtPrice.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11), new DecimalDigitsInputFilter()});
        RxTextView.afterTextChangeEvents(mEtCount)
                .subscribe(new Action1<TextViewAfterTextChangeEvent>() {
                    @Override
                    public void call(TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) {
                        // Writing "1" fires this callback again from within itself, so the nested
                        // call stores "1" and notifies first. The count is then read back from the
                        // field, not from the event, so this outer call also stores "1" rather
                        // than the empty text.
                        if (!mVisibleDelete && TextUtils.isEmpty(textViewAfterTextChangeEvent.editable().toString())) {
                            mEtCount.setText("1");
                        }
                        if (mProductPrice != null) {
                            mProductPrice.setCount(mEtCount.getText().toString());
                        }
                        if (mOnTextChangedListener != null) {
                            mOnTextChangedListener.onTextChanged();
                        }
                    }
                });
        RxTextView.afterTextChangeEvents(mEtPrice)
                .subscribe(new Action1<TextViewAfterTextChangeEvent>() {
                    @Override
                    public void call(TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) {
                        Editable editable = textViewAfterTextChangeEvent.editable();
                        //判断是否有.
                        int dotIndex = editable.toString().indexOf(".");
                        //如果没有.并且输入框长度大于8
                        if (dotIndex == -1 && editable.length() > 8) {
                            mEtPrice.setText(editable.subSequence(0, 8));
                            mEtPrice.setSelection(8);
                        }
                        if (mProductPrice != null) {
                            mProductPrice.setPrice(mEtPrice.getText().toString());
                        }
                        if (mOnTextChangedListener != null) {
                            mOnTextChangedListener.onTextChanged();
                        }
                    }
                });

        RxView.clicks(mTvDelete)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Hands this row to the listener; nothing is removed here, and with no
                        // listener the click does nothing.
                        if (mOnTextChangedListener != null) {
                            mOnTextChangedListener.onDelete(ProductPriceItemView.this);
                        }
                    }
                });

        notifyUpdate();
    }

    public void setOnTextChangedListener(OnTextChangedListener onTextChangedListener) {
        mOnTextChangedListener = onTextChangedListener;
    }

    /**
     * Accepts null, in which case notifyUpdate empties both fields and hides the tip.
     */
    public void setProductPrice(ProductPrice productPrice) {
        mProductPrice = productPrice;
        notifyUpdate();
    }

    public void setPriceUnit(String unit) {
        mTvPriceUnit.setText(String.format("元/%s", unit));
    }

    public void setProductCountText(String text) {
        mTvProductCountText.setText(text);
    }

    /**
     * INVISIBLE keeps the button's space in the layout. The flag also switches on the empty-count
     * reset in the count callback.
     */
    public void setDeleteVisible(boolean visible) {
        mVisibleDelete = visible;
        if (visible) {
            mTvDelete.setVisibility(View.VISIBLE);
        } else {
            mTvDelete.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Each setText fires the text callbacks, which write back to the model and notify the
     * listener. ProductPriceView's listener runs validate, which calls notifyUpdate on every row,
     * so writing unconditionally would recurse. Error state is shown through the fields' selected
     * state and the tip text.
     */
    public void notifyUpdate() {
        if (mProductPrice != null) {
            if (!TextUtils.equals(mProductPrice.getCount(), mEtCount.getText().toString())) {
                mEtCount.setText(mProductPrice.getCount());
            }
            if (!TextUtils.equals(mProductPrice.getPrice(), mEtPrice.getText().toString())) {
                mEtPrice.setText(mProductPrice.getPrice());
            }
            mEtCount.setSelected(mProductPrice.isCountError());
            mEtPrice.setSelected(mProductPrice.isPriceError());
            if (mProductPrice.isPriceError() || mProductPrice.isCountError()) {
                mTvPriceTip.setVisibility(View.VISIBLE);
                mTvPriceTip.setText(mProductPrice.getErrorMsg());
            } else {
                mTvPriceTip.setVisibility(View.GONE);
            }
        } else {
            // With no model, the cleared fields still fire the callbacks, which skip the model but
            // still notify the listener. On a row whose delete is hidden, clearing the count also
            // brings back "1".
            mEtCount.setText("");
            mEtPrice.setText("");
            mTvPriceTip.setVisibility(GONE);
        }
    }

    public ProductPrice getProductPrice() {
        return mProductPrice;
    }

    /**
     * Implemented by ProductPriceView, which revalidates on onTextChanged and removes the passed
     * view on onDelete.
     */
    interface OnTextChangedListener {
        void onTextChanged();

        void onDelete(View view);
    }

}
