package com.norreza.android.widget;

import android.database.DataSetObserver;

/**
 * Builds the rows of a LinearList again when its adapter's data changes.
 */
class ListDataObserver extends DataSetObserver {
    final LinearList owner;

    ListDataObserver(LinearList owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged() {
        owner.populate();
    }

    @Override
    public void onInvalidated() {
        owner.populate();
    }
}
