/*
 * Caches a tournament user row's name, avatar, rank and score views.
 */
package com.renvemex.iplfantasy.adapter;

import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

public class UserRowHolder {

    public TextView name;
    public NetworkImageView avatar;
    public TextView rank;
    public TextView score;
}
