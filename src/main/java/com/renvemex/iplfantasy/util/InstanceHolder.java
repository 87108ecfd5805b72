package com.renvemex.iplfantasy.util;

import com.b.a.b_2;

/**
 * Holds a single shared instance, created when the class is initialized.
 */
public class InstanceHolder {

    /**
     * Class initialization runs once, so every caller gets this same object.
     */
    private static final b_2 instance = new b_2();

    public static b_2 getInstance() {
        return instance;
    }
}
