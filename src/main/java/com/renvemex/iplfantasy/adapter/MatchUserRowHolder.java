/*
 * Caches the avatar and the three text views of a user points row so recycled views skip
 * findViewById.
 */
package com.renvemex.iplfantasy.adapter;

import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

public class MatchUserRowHolder {

	
	public NetworkImageView avatar;
	public TextView nameText;
	public TextView scoreText;
	public TextView rankText;
}
