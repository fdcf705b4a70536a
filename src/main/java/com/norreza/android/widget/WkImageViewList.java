/*
 * An image picker grid made of a fixed add button followed by one FrameLayout per image, each
 * frame holding an image view and a delete button, placed with RelativeLayout rules in rows of
 * columns. Child 0 is always the add button, so the frame at list index k is child k+1 and has id
 * k+1, an id its image and delete button share. layoutFrame and layoutAddButton turn those ids
 * into RIGHT_OF and BELOW anchors. Images arrive through addBitmap or setImgUrls and leave through
 * removeItem, which renumbers the ids that follow. The square cell size is fixed on the first
 * measure with a positive width.
 */
package com.norreza.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norreza.android.R;
import com.norreza.android.app.WKApplication;
import com.norreza.android.util.DensityUtil;

import java.util.ArrayList;

public class WkImageViewList extends RelativeLayout implements View.OnClickListener {
    /**
     * Whether delete buttons start visible in newly added frames. showDeleteButtons sets it to
     * true.
     */
    private boolean deleteVisible = false;
    private int columns = 3;  //列数
    private int maxPic = 5;  //最大
    private int bgResId = 0;   //背景
    private int horizontalSpacing = 0;
    private int verticalSpacing = 0;
    /**
     * Cell edge in px. It stays 0 until onMeasure computes it, and frames laid out before then get
     * zero-size params that onMeasure redoes.
     */
    private int itemSize = 0;
    /**
     * Inset of each image from its frame's top and right edges. The add button is this much
     * smaller than a cell to match.
     */
    private int innerMargin = 0;
    private ArrayList frames;
    private ArrayList images;
    private ArrayList deleteButtons;
    private Button addButton;
    private Context context;
    /**
     * Receives add-button clicks through addImage.
     */
    CateSelectListener listener;
    private OnClickListener deleteClickListener = new DeleteClickListener(this);
    private OnClickListener imageClickListener = new ImageClickListener(this);

    public WkImageViewList(Context context) {
        this(context, null);
    }

    public WkImageViewList(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WkImageViewList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The frame joins this layout before its children and params are set, and callers pass an id
     * one higher than the position.
     */
    private FrameLayout addFrame(int id, int position) {
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setId(id);
        addView(frameLayout);
        addImageView(context, frameLayout, id);
        addDeleteButton(context, frameLayout, id);
        layoutFrame(id, position, frameLayout);
        frames.add(frameLayout);
        return frameLayout;
    }

    /**
     * Position 0 takes no rules and sits at the top left. Otherwise row and column come from the
     * position: with 3 columns, position 4 (id 5) is row 1, column 1, so it sits right of id 4 and
     * below id 2.
     */
    private void layoutFrame(int id, int position, FrameLayout frameLayout) {
        RelativeLayout.LayoutParams params = new LayoutParams(itemSize, itemSize);
        params.rightMargin = horizontalSpacing;
        if(position > 0) {
            int row = position / columns;
            int column = position % columns;

            if(column > 0) {
                params.addRule(RelativeLayout.RIGHT_OF, id - 1);
            }
            if(row > 0) {
                params.addRule(RelativeLayout.BELOW, id - columns);
                params.topMargin = verticalSpacing;
            }
        }
        frameLayout.setLayoutParams(params);
    }

    private void init(Context context) {
        this.context = context;
        this.deleteButtons = new ArrayList();
        this.frames = new ArrayList();
        this.images = new ArrayList();

        this.bgResId = R.drawable.upload_add;
        this.horizontalSpacing = DensityUtil.dpToPx(context, 5.0F);
        this.verticalSpacing = DensityUtil.dpToPx(context, 5.0F);

        innerMargin = DensityUtil.dpToPx(context, 10);

        initAddButton();
    }

    private void addImageView(Context context, FrameLayout frameLayout, int id) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.topMargin = innerMargin;
        params.rightMargin = innerMargin;

        SquareWidthImageView imageView = new SquareWidthImageView(context);
        imageView.setClickable(true);
        imageView.setOnClickListener(imageClickListener);
        imageView.setId(id);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Index 0 keeps the image under the delete button added at index 1. addBitmap and
        // setImgUrls rely on the image being the frame's child 0.
        frameLayout.addView(imageView, 0, params);
        images.add(imageView);
    }

