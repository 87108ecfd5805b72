package com.renvemex.iplfantasy.util;

import com.squareup.otto.Bus;

/**
 * Holds the single shared event bus, created when the class is initialized.
 */
public class BusProvider {

    /**
     * Class initialization runs once, so every caller gets this same object.
     */
    private static final Bus instance = new Bus();

    public static Bus getInstance() {
        return instance;
    }
}
