/*
 * Caches the image and the five text views of a player score row so recycled rows skip view
 * lookups.
 */
package com.renvemex.iplfantasy.adapter;

import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

public class PlayerRowHolder {
	public NetworkImageView playerImage;
	public TextView playerName;
	public TextView scoreText;
	public TextView captainText;
    public TextView outText;
	public TextView fanzyScoreText;
}
