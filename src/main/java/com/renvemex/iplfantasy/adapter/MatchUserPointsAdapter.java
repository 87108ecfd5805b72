/*
 * Lists users' points for a match in two sections, friends and then following, each under a header
 * row, with the current user's row placed in both sections. setUsers sorts the given list by rank,
 * splits it by each other user's relation state, drops any section that would hold only the
 * current user, recounts rows and notifies the list. getItem walks the sections in the same order
 * that recountRows counts them and returns the Long section ids for headers. Tapping a user row
 * opens a comparison between the current user and that user for the row's match.
 */
package com.renvemex.iplfantasy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.renvemex.iplfantasy.MainApplication;
import com.renvemex.iplfantasy.R;
import com.renvemex.iplfantasy.model.MatchUserPoints;
import com.renvemex.iplfantasy.model.ModelCache;
import com.renvemex.iplfantasy.model.User;
import com.renvemex.iplfantasy.util.UiUtils;
import com.renvemex.iplfantasy.util.UserPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MatchUserPointsAdapter extends BaseAdapter {
	
	private final ModelCache dataStore;

	private final LayoutInflater inflater;
	private final ImageLoader imageLoader;
	
	final Context context;
	
	private final long currentUserId;

	/**
	 * Section ids that getItem returns for headers; getSectionHeader compares them by reference,
	 * which works because getItem hands back these same instances.
	 */
	private static final Long FRIENDS_ID = 1L;
	private static final Long FOLLOWING_ID = 2L;
	
	private List<MatchUserPoints> following;
	private List<MatchUserPoints> friends;
	
	private int rowCount;
	
	/**
	 * The current user's 1-based position in each section, recorded as the list size just after
	 * adding them to the rank-sorted lists; the header shows it as position/size.
	 */
	private int followingCount;
	private int friendCount;
	
	public MatchUserPointsAdapter(Context context){
		this.context = context;
		
		dataStore = ModelCache.getInstance();
		
		resetLists();

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ((MainApplication) context.getApplicationContext()).getImageLoader();	
		
		currentUserId = UserPreferences.getInstance(context).getUserId();
	}
	
	private void resetLists(){
		this.friends = new ArrayList<MatchUserPoints>();
		this.following = new ArrayList<MatchUserPoints>();
		
		rowCount = 0;
	}
	
	/**
	 * A section holding only the current user is emptied, so it gets no header and no rows.
	 */
	private void clearSelfOnlyLists(){
		if(friends.size()==1 && friends.get(0).user == currentUserId){
			friends = new ArrayList<MatchUserPoints>();
			friendCount = 0;
		}
		
		if(following.size() == 1 && following.get(0).user == currentUserId){
			following = new ArrayList<MatchUserPoints>();
			followingCount = 0;
		}
	}
	
	/**
	 * Each non-empty section contributes its users plus one header; for example, 4 friends and no
	 * following give 5 rows.
	 */
	private void recountRows(){
		rowCount = 0;
		
		if(friends.size()>0){
			rowCount += friends.size()+1;
		}
		
		if(following.size()>0){
			rowCount += following.size()+1;
		}
	}
	
	public View getUserView(View convertView, MatchUserPoints user){
		MatchUserRowHolder holder;
		
		if(convertView == null){
			holder = new MatchUserRowHolder();
		
			convertView = inflater.inflate(R.layout.tournament_user_row, null);
			holder.nameText = (TextView)convertView.findViewById(R.id.text);
			holder.avatar = (NetworkImageView)convertView.findViewById(R.id.user_image);
			holder.scoreText = (TextView)convertView.findViewById(R.id.score_text);
			holder.rankText = (TextView)convertView.findViewById(R.id.rank_text);
			
			convertView.setTag(holder);	
		}
		else {
			holder = (MatchUserRowHolder)convertView.getTag();
		}
		
		bindUserRow(holder, user, currentUserId, convertView);
		
		// The comparison gets the current user's id first and the row user's id second.
		long [] ids = {currentUserId, user.user};
		
		convertView.setOnClickListener(new UserClickListener(this, user, ids));
		
		return convertView;
	}
	
	/**
	 * Builds a header without a holder, looking up its two TextViews on every bind. With
	 * followingCount 2 and 5 users in following, the rank text reads (2/5); the rank text is
	 * hidden when the count is 0.
	 */
	public View getSectionHeader(View convertView, Long id){
		
		if(convertView==null){
			convertView = inflater.inflate(R.layout.user_point_header, null);
		}
		
		TextView relationTypeText = (TextView) convertView.findViewById(R.id.relation_type_text);
		TextView rankText = (TextView) convertView.findViewById(R.id.rank_text);
		
		if(id == FOLLOWING_ID){
			relationTypeText.setText(R.string.following);
			if(followingCount>0){
				UiUtils.showViews(rankText);
				rankText.setText("("+followingCount + "/"+following.size()+")");
			}
			else{
				UiUtils.hideViews(rankText);
			}
		}
		
		if(id == FRIENDS_ID){
			relationTypeText.setText(R.string.friends);
			if(friendCount >0 ){
				UiUtils.showViews(rankText);
				rankText.setText("("+friendCount + "/"+friends.size()+")");
			}
			else {
				UiUtils.hideViews(rankText);
			}
		}
		return convertView;
	}
	
	public void bindUserRow(MatchUserRowHolder holder, MatchUserPoints user, long currentUserId, View convertView){

		// The current user's row gets a distinct background; both branches set a background so a
		// recycled row never keeps the other style.
		if(currentUserId == user.user){
			convertView.setBackgroundResource(R.drawable.player_selected_drawable);
		}
		else{
			convertView.setBackgroundResource(R.drawable.card_now_style_drawable);
		}
		
		// Name and avatar are set only when the cache holds the User.
		User data = ModelCache.getInstance().users.get(user.user);
		
		if(data !=null){
			holder.nameText.setText(data.name);
			holder.avatar.setImageUrl(data.imageUrl, imageLoader);
		}
		
		// Rank 0 means no score: the score reads N/A and the rank is hidden.
		if(user.rank==0){
			holder.scoreText.setText("N/A");
			UiUtils.hideViews(holder.rankText);
		}
		else {
			holder.rankText.setText("Rank: "+user.rank);
			holder.scoreText.setText("Score: "+ user.points);
			UiUtils.showViews(holder.rankText);
		}
	}
	
	/**
	 * Sorts the caller's list in place by ascending rank, then assigns each user. The current user
	 * goes into both sections, pending users go into following and active users go into friends.
	 * Users with no cached User or with another state are left out.
	 */
	public void setUsers(List<MatchUserPoints> users) {

		resetLists();
		
		Collections.sort(users, new UserRankComparator(this));

		for (MatchUserPoints user : users) {
			if(currentUserId == user.user){
				friends.add(user);
				following.add(user);
				
				// The list is already sorted by rank, so its size after adding is the current
				// user's position; for example, it is 3 when two higher-ranked friends came first.
				followingCount = following.size();
				friendCount = friends.size();
				continue;
			}
			
			User other = user.getUser();
			
			if(other!=null){
				if(other.isPending()){
					following.add(user);
				}
				
				else if(other.isActive()){
					friends.add(user);
				}
			}
		}
		
		clearSelfOnlyLists();
		
		recountRows();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return rowCount;
	}

	/**
	 * The friends header is at position 0, followed by the friends, then the following header and
	 * the following users. With 2 friends and 3 following, positions 0 and 3 are headers, and
	 * position 7 is past the end and returns null.
	 */
	@Override
	public Object getItem(int position) {
		if(friends.size()>0){
			if(position == 0){
				return FRIENDS_ID;
			}
			
			position -= 1;
			if(position<friends.size()){
				return friends.get(position);
			}
			
			position -= friends.size();
		}
		
		if(following.size()>0){
			if(position == 0){
				return FOLLOWING_ID;
			}
			
			position -= 1;
			if(position<following.size()){
				return following.get(position);
			}
			
			position -= following.size();
		}

		
		return null;
	}

	/**
	 * Headers use their section id (1 or 2) as the item id; user rows use their own id.
	 */
	@Override
	public long getItemId(int position) {
		return getItem(position) instanceof MatchUserPoints?((MatchUserPoints)getItem(position)).id:((Long)getItem(position));
	}

	/**
	 * Type 1 is for users and 0 for headers, matching the getViewTypeCount of 2.
	 */
	@Override
	public int getItemViewType(int position) {
		return getItem(position) instanceof MatchUserPoints?1:0;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object item = getItem(position);
		if(getItemViewType(position) == 0){
			return getSectionHeader(convertView, (Long)item);
		}
		else {
			return getUserView(convertView, (MatchUserPoints)item);
		}
	}
}
