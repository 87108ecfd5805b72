package com.renvemex.iplfantasy.adapter;

import android.widget.Button;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

/**
 * Holder for a relationship row's name, image and two buttons.
 */
class RelationshipRowHolder {

    public TextView nameText;
    public NetworkImageView image;
    public Button firstButton;
    public Button secondButton;
}
