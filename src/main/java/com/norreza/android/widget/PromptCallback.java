package com.norreza.android.widget;

/**
 * The one action a CommentActionDialog offers (delete the comment).
 */
public interface PromptCallback {
    void onAction();
}
