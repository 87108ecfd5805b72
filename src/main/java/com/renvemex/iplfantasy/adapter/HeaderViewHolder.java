/*
 * Caches a section header row's heading and count views for reuse.
 */
package com.renvemex.iplfantasy.adapter;

import android.widget.TextView;

public class HeaderViewHolder {

    public TextView count;
    public TextView heading;
}
