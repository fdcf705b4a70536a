package com.solraria.view;

/**
 * Callbacks default to no-ops, so subclasses override only the notices they need. They run on the
 * notifier's thread while it holds the list lock.
 */
public abstract class DataObserver {

    /**
     * 当项目所有列表的数据发生变更时被调用
     *
     * @see BaseWaterfallAdapter#notifyDataSetChanged()
     */
    public void onChanged() {
    // Do nothing
}

    /**
     * 当新增部分项目时被调用
     *
     * @param count 新增项目的个数
     *
     * @see BaseWaterfallAdapter#notifyItemRangeInserted(int)
     */
    public void onItemRangeInserted(int count) {
        // Do nothing
    }

    /**
     * 当项目删除部分,或者移动了项目位置时被调用
     *
     * @param position 项目的位置
     *
     * @see BaseWaterfallAdapter#notifyItemRangeRemoved(int)
     */
    public void onItemRangeRemoved(int position) {
        // Do nothing
    }

}
