/*
 * Holds a primary and a secondary text view for a list row.
 */
package com.renvemex.iplfantasy.adapter;

import android.widget.TextView;

public class TextViewHolder {

    public TextView primaryText;
    public TextView secondaryText;
}
