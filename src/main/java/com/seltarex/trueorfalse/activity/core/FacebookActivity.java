/*
 * Base for screens that log the player in through the Facebook SDK's Session API and register that
 * login with the game server. A UiLifecycleHelper is created in onCreate and fed every lifecycle
 * call and activity result, and it reports session changes to the shared status callback. When the
 * session opens, the callback either fetches the user's Facebook id with a Graph "me" request or,
 * if an id is already stored, contacts the server when the stored access token is missing or
 * differs. The fetch also ends in that server call. Server success stores the token and calls
 * onFacebookLoginSucceeded, and failures at any stage reach onFacebookLoginFailed, both of which
 * subclasses may override. showFbDialog posts a story through a feed dialog and rewards the player
 * with extra lives.
 */
package com.seltarex.trueorfalse.activity.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;
import com.seltarex.logging.GLog;
import com.seltarex.remote.LoggingRequestListener;
import com.seltarex.remote.exception.RemoteException;
import com.seltarex.trueorfalse.core.R;
import com.seltarex.trueorfalse.dialog.LoadingIndicator;
import com.seltarex.trueorfalse.facebook.FacebookStory;
import com.seltarex.trueorfalse.layout.core.LayoutBuilder;
import com.seltarex.trueorfalse.remote.ConnectRequest;
import com.seltarex.trueorfalse.remote.ConnectResult;
import com.seltarex.trueorfalse.storage.ProgressStorage;
import com.seltarex.trueorfalse.storage.UserStorage;
import com.seltarex.trueorfalse.util.FlurryEvent;

import java.util.Arrays;

public abstract class FacebookActivity<TLayout extends LayoutBuilder> extends TrueOrFalseActivity<TLayout> {

    // Debug-Tag
    private static final String TAG = "FacebookActivity";

    /**
     * Read permissions requested only when an existing, unopened session is opened in
     * openFacebookSession.
     */
    private static final String[] PERMISSIONS = new String[] { "email" };

    /**
     * One instance is shared by the lifecycle helper and every open call, so all session changes
     * reach the same handler.
     */
    private Session.StatusCallback statusCallback = new SessionStatusCallback();

    private UiLifecycleHelper helper;

    /**
     * Always this activity; kept for the anonymous dialog and request callbacks.
     */
    private Context context;

    private UserStorage userStorage;

    /**
     * Standard-Methode beim Erzeugen der Activity
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        this.userStorage = new UserStorage(this);
        // Created here because every lifecycle override below dereferences it, so none may run
        // before onCreate.
        this.helper = new UiLifecycleHelper(this, statusCallback);
        this.helper.onCreate(savedInstanceState);
    }

    /**
     * Nutzer bei Facebook anmelden
     */
    protected void openFacebookSession() {
        Session session = Session.getActiveSession();
        // A session that is neither opened nor closed is opened for read with the email
        // permission. An opened or closed one goes to openActiveSession, whose true argument
        // allows the login UI.
        if (!session.isOpened() && !session.isClosed()) {
            session.openForRead(new Session.OpenRequest(this).setCallback(statusCallback).setPermissions(
                    Arrays.asList(PERMISSIONS)));
        } else {
            Session.openActiveSession(this, true, statusCallback);
        }
    }

    /**
     * Liefert true zurueck, wenn es eine aktive Facebook-Session gibt
     *
     * @return hasActiveSession
     */
    protected boolean hasActiveSession() {
        return Session.getActiveSession() != null && Session.getActiveSession().isOpened();
    }

    /**
     * Liefert den aktuellen Access-Token
     *
     * @return String accessToken
     */
    protected String getAccessToken() {
        // Reads the token of the live session, not the copy kept in userStorage.
        return Session.getActiveSession().getAccessToken();
    }

    /**
     * Liefert die aktuelle FacebookUserId des registrierten Benutzers
     *
     * @return String fbUid
     */
    protected String getFbUid() {
        // Returns the id stored by retrieveFbUId, not one read from the session.
        return userStorage.getFbUId();
    }

