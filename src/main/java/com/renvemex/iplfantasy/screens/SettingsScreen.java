/*
 * Runs sign-in in two ways: the user picks a Google account on the device and submits it with a
 * typed name to the server, or logs in and out of Facebook through the SDK's active Session. Small
 * listener classes route button clicks and Session state changes back into this screen's
 * package-visible methods. A successful server reply saves the login data and closes the activity;
 * a failed one reveals the name field. onStart and onStop pair to add and remove the Session
 * callback, and onActivityResult forwards results so the Facebook login flow can complete.
 */
package com.renvemex.iplfantasy.screens;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.renvemex.iplfantasy.R;
import com.renvemex.iplfantasy.network.RequestDataFetcher;
import com.renvemex.iplfantasy.action.UserCreateRequest;
import com.renvemex.iplfantasy.util.UiUtils;
import com.renvemex.iplfantasy.util.UserPreferences;

import java.util.ArrayList;
import java.util.List;

import framework.navigation.core.request.ApiRequest;
import mvc.framework.core.screen.BaseScreen;

import org.json.JSONObject;

/**
 * Screen for signing in with a Google account or with Facebook.
 */
public class SettingsScreen extends BaseScreen {
    /**
     * A single callback instance is used for open requests and for adding and removing in onStart
     * and onStop, so removal detaches the same object that was added.
     */
    private final Session.StatusCallback sessionCallback = new SessionStatusCallback(this);

    RadioGroup accountRadioGroup;

    final UserPreferences userSession;
    private Button logInOutButton;
    private TextView nameText;
    /**
     * Read once at construction; isLoggedIn tests this snapshot rather than re-reading
     * preferences.
     */
    private final long userId;
    final RequestDataFetcher repository;
    Button nextButton;
    EditText nameEdit;
    private View loginView;
    private View loggedInView;
    final ActionBarActivity actionBarActivity;

    public SettingsScreen(ActionBarActivity actionBarActivity) {
        super(actionBarActivity);
        this.actionBarActivity = actionBarActivity;
        userSession = UserPreferences.getInstance(actionBarActivity);
        userId = userSession.getUserId();
        repository = RequestDataFetcher.getInstance(actionBarActivity);
    }

    private void saveName(String email, String name) {
        // Success goes to LoginResponseListener, which stores the login and finishes; failure goes
        // to AccountErrorListener, which reveals the name field.
        ApiRequest request = UserCreateRequest.createUserRequest(email, name);
        Response.ErrorListener errorListener = new AccountErrorListener(this);
        repository.execute(actionBarActivity, request, createLoginListener(), errorListener);
    }

    private void updateWelcomeView() {
        if (isLoggedIn()) {
            UiUtils.showViews(loggedInView);
            nameText.setText("Welcome " + userSession.getUserName() + "!!");
        } else {
            UiUtils.hideViews(loggedInView);
            UiUtils.showViews(loginView);
        }
    }

    private boolean isLoggedIn() {
        // Any id above zero counts as logged in; zero or a negative id means logged out.
        return userId > 0;
    }

    final void submitSelectedAccount() {
        // With nothing checked the group returns -1, findViewById then yields null, and the toast
        // is shown instead of a request.
        int radioButtonId = accountRadioGroup.getCheckedRadioButtonId();
        RadioButton radioButton = (RadioButton) actionBarActivity.findViewById(radioButtonId);
        // The name is sent as typed, even when empty.
        final String accountName = nameEdit.getText().toString();
        if (radioButton != null) {
            String accountEmail = (String) radioButton.getText();
            saveName(accountEmail, accountName);
        } else {
            Toast.makeText(actionBarActivity, "No Google account is selected", Toast.LENGTH_SHORT).show();
        }
    }

    private Response.Listener<JSONObject> createLoginListener() {
        return new LoginResponseListener(this);
    }

    final void finishActivity() {
        actionBarActivity.finish();
    }

    @Override
    public void onCreateView() {
        actionBarActivity.setContentView(R.layout.settings);

        loginView = actionBarActivity.findViewById(R.id.login);
        loggedInView = actionBarActivity.findViewById(R.id.logged_in_settings);

        logInOutButton = (Button) actionBarActivity.findViewById(R.id.buttonLoginLogout);
        nextButton = (Button) actionBarActivity.findViewById(R.id.radio_next_button);
        nameEdit = (EditText) actionBarActivity.findViewById(R.id.name_edit);
        nameText = (TextView) actionBarActivity.findViewById(R.id.name);
        nextButton.setOnClickListener(new NextClickListener(this));

        Session session = Session.getActiveSession();
        // A session is created only when none is active; if it loaded a saved token, it is opened
        // for read at once so a saved login is restored without a button press.
        if (session == null) {
            session = new Session(actionBarActivity);
            Session.setActiveSession(session);
            if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
                session.openForRead(new Session.OpenRequest(actionBarActivity)
                        .setCallback(sessionCallback));
            }
        }

        AccountManager manager = AccountManager.get(actionBarActivity);
        List<Account> accounts = new ArrayList<>();

        for (Account account : manager.getAccounts()) {
            // Only accounts whose type matches com.google, ignoring case, are offered.
            if (account.type.equalsIgnoreCase("com.google")) {
                accounts.add(account);
            }
        }

        accountRadioGroup = (RadioGroup) actionBarActivity.findViewById(R.id.google_login_radio_group);
        boolean firstAccount = true;
        for (Account account : accounts) {
            final RadioButton radioButton = new RadioButton(actionBarActivity);
            radioButton.setText(account.name);
            accountRadioGroup.addView(radioButton);
            // The first account is pre-checked, so submit works without a tap; with no accounts
            // the group stays empty and submit shows the toast.
            if (firstAccount) {
                radioButton.toggle();
                firstAccount = false;
            }
        }

        updateWelcomeView();
        updateFacebookButton();
    }

    final void updateFacebookButton() {
        // Relies on an active session existing, which onCreateView ensures; the click listener is
        // replaced each time so the button matches the current state.
        if (Session.getActiveSession().isOpened()) {
            logInOutButton.setText(R.string.logout);
            logInOutButton.setOnClickListener(new LogoutClickListener(this));
        } else {
            logInOutButton.setText(R.string.login_with_facebook);
            logInOutButton.setOnClickListener(new LoginClickListener(this));
        }
    }

    final void loginFacebook() {
        Session session = Session.getActiveSession();
        // A session that is neither opened nor closed can still be opened with the requested
        // permissions; a closed one cannot, so openActiveSession creates a fresh one and may show
        // the login UI.
        if (!session.isOpened() && !session.isClosed()) {
            session.openForRead(new Session.OpenRequest(actionBarActivity)
                    .setCallback(sessionCallback)
                    .setPermissions("basic_info", "email"));
        } else {
            Session.openActiveSession(actionBarActivity, true, sessionCallback);
        }
    }

    final void logoutFacebook() {
        Session session = Session.getActiveSession();
        if (!session.isClosed()) {
            // Closing changes the session state, which reaches sessionCallback while it is
            // registered and relabels the button.
            session.closeAndClearTokenInformation();
        }
    }

    @Override
    public void onStart() {
        Session.getActiveSession().addCallback(sessionCallback);
    }

    @Override
    public void onStop() {
        Session.getActiveSession().removeCallback(sessionCallback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The Facebook login flow returns here through the activity result; forwarding it lets the
        // session finish opening.
        Session.getActiveSession().onActivityResult(actionBarActivity, requestCode, resultCode, data);
    }
}
