/*
 * Holds one key string and one int id constant, TODAY_NEWS = 1.
 */
package com.gartetix.video_.model;

/**
 * 每个fragment的ID
 */
public class FragmentID {
    public static final String ID = "FragmentID";

    public static final int TODAY_NEWS = 1;
}
