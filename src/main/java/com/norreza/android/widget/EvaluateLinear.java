/*
 * Each initStars or showStars call builds a label as child 0 followed by one star ImageView per
 * count, so star i is child i. Each star is a grey star under an orange one wrapped in a
 * ClipDrawable, and showRating shows a star by setting the clip level of that top layer. In
 * editable mode each star gets a StarClickListener made with its 1-based index. onStarClick, given
 * a star and its position, toggles the stored rating, repaints and notifies the listener.
 */
package com.norreza.android.widget;

import android.content.Context;
import android.graphics.Path;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A label and a row of stars. initStars makes an editable rating: tapping star i fills stars 1
 * to i and reports i; tapping the highest filled star again clears the rating and reports 0.
 * showStars shows a given rating read-only, with a half star for a fraction of .5 or more.
 */
public class EvaluateLinear extends LinearLayout {
    private static final int COLOR_EMPTY = 0xffdddddd;
    private static final int COLOR_FULL = 0xffffa200;

    private ItemSelectListener listener;
    /**
     * The editable rating. build sets it to 0, and showStars leaves it at 0 whatever it displays.
     */
    private int rating;

    public EvaluateLinear(Context context) {
        super(context);
        init();
    }

    public EvaluateLinear(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Rounds to the nearest pixel: 6 dp at density 2.625 is 15.75, plus 0.5 gives 16.
     */
    private int dpToPx(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setOnItemClickListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    public void initStars(int count, String label) {
        build(count, label, true);
        showRating(0, 0);
    }

    public void showStars(int count, int full, double exact, String label) {
        build(count, label, false);
        // Example: full 3 and exact 3.6 leave a fraction of 0.6, so stars 1 to 3 are full and star
        // 4 is half. With exact 3.4 only three stars are shown.
        showRating(full, exact - full >= 0.5 ? 1 : 0);
    }

    private void build(int count, String label, boolean editable) {
        // Clears the old label and stars so a repeated call does not append a second row.
        removeAllViews();
        rating = 0;
        TextView labelView = new TextView(getContext());
        labelView.setText(label);
        labelView.setTextColor(0xff333333);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        labelView.setPadding(0, 0, dpToPx(10), 0);
        addView(labelView);
        for (int i = 1; i <= count; i++) {
            ImageView star = new ImageView(getContext());
            star.setImageDrawable(makeStar());
            LayoutParams params = new LayoutParams(dpToPx(24), dpToPx(24));
            params.rightMargin = dpToPx(6);
            if (editable) {
                star.setOnClickListener(new StarClickListener(this, i));
            }
            addView(star, params);
        }
    }

    private Drawable makeStar() {
        Path path = new Path();
        for (int i = 0; i < 10; i++) {
            // Ten points at 36° steps, alternating outer radius 50 and inner radius 20 in a 100 x
            // 100 box. For i = 0 the angle is 90°, so x = 50 and y = 52 - 50 = 2, the top tip.
            double angle = Math.PI / 2 + i * Math.PI / 5;
            double radius = i % 2 == 0 ? 50 : 20;
            float x = (float) (50 - radius * Math.cos(angle));
            float y = (float) (52 - radius * Math.sin(angle));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        ShapeDrawable empty = new ShapeDrawable(new PathShape(path, 100, 100));
        empty.getPaint().setColor(COLOR_EMPTY);
        ShapeDrawable full = new ShapeDrawable(new PathShape(path, 100, 100));
        full.getPaint().setColor(COLOR_FULL);
        // Layer 1 is the orange star clipped from the left; its level, from 0 to 10000, sets how
        // much of it shows.
        return new LayerDrawable(new Drawable[]{empty,
                new ClipDrawable(full, Gravity.LEFT, ClipDrawable.HORIZONTAL)});
    }

    /**
     * Fills the first full stars, then half a star when half is 1.
     */
    private void showRating(int full, int half) {
        // Starts at 1 to skip the label in child 0.
        for (int i = 1; i < getChildCount(); i++) {
            LayerDrawable star = (LayerDrawable) ((ImageView) getChildAt(i)).getDrawable();
            // Level 10000 shows the whole orange star, 5000 its left half and 0 none of it, which
            // leaves the grey star.
            int level = i <= full ? 10000 : (i == full + 1 && half == 1 ? 5000 : 0);
            star.getDrawable(1).setLevel(level);
            getChildAt(i).invalidate();
        }
    }

    void onStarClick(View star, int position) {
        // Tapping the current rating clears it: with rating 3, a tap on star 3 gives 0 and a tap
        // on star 2 gives 2.
        rating = position == rating ? 0 : position;
        showRating(rating, 0);
        if (listener != null) {
            listener.onItemSelected(star, rating);
        }
    }
}
