/*
 * Checks SocialLoginHelper.saveLoginData. A key that is null or absent leaves the value stored
 * earlier in place, and provider_id is kept under a key chosen from the provider name regardless
 * of its case.
 */
package com.renvemex.iplfantasy.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.renvemex.iplfantasy.AppTestCase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SocialLoginHelperTest extends AppTestCase {
    private static void save(String json) throws Exception {
        SocialLoginHelper.saveLoginData(new JSONObject(json), RuntimeEnvironment.getApplication());
    }

    @Test
    public void absentOrNullKeysKeepTheStoredLogin() throws Exception {
        signIn();
        Context context = RuntimeEnvironment.getApplication();
        // org.json accepts these unquoted keys and single-quoted values.
        save("{auth_token: null, user_name: 'Anita D'}");
        UserPreferences preferences = UserPreferences.getInstance(context);
        // The token and user id stored by signIn survive the null auth_token and the missing
        // user_id, while user_name is replaced.
        assertEquals("tok-anita-7f3c9e21", preferences.getAuthToken());
        assertEquals(1, preferences.getUserId());
        assertEquals("Anita D", preferences.getUserName());
    }

    @Test
    public void providerIdIsStoredUnderItsProvider() throws Exception {
        SharedPreferences stored = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        save("{provider: 'GPlus', provider_id: 'anita@example.org'}");
        // A twitter id, an id without a provider and a null Facebook id must not overwrite
        // GPLUS_ID or create FB_ID.
        save("{provider: 'twitter', provider_id: 'tw-1'}");
        save("{provider_id: 'no-provider'}");
        save("{provider: 'facebook', provider_id: null}");
        assertEquals("anita@example.org", stored.getString("GPLUS_ID", null));
        assertNull(stored.getString("FB_ID", null));
        // "Facebook" with a capital letter still lands under FB_ID, and GPLUS_ID keeps its earlier
        // value.
        save("{provider: 'Facebook', provider_id: '100000000000006'}");
        assertEquals("100000000000006", stored.getString("FB_ID", null));
        assertEquals("anita@example.org", stored.getString("GPLUS_ID", null));
    }
}
