/*
 * Broadcasts adapter changes to every registered DataObserver. It holds the shared observers
 * list's lock for the whole loop, so registration and unregistration cannot change the list
 * mid-broadcast.
 */
package com.solraria.view;

public class ObserverNotifier extends ObserverRegistry {

    /**
     * 通知数据变更
     *
     * @see DataObserver#onChanged()
     */
    public void notifyChanged() {
        synchronized (observers) {
            // Observers are called newest first; each entry is cast to DataObserver, so the list
            // must hold only that type.
            for (int i = observers.size() - 1; i >= 0; i--) {
                ((DataObserver) observers.get(i)).onChanged();
            }
        }
    }

    /**
     * 新增了部分数据
     *
     * @see DataObserver#onItemRangeInserted(int)
     */
    public void notifyItemRangeInserted(int count) {
        synchronized (observers) {
            for (int i = observers.size() - 1; i >= 0; i--) {
                ((DataObserver) observers.get(i)).onItemRangeInserted(count);
            }
        }
    }

    /**
     * 数据删除了部分
     *
     * @see DataObserver#onItemRangeRemoved(int)
     */
    public void notifyItemRangeRemoved(int position) {
        synchronized (observers) {
            for (int i = observers.size() - 1; i >= 0; i--) {
                ((DataObserver) observers.get(i)).onItemRangeRemoved(position);
            }
        }
    }

}
