/*
 * A vertically scrolling grid that places adapter-supplied item views into one RelativeLayout in a
 * fixed number of columns, positioning each view with id-based RIGHT_OF and BELOW rules. Items are
 * only built once onMeasure has learned the content width; until then populateItems backs off.
 * AdapterObserver drives later changes through populateItems and addItemView. Each view gets the
 * id child count plus one, so ids mirror positions and ItemClickHandler turns them back into
 * indexes. Spacing setters take dp and convert it to pixels with the display density.
 */
package com.solraria.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.HashMap;

public class WaterfallFlowView extends ScrollView {

    /** 密度 */
    private float density;

    /** 容器 */
    RelativeLayout container;

    /** 适配器 */
    WaterfallAdapter adapter;

    /** 适配器数据观察者 */
    private AdapterObserver adapterObserver;

    /** 瀑布流的每个项目 */
    ArrayList itemViews;

    /** 瀑布流的每个项目被单击的回调函数 */
    OnItemClickListener itemClickListener;

    /** 用来存放每一列的高度(像素) */
    private HashMap columnHeights;

    /** 项目被单击的代理 */
    private View.OnClickListener itemClickHandler;

    /** 标识是否绘制过了 */
    private boolean laidOut = false;

    /** 标识是否等高 */
    private boolean balanced = false;

    /** 绘制项目占用的宽度 */
    private int contentWidth = 0;

    /** 项目列表的列数 */
    private int columnCount = 2;

    /** 列与列之间的间距 */
    private int columnSpacing = 0;

    /** 行与行之间的间距 */
    private int rowSpacing = 0;

    /** 列表距离父试图顶部的间距 */
    private int topMargin = 0;

    /** 列表距离父试图底部的间距 */
    private int bottomMargin = 0;

    /** 项目列表的数量 */
    int itemCount = 0;

    /**
     * The <code>Scroll</code> View's Y-position(pixels)
     *
     * @see #getScrollY()
     * @see #scrollTo(int, int)
     */
    int scrollOffset = 0;

    public WaterfallFlowView(Context context) {
        this(context, null);
    }

