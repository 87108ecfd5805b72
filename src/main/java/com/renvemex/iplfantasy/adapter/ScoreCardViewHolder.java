/*
 * Caches the views of a match score card row so bindMatch can refill them.
 */
package com.renvemex.iplfantasy.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class ScoreCardViewHolder {

    public TextView matchText;
    public TextView pointsText;
    public TextView rankText;
    public ImageView selectionIndicator;
}
