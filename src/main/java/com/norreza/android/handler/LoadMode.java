package com.norreza.android.handler;

/**
 * Copied into HttpResult untouched; postWithRequestCode and postPaged pass null.
 */
public enum LoadMode {
    /**
     * state of down
     */
    REFRESH,
    /**
     * state of up
     */
    LOADMORE,
    /**
     * first load
     */
    FISTLOAD;
}