    private void setDeleteVisible(boolean visible) {
        int i;
        if(visible) {
            addButton.setVisibility(View.VISIBLE);
            for (i = 0; i < deleteButtons.size(); i++) {
                ((Button) deleteButtons.get(i)).setVisibility(View.VISIBLE);
            }
        } else {
            addButton.setVisibility(View.GONE);
            for(i = 0; i < deleteButtons.size(); i++) {
                ((Button)deleteButtons.get(i)).setVisibility(View.INVISIBLE);
            }
        }
    }

    private void initAddButton() {
        addButton = new Button(context);
        // onClick matches this fixed id. Frame ids count up from 1, so they stay distinct from it
        // while there are fewer than 2015 frames.
        addButton.setId(2015);
        addButton.setBackgroundResource(this.bgResId);
        addButton.setOnClickListener(this);
        addView(addButton);
    }

    private void addDeleteButton(Context context, FrameLayout frameLayout, int id) {
        Button button = new Button(context);
        button.setBackgroundResource(R.drawable.btn_close);
        button.setId(id);
        button.setOnClickListener(deleteClickListener);
        // The delete button is 20 dp square and shares the frame's id, so removeItem renumbers it
        // together with the frame.
        frameLayout.addView(button, 1, new FrameLayout.LayoutParams(DensityUtil.dpToPx(context, 20.0F), DensityUtil.dpToPx(context, 20.0F), 53));
        if(deleteVisible) {
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.INVISIBLE);
        }
        deleteButtons.add(button);
    }

    /**
     * The add button goes in the slot after the last frame, so with n frames it is at position n.
     * For example, with 3 columns and 4 frames it is at row 1, column 1, so it goes below id 2 and
     * right of id 4.
     */
    private void layoutAddButton() {
        int position = getChildCount() - 1;
        int row = position / columns;
        int column = position % columns;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemSize - innerMargin, itemSize - innerMargin);
        // Starting a new row, it only needs to sit below the last frame, which ends the previous
        // row, and it then falls to the left edge.
        if(column == 0 && row > 0) {
            params.addRule(RelativeLayout.BELOW, position);
            params.topMargin = verticalSpacing + innerMargin;
        } else {
            if(row > 0) {
                params.addRule(RelativeLayout.BELOW, position - columns + 1);
                params.topMargin = verticalSpacing + innerMargin;
            } else {
                // In the first row, the top margin is 10 dp, the same as innerMargin, so the
                // button lines up with the inset images.
                params.topMargin = DensityUtil.dpToPx(context, 10.0F);
            }
            params.addRule(RelativeLayout.RIGHT_OF, position);
        }

        addButton.setLayoutParams(params);
        // Once the frame count reaches maxPic, the button is hidden. With maxPic 5, the fifth
        // image gives position 5 and hides it.
        if(position >= maxPic) {
            addButton.setVisibility(View.GONE);
        } else {
            addButton.setVisibility(View.VISIBLE);
        }
    }

    public void showDeleteButtons() {
        deleteVisible = true;
        setDeleteVisible(deleteVisible);
    }

    /**
     * position is the frame's 0-based index. Its child index is one higher because the add button
     * is child 0.
     */
    public void removeItem(int position) {
        int crup = position + 1;
        removeViewAt(crup);
        int length = frames.size();
        int num = -1;
        // Frames after the removed one get their ids lowered by one, along with their image and
        // delete button. Removing index 1 from ids 1 to 4 turns ids 3 and 4 into 2 and 3. The
        // lists still hold the removed frame at crup - 1, so the loop starts just past it.
        for(int i = crup; i < length; i++) {
            FrameLayout frameLayout = (FrameLayout) frames.get(i);
            frameLayout.setId(num + frameLayout.getId());
            SquareWidthImageView imageView = (SquareWidthImageView) images.get(i);
            imageView.setId(imageView.getId() + num);
            Button button = (Button) deleteButtons.get(i);
            button.setId(button.getId() + num);
        }
        // Frees the removed image's bitmap. Any exception, such as a drawable that is not a
        // BitmapDrawable, is swallowed so the removal goes on.
        try {
            ((BitmapDrawable) ((SquareWidthImageView) images.get(crup - 1)).getDrawable()).getBitmap().recycle();
        } catch (Exception e) {

        }
        frames.remove(crup - 1);
        images.remove(crup - 1);
        deleteButtons.remove(crup - 1);
        length = frames.size();
        // Every remaining frame is re-anchored from its new id, because the old anchors named ids
        // that have shifted.
        for(int j = 0; j < length; j++) {
            FrameLayout frameLayout = (FrameLayout)frames.get(j);
            int id = frameLayout.getId();
            layoutFrame(id, id - 1, frameLayout);
        }
        layoutAddButton();
    }


    /**
     * The new frame takes the next id and slot, and path is kept as the frame's tag.
     */
    public void addBitmap(Bitmap bitmap, String path) {
        int position = getChildCount() - 1;
        FrameLayout frameLayout = addFrame(position + 1, position);
        frameLayout.setTag(path);
        SquareWidthImageView imageView = (SquareWidthImageView)frameLayout.getChildAt(0);
        imageView.setImageBitmap(bitmap);
        layoutAddButton();
    }

    /**
     * Child 0 is the add button, so these two methods return its size, which is itemSize minus
     * innerMargin once laid out.
     */
    public int getItemHeight() {
        return getChildAt(0).getHeight();
    }

    public int getItemWidth() {
        return getChildAt(0).getWidth();
    }

    /**
     * Only the add button's id is handled here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2015:
                if(listener != null) {
                    listener.addImage(v);
                }
                break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightSpec) {
        // The size is computed once, from the first positive width. For example, 1080 px across 3
        // columns with 15 px spacing gives 360 - 30 = 330.
        int w = MeasureSpec.getSize(widthMeasureSpec);
        if(itemSize <= 0) {
            itemSize = w / columns - horizontalSpacing * (columns - 1);
            if(itemSize > 0) {
                // Frames added before the size was known are laid out again with the new size,
                // followed by the add button.
                int length = frames.size();
                for(int i = 0; i < length; i++) {
                    FrameLayout frameLayout = (FrameLayout) frames.get(i);
                    int id = frameLayout.getId();
                    layoutFrame(id, id - 1, frameLayout);
                }
                layoutAddButton();
            }
        }
        super.onMeasure(widthMeasureSpec, heightSpec);
    }

    /**
     * null is ignored. Each URL adds a frame tagged with that URL and loaded through the
     * application's image loader, and the add button is placed once after the loop. maxPic only
     * affects the add button's visibility.
     */
    public void setImgUrls(ArrayList imgUrls) {
        if(imgUrls != null) {
            int length = imgUrls.size();
            for (int i = 0; i < length; i++) {
                int position = getChildCount() - 1;
                FrameLayout frameLayout = addFrame(position + 1, position);
                frameLayout.setTag(imgUrls.get(i));
                SquareWidthImageView imageView = (SquareWidthImageView)frameLayout.getChildAt(0);
                WKApplication.imageLoader.displayImage((String)imgUrls.get(i), imageView, R.drawable.default_img_vertical);
            }
            layoutAddButton();
        }
    }

    /**
     * Takes effect the next time layoutAddButton runs.
     */
    public void setMaxPic(int maxPic) {
        this.maxPic = maxPic;
    }

    public void setOnWkImageViewListListener(CateSelectListener listener) {
        this.listener = listener;
    }

}
