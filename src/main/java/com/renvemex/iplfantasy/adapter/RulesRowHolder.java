/*
 * Caches the four rule icons of the rules row, stored as its view tag.
 */
package com.renvemex.iplfantasy.adapter;

import android.widget.ImageView;

public class RulesRowHolder {
    ImageView countIcon;
    ImageView salaryIcon;
    ImageView maxTeamIcon;
    ImageView captainIcon;
}