    /**
     * Meldet den Nutzer bei Facebook ab
     */
    protected void closeFacebookSessionAndLogout() {
        Session session = Session.getActiveSession();
        // Clears the session's cached token only; the id and token kept in userStorage are left in
        // place.
        if (!session.isClosed()) {
            session.closeAndClearTokenInformation();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        helper.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        helper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        helper.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        helper.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        helper.onDestroy();
    }

    /**
     * A null friendFbUid posts to the user's own feed; otherwise setTo addresses the story to that
     * friend.
     */
    protected void showFbDialog(final FacebookStory story, String friendFbUid) {
        final WebDialog.FeedDialogBuilder builder =
                new WebDialog.FeedDialogBuilder(context, Session.getActiveSession())
                        .setDescription(story.getDescription()).setCaption(story.getCaption())
                        .setPicture(story.getPicture()).setName(story.getName())
                        .setLink(story.getLink()).setOnCompleteListener(new WebDialog.OnCompleteListener() {
                            @Override
                            public void onComplete(Bundle values, FacebookException error) {
                                GLog.v(TAG, "error: " + error);
                                // Only errors other than cancellation show a toast and stop here.
                                // Both success and cancellation add 2 extra lives and log the
                                // completed event.
                                if (error != null) {
                                    if (!(error instanceof FacebookOperationCanceledException)) {
                                        Toast.makeText(context, error.getMessage(), Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                }
                                ProgressStorage.getInstance().incrementCountExtraLives(2);
                                new FlurryEvent(story.getFlurryCompletedEvent()).log();
                            }
                        });
        if (friendFbUid != null) {
            builder.setTo(friendFbUid);
        }
        // The click event is logged before the dialog is shown, whether or not the post is
        // completed.
        new FlurryEvent(story.getFlurryClickEvent()).log();
        builder.build().show();
    }

    protected void showFbDialog(final FacebookStory story) {
        showFbDialog(story, null);
    }

    private class SessionStatusCallback implements Session.StatusCallback {

        private static final String TAG = "SessionStatusCallback";

        @Override
        public void call(Session session, SessionState state, Exception exception) {
            Log.v(TAG, "SessionState: " + state);

            // There are three outcomes for an open session. With no stored id, the id is fetched.
            // With an id but a missing or different stored token, the server is notified.
            // Otherwise nothing happens, and onFacebookLoginSucceeded is not called. Other states
            // report a failure only when an exception is present, so a plain close stays silent.
            if (state == SessionState.OPENED || state == SessionState.OPENED_TOKEN_UPDATED) {
                if (!userStorage.hasFbUid()) {
                    retrieveFbUId();
                } else {
                    if (!userStorage.hasFbAccessToken() || !userStorage.getFbAccessToken().equals(session.getAccessToken())) {
                        tellServerAboutFbLogin();
                    }
                }
            } else {
                if (exception != null) {
                    onFacebookLoginFailed(exception);
                }
            }
        }
    }

    /**
     * Holt die User-ID des (registrierten) Facebook-Benutzers und
     * aktualisiert den Fortschritt lokal
     */
    private void retrieveFbUId() {
        Log.v(TAG, "retrieveFbUid");

        // Runs asynchronously. On success the id is stored and the batteries are refilled before
        // the server is contacted, so a later server failure removes the id but does not undo the
        // refill.
        Request request = Request.newMeRequest(Session.getActiveSession(), new Request.GraphUserCallback() {
            @Override
            public void onCompleted(GraphUser user, Response response) {
                if (response.getError() == null) {
                    userStorage.setFbUid(user.getId());
                    ProgressStorage.getInstance().refillBatteries();
                    tellServerAboutFbLogin();
                } else {
                    onFacebookLoginFailed(response.getError().getException());
                }
            }
        });
        request.executeAsync();
    }

    /**
     * Teile den Server Neuigkeiten ueber den FacebookLogin mit
     * (Nutzer hat sich eingeloggt und einen uebergebenen Access-Token)
     */
    private void tellServerAboutFbLogin() {
        Log.v(TAG, "tellServerFbLogin");
        // Captured once in a final variable, so the token stored on success is exactly the one
        // sent, even if the session token changes meanwhile.
        final String accessToken = Session.getActiveSession().getAccessToken();
        String fbUid = userStorage.getFbUId();
        int currentLevel = ProgressStorage.getInstance().getCurrentLevel();
        String language = getString(R.string.languageKey);
        ConnectRequest request = new ConnectRequest(context);
        LoadingIndicator indicator = new LoadingIndicator(this, R.string.loading);
        request.setIndicator(indicator);
        // Sends the current time in milliseconds, the token, the stored id, the current level and
        // the localized language key.
        request.setParameters(System.currentTimeMillis(), accessToken, fbUid, currentLevel, language);
        request.addRequestListener(new LoggingRequestListener<ConnectResult>() {

            @Override
            public void onSuccess(ConnectResult result) {
                super.onSuccess(result);
                userStorage.setFbAccessToken(accessToken);
                onFacebookLoginSucceeded();
            }

            @Override
            public void onRemoteException(RemoteException remoteException) {
                // On either failure path the stored id is removed, so the next opened session goes
                // through retrieveFbUId again.
                super.onRemoteException(remoteException);
                onFacebookLoginFailed(remoteException);
                userStorage.removeFbUid();
            }

            @Override
            public void onException(com.seltarex.remote.Request<ConnectResult> request, Exception exception) {
                super.onException(request, exception);
                onFacebookLoginFailed(exception);
                userStorage.removeFbUid();
            }
        });
        request.execute();
    }

    /**
     * Callback, wenn der Facebook-Login erfolgreich war
     */
    protected void onFacebookLoginSucceeded() {

    }

    /**
     * Callback, wenn der Facebook-Login fehlgeschlagen ist
     */
    protected void onFacebookLoginFailed(Exception exception) {
        // The message is the localized failure text followed by the exception message; the
        // dialog's OK button leads to the main menu.
        showErrorDialogFailed(getString(R.string.facebookFailure) + " " + exception.getMessage());
    }

}
