/*
 * A news item parsed from JSON, with title, summary, link, image and source name, publication and
 * expiry timestamps, a post type and a sticky flag.
 */
package com.renvemex.iplfantasy.model;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsPost extends BaseEntity {
    public String title, summary, link, imageUrl, sourceName;
    public long ourPubDate, expiry, sourcePubDate;
    public int postType;
    public boolean isSticky;

    @Override
    public void parseJson(JSONObject jObj) throws JSONException {
        if (!jObj.isNull("id")) {
            this.id = jObj.getLong("id");
        }
        if (!jObj.isNull("title")) {
            this.title = jObj.getString("title");
        }
        if (!jObj.isNull("summary")) {
            this.summary = jObj.getString("summary");
        }
        if (!jObj.isNull("link")) {
            this.link = jObj.getString("link");
        }
        if (!jObj.isNull("imageUrl")) {
            this.imageUrl = jObj.getString("imageUrl");
        }
        if (!jObj.isNull("sourceName")) {
            this.sourceName = jObj.getString("sourceName");
        }
        if (!jObj.isNull("ourPubDate")) {
            this.ourPubDate = jObj.getLong("ourPubDate");
        }
        if (!jObj.isNull("expiry")) {
            this.expiry = jObj.getLong("expiry");
        }
        if (!jObj.isNull("sourcePubDate")) {
            this.sourcePubDate = jObj.getLong("sourcePubDate");
        }
        if (!jObj.isNull("postType")) {
            this.postType = jObj.getInt("postType");
        }
        if (!jObj.isNull("isSticky")) {
            this.isSticky = jObj.getBoolean("isSticky");
        }
    }

}
