package com.norreza.android;

/**
 * The payment screens' base; the same as BaseNetworkActivity.
 */
public abstract class BaseHttpActivity extends BaseNetworkActivity {
}
