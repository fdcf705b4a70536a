package com.norreza.android.widget;

/**
 * Choices of the VIP prompt: buy VIP, close, or read the bid-limit explanation.
 */
public interface VipPromptCallback {
    void onBuyVip();

    void onClose();

    void onRestriction();
}
