/*
 * Hosts the user's personal data page. onCreate wires the back button and title, reads whatever
 * fragment already sits in the container, then showFragment(0) puts a PersonalInfoFragment there.
 */
package com.norreza.android;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.norreza.android.fragment.PersonalInfoFragment;

public class PersonBaseDataAvitvity extends TrackedFragmentActivity implements View.OnClickListener {
    /**
     * Holds the transaction begun by the latest showFragment call; each call begins and commits a
     * new one.
     */
    private android.support.v4.app.FragmentTransaction fragmentManager;
    private Fragment defaultFragment;
    private PersonalInfoFragment personalDataFragment;
    private Fragment currentFragment = null;

    private TextView titleView;

    /**
     * Index 0 creates the PersonalInfoFragment once and reuses it on later calls. Any other index
     * replaces the container with currentFragment unchanged.
     */
    public void showFragment(int pageIndex) {
        fragmentManager = getSupportFragmentManager().beginTransaction();
        switch (pageIndex) {
            case 0:
                if (defaultFragment == null) {
                    if (personalDataFragment == null) {
                        personalDataFragment = new PersonalInfoFragment();
                    }
                    defaultFragment = personalDataFragment;
                }
                currentFragment = defaultFragment;
                break;
        }
        fragmentManager.replace(R.id.container, currentFragment);
        fragmentManager.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_base_data);

        findViewById(R.id.back_button).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(getString(R.string.user_data));
        // Gives currentFragment the fragment already in the container, which is what a non-zero
        // index in showFragment would show.
        currentFragment = getSupportFragmentManager().findFragmentById(R.id.container);
        showFragment(0);
    }
}
