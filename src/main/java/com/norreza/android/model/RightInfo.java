package com.norreza.android.model;

/**
 * The right menu's filters as SlidingBaseActivity keeps them; the same thing as OrderPackage.
 */
public class RightInfo extends OrderPackage {
}
