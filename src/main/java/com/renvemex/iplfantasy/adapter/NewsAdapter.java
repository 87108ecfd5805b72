/*
 * Shows news posts newest first in a ListView. setNewsItems clears the list, inserts each post at
 * its place by sourcePubDate, then notifies the list. getView binds each row through a NewsHolder
 * cached on the view's tag and attaches a NewsClickListener for that post.
 */
package com.renvemex.iplfantasy.adapter;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvemex.iplfantasy.R;
import com.renvemex.iplfantasy.model.NewsPost;

import java.util.ArrayList;
import java.util.List;

public class NewsAdapter extends BaseAdapter {

    final Context context;
    private final LayoutInflater inflater;

    List<NewsPost> newsItems;

    public NewsAdapter(Context context){
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        resetItems();
    }

    private void resetItems(){
        newsItems = new ArrayList<NewsPost>();
    }

    /**
     * Inserts before the first post that is not newer, keeping sourcePubDate in descending order:
     * dates [300, 100] plus 200 give [300, 200, 100], and an equal date goes ahead of the existing
     * post.
     */
    private void addNewsItem(NewsPost newsItem){
        int size = newsItems.size();

        for(int i = 0; i < size; i++){
            if(newsItems.get(i).sourcePubDate>newsItem.sourcePubDate){
                continue;
            }
            else{
                newsItems.add(i, newsItem);
                return;
            }
        }

        newsItems.add(newsItem);
    }

    private void bindNewsRow(NewsHolder holder, NewsPost news){
        holder.title.setText(news.title);
        holder.summary.setText(news.summary);
        holder.sourceName.setText(news.sourceName);
        // sourcePubDate is read as epoch milliseconds and shown relative to now at minute
        // resolution, such as 5 minutes ago.
        holder.dateTime.setText(DateUtils.getRelativeTimeSpanString(news.sourcePubDate, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS));
    }

    /**
     * Throws for a position outside 0 to size - 1, as List.get does.
     */
    public  NewsPost getNewsItem(int position){
        return newsItems.get(position);
    }

    /**
     * Replaces all posts with the given ones in sorted order; the caller's list is only read.
     */
    public void setNewsItems(List<NewsPost> items){
        resetItems();
        for(NewsPost item : items){
            addNewsItem(item);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return newsItems.size();
    }

    @Override
    public Object getItem(int position) {
        return getNewsItem(position);
    }

    @Override
    public long getItemId(int position) {
        return getNewsItem(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        NewsPost news = getNewsItem(position);

        NewsHolder holder;

        if(convertView == null){
            convertView = inflater.inflate(R.layout.news_post_row, null);

            holder = new NewsHolder();

            holder.sourceName = (TextView) convertView.findViewById(R.id.source_name);
            holder.dateTime = (TextView) convertView.findViewById(R.id.date_time);
            holder.summary = (TextView) convertView.findViewById(R.id.summary);
            holder.title = (TextView) convertView.findViewById(R.id.title);

            convertView.setTag(holder);
        }
        else {
            holder = (NewsHolder)convertView.getTag();
        }

        bindNewsRow(holder, news);
        // A new listener is made on each bind so that a recycled row opens the post it now shows.
        convertView.setOnClickListener(new NewsClickListener(this, news));

        return convertView;
    }
}