    public WaterfallFlowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaterfallFlowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        itemClickHandler = new ItemClickHandler(this);
        init(context);
    }

    /**
     * 绘制项目的高度(像素)
     *
     * @param item 待测量的项目
     * @return 实际像素
     */
    private int measureHeight(View item) {
        // measure(0, 0) passes an UNSPECIFIED spec, so the item reports its natural height; if
        // measuring throws, the trace is printed and the last measured height, possibly 0, is
        // returned.
        try {
            item.measure(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item.getMeasuredHeight();
    }

    /**
     * 填充项目
     */
    void populateItems() {
        if (adapter == null) {
            Log.e("WaterfallFlowView", "适配器为空");
            return;
        }

        // 如果手机尚未知道视图的尺寸，等它绘制完了再试
        if (contentWidth <= 0) {
            // Leaving laidOut false lets onMeasure call this again once a width is known.
            laidOut = false;
            return;
        }

        laidOut = true;
        // itemCount is only updated by AdapterObserver, so this builds as many items as the last
        // notification reported.
        for (int i = 0; i < itemCount; i++) {
            View view = adapter.getView(i, null, container);
            addItemView(view);
        }
    }

    /**
     * 设置容器的边距
     */
    private void setContainerPadding(int left, int top, int right, int bottom) {
        container.setPadding(left, top, right, bottom);
    }

    /**
     * 设置位于<code>index</code>,<skk>viewId</skk>的子视图
     *
     * @param viewId 子视图ID
     * @param index 子视图所在位置
     * @param itemView 子视图
     */
    private void layoutItem(int viewId, int index, View itemView) {
        // Spacing goes only between columns; contentWidth 1000, columnSpacing 20 and 2 columns
        // give (1000 - 20) / 2 = 490 px per item, with integer division dropping any remainder.
        int itemWidth = (contentWidth - columnSpacing * (columnCount - 1)) / columnCount;
        int line = index / columnCount;
        int column = index % columnCount;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (line == 0) { // 首行
            if (balanced) {
                // First-row heights seed the per-column totals that later rows compare.
                columnHeights.put(column, measureHeight(itemView));
            }
            if (column > 0) { // 添加列与列的间距
                params.leftMargin = columnSpacing;
                params.addRule(RelativeLayout.RIGHT_OF, viewId - 1);
            }
        } else {
            params.topMargin = rowSpacing;
            if (balanced) {
                int height = 0;
                int target = 0;
                Integer currentHeight;
                // Picks the shortest column by recorded height, replacing any height of 0 or less;
                // on ties the leftmost column is kept.
                for (int i = 0; i < columnCount; i++) {
                    currentHeight = ((Integer) columnHeights.get(i)).intValue();
                    if (height <= 0) {
                        height = currentHeight;
                        target = i;
                    } else {
                        if (height > currentHeight) {
                            height = currentHeight;
                            target = i;
                        }
                    }
                }
                // Id of the previous row's item in the chosen column: row 2, target 0 and 2
                // columns give 4 + 0 - 2 + 1 = 3.
                int targetId = line * columnCount + target - columnCount + 1;
                if (target > 0) { // 添加列与列的间距
                    params.leftMargin = columnSpacing;
                    params.addRule(RelativeLayout.RIGHT_OF, targetId - 1);
                }
                params.addRule(RelativeLayout.BELOW, targetId);
                int currentHeight2 = ((Integer) columnHeights.get(column)).intValue();
                columnHeights.put(column, currentHeight2 + measureHeight(itemView));
            } else {
                if (column > 0) { // 添加列与列的间距
                    params.leftMargin = columnSpacing;
                    params.addRule(RelativeLayout.RIGHT_OF, viewId - 1);
                }
                // Index 5 with 2 columns is row 2, column 1, so viewId 6 sits RIGHT_OF id 5 and
                // BELOW id 4, the item above it in the same column.
                params.addRule(RelativeLayout.BELOW, viewId - columnCount);
            }
        }
        itemView.setLayoutParams(params);
    }

    private void init(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        density = displayMetrics.density;
        adapterObserver = new AdapterObserver(this);
        columnHeights = new HashMap();
        itemViews = new ArrayList();
        container = new RelativeLayout(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Every item lives in this one container, which fills the width and grows with its content
        // so the ScrollView can scroll it.
        addView(container, params);
    }

    /**
     * 在容器末尾追加项目
     *
     * @param itemView 子视图
     */
    final void addItemView(View itemView) {
        setItemView(itemView);
        container.addView(itemView);
        // Re-adding an existing view during removal must not duplicate it in itemViews.
        if (!itemViews.contains(itemView)) {
            itemViews.add(itemView);
        }
    }

    private void setItemView(View itemView) {
        // Must run before container.addView, because the id comes from the current child count:
        // the first child gets id 1.
        int index = container.getChildCount();
        int viewId = index + 1;
        itemView.setId(viewId);
        itemView.setOnClickListener(itemClickHandler);
        layoutItem(viewId, index, itemView);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (contentWidth <= 0) {
            // Width is read only while still unknown, so later size changes do not recompute the
            // columns.
            contentWidth = MeasureSpec.getSize(widthMeasureSpec);
            if (contentWidth > 0) {
                contentWidth = contentWidth - getPaddingLeft() - getPaddingRight();
                // laidOut is set even when populateItems returned early for a missing adapter, so
                // items added later arrive only through adapter notifications.
                if (!laidOut) {
                    populateItems();
                    laidOut = true;
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 为项目列表指定一个数据提供者
     *
     * @see WaterfallAdapter
     */
    public void setAdapter(WaterfallAdapter waterfallAdapter) {
        // Detaches from the old adapter so its notifications stop rebuilding this view;
        // ObserverRegistry would reject a second registration of the same observer.
        if (adapter != null) {
            adapter.unregisterObserver(adapterObserver);
        }
        adapter = waterfallAdapter;
        if (adapter != null) {
            adapter.registerObserver(adapterObserver);
        }
    }

    /**
     * 设置列表底部的内边距
     *
     * @param bottomMargin 以<code>densityDpi</code>为单位的值
     */
    public void setBottomMargin(float bottomMargin) {
        // Converts dp to px, rounded to nearest: 5 dp at density 1.5 gives 7.5 + 0.5 = 8 px.
        this.bottomMargin = (int) (bottomMargin * density + 0.5f);
        container.setPadding(0, topMargin, 0, this.bottomMargin);
    }

    /**
     * 指定项目列表的列数
     *
     * @param column 列数,至少为一列
     */
    public void setColumn(int column) {
        // Values below 1 are ignored, so layoutItem never divides by zero; items already placed
        // keep their old layout.
        if (column >= 1) {
            columnCount = column;
        }
    }

    /**
     * 指定行与行之间的间距(LineSpacing)
     *
     * @param spacing 以<code>densityDpi</code>为单位的值
     */
    public void setDividerHeight(float spacing) {
        // Only items laid out after this call get the new row spacing.
        this.rowSpacing = (int) (spacing * density + 0.5f);
    }

    /**
     * 指定列与列之间的间距(LineSpacing)
     *
     * @param spacing 以<code>densityDpi</code>为单位的值
     */
    public void setDividerWidth(float spacing) {
        this.columnSpacing = (int) (spacing * density + 0.5f);
        setContainerPadding(0, topMargin, 0, bottomMargin);
    }

    /**
     * 设置列表监听器
     *
     * @param onItemClickListener 需要监听项目的事件
     */
    public void setOnWaterfallFlowViewItemListener(OnItemClickListener onItemClickListener) {
        itemClickListener = onItemClickListener;
    }

    /**
     * 设置列表顶部的内边距
     *
     * @param topMargin 以<code>densityDpi</code>为单位的值
     */
    public void setTopMargin(float topMargin) {
        this.topMargin = (int) (topMargin * density + 0.5f);
        setContainerPadding(0, this.topMargin, 0, bottomMargin);
    }

}
