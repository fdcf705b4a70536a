package com.norreza.android.widget;

/**
 * Choices in a TaskChoiceView: a parent category (left column) or a child item (right column).
 * onCancel is called by the hosts, not by the view.
 */
public interface OnChoiceListener {
    void onCancel();

    void onInputConfirmed(String value);

    void onCategorySelected(String id, int position);
}
