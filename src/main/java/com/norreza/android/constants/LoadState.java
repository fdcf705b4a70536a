package com.norreza.android.constants;

/**
 * Enum for loading state
 */
public enum LoadState {
    /**
     * Declaration order sets ordinal(); reordering changes those values.
     */
    UNCONNECT, LOADING, LOAD_FAIL, NODATA, SUCCESS
}
