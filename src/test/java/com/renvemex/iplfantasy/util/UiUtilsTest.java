/*
 * Checks UiUtils.formatPrice: plain grouped rupees below a lakh, lakhs from 2000 units, crores
 * from 200000 units, and dollars when the currency setting is 2.
 */
package com.renvemex.iplfantasy.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.preference.PreferenceManager;

import com.renvemex.iplfantasy.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class UiUtilsTest extends AppTestCase {

    @Test
    public void pricesReadInLakhsAndCroresFromTheirThresholdsOrInDollars() {
        Context context = RuntimeEnvironment.getApplication();
        // A salary unit is 50 rupees: a lakh is 2000 units, a crore 200000.
        assertEquals("Rs 99,950", UiUtils.formatPrice(1999, context));
        assertEquals("Rs 1 lakhs", UiUtils.formatPrice(2000, context));
        // 199999 units are 9999950 rupees, 99.9995 lakhs, just short of a crore, and the decimals
        // are kept.
        assertEquals("Rs 99.9995 lakhs", UiUtils.formatPrice(199999, context));
        assertEquals("Rs 1 crores", UiUtils.formatPrice(200000, context));

        // commit writes the setting at once, so the next call sees it; in dollars, 120000 units
        // print as $120,000, with no conversion by 50.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("SALARY_CURRENCY", 2).commit();
        assertEquals("$120,000", UiUtils.formatPrice(120000, context));
    }
}
