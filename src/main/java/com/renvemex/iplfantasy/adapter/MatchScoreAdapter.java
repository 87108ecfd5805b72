/*
 * Feeds a ListView with a match scorecard built from one Match: a summary row at the top, then for
 * each innings a team score row followed by a batting heading with its players and a bowling
 * heading with its players. setScoreSummary triggers reloadData, which rebuilds teamScores and the
 * nested playerBuckets from ModelCache, fetches the user's selection, recomputes itemCount and
 * notifies the list. getItem walks the same layout that updateCount counts, so the two must change
 * together. getItemViewType maps each item's class to one of four view types, and getView
 * dispatches to the matching bind method. Player rows use the selection to highlight picked
 * players and to show captain and vice-captain multipliers.
 */
package com.renvemex.iplfantasy.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.renvemex.iplfantasy.MainApplication;
import com.renvemex.iplfantasy.R;
import com.renvemex.iplfantasy.model.BaseEntity;
import com.renvemex.iplfantasy.model.Innings;
import com.renvemex.iplfantasy.model.Match;
import com.renvemex.iplfantasy.model.MatchPlayerScore;
import com.renvemex.iplfantasy.model.MatchPlayerSelection;
import com.renvemex.iplfantasy.model.ModelCache;
import com.renvemex.iplfantasy.util.DebugLogger;
import com.renvemex.iplfantasy.util.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MatchScoreAdapter extends BaseAdapter {

	/**
	 * The match whose rows are shown; it stays null until setScoreSummary is called, and while it
	 * is null the list is empty.
	 */
	private Match scoreSummary;
	/**
	 * The user's picks for this match, taken from ModelCache; it may be null, which every
	 * selection check treats as no picks.
	 */
	private MatchPlayerSelection selection;

	private final Context context;
	private final LayoutInflater inflater;
	private final ImageLoader imageLoader;

	/**
	 * Player scores grouped by innings number, then by play type, with each list kept in ascending
	 * playOrder by addPlayerScore.
	 */
	private HashMap<Integer, HashMap<Integer, List<MatchPlayerScore>>> playerBuckets;
	/**
	 * Team innings rows in descending matchInnings order with no repeated innings; created only by
	 * resetLists.
	 */
	private List<Innings> teamScores;


	/**
	 * Row count cached by updateCount so that getCount does not walk the data.
	 */
	private int itemCount;

	public MatchScoreAdapter(Context context){
		this.context = context;
		this.scoreSummary = null;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The cast requires the application object to be MainApplication, otherwise it throws
		// ClassCastException.
		imageLoader = ((MainApplication) context.getApplicationContext()).getImageLoader();
	}

	/**
	 * Binds a play type heading; the recycled view's tag is the TextView itself rather than a
	 * holder object.
	 */
	private View bindSectionHeading(View convertView, int playType) {

        TextView headingText;

	    // ListView hands back only views of the same view type, so a non-null convertView here was
	    // built by this method and its tag is the heading TextView.
	    if(convertView==null) {
	        convertView = inflater.inflate(R.layout.play_type_heading, null);
	        headingText = (TextView) convertView.findViewById(R.id.play_type_text);

	        convertView.setTag(headingText);
        }
        else {
            headingText = (TextView) convertView.getTag();
        }

        // play type 1 is batting, anything else bowling
        if(playType == 1){
            headingText.setText(R.string.batting);
        }
        else {
            headingText.setText(R.string.bowling);
        }

        return convertView;
    }

	/**
	 * Binds one player's row, setting every state-dependent attribute (typeface, out text,
	 * background, captain label) in each branch because rows are recycled.
	 */
	private View bindPlayerRow(View convertView, MatchPlayerScore player){
        PlayerRowHolder holder;

        if(convertView == null){
            holder = new PlayerRowHolder();

            convertView = inflater.inflate(R.layout.pis_row, null);
            holder.playerImage = (NetworkImageView)convertView.findViewById(R.id.player_image);
            holder.scoreText = (TextView)convertView.findViewById(R.id.score_text);
            holder.captainText = (TextView)convertView.findViewById(R.id.captain_text);
            holder.outText = (TextView)convertView.findViewById(R.id.out_text);
            holder.fanzyScoreText = (TextView)convertView.findViewById(R.id.fanzy_score_text);
            holder.playerName = (TextView)convertView.findViewById(R.id.player_name);

            convertView.setTag(holder);
        }
        else{
            holder = (PlayerRowHolder)convertView.getTag();
        }

        holder.playerImage.setImageUrl(player.imageLink, imageLoader);
        holder.playerName.setText(player.name);

        // batters who are not out (btIsOut == 0) are shown in bold
        if(player.playType==1) {
            if (player.btIsOut == 0) {
                holder.playerName.setTypeface(Typeface.DEFAULT_BOLD);
            }
            else {
                holder.playerName.setTypeface(Typeface.DEFAULT);
            }
        }
        else {
            // Non-batting rows reset the typeface that a recycled bold row may carry.
            holder.playerName.setTypeface(Typeface.DEFAULT);
        }

        // Out text is hidden for non-batting rows; batting rows show fallText unless the batter is
        // not out.
        if(player.isBatting()){
            UiUtils.showViews(holder.outText);
            if(player.btIsOut==0){
                holder.outText.setText("Not out");
            }
            else {
                holder.outText.setText(player.fallText);
            }
        }
        else {
            UiUtils.hideViews(holder.outText);
        }

        // Plain score text goes in first; the captain and vice-captain branches below overwrite
        // it.
        holder.scoreText.setText(player.getScoreText());

        // Any selected player gets the highlight; captain and vice-captain also show their label and
        // their multiplied score in place of the plain score text.
        if(isCaptainId(player.mpsId)) {
            convertView.setBackgroundResource(R.drawable.list_focused_holo);
            UiUtils.showViews(holder.captainText);
            holder.captainText.setText(R.string.captain);
            holder.scoreText.setText("Fantasy score: "+player.totalFantasyScore + "( * 2 = "+ player.totalFantasyScore*2+ " )");

        }

        else if(isViceCaptainId(player.mpsId)) {
            convertView.setBackgroundResource(R.drawable.list_focused_holo);
            UiUtils.showViews(holder.captainText);
            holder.captainText.setText(R.string.vice_captain);
            // The (int) cast truncates, so a score of 7 shows 10 after the multiplier because 10.5
            // loses its fraction.
            holder.scoreText.setText("Fantasy score: "+player.totalFantasyScore + "( * 1.5 = "+ (int)(player.totalFantasyScore*1.5) + " )");
        }

        else if(isInSquad(player.mpsId)){
            convertView.setBackgroundResource(R.drawable.list_focused_holo);
            UiUtils.hideViews(holder.captainText);
        }

        else {
            // Resource id 0 removes the highlight that a recycled row may still carry.
            convertView.setBackgroundResource(0);
            UiUtils.hideViews(holder.captainText);
        }
        // Padding is set after the background because setting a background resource can replace
        // the view's padding with the drawable's.
        convertView.setPadding(UiUtils.dpToPx(4, context), UiUtils.dpToPx(4, context),
                UiUtils.dpToPx(4, context), UiUtils.dpToPx(4, context));

        // The raw fantasy score, without any captain or vice-captain multiplier.
        holder.fanzyScoreText.setText(String.valueOf(player.totalFantasyScore));

        return convertView;
	}

    /**
     * Binds the top summary row; breakText and the user's score line are each hidden when they
     * have nothing to show.
     */
    private View bindScoreSummary(View convertView, Match summary){
        ScoreHeaderHolder holder;
        if(convertView == null){
            holder = new ScoreHeaderHolder();
            convertView = inflater.inflate(R.layout.score_header, null);
            holder.breakText = (TextView) convertView.findViewById(R.id.break_text);
            holder.statusText = (TextView) convertView.findViewById(R.id.status_text);
            holder.scoreText = (TextView) convertView.findViewById(R.id.score_text);
            holder.fanzyScoreText = (TextView) convertView.findViewById(R.id.fanzy_score_text);

            convertView.setTag(holder);
        }
        else{
            holder = (ScoreHeaderHolder)convertView.getTag();
        }

        if(!TextUtils.isEmpty(summary.breakText)){
            UiUtils.showViews(holder.breakText);
            holder.breakText.setText(summary.breakText);
        }
        else {
            UiUtils.hideViews(holder.breakText);
        }

        // The user's points and rank appear only for a positive rank; for example, points 120 and
        // rank 4 give Your Score: 120, Rank: 4.
        if(scoreSummary.rank > 0){
            String scoreText = "Your Score: " + scoreSummary.points +", Rank: " + scoreSummary.rank;
            UiUtils.showViews(holder.fanzyScoreText);
            holder.fanzyScoreText.setText(scoreText);
        }
        else {
            UiUtils.hideViews(holder.fanzyScoreText);
        }

        holder.scoreText.setText(summary.scoreText);
        holder.statusText.setText(summary.statusText);

        return convertView;
    }
    /**
     * Binds an innings row with the team name and the Innings summary text.
     */
    private View bindTeamScoreRow(View convertView, Innings teamScore){
        TeamScoreHolder holder;
        if(convertView == null){

            holder = new TeamScoreHolder();
            convertView = inflater.inflate(R.layout.team_score_row, null);
            holder.scoreText = (TextView) convertView.findViewById(R.id.score_text);
            holder.teamName = (TextView) convertView.findViewById(R.id.team_name);

            convertView.setTag(holder);
        }
        else {
            holder = (TeamScoreHolder)convertView.getTag();
        }

        holder.scoreText.setText(teamScore.getSummary());
        holder.teamName.setText(teamScore.teamName);
        return convertView;
    }

	/**
	 * Replaces both collections at the start of every reload so that old rows never mix with new
	 * ones.
	 */
	private void resetLists(){
		teamScores = new ArrayList<Innings>();
		playerBuckets = new HashMap<Integer, HashMap<Integer, List<MatchPlayerScore>>>();
	}

	/**
	 * Inserts into the bucket for the player's innings and play type, creating any missing map or
	 * list on the way. All players in a bucket share a play type, so the scan stops at the first
	 * entry whose playOrder is not lower and inserts there: orders [1, 3, 5] plus 4 give [1, 3, 4,
	 * 5], and an equal order goes before the existing entry.
	 */
	private void addPlayerScore(MatchPlayerScore player){
        HashMap<Integer, List<MatchPlayerScore>> inningsBuckets;
        inningsBuckets = playerBuckets.get(player.matchInnings);

		if(inningsBuckets == null){
			inningsBuckets = new HashMap<Integer, List<MatchPlayerScore>>();
			playerBuckets.put(player.matchInnings, inningsBuckets);
		}

		List<MatchPlayerScore> typeBucket = inningsBuckets.get(player.playType);

		if(typeBucket == null){
			typeBucket = new ArrayList<MatchPlayerScore>();
			inningsBuckets.put(player.playType, typeBucket);
		}

		int noOfItems = typeBucket.size();

		for(int i = 0; i<noOfItems; i++){	
			if(typeBucket.get(i).playType < player.playType || (typeBucket.get(i).playType==player.playType && typeBucket.get(i).playOrder<player.playOrder) ){
				continue;
			}
			else {
				typeBucket.add(i,player);
				return;
			}
		}

		// No entry had an equal or higher playOrder, or the bucket was empty, so the player is
		// appended.
		typeBucket.add(player);
	}

	private void addPlayerScores(ArrayList<MatchPlayerScore> playerScores){
		for(MatchPlayerScore player : playerScores){
			addPlayerScore(player);
		}
	}

	/**
	 * Returns false when there is no selection; otherwise compares the id against the selection's
	 * captain id.
	 */
	private boolean isCaptainId(long id){
		if(selection!=null && id==this.selection.captain){
			return true;
		}
		else{
			return false;
		}
	}

	/**
	 * Counts rows in the same layout getItem walks: one summary row, then for each team innings
	 * one row, plus one heading and its players for each play type bucket. For example, one
	 * innings with 3 batters and 2 bowlers gives 1 + 1 + (1 + 3) + (1 + 2) = 9. Player scores for
	 * an innings that has no team score are not counted, which matches getItem because it iterates
	 * only teamScores.
	 */
	private void updateCount(){
		int noOfItems = 0;
		
		if(scoreSummary != null){
			noOfItems += 1;

			for(Innings teamScore : teamScores){
				noOfItems += 1;

				HashMap<Integer, List<MatchPlayerScore>> playerInnings = playerBuckets.get(teamScore.matchInnings);
				if(playerInnings == null){
					continue;
				}

				for(Integer playType : playerInnings.keySet()){
					noOfItems += playerInnings.get(playType).size();
					noOfItems += 1; 
				}
			}

			DebugLogger.logDebug("MatchScoreAdapter", "Size: "+ noOfItems);
			itemCount = noOfItems;
		}

		else {
			// Without a summary the list shows nothing.
			itemCount = 0;
		}
	}

	private void addTeamScores(ArrayList<Innings> teamScores){
		for(Innings teamScore : teamScores){
			addTeamScore(teamScore);
		}
	}

	/**
	 * Mirrors isCaptainId, but compares against the vice-captain id.
	 */
	private boolean isViceCaptainId(long id){
		if(selection != null && id==this.selection.viceCaptain){
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Requires a non-null scoreSummary. Lists are rebuilt before counting, and selection is set
	 * before notifyDataSetChanged so rebound rows see the current selection.
	 */
	private void reloadData(){
		resetLists();
		ModelCache modelCache = ModelCache.getInstance();

		// Team innings go in one at a time so that addTeamScore keeps them ordered and drops
		// repeated innings numbers.
		ArrayList<Innings> teamScores = modelCache.filterByIds(modelCache.innings ,scoreSummary.teamScores);
		addTeamScores(teamScores);

        ArrayList<MatchPlayerScore> playerScores = modelCache.filterByIds(modelCache.matchPlayerScores ,scoreSummary.playerInningsScores);
        addPlayerScores(playerScores);


		// The lookup can yield null when the cache holds no selection for this match; player rows
		// then get no highlight.
		this.selection = modelCache.selections.get(scoreSummary.matchPlayerSelection);
		updateCount();
		notifyDataSetChanged();	
	}

	/**
	 * A player counts as in the squad when its score id is in the selection's matchPlayerScores;
	 * the result is false without a selection.
	 */
	private boolean isInSquad(long id){
		if(selection != null){
			return this.selection.matchPlayerScores.contains(id);
		}
		else {
			return false;
		}
	}

	/**
	 * Entry point for new data; reloadData reads fields of the summary, so a null argument fails
	 * there.
	 */
	public void setScoreSummary(Match scoreSummary){
		this.scoreSummary = scoreSummary;
		reloadData();
	}

	/**
	 * Keeps teamScores in descending matchInnings order and ignores an innings already present:
	 * [3, 1] plus 2 scans past 3, stops at 1 and gives [3, 2, 1], while adding 3 again returns at
	 * the equal entry. It does not recount rows. teamScores exists only after resetLists, so
	 * setScoreSummary must have run first.
	 */
	public void addTeamScore(Innings teamScore){
		int teamScoreCount = this.teamScores.size();

		for(int i = 0; i<teamScoreCount; i++){
			if(this.teamScores.get(i).matchInnings > teamScore.matchInnings){
				continue;
			}
			else if (this.teamScores.get(i).matchInnings == teamScore.matchInnings){
				return;
			}
			else {
				this.teamScores.add(i, teamScore);
				return;
			}
		}

		// Every existing innings is higher, or the list is empty, so the new innings is appended
		// at the end.
		this.teamScores.add(teamScore);
		return;
	}

	@Override
	public int getCount() {
		return itemCount;
	}

	/**
	 * Walks the rows in display order, subtracting each section's size from position. For one
	 * innings with 3 batters and 2 bowlers: 0 is the Match, 1 the Innings, 2 the Integer heading
	 * 1, 3 to 5 the batters, 6 the heading 2, and 7 and 8 the bowlers. Positions past the end
	 * return null.
	 */
	@Override
	public Object getItem(int position) {
		if(position == 0)
			return scoreSummary;
		
		position -= 1;

		for(Innings teamScore : teamScores){
			if(position == 0){
				return teamScore;
			}

			position -= 1;

			HashMap<Integer, List<MatchPlayerScore>> playerInnings = playerBuckets.get(teamScore.matchInnings);
			// An innings with no player scores yet has only its team score row.
			if(playerInnings == null){
				continue;
			}

			// play type 1: batting
			List<MatchPlayerScore> batters = playerInnings.get(1);
			if(batters != null){
				if(position == 0){
					return 1;
				}

				position -=1;

				if( position < batters.size()){
					return batters.get(position);
				}
				else{
					position -= batters.size();
				}
			}

			// play type 2: bowling
			List<MatchPlayerScore> bowlers  = playerInnings.get(2);
			if(bowlers != null){
				if(position == 0){
					return 2;
				}

				position -=1;

				if( position < bowlers.size()){
					return bowlers.get(position);
				}
				else{
					position -= bowlers.size();
				}
			}
		}

		return null;
	}

	@Override
	public long getItemId(int position) {
		// A heading is an Integer play type, not an entity, so its position serves as its id.
		Object item = getItem(position);
		return item instanceof BaseEntity ? ((BaseEntity) item).id : position;
	}

	/**
	 * Type 0 is the Match summary (the fallback), 1 an innings, 2 a player and 3 a heading;
	 * getViewTypeCount must stay at 4 to cover these values.
	 */
	@Override
	public int getItemViewType(int position) {
		Object item = getItem(position);

		if(item instanceof MatchPlayerScore){
			return 2;
		}

		if(item instanceof Innings){
			return 1;
		}

		if(item instanceof Integer){
			return 3;
		}

		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 4;
	}

	/**
	 * Every row is disabled, so no row can be selected or clicked.
	 */
	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	/**
	 * Dispatches on the view type, so the cast in each case matches what getItem returned for that
	 * position.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Object item = getItem(position);

		switch (getItemViewType(position)) {

			case 3:
				return bindSectionHeading(convertView, (Integer) item);
			case 2:
				return bindPlayerRow(convertView, (MatchPlayerScore) item);
			case 1:
				return bindTeamScoreRow(convertView, (Innings) item);
			default:
				return bindScoreSummary(convertView, (Match) item);
		}

	}

}
