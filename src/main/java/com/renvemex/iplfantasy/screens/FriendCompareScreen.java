/*
 * Shows two users' results for one match side by side. handleResponse parses a list of
 * MatchUserPoints from the JSON response, takes the first entry as yours and the second, if any,
 * as your friend's, and closes the screen with a toast when the list is empty or the request
 * fails. showScores fills the header name, score and rank from those entries and the shared
 * ModelCache, then buildComparisonRows adds up to eleven rows, each pairing the players at the
 * same rank in the two selections, sorted by points. onCreateView must run first, since it sets
 * the layout and looks up every view the later steps write into.
 */
package com.renvemex.iplfantasy.screens;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.renvemex.iplfantasy.MainApplication;
import com.renvemex.iplfantasy.R;
import com.renvemex.iplfantasy.model.MatchPlayerSelection;
import com.renvemex.iplfantasy.model.MatchUserPoints;
import com.renvemex.iplfantasy.model.ModelCache;
import com.renvemex.iplfantasy.model.Player;
import com.renvemex.iplfantasy.network.ResponseParser;
import com.renvemex.iplfantasy.util.UiUtils;

import mvc.framework.core.screen.BaseScreen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Shows the comparison between your team and your friend's team
 *
 */
public class FriendCompareScreen extends BaseScreen {
    /**
     * Entry at index 0 of the parsed response; null until a response with at least one entry
     * arrives.
     */
    private MatchUserPoints yourEntry;
    /**
     * Entry at index 1; stays null when the response holds a single entry, which leaves the friend
     * column empty.
     */
    private MatchUserPoints friendEntry;

    /**
     * Receives one inflated compare_player_row per rank position; rows are only appended, never
     * removed.
     */
    private LinearLayout compareLayout;
    private TextView friendScore;
    private TextView yourScore;
    private TextView friendName;
    private TextView yourName;
    private TextView yourRank;
    private TextView friendRank;
    private ProgressBar progressBar;
    /**
     * Application-wide Volley image loader handed to each NetworkImageView in the rows.
     */
    private ImageLoader imageLoader;
    private final ModelCache dataStore;
    private final LayoutInflater inflater;

    public FriendCompareScreen(FragmentActivity activity) {
        super(activity);
        inflater = (LayoutInflater) activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        dataStore = ModelCache.getInstance();
    }
    /**
     * Find and get the views
     */
    private void findViews() {
        // Lookups search the activity's current content view, so this runs only after
        // setContentView in onCreateView; the progress bar uses the platform id
        // android.R.id.progress.
        progressBar = (ProgressBar) activity.findViewById(android.R.id.progress);
        compareLayout = (LinearLayout) activity.findViewById(R.id.friend_compare_layout);

        yourName = (TextView) activity.findViewById(R.id.your_name);
        friendName = (TextView) activity.findViewById(R.id.friend_name);

        yourScore = (TextView) activity.findViewById(R.id.your_score);
        friendScore = (TextView) activity.findViewById(R.id.friend_score);

        yourRank = (TextView) activity.findViewById(R.id.your_rank);
        friendRank = (TextView) activity.findViewById(R.id.friend_rank);

        imageLoader = ((MainApplication) activity.getApplication()).getImageLoader();

    }

    /**
     * Show the error when we are unable to download our data
     */
    private void showLoadError() {
        Toast.makeText(activity, "Unable to fetch the data. Check your internet connection.",
                Toast.LENGTH_SHORT).show();
        // The screen is closed after the message, both on network errors and on responses without
        // entries.
        activity.finish();
    }

    /**
     * Update the UI with available scores
     */
    private void showScores() {
        ModelCache cache = ModelCache.getInstance();
        // Each side is filled only when its entry exists; the name comes from the cached users map
        // keyed by the entry's user id.
        if (yourEntry != null) {
            yourScore.setText("Score: " + yourEntry.points);
            yourName.setText(cache.users.get(yourEntry.user).name);
            yourRank.setText("Rank: " + yourEntry.rank);
        }

        if (friendEntry != null) {
            friendScore.setText("Score: " + friendEntry.points);
            friendName.setText(cache.users.get(friendEntry.user).name);
            friendRank.setText("Rank: " + friendEntry.rank);
        }

        // Rows are built on every call and appended to compareLayout, so a further call adds
        // another set below the first.
        buildComparisonRows();
    }

