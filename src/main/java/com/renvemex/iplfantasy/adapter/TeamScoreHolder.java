/*
 * Caches the team name and score text views of an innings row.
 */
package com.renvemex.iplfantasy.adapter;

import android.widget.TextView;

public class TeamScoreHolder {

    public TextView teamName, scoreText;
}
