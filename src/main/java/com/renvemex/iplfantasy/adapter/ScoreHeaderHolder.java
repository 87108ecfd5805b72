/*
 * Caches the four text views of the match summary row.
 */
package com.renvemex.iplfantasy.adapter;

import android.widget.TextView;

public class ScoreHeaderHolder {

    public TextView breakText, scoreText, statusText, fanzyScoreText;
}
