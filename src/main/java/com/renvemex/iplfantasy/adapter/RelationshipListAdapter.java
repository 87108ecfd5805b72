/*
 * Shows the user's relationships grouped into three sections, friend requests, friends and
 * following, each led by a header row with its count. setRelationships puts every user into the
 * first section whose filter matches and keeps the relationships list ordered by section. Because
 * of that order, getItem and getItemId can map a list position to a header or a user by walking
 * the section counts. Each user row gets action buttons chosen by the relationship's state, and
 * tapping one calls a listener that acts on that user through the adapter's context.
 */
package com.renvemex.iplfantasy.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.renvemex.iplfantasy.MainApplication;
import com.renvemex.iplfantasy.R;
import com.renvemex.iplfantasy.model.User;
import com.renvemex.iplfantasy.util.FollowingFilter;
import com.renvemex.iplfantasy.util.FriendRequestsFilter;
import com.renvemex.iplfantasy.util.FriendsFilter;
import com.renvemex.iplfantasy.util.UiUtils;
import com.renvemex.iplfantasy.util.UserFilter;

import java.util.ArrayList;
import java.util.List;

public class RelationshipListAdapter extends BaseAdapter {

    final Context context;
    private final LayoutInflater inflater;
    private final ImageLoader imageLoader;
    /**
     * Id of the first action button, also passed to UiUtils.alignLeftOf when both buttons show.
     */
    private final int acceptButtonId = R.id.accept_btn;
    List<User> relationships;
    /**
     * Section filters in display order; each filter's count is how many relationships it owns,
     * which fixes where its block starts.
     */
    private ArrayList<UserFilter> sections;

