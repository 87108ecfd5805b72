/*
 * Receives the result of the Facebook "me" request. When a user comes back, it hands that user to
 * SocialLoginHelper.registerSocialUser, which posts the server registration. A null user, as on a
 * failed request, does nothing. The greeting text is built but not passed on.
 */
package com.renvemex.iplfantasy.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;

class FacebookUserCallback implements Request.GraphUserCallback {

    private final Context context;

    FacebookUserCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onCompleted(GraphUser user, Response response) {
        if (user != null) {
            UserPreferences preferences = UserPreferences.getInstance(context);
            String welcome = "Welcome ";
            if (!TextUtils.isEmpty(user.getFirstName())) {
                welcome += user.getFirstName();
            }
            if (!TextUtils.isEmpty(user.getLastName())) {
                welcome += " " + user.getLastName();
            }
            Log.d("SocialLoginUtils", "FB login sending user data.");
            // Registration only happens when the device is online, and its response is stored by
            // LoginResponseListener.
            SocialLoginHelper.registerSocialUser(context, user);
        }
    }
}
