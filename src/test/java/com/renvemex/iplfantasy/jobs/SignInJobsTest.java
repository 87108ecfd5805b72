/*
 * Robolectric tests for sign-in: the login screen, Google account sign-in and Facebook login, with
 * the saved login checked through UserPreferences. A JUnit rule clears the Facebook SDK's active
 * session and static context around each test and swaps the SDK's executor for a list. Background
 * SDK work, such as the profile request, is therefore queued in sdkTasks instead of being run. The
 * Facebook test then feeds a profile to the app's own callback directly and checks the
 * registration request and the saved login.
 */
package com.renvemex.iplfantasy.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.LoginActivity;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.Settings;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;
import com.renvemex.iplfantasy.AppTestCase;
import com.renvemex.iplfantasy.R;
import com.renvemex.iplfantasy.activities.MainActivity;
import com.renvemex.iplfantasy.util.UserPreferences;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executor;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Signing in: the sign-in screen on a first start, Google account sign-in, Facebook login. Each test
 * ends with the main page on top: AppTestCase pauses again, on tear-down, an activity it paused when
 * starting one above it, and the main page cannot leave the bus twice.
 */
public class SignInJobsTest extends AppTestCase {
    private Application app;
    /** The Facebook SDK's background work (the profile request), kept here instead of reaching Facebook. */
    private final List<Runnable> sdkTasks = new ArrayList<>();

    /** Outside the test's own set-up and tear-down, so the screens have stopped when the session goes. */
    @Rule
    public final ExternalResource facebook = new ExternalResource() {
        // The SDK's executor as it was before the test, restored in after so later tests run SDK
        // work normally.
        private Executor sdkExecutor;

        @Override
        protected void before() {
            app = RuntimeEnvironment.getApplication();
            forgetSession();
            sdkExecutor = Settings.getExecutor();
            // SDK tasks are only collected, never run, so a test can count them and nothing goes
            // out to Facebook.
            Settings.setExecutor(sdkTasks::add);
        }

        @Override
        protected void after() {
            forgetSession();
            Settings.setExecutor(sdkExecutor);
        }

        /**
         * The SDK keeps the first context it sees for good, and caches tokens in its preferences,
         * which would outlive the test; a new process would start without both.
         */
        private void forgetSession() {
            Session.setActiveSession(null);
            // Clears the private static field by reflection, because the SDK offers no way to
            // reset the context it has kept.
            ReflectionHelpers.setStaticField(Session.class, "staticContext", null);
        }
    };

    @Test
    public void firstStartOpensTheSignInScreenOverTheMainPage() {
        MainActivity main = launch();
        MainActivity login = follow(main);
        // The sign-in screen is a MainActivity opened with the "login" route in its intent.
        assertEquals("login", login.getIntent().getStringExtra("in.fanzy.androidmvc.ROUTE"));
        assertEquals(View.VISIBLE, login.findViewById(R.id.login).getVisibility());
        assertTrue(texts(login.findViewById(R.id.login)).contains("Next"));
        assertFalse(main.isFinishing());
        back();
    }

    @Test
    public void googleAccountSignInSavesTheLoginAndTheNextStartUsesIt() {
        // Only accounts of type "com.google" are offered, so the third account, of another type,
        // is left out of the radio group.
        addAccount("anita@example.org", "com.google");
        addAccount("anita.work@example.org", "com.google");
        addAccount("anita@example.org", "com.example");
        MainActivity login = follow(launch());
        RadioGroup accounts = (RadioGroup) login.findViewById(R.id.google_login_radio_group);
        assertEquals("anita@example.org | anita.work@example.org", texts(accounts));
        ((EditText) login.findViewById(R.id.name_edit)).setText("Anita D");
        login.findViewById(R.id.radio_next_button).performClick();
        waitUntil("the sign-in reply", login::isFinishing);
        // The test checks no account itself, so the request's email shows that the first Google
        // account is checked by default.
        assertEquals(1, requestCount("POST /api/v2/users/simple_create.json {\"email\":\"anita@example.org\",\"name\":\"Anita D\""));
        assertEquals(1, prefs().getUserId());
        assertEquals("tok-anita-7f3c9e21", prefs().getAuthToken());
        assertEquals("Anita D", prefs().getUserName());

        back();
        // A started main page request carries the saved token and user id, which shows the saved
        // login is used on the next start.
        String signedIn = "GET /api/v2/main_pages/1.json?client_secret=CLIENT_SECRET_PLACEHOLDER"
                + "&auth_token=tok-anita-7f3c9e21&user_id=1";
        // Requests sent before this launch are counted first, so only a request from the new
        // launch can satisfy the wait.
        int sent = requestCount(signedIn);
        MainActivity again = launch();
        // A saved login means launch no longer opens the sign-in screen.
        assertNull(shadowOf(again).getNextStartedActivity());
        waitUntil("the signed-in main page request", () -> requestCount(signedIn) > sent);
        back();
    }

