/*
 * Shows tournament participants sorted by rank, each row with avatar, name, score and rank.
 * setUsers sorts the given list in place and keeps it. getView reuses rows through a UserRowHolder
 * stored in the view tag, and bindUserRow fills the row from the TournamentUser and the User found
 * in ModelCache. The signed-in user's id is read once at construction and used to highlight that
 * user's row.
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
import com.renvemex.iplfantasy.model.ModelCache;
import com.renvemex.iplfantasy.model.TournamentUser;
import com.renvemex.iplfantasy.model.User;
import com.renvemex.iplfantasy.util.UiUtils;
import com.renvemex.iplfantasy.util.UserPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TournamentUserAdapter extends BaseAdapter {

    final Context context;
    private final ImageLoader imageLoader;
    /**
     * Read only in the constructor, so a later change of signed-in user does not reach an existing
     * adapter.
     */
    private final long currentUserId;
    private List<TournamentUser> users;
    private final LayoutInflater inflater;

    public TournamentUserAdapter(final Context context) {
        this.context = context;
        users = new ArrayList<TournamentUser>();
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = ((MainApplication) context.getApplicationContext())
                .getImageLoader();
        currentUserId = UserPreferences.getInstance(context).getUserId();
    }

    public TournamentUser getUser(final int position) {
        return users.get(position);
    }

    /**
     * The background is set in both branches so a recycled row does not keep the highlight of the
     * signed-in user.
     */
    public void bindUserRow(UserRowHolder holder, TournamentUser user, long currentUserId, View view) {
        if (currentUserId == user.user) {
            view.setBackgroundResource(R.drawable.player_selected_drawable);
        } else {
            view.setBackgroundResource(R.drawable.card_now_style_drawable);
        }
        // Name and avatar are set only when the user is present in ModelCache.
        User userObject = ModelCache.getInstance().users.get(user.user);
        if (userObject != null) {
            holder.name.setText(userObject.name);
            holder.avatar.setImageUrl(userObject.imageUrl, imageLoader);
        }
        // Rank 0 means unranked: the score shows "N/A" and the rank is hidden; otherwise rank 3
        // with 120 points shows "Rank: 3" and "Score: 120".
        if (user.rank == 0) {
            holder.score.setText("N/A");
            UiUtils.hideViews(holder.rank);
        } else {
            holder.rank.setText("Rank: " + user.rank);
            holder.score.setText("Score: " + user.points);
            UiUtils.showViews(holder.rank);
        }
    }

    public void setUsers(final List<TournamentUser> users) {
        // Sorts the caller's list in place by ascending rank, so unranked users with rank 0 come
        // first.
        Collections.sort(users, new RankComparator(this));
        this.users = users;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(final int position) {
        return getUser(position);
    }

    @Override
    public long getItemId(final int position) {
        return getUser(position).id;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        UserRowHolder holder;
        View view;

        if (convertView == null) {
            holder = new UserRowHolder();
            view = inflater.inflate(R.layout.tournament_user_row, null);

            holder.name = (TextView) view.findViewById(R.id.text);
            holder.avatar = (NetworkImageView) view.findViewById(R.id.user_image);
            holder.score = (TextView) view.findViewById(R.id.score_text);
            holder.rank = (TextView) view.findViewById(R.id.rank_text);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (UserRowHolder) view.getTag();
        }
        bindUserRow(holder, getUser(position), currentUserId, view);
        return view;
    }
}