    /**
     * Builds the comparison rows
     */
    private void buildComparisonRows() {
        // Empty defaults make a missing entry count as zero players, so only the other side's
        // columns get filled.
        List<Player> yourPlayers = new ArrayList<Player>();
        List<Player> friendPlayers = new ArrayList<Player>();
        MatchPlayerSelection yourSelection = null;
        MatchPlayerSelection friendSelection = null;

        // The sorted player list and the selection both come from the same matchPlayerSelection
        // id; the selection supplies the captain and vice captain ids checked in each row.
        if (yourEntry != null) {
            yourPlayers = getSortedPlayers(yourEntry.matchPlayerSelection);
            yourSelection = dataStore.selections.get(yourEntry.matchPlayerSelection);
        }
        if (friendEntry != null) {
            friendPlayers = getSortedPlayers(friendEntry.matchPlayerSelection);
            friendSelection = dataStore.selections.get(friendEntry.matchPlayerSelection);
        }
        int yourSize = yourPlayers.size();
        int friendSize = friendPlayers.size();
        // At most eleven rows are built. Example: with 11 of your players and 9 of your friend's,
        // rows 0 to 10 are made, and rows 9 and 10 fill only your side.
        for (int i = 0; i < 11; i++) {
            // A row is made when at least one side has a player at this position; with both lists
            // empty no row is added.
            if (i < yourSize || i < friendSize) {
                View row = inflater.inflate(R.layout.compare_player_row, null);
                compareLayout.addView(row);

                TextView yourCaptainText =
                        (TextView) row.findViewById(R.id.your_captain_text);
                TextView yourViceCaptainText =
                        (TextView) row.findViewById(R.id.your_vice_captain_text);

                // Position i holds the i-th highest scorer of each selection, so the two columns
                // line up by rank, not by player.
                if (i < yourSize) {
                    Player yourPlayer = yourPlayers.get(i);
                    // A failure while setting the image is printed and skipped, so the row still
                    // gets its name and score text.
                    try {
                        NetworkImageView yourImage =
                                (NetworkImageView) row.findViewById(R.id.your_player_image);

                        yourImage.setImageUrl(yourPlayer.imageLink, imageLoader);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    TextView yourPlayerNameText =
                            (TextView) row.findViewById(R.id.your_player_name);
                    TextView yourScoreText =
                            (TextView) row.findViewById(R.id.your_score_text);
                    yourPlayerNameText.setText(yourPlayer.name);

                    yourScoreText.setText("Score: " + yourPlayer.totalPoints);

                    // Each badge view is explicitly shown or hidden by comparing ids, so the row
                    // layout's own visibility default never decides it.
                    if (yourSelection.captain == yourPlayer.id) {
                        UiUtils.showViews(yourCaptainText);
                    } else {
                        UiUtils.hideViews(yourCaptainText);
                    }
                    if (yourPlayer.id == yourSelection.viceCaptain) {
                        UiUtils.showViews(yourViceCaptainText);
                    } else {
                        UiUtils.hideViews(yourViceCaptainText);
                    }
                } else {
                    // A side with no player at this position hides only its badges; its name,
                    // score and image views keep the layout's defaults.
                    UiUtils.hideViews(yourViceCaptainText, yourCaptainText);
                }

                TextView friendCaptainText =
                        (TextView) row.findViewById(R.id.friend_captain_text);
                TextView friendViceCaptainText =
                        (TextView) row.findViewById(R.id.friend_vice_captain_text);

                if (i < friendSize) {
                    Player friendPlayer = friendPlayers.get(i);
                    try {
                        NetworkImageView friendImage =
                                (NetworkImageView) row.findViewById(R.id.friend_player_image);

                        friendImage.setImageUrl(friendPlayer.imageLink, imageLoader);
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    TextView friendPlayerNameText =
                            (TextView) row.findViewById(R.id.friend_player_name);
                    TextView friendScoreText =
                            (TextView) row.findViewById(R.id.friend_score_text);
                    friendPlayerNameText.setText(friendPlayer.name);
                    friendScoreText.setText("Score: " + friendPlayer.totalPoints);

                    if (friendPlayer.id == friendSelection.captain) {
                        UiUtils.showViews(friendCaptainText);
                    } else {
                        UiUtils.hideViews(friendCaptainText);
                    }
                    if (friendPlayer.id == friendSelection.viceCaptain) {
                        UiUtils.showViews(friendViceCaptainText);
                    } else {
                        UiUtils.hideViews(friendViceCaptainText);
                    }
                } else {
                    UiUtils.hideViews(friendViceCaptainText, friendCaptainText);
                }
            }
        }
    }

    /**
     * Resolves a selection id to its players: the cached selection lists player ids in
     * matchPlayerScores, filterByIds picks those players from the cache, and PlayerScoreComparator
     * sorts them by points, highest first. An id with no cached selection gives an empty list.
     */
    private List<Player> getSortedPlayers(long selectionId) {
        List<Player> players;
        MatchPlayerSelection selection = dataStore.selections.get(selectionId);
        if (selection != null) {
            List<Long> ids = selection.matchPlayerScores;
            players = dataStore.filterByIds(dataStore.players, ids);

            Collections.sort(players, new PlayerScoreComparator(this));
        } else {
            players = new ArrayList<Player>();
        }
        return players;
    }

    @Override
    public void handleError(VolleyError error) {
        // Any request failure closes the screen through showLoadError.
        showLoadError();
    }

    @Override
    public void handleResponse(JSONObject response) {
        UiUtils.hideViews(progressBar);
        UiUtils.showViews(compareLayout);
        List<?> entries = ResponseParser.parseLists(response, MatchUserPoints.class);
        // A response without entries is treated like a failed request.
        if (entries.size() < 1) {
            showLoadError();
        } else {
            // Order is taken from the response: index 0 is yours, index 1 the friend's; any
            // further entries are ignored.
            yourEntry = (MatchUserPoints) entries.get(0);
            if (entries.size() >= 2) {
                friendEntry = (MatchUserPoints) entries.get(1);
            }
            showScores();
        }
    }

    @Override
    public void setLoading(boolean loading) {
        if (!loading) {
            UiUtils.showViews(progressBar);
            UiUtils.hideViews(compareLayout);
        }
    }

    @Override
    public void onCreateView() {
        // The layout must be set before findViews, whose lookups search this content view.
        activity.setContentView(R.layout.activity_friend_compare);
        findViews();
    }

}