    public RelationshipListAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initSections();
        imageLoader = ((MainApplication) context.getApplicationContext()).getImageLoader();
        relationships = new ArrayList<User>();
    }

    /**
     * User rows cache their views in a holder on first inflation and bind whichever user sits at
     * this position.
     */
    private View getRelationshipView(View v, int i) {
        RelationshipRowHolder holder;
        if (v == null) {
            holder = new RelationshipRowHolder();
            v = inflater.inflate(R.layout.friend_list_row, null);
            holder.nameText = (TextView) v.findViewById(R.id.name);
            holder.image = (NetworkImageView) v.findViewById(R.id.profilepic);
            holder.firstButton = (Button) v.findViewById(acceptButtonId);
            holder.secondButton = (Button) v.findViewById(R.id.reject_btn);
            v.setTag(holder);
        }
        else {
            holder = (RelationshipRowHolder) v.getTag();
        }
        bindRelationship(holder, (User) getItem(i));
        return v;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * The order here sets the section order on screen and in the position walk of getItem.
     */
    private void initSections() {
        sections = new ArrayList<UserFilter>();
        sections.add(new FriendRequestsFilter(1));
        sections.add(new FriendsFilter(2));
        sections.add(new FollowingFilter(3));
    }

    /**
     * Inserts the user at the start of its section's block, whose index is the sum of the counts
     * of the earlier sections. Example: with 2 requests and 0 friends, a friend goes in at index 2
     * and the friends count becomes 1. A user that matches no filter is not added.
     */
    private void addRelationship(User relationship) {
        int index = 0;
        for (UserFilter section : sections) {
            if (section.matches(relationship)) {
                section.count++;
                relationships.add(index, relationship);
                break;
            }
            else {
                index += section.count;
            }
        }
    }

    private void bindRelationship(RelationshipRowHolder holder, User relationship) {
        holder.nameText.setText(relationship.name);
        holder.image.setImageUrl(relationship.imageUrl, imageLoader);
        bindActions(holder, relationship);
    }

    /**
     * Header rows show the section's label and its current count.
     */
    private View getHeaderView(View v, int i) {
        TextViewHolder holder;
        if (v == null) {
            holder = new TextViewHolder();
            v = inflater.inflate(R.layout.friend_header_row, null);
            holder.primaryText = (TextView) v.findViewById(R.id.heading);
            holder.secondaryText = (TextView) v.findViewById(R.id.count);
            v.setTag(holder);
        }
        else {
            holder = (TextViewHolder) v.getTag();
        }
        UserFilter section = (UserFilter) getItem(i);
        holder.primaryText.setText(section.labelResId);
        holder.secondaryText.setText(String.valueOf(section.count));
        return v;
    }

    /**
     * Counts must reset along with the list, or the section offsets in getItem would be wrong.
     */
    private void clearRelationships() {
        relationships = new ArrayList<User>();
        for (UserFilter section : sections) {
            section.count = 0;
        }
    }

    /**
     * Buttons and listeners are set on every bind because a recycled row may have shown a user in
     * another state; each new listener carries the current user.
     */
    private void bindActions(RelationshipRowHolder holder, User relationship) {
        // Cancelled: accept sends a friend request and reject sends a cancel. Active: only
        // unfriend. Pending: only unfollow. Anything else: follow and block.
        if (relationship.isCancelled()) {
            UiUtils.showViews(holder.firstButton, holder.secondButton);
            UiUtils.alignLeftOf(holder.secondButton, acceptButtonId);
            holder.firstButton.setText(R.string.accept);
            holder.firstButton.setOnClickListener(new AcceptClickListener(this, relationship));
            holder.secondButton.setText(R.string.reject);
            holder.secondButton.setOnClickListener(new RejectClickListener(this, relationship));
        }
        else if(relationship.isActive()) {
            UiUtils.hideViews(holder.firstButton);
            UiUtils.showViews(holder.secondButton);
            UiUtils.alignRightCentered(holder.secondButton);
            holder.secondButton.setText(R.string.unfriend);
            holder.secondButton.setOnClickListener(new UnfriendClickListener(this, relationship));
        }
        else if(relationship.isPending()) {
            UiUtils.hideViews(holder.firstButton);
            UiUtils.showViews(holder.secondButton);
            UiUtils.alignRightCentered(holder.secondButton);
            holder.secondButton.setText(R.string.unfollow);
            holder.secondButton.setOnClickListener(new UnfollowClickListener(this, relationship));
        }
        else {
            UiUtils.showViews(holder.firstButton, holder.secondButton);
            UiUtils.alignLeftOf(holder.secondButton, acceptButtonId);
            holder.firstButton.setText(R.string.follow);
            holder.firstButton.setOnClickListener(new FollowClickListener(this, relationship));
            holder.secondButton.setText(R.string.block);
            holder.secondButton.setOnClickListener(new BlockClickListener(this, relationship));
        }
    }

    /**
     * Rebuilds the sections from zero on every call, so the same users given twice are not counted
     * twice.
     */
    public void setRelationships(List<User> relationships) {
        clearRelationships();
        for (User relationship : relationships) {
            addRelationship(relationship);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One header row per section plus one row per relationship, for example 3 headers and 4
        // users give 7.
        int size = relationships.size() + sections.size();
        Log.d("RelationshipListAdapter", "Relationships obtained: " + size);
        return size;
    }

    /**
     * Walks the sections, with offset as the position relative to the current header and objIndex
     * as the headers passed, so a user row maps to relationships.get(i - objIndex). With counts 2,
     * 1 and 0: position 0 is the requests header, 1 and 2 are users 0 and 1, 3 is the friends
     * header, 4 is user 2 and 5 is the following header.
     */
    @Override
    public Object getItem(int i) {
        Object itemObj;
        int objIndex = 0;
        int offset = i;
        for (UserFilter section : sections) {
            itemObj = section;
            objIndex++;
            if (offset == 0) {
                return itemObj;
            }
            else if (offset <= section.count) {
                itemObj = relationships.get(i - objIndex);
                return itemObj;
            }
            // Skips past this section's header and all its users.
            offset -= section.count + 1;
        }
        itemObj = relationships.get(i - objIndex);
        return itemObj;
    }

    /**
     * Same walk as getItem, returning the section id for header rows and the user id for user
     * rows.
     */
    @Override
    public long getItemId(int i) {
        long itemId;
        int objIndex = 0;
        int offset = i;
        for (UserFilter section : sections) {
            objIndex++;
            if (offset == 0) {
                itemId = section.id;
                return itemId;
            }
            else if (offset <= section.count) {
                itemId = relationships.get(i - objIndex).id;
                return itemId;
            }
            offset -= section.count + 1;
        }
        itemId = relationships.get(i - objIndex).id;
        return itemId;
    }

    @Override
    public int getItemViewType(int i) {
        // Headers are type 0 and users type 1, matching the two types from getViewTypeCount.
        return getItem(i) instanceof UserFilter ? 0 : 1;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        Log.d("RelationshipListAdapter", "View for " + i);
        return getItemViewType(i) == 0 ? getHeaderView(convertView, i) : getRelationshipView
                                                                                 (convertView, i);
    }
}
