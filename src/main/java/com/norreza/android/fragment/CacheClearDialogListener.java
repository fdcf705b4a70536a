/*
 * Handles the two buttons of the cache-clearing confirmation dialog opened from the settings list:
 * cancelling does nothing, and confirming deletes the media recorder directory in the background
 * and then shows a success toast.
 */
package com.norreza.android.fragment;

import com.norreza.android.R;
import com.norreza.android.constants.Constants;
import com.norreza.android.util.FileUtils;
import com.norreza.android.widget.ConfirmCallback;
import com.norreza.android.widget.ToastUtil;

class CacheClearDialogListener implements ConfirmCallback {
    final SettingsChildClickListener parentListener;

    CacheClearDialogListener(SettingsChildClickListener parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        FileUtils.deleteAsync(FileUtils.getOrCreateDir(parentListener.settingsFragment.activity, Constants.mediaRecorderDir, true));
        // The toast is shown without waiting for the asynchronous delete to finish.
        ToastUtil.show(parentListener.settingsFragment.activity, parentListener.settingsFragment.getString(R.string.cache_clear_success));
    }
}
