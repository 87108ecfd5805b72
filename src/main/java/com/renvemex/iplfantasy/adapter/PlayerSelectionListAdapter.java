/*
 * Backs a list where the user picks eleven players for a match: row 0 shows the rule checks and
 * every later row is one player. Selecting, deselecting and captain choices change selectedIds,
 * captainId and viceCaptainId here and mirror the totals into the shared SelectionRules. That
 * rules state drives the rules icons, the count and salary labels, and whether save is enabled.
 * After each change the player is moved with insertSorted so selected players rise to the top, and
 * then updateTotals and notifyDataSetChanged redraw. setPlayers and setSavedSelection replace the
 * data and rebuild the rules from scratch through refresh.
 */
package com.renvemex.iplfantasy.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.renvemex.iplfantasy.MainApplication;
import com.renvemex.iplfantasy.R;
import com.renvemex.iplfantasy.model.MatchPlayerSelection;
import com.renvemex.iplfantasy.model.Player;
import com.renvemex.iplfantasy.util.RoleIconMapper;
import com.renvemex.iplfantasy.util.UiUtils;
import com.renvemex.iplfantasy.util.UserPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlayerSelectionListAdapter extends BaseAdapter {

    private final FragmentActivity activity;
    final SelectionListener listener;
    protected final ListView listView;
    /**
     * Players in display order, kept sorted by insertSorted; list position p of a player row maps
     * to players.get(p - 1) because row 0 is the rules row.
     */
    List<Player> players;
    /**
     * Ids of the chosen players; the save listener passes this same list on.
     */
    List<Long> selectedIds;
    /**
     * Lookup by id used when the selection is rebuilt, since selectedIds holds only ids.
     */
    HashMap<Long, Player> playersById;
    private ImageLoader imageLoader;
    /**
     * One listener of each kind is shared by all rows; each finds its row from the clicked view at
     * click time.
     */
    private final View.OnClickListener addRemoveListener = new AddRemoveClickListener(this);
    private final View.OnClickListener captainListener = new CaptainClickListener(this);
    private final View.OnClickListener viceCaptainListener = new ViceCaptainClickListener(this);
    private final Button saveButton;
    /**
     * Inflater used to inflate the player list views
     */
    private final LayoutInflater inflater;
    private final UserPreferences userPreferences;

    final SelectionRules rules;
    private final TextView playerCountText;
    private final TextView totalSalaryText;
    /**
     * 0 means no captain is chosen; deselectPlayer and setSavedSelection reset it to 0.
     */
    long captainId;
    long viceCaptainId;
    long matchId;

    public PlayerSelectionListAdapter(FragmentActivity activity, ListFragment fragment,
                                      View rootView, SelectionListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.listView = fragment.getListView();
        this.selectedIds = new ArrayList<Long>();
        userPreferences = UserPreferences.getInstance(activity);
        this.rules = new SelectionRules(userPreferences);
        // Rules start empty: no players, zero salary, no team counts and no captains.
        resetSelectionState();
        playerCountText = (TextView) rootView.findViewById(R.id.player_count);
        totalSalaryText = (TextView) rootView.findViewById(R.id.total_salary);
        saveButton = (Button) rootView.findViewById(R.id.save_btn);
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = ((MainApplication) activity.getApplication()).getImageLoader();
        players = new ArrayList<Player>();
        playersById = new HashMap<Long, Player>();
        saveButton.setOnClickListener(new SaveClickListener(this));
        // With nothing selected the criteria fail, so the save button starts disabled and shows
        // the criteria-not-met text.
        updateSaveButton();
    }

    /**
     * Sets each rules icon to an accept or a cancel image from the matching SelectionRules check;
     * the holder is created on first inflation and read back from the tag afterwards.
     */
    private View bindRulesView(SelectionRules rules, View v) {
        RulesRowHolder holder;
        if (v == null) {
            v = inflater.inflate(R.layout.selection_rules, null);

            holder = new RulesRowHolder();
            holder.captainIcon = (ImageView) v.findViewById(R.id.captain_icon);
            holder.countIcon = (ImageView) v.findViewById(R.id.total_count_icon);
            holder.maxTeamIcon = (ImageView) v.findViewById(R.id.max_team_icon);
            holder.salaryIcon = (ImageView) v.findViewById(R.id.salary_icon);

            v.setTag(holder);
        }
        else {
            holder = (RulesRowHolder) v.getTag();
        }

        if (rules.hasElevenPlayers()) {
            holder.countIcon.setImageResource(R.drawable.action_accept_holo_light);
        }
        else {
            holder.countIcon.setImageResource(R.drawable.action_cancel_holo_light);
        }
        if (rules.hasNoOverLimitPlayers()) {
            holder.maxTeamIcon.setImageResource(R.drawable.action_accept_holo_light);
        }
        else {
            holder.maxTeamIcon.setImageResource(R.drawable.action_cancel_holo_light);
        }
        if (rules.isWithinBudget()) {
            holder.salaryIcon.setImageResource(R.drawable.action_accept_holo_light);
        }
        else {
            holder.salaryIcon.setImageResource(R.drawable.action_cancel_holo_light);
        }
        if (rules.hasValidCaptains()) {
            holder.captainIcon.setImageResource(R.drawable.action_accept_holo_light);
        }
        else {
            holder.captainIcon.setImageResource(R.drawable.action_cancel_holo_light);
        }

        return v;
    }

    private void updateSaveButton() {
        if (rules.meetsCriteria()) {
            saveButton.setEnabled(true);
            saveButton.setText(R.string.save_selection);
        }
        else {
            saveButton.setEnabled(false);
            saveButton.setText(R.string.criteria_not_met);
        }
    }

    /**
     * selectedIds is updated before the player is reinserted, because insertSorted consults
     * isSelected to move the player into the selected group at the top.
     */
    void selectPlayer(long playerId, int position, View v) {
        this.selectedIds.add(playerId);
        rules.count++;
        Player player = (Player) getItem(position);
        players.remove(player);
        insertSorted(player, players);
        // Salary and team count follow the selection, so the rules icons and the save button
        // reflect it after updateTotals.
        rules.totalSalary += player.salary;
        rules.incrementPlayerCount(player.teamId);
    }

    // Selected players first, then players with points, each group by salary descending
    private void insertSorted(Player player, List<Player> playerList) {
        boolean playerFound = false;
        int insertAt = 0;

        // The player goes in front of the first element it should precede; if there is none it
        // goes at the end, and equal salaries go after the existing ones. Example: with selected
        // players of salary 9 and 5 followed by the others, inserting a selected player of salary
        // 7 stops at the 5 and lands at index 1.
        for (Player next : playerList) {
            boolean nextSelected = isSelected(next.id);
            boolean playerSelected = isSelected(player.id);

            if (playerSelected && nextSelected) {
                if (player.salary > next.salary) {
                    playerFound = true;
                }
            }
            else if (playerSelected || nextSelected) {
                if (playerSelected) {
                    playerFound = true;
                }
            }
            else {
                // Among unselected players, one with positive points goes before one with zero
                // points, and a zero-point player never goes before one with positive points;
                // otherwise salary decides.
                if (player.totalPoints > 0 && next.totalPoints == 0) {
                    playerFound = true;
                }
                else if (player.totalPoints != 0 || next.totalPoints <= 0) {
                    if (player.salary > next.salary) {
                        playerFound = true;
                    }
                }
            }

            if (playerFound) {
                break;
            }
            insertAt++;
        }
        playerList.add(insertAt, player);
    }

    /**
     * There is only one captain id and one vice captain id, so at most one row shows each button
     * highlighted.
     */
    private void updateCaptainHighlight(PlayerSelectionRowHolder holder, long currentPlayerId) {
        if (currentPlayerId == captainId) {
            holder.captainButton.setBackgroundResource(R.drawable.btn_default_holo_light);
        }
        else {
            holder.captainButton.setBackgroundResource(R.drawable.btn_transparent_holo_light);
        }
        if (currentPlayerId == viceCaptainId) {
            holder.viceCaptainButton.setBackgroundResource(R.drawable.btn_default_holo_light);
        }
        else {
            holder.viceCaptainButton.setBackgroundResource(R.drawable.btn_transparent_holo_light);
        }
    }

    /**
     * Used after the data is replaced: the rules are rebuilt from selectedIds before the labels
     * and rows are redrawn.
     */
    private void refresh() {
        recalculateSelection();
        updateTotals();
        notifyDataSetChanged();
    }

    /**
     * Reverses selectPlayer; the id is removed first so that insertSorted moves the player out of
     * the selected group.
     */
    final void deselectPlayer(long playerId, int position, View v) {
        this.selectedIds.remove(playerId);
        rules.count--;
        Player player = (Player) getItem(position);
        players.remove(player);
        insertSorted(player, players);
        rules.totalSalary -= player.salary;
        rules.decrementPlayerCount(player.teamId);
        // A removed player cannot stay captain or vice captain, so both copies of the id go back
        // to 0 and hasValidCaptains fails until a new choice is made.
        if (playerId == captainId) {
            captainId = 0;
            rules.captainId = 0;
        }
        if (playerId == viceCaptainId) {
            viceCaptainId = 0;
            rules.viceCaptainId = 0;
        }
    }

    final boolean isSelected(long playerId) {
        return this.selectedIds.contains(playerId);
    }

    /**
     * Rebuilds the rules from zero so that no salary or team count is added twice.
     */
    private void recalculateSelection() {
        resetSelectionState();
        rules.count = selectedIds.size();
        // With no players loaded only the count is restored; salary and team counts stay 0 because
        // there is no player data to sum.
        if (players.size() == 0) {
            return;
        }
        // Each selected player is also moved to its sorted place, since the list may have been
        // ordered under a different selection.
        for (long playerId : selectedIds) {
            Player player = playersById.get(playerId);
            rules.totalSalary += player.salary;
            rules.incrementPlayerCount(player.teamId);
            players.remove(player);
            insertSorted(player, players);
        }
        // A captain absent from the current players leaves rules at 0.
        if (captainId > 0) {
            Player player = playersById.get(captainId);
            if (player != null) {
                rules.captainId = player.id;
            }
        }
        if (viceCaptainId > 0) {
            Player player = playersById.get(viceCaptainId);
            if (player != null) {
                rules.viceCaptainId = player.id;
            }
        }
    }

    private void resetSelectionState() {
        rules.count = 0;
        rules.totalSalary = 0;
        rules.playerTeamCounts = new HashMap<Long, Integer>();
        rules.captainId = 0;
        rules.viceCaptainId = 0;
    }

    /**
     * Shows for example "5/11" for five chosen players and the salary total against the user's
     * limit, both formatted by UiUtils, then rechecks the save button.
     */
    final void updateTotals() {
        playerCountText.setText(rules.count + "/" + SelectionRules.MAX_PLAYERS);
        String salary = UiUtils.formatPrice(rules.totalSalary, activity);
        String total = UiUtils.formatPrice(userPreferences.getSalaryLimit(), activity);
        totalSalaryText.setText(salary + "/" + total);
        updateSaveButton();
    }

    /**
     * Selected rows get a highlighted background, a remove label and visible captain buttons;
     * unselected rows hide and disable those buttons, so a captain can only be picked from the
     * chosen team.
     */
    public View bindPlayerRow(Player player, View v, Context context, LayoutInflater
            inflater) {
        PlayerSelectionRowHolder holder;

        if (v == null) {
            holder = new PlayerSelectionRowHolder();
            v = inflater.inflate(R.layout.player_selection_row, null);

            holder.playerNameText = (TextView) v.findViewById(R.id.player_name);
            holder.salaryText = (TextView) v.findViewById(R.id.salary);
            holder.isPlayingText = (TextView) v.findViewById(R.id.is_playing);
            holder.teamNameText = (TextView) v.findViewById(R.id.team_name);
            holder.playerImage = (NetworkImageView) v.findViewById(R.id.player_image);
            holder.addRemoveButton = (Button) v.findViewById(R.id.add_remove_btn);
            holder.addRemoveButton.setOnClickListener(addRemoveListener);
            holder.captainButton = (Button) v.findViewById(R.id.captain_btn);
            holder.separatorVertical1 = v.findViewById(R.id.seperator_vertical1);
            holder.separatorVertical2 = v.findViewById(R.id.seperator_vertical2);
            holder.captainButton.setOnClickListener(captainListener);
            holder.viceCaptainButton = (Button) v.findViewById(R.id.vice_captain_btn);
            holder.viceCaptainButton.setOnClickListener(viceCaptainListener);
            holder.playerTypeImage = (ImageView) v.findViewById(R.id.player_type_image);

            v.setTag(holder);
        }
        else {
            holder = (PlayerSelectionRowHolder) v.getTag();
        }

        holder.playerNameText.setText(player.name);
        holder.salaryText.setText("Salary: " + UiUtils.formatPrice(player.salary, activity));
        holder.teamNameText.setText(player.teamName);
        holder.playerTypeImage.setImageResource(RoleIconMapper.getRoleIcon(player.playerType));
        // A value of 0 means the player has no playing status to show, so the label is hidden.
        int resId = player.getPlayingStatusResId();
        if (resId != 0) {
            UiUtils.showViews(holder.isPlayingText);
            holder.isPlayingText.setText(resId);
        }
        else {
            UiUtils.hideViews(holder.isPlayingText);
        }
        try {
            holder.playerImage.setImageUrl(player.imageLink, imageLoader);
        } catch (OutOfMemoryError e) {
        }
        if (isSelected(player.id)) {
            v.setBackgroundResource(R.drawable.list_focused_holo);
            holder.addRemoveButton.setText(R.string.remove);
            holder.captainButton.setEnabled(true);
            holder.captainButton.setText(R.string.captain);
            holder.viceCaptainButton.setEnabled(true);
            holder.viceCaptainButton.setText(R.string.vice_captain);
            holder.captainButton.setVisibility(View.VISIBLE);
            holder.viceCaptainButton.setVisibility(View.VISIBLE);
            holder.separatorVertical1.setVisibility(View.VISIBLE);
            holder.separatorVertical2.setVisibility(View.VISIBLE);
            updateCaptainHighlight(holder, player.id);
        }
        else {
            v.setBackgroundResource(R.drawable.card_now_style_drawable);
            holder.addRemoveButton.setText(R.string.select);
            holder.captainButton.setEnabled(false);
            holder.viceCaptainButton.setEnabled(false);
            holder.captainButton.setVisibility(View.GONE);
            holder.viceCaptainButton.setVisibility(View.GONE);
            holder.separatorVertical1.setVisibility(View.GONE);
            holder.separatorVertical2.setVisibility(View.GONE);
        }

        return v;
    }

    public void setMatchId(long matchId) {
        this.matchId = matchId;
    }

    /**
     * Same toggle as AddRemoveClickListener; the rules row at position 0 is ignored, but the
     * totals are still redrawn.
     */
    public void onRowClick(View view, int position, long id) {
        if (getItemViewType(position) == 1) {
            if (isSelected(id)) {
                deselectPlayer(id, position, view);
            }
            else {
                selectPlayer(id, position, view);
            }
        }
        updateTotals();
        this.notifyDataSetChanged();
    }

    /**
     * The adapter adopts the saved matchPlayerScores list itself, so later selections change that
     * list. With a null selection the ids, captainId and viceCaptainId are cleared.
     */
    public void setSavedSelection(MatchPlayerSelection currentSelection) {
        selectedIds = new ArrayList<Long>();
        captainId = 0;
        viceCaptainId = 0;
        updateSaveButton();
        if (currentSelection != null) {
            selectedIds = currentSelection.matchPlayerScores;
            captainId = currentSelection.captain;
            viceCaptainId = currentSelection.viceCaptain;
        }
        refresh();
    }

    /**
     * Rebuilds the list and the id lookup from the new players, and the incoming list itself is
     * not kept; a null list leaves only the rules row.
     */
    public void setPlayers(List<Player> players) {
        this.players = new ArrayList<Player>();
        this.playersById = new HashMap<Long, Player>();
        if (players != null) {
            for (Player player : players) {
                insertSorted(player, this.players);
                this.playersById.put(player.id, player);
            }
        }
        // refresh then recomputes the rules totals against the new player data.
        refresh();
    }

    @Override
    public int getCount() {
        // One extra row for the rules row at position 0.
        return players.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        // Position 0 returns the SelectionRules and position p returns players.get(p - 1), so
        // position 3 gives the third player; a position past the end gives null.
        if (i == 0) {
            return rules;
        }
        i--;
        if (players.size() > i) {
            return players.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        // Row 0 and positions past the end have id 0; player rows use the player's id, which the
        // click handlers use as the selection key.
        if (i == 0) {
            return 0;
        }
        i--;
        if (players.size() > i) {
            return players.get(i).id;
        }
        return 0;
    }

    @Override
    public boolean isEnabled(int i) {
        // Only player rows respond to clicks; the rules row does not.
        return getItemViewType(i) == 1;
    }

    @Override
    public int getItemViewType(int i) {
        return i == 0 ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types let the ListView recycle rules views and player views separately, so the
        // tag casts in the bind methods get the right holder.
        return 2;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        int rowType = getItemViewType(i);
        Object rowData = getItem(i);
        return rowType == 0 ? bindRulesView((SelectionRules) rowData, view) : bindPlayerRow((Player) rowData, view, activity, inflater);
    }
}
