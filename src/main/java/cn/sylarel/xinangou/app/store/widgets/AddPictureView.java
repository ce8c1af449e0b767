/*
 * Shows one picture slot that is either an empty placeholder or a loaded image with a delete icon.
 * Callers fill it through either setImageUrl overload: the Picture overload stores the model and
 * delegates to the string overload, which switches the visibility and loads the image. Confirming
 * the delete dialog resets the slot to empty and posts a DeletePictureEvent on the default
 * EventBus.
 */
package cn.sylarel.xinangou.app.store.widgets;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sylarel.android.utils.ScreenUtils;
import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.model.event.DeletePictureEvent;
import cn.sylarel.xinangou.lib.base.model.Picture;
import cn.sylarel.xinangou.lib.base.utils.ImageHelper;

import org.greenrobot.eventbus.EventBus;

public class AddPictureView extends AspectRatioFrameLayout {
    private String mText;
    private FrameLayout mFlPictureEmpty;
    private ImageView mIvPicture;
    private ImageView mIvDelete;
    private TextView mTextView;

    private int mRadius = (int) ScreenUtils.dpToPx(5);

    private String mImageUrl;

    private Picture mPicture;

    public AddPictureView(Context context) {
        this(context, null);
    }

    public AddPictureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddPictureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only index 0 of the AddPictureView styleable is read; it becomes the label text, which
        // is applied once the child views are found in onFinishInflate.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AddPictureView);
        mText = typedArray.getString(0);
        typedArray.recycle();
        inflate(context, R.layout.view_add_picture, this);
    }

    /**
     * Uses the child views looked up in onFinishInflate, so it must not run before that. A null or
     * empty string clears mPicture; a non-empty string leaves mPicture as the Picture overload
     * last stored it.
     */
    public void setImageUrl(String imageUrl) {
        this.mImageUrl = imageUrl;
        if (TextUtils.isEmpty(mImageUrl)) {
            mPicture = null;
            mFlPictureEmpty.setVisibility(VISIBLE);
            // INVISIBLE rather than GONE keeps the hidden views' space in the layout.
            mIvPicture.setVisibility(INVISIBLE);
            mIvDelete.setVisibility(INVISIBLE);
        } else {
            mFlPictureEmpty.setVisibility(INVISIBLE);
            mIvPicture.setVisibility(VISIBLE);
            mIvDelete.setVisibility(VISIBLE);
            // Corners are rounded by mRadius, which is 5 dp converted to pixels.
            ImageHelper.loadImage(getContext(), mImageUrl, mRadius)
                    .into(mIvPicture);
        }
    }

    /**
     * mPicture is set before delegating, but if picture.getP() is empty the string overload resets
     * it to null, so getPicture then returns null.
     */
    public void setImageUrl(Picture picture) {
        this.mPicture = picture;
        if (picture == null) {
            setImageUrl("");
        } else {
            setImageUrl(picture.getP());
        }
    }

    public Picture getPicture() {
        return mPicture;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mFlPictureEmpty = findViewById(R.id.fl_picture_empty);
        mIvPicture = findViewById(R.id.iv_picture);
        mIvDelete = findViewById(R.id.iv_delete);
        mTextView = findViewById(android.R.id.text1);
        mIvDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog();
            }
        });
        // Every slot starts empty, because this is the first point where the child views exist.
        setImageUrl("");
        if (!TextUtils.isEmpty(mText)) {
            mTextView.setText(mText);
        }
    }

    public void showDeleteDialog() {
        String str = "确认删除改图片吗";
        new AlertDialog.Builder(getContext())
                .setMessage(str)
                .setPositiveButton("取消", null)
                .setNegativeButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setImageUrl("");
                        // The event carries no data, so subscribers cannot tell from it which slot
                        // was cleared.
                        EventBus.getDefault().post(new DeletePictureEvent());
                    }
                })
                .show();
    }
}
