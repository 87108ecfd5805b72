/*
 * Caches the child views of one player row; bindPlayerRow stores it as the row's tag so a recycled
 * row is rebound without looking its views up again.
 */
package com.renvemex.iplfantasy.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

public class PlayerSelectionRowHolder {
    TextView playerNameText;
    TextView salaryText;
    TextView isPlayingText;
    TextView teamNameText;
    Button addRemoveButton;
    Button captainButton;
    Button viceCaptainButton;
    NetworkImageView playerImage;
    View separatorVertical1;
    View separatorVertical2;
    ImageView playerTypeImage;
}