    @Test
    public void googleSignInWithoutAnAccountOrANameIsRefused() {
        addAccount("anita@example.org", "com.google");
        MainActivity login = follow(launch());
        RadioGroup accounts = (RadioGroup) login.findViewById(R.id.google_login_radio_group);
        Button next = (Button) login.findViewById(R.id.radio_next_button);
        accounts.clearCheck();
        // With no account checked, a toast refuses the sign-in before anything is sent.
        next.performClick();
        assertEquals("No Google account is selected", ShadowToast.getTextOfLatestToast());

        accounts.check(accounts.getChildAt(0).getId());
        ((EditText) login.findViewById(R.id.name_edit)).setText(" ");
        next.performClick();
        // A blank name is still sent; the refusal comes back in the reply and changes the button's
        // text.
        waitUntil("the refusal", () -> next.getText().toString().equals("Enter your Name"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Name can't be blank"));
        assertEquals(View.VISIBLE, login.findViewById(R.id.name_edit).getVisibility());
        assertEquals(1, requestCount("POST /api/v2/users/simple_create.json"));
        assertFalse(login.isFinishing());
        // A refused sign-in saves nothing, so the user id stays 0.
        assertEquals(0, prefs().getUserId());
        back();
    }

    @Test
    public void facebookProfileIsRegisteredAndSavedAsTheLogin() throws Exception {
        MainActivity login = follow(launch());
        Button button = (Button) login.findViewById(R.id.buttonLoginLogout);
        assertEquals("Log in", button.getText().toString());

        // The SDK's login ends in a session state change, which reaches the screen (added in onStart).
        Session session = Session.getActiveSession();
        // Opening the session with a token stands in for the SDK's login UI; idle lets the state
        // change reach the screen.
        session.open(token(), null);
        idle();
        assertEquals("Log out", button.getText().toString());
        // The profile request is queued rather than run, so the test can answer it below.
        assertEquals("the profile request", 1, sdkTasks.size());
        assertTrue(login.isFinishing());

        GraphUser user = GraphObject.Factory.create(new JSONObject(
                "{id: '100000000000006', name: 'Farid Q', first_name: 'Farid', email: 'farid@example.org'}"),
                GraphUser.class);
        // Calls the app's callback directly with the profile, as the SDK would once the request
        // completes.
        profileCallback(app).onCompleted(user, null);
        waitUntil("the registration reply", () -> prefs().getUserId() == 6);
        assertEquals(1, requestCount("POST /api/v2/users.json {\"user\":{\"provider\":\"facebook\","
                + "\"provider_id\":\"100000000000006\",\"name\":\"Farid Q\""));
        assertEquals("tok-farid-b2f6a914", prefs().getAuthToken());
        assertEquals("Farid Q", prefs().getUserName());
        // The Facebook id is saved under "FB_ID" in the default shared preferences, apart from
        // UserPreferences.
        assertEquals("100000000000006", PreferenceManager.getDefaultSharedPreferences(app).getString("FB_ID", null));

        // Once the screen has stopped, session changes no longer reach it.
        back();
        session.closeAndClearTokenInformation();
        idle();
        // The button still says "Log out" because the stopped screen no longer hears the session
        // closing.
        assertEquals("Log out", button.getText().toString());
    }

    @Test
    public void facebookButtonOpensAndClosesTheSession() {
        signIn();
        // A token cached by an earlier run: the screen reopens the session without the login UI.
        Session.openActiveSessionWithAccessToken(app, token(), null);
        Session.setActiveSession(null);
        MainActivity main = launch();
        main.onOptionsItemSelected(menuItem(main, R.id.action_settings));
        MainActivity settings = follow(main);
        assertEquals("Welcome Anita Desai!!", ((TextView) settings.findViewById(R.id.name)).getText().toString());
        assertEquals(View.GONE, settings.findViewById(R.id.login).getVisibility());
        Button button = (Button) settings.findViewById(R.id.buttonLoginLogout);
        assertEquals("Log out", button.getText().toString());
        assertFalse(settings.isFinishing());

        button.performClick();
        idle();
        assertTrue(Session.getActiveSession().isClosed());
        assertEquals("Log in", button.getText().toString());

        // Log in hands over to the SDK's LoginActivity; its result comes back through the screen.
        button.performClick();
        // Logging in starts the SDK's LoginActivity for a result, and the session waits in OPENING
        // until that result comes back.
        ShadowActivity.IntentForResult login = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(SessionState.OPENING, Session.getActiveSession().getState());
        // A cancelled result fails the login and puts the button back to "Log in".
        shadowOf(settings).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(SessionState.CLOSED_LOGIN_FAILED, Session.getActiveSession().getState());
        assertEquals("Log in", button.getText().toString());
        back();
    }

    private UserPreferences prefs() {
        return UserPreferences.getInstance(app);
    }

    private void addAccount(String name, String type) {
        shadowOf(AccountManager.get(app)).addAccount(new Account(name, type));
    }

    private static AccessToken token() {
        // Builds a token granting the "email" permission, used both to open the session directly
        // and to leave a cached token behind.
        return AccessToken.createFromExistingAccessToken("fb-token-farid", null, new Date(),
                AccessTokenSource.FACEBOOK_APPLICATION_WEB, List.of("email"));
    }

    /** The app's callback for the profile request, as the SDK would call it when the profile arrives. */
    private static Request.GraphUserCallback profileCallback(Context context) throws Exception {
        // Loads the app's callback class by name and makes its Context constructor accessible,
        // because the test cannot reach the class directly.
        Constructor<?> constructor = Class.forName("com.renvemex.iplfantasy.util.FacebookUserCallback")
                .getDeclaredConstructor(Context.class);
        constructor.setAccessible(true);
        return (Request.GraphUserCallback) constructor.newInstance(context);
    }
}
