package com.solraria.view;

/**
 * Forwards registration and change notices to one ObserverNotifier. Subclasses supply getCount and
 * getView.
 */
public abstract class BaseWaterfallAdapter implements WaterfallAdapter {

    private ObserverNotifier notifier = new ObserverNotifier();

    /**
     * Register the <code>DataObserver</code> that can be notified
     * when the data set has changed.
     *
     * @param observer The <code>DataObserver</code> to register
     */
    @Override
    public void registerObserver(DataObserver observer) {
        // Throws on null or on an observer that is already registered, so an adapter cannot hold
        // the same observer twice.
        notifier.registerObserver(observer);
    }

    /**
     * 数据变更后,将通知<code>DataObserver</code>
     *
     * @see #registerObserver(DataObserver)
     */
    public void notifyDataSetChanged() {
        notifier.notifyChanged();
    }

    /**
     * Unregister the previously registered <code>DataObserver</code> that
     * can be notified when the data set has changed.
     *
     * @param observer The <code>DataObserver</code> to unregister
     */
    @Override
    public void unregisterObserver(DataObserver observer) {
        notifier.unregisterObserver(observer);
    }

    /**
     * 新增部分项目
     *
     * @param count 新增项目的个数
     */
    public void notifyItemRangeInserted(int count) {
        // count items are taken to be appended at the end. Observers rebuild only the last count
        // positions.
        notifier.notifyItemRangeInserted(count);
    }

    /**
     * 删除部分项目
     *
     * @param position 被删除的项目所在的位置
     */
    public void notifyItemRangeRemoved(int position) {
        // position is one index, not a range. Observers drop only the item at that position.
        notifier.notifyItemRangeRemoved(position);
    }

}
