package com.norreza.android.widget;

/**
 * The two cells of a ChoiceHeadView were toggled; true = the cell is now checked.
 */
public interface ChoiceHeadListener {
    void onPopupToggle(boolean show);

    void onChoiceHeadToggle(boolean show);
}
