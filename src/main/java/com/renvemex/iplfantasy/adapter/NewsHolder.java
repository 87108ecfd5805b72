/*
 * Holds the four text views of a news row for reuse on recycled views.
 */
package com.renvemex.iplfantasy.adapter;

import android.widget.TextView;

public class NewsHolder {

    TextView title, summary, sourceName, dateTime;
}
