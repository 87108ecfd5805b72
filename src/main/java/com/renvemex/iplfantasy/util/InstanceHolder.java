package com.renvemex.iplfantasy.util;

import com.squareup.otto.Bus;

/**
 * Holds a single shared instance, created when the class is initialized.
 */
public class InstanceHolder {

    /**
     * Class initialization runs once, so every caller gets this same object.
     */
    private static final Bus instance = new Bus();

    public static Bus getInstance() {
        return instance;
    }
}
