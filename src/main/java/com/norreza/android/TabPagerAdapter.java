package com.norreza.android;

import android.support.v4.a.f;
import android.support.v4.a.q;
import android.support.v4.a.x;
import android.view.ViewGroup;

/**
 * Reads host.fragments and host.titles live on every call. Both lists must stay index-aligned,
 * with titles at least as long as fragments.
 */
class TabPagerAdapter extends x {
    final BaseTabPagerActivity host;
    private q fragmentManager;

    public TabPagerAdapter(BaseTabPagerActivity baseTabPagerActivity, q e) {
        super(e);
        host = baseTabPagerActivity;
        fragmentManager = e;
    }

    @Override
    public void a(ViewGroup arg0, int arg1, Object arg2) {
        // 不销毁已创建的页面
    }

    @Override
    public f a(int arg0) {
        return (f) host.fragments.get(arg0);
    }

    @Override
    public int b() {
        //页面数量
        return host.fragments.size();
    }

    @Override
    public CharSequence c(int position) {
        return host.titles[position];
    }

}
