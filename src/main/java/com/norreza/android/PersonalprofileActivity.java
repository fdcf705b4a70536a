/*
 * Shows the personal profile as two tabs, personal info and certification, in the order of
 * getTitles. onCreate passes the page title to showErrorView through getScreenWidth, then calls
 * initData3, which does nothing.
 */
package com.norreza.android;

import android.os.Bundle;

import com.norreza.android.fragment.PersonalCertificateFragment;
import com.norreza.android.fragment.PersonalInfoFragment;

import java.util.ArrayList;

public class PersonalprofileActivity extends BaseToolbarActivity {
    private static String TAG = "PersonalprofileActivity";
    private PersonalInfoFragment personalInfoFragment;
    private ArrayList fragments;
    private PersonalCertificateFragment accountFragment;

    @Override
    public ArrayList getFragmentList() {
        // Each call makes a new list and new fragments, and the fields keep the latest ones.
        fragments = new ArrayList();
        personalInfoFragment = new PersonalInfoFragment();
        fragments.add(personalInfoFragment);
        accountFragment = new PersonalCertificateFragment();
        fragments.add(accountFragment);
        return fragments;
    }

    @Override
    public String[] getTitles() {
        return new String[]{getString(R.string.user_data), getString(R.string.user_certification)};
    }

    @Override
    public int getHeaderLayoutId() {
        // Uses the same header layout as OpenShopActivity.
        return R.layout.layout_auth_header;
    }

    @Override
    public float getHeaderHeight() {
        return 0.0f;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private void getScreenWidth() {
        showErrorView(getString(R.string.user_personal_profile));
    }

    private void initData3() {
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getScreenWidth();
        initData3();
    }
}
