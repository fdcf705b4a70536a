package com.solraria.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies item views for WaterfallFlowView. Positions run from 0 to getCount() - 1, and the view
 * overwrites each returned view's id and click listener.
 */
public interface WaterfallAdapter {

    /**
     * 注册实现了<code>DataObserver</code>的接口类
     * 就可以订阅变更的信息
     *
     * @see DataObserver
     */
    void registerObserver(DataObserver observer);

    /**
     * 取消订阅
     *
     * @see #registerObserver(DataObserver)
     */
    void unregisterObserver(DataObserver observer);

    /**
     * 数据的个数
     *
     * @return 瀑布流列表显示项目的个数
     */
    int getCount();

    /**
     * 获取单个项目试图对象
     *
     * @param position    项目在列表中的位置
     * @param convertView 原有的试图对象
     * @param parent      父试图对象, 瀑布流均使用<code>RelativeLayout</code>
     *
     * @return 根试图对象
     *
     * @see android.widget.RelativeLayout
     */
    View getView(int position, View convertView, ViewGroup parent);

}
