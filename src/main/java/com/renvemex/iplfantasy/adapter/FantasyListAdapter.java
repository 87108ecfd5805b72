/*
 * Shows matches in a list split into sections, each led by a header row with its match count.
 * setMatches rebuilds everything: reset starts an empty match list and four fresh sections,
 * addMatch counts each match in the first section that accepts it and inserts it in compareTo
 * order, empty sections are dropped, and the list is redrawn. getItem and getItemId then map a
 * list position to a section header or a match by walking the sections. getView builds either a
 * header row or a score card row from that result.
 */
package com.renvemex.iplfantasy.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvemex.iplfantasy.R;
import com.renvemex.iplfantasy.model.Match;
import com.renvemex.iplfantasy.util.UiUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Adapter listing matches grouped under section headers
 */
public class FantasyListAdapter extends BaseAdapter {

    /**
     * Package-visible so MatchClickListener can open a match with it.
     */
    Context context;
    List<Match> items;
    /**
     * After setMatches this holds only sections that received at least one match, and their counts
     * add up to items.size(), which the position mapping in getItem and getItemId depends on.
     */
    private ArrayList<MatchSection> sections;
    private final LayoutInflater inflater;
    Cursor cursor;

    public FantasyListAdapter(final Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        cursor = null;
        reset();
    }

    private View getMatchView(View convertView, int position) {
        final Match match = (Match) getItem(position);
        final ScoreCardViewHolder holder;
        final View view;

        if (convertView == null) {
            holder = new ScoreCardViewHolder();
            view = inflater.inflate(R.layout.fantasy_score_card, null);

            holder.matchText = (TextView) view.findViewById(R.id.match_text);
            holder.pointsText = (TextView) view.findViewById(R.id.points_text);
            holder.rankText = (TextView) view.findViewById(R.id.rank_text);
            holder.selectionIndicator = (ImageView) view.findViewById(R.id.selection_indicator);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ScoreCardViewHolder) view.getTag();
        }
        // Replaced on every bind because a recycled row would otherwise still open the match it
        // showed before.
        view.setOnClickListener(new MatchClickListener(this, match));
        bindMatch(holder, match);
        return view;
    }

    private void initSections() {
        sections = new ArrayList<MatchSection>();
        // Order matters: addMatch stops at the first section that accepts, and section 4 accepts
        // every match, so it must stay last to act as the catch-all.
        sections.add(new MatchSection(1));
        sections.add(new MatchSection(2));
        sections.add(new MatchSection(3));
        sections.add(new MatchSection(4));
    }

    /**
     * Method adds the Match to the list, in the appropriate positions
     *
     * @param item The Match to be added
     */
    private void addMatch(Match item) {
        boolean accepted = false;
        for (MatchSection section : sections) {
            accepted = section.accepts(item);
            if (accepted) {
                section.count++;
                break;
            }
        }
        // Inserts after every item that compares equal or lower, so equal matches keep their
        // arrival order; with keys 2, 5, 7 a new key 5 lands at index 2.
        int position = 0;
        for (Match m : items) {
            if (m.compareTo(item) > 0) {
                break;
            } else {
                position++;
            }
        }
        items.add(position, item);
    }

    private void bindMatch(ScoreCardViewHolder holder, Match item) {
        // 8 dp converted to pixels for this screen, applied only to unranked cards.
        int padding = UiUtils.dpToPx(8, context);
        // The score text replaces the title only for an open match that actually has one.
        if (item.isOpen() && !TextUtils.isEmpty(item.scoreText)) {
            holder.matchText.setText(item.scoreText);
        } else {
            holder.matchText.setText(item.getTitle(context));
        }

        // Both branches set visibility and padding so no state is left over from a recycled row;
        // ranked cards show points and rank with no padding, unranked ones hide them and pad the
        // title.
        if (item.rank > 0) {
            UiUtils.showViews(holder.pointsText, holder.rankText);
            holder.pointsText.setText("Fantasy score: " + item.points);
            holder.rankText.setText("Rank: " + item.rank);
            holder.matchText.setPadding(0, 0, 0, 0);
        } else {
            UiUtils.hideViews(holder.pointsText, holder.rankText);
            holder.matchText.setPadding(padding, padding, padding, padding);
        }

        if (item.isOpenForSelection()) {
            UiUtils.showViews(holder.selectionIndicator);
            // A non-zero value means a player selection has been made.
            if (item.matchPlayerSelection != 0L) {
                holder.selectionIndicator.setImageResource(R.drawable.ic_action_rating_good);
            } else {
                // With no selection yet, a start under 6 hours away (21,600,000 ms) shows the
                // error icon, as does a start already past, since the difference is then negative;
                // anything further off shows the warning icon.
                if ((item.startTime - System.currentTimeMillis()) < (long) 6 * 60 * 60 * 1000) {
                    holder.selectionIndicator.setImageResource(R.drawable.ic_action_alerts_error);
                } else {
                    holder.selectionIndicator.setImageResource(R.drawable.ic_action_alerts_warning);
                }
            }
        } else {
            UiUtils.hideViews(holder.selectionIndicator);
        }
    }

    /**
     * Returns a view object customized for the headings in the list
     *
     * @param convertView View to be reused, or null
     * @param position    Position of the item
     * @return View with the updated headings
     */
    private View getHeaderView(View convertView, int position) {
        HeaderViewHolder holder;
        View view;

        if (convertView == null) {
            holder = new HeaderViewHolder();
            view = inflater.inflate(R.layout.friend_header_row, null);
            holder.heading = (TextView) view.findViewById(R.id.heading);
            holder.count = (TextView) view.findViewById(R.id.count);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (HeaderViewHolder) view.getTag();
        }

        MatchSection section = (MatchSection) getItem(position);
        holder.heading.setText(section.getTitleResId());
        holder.count.setText(String.valueOf(section.count));
        return view;
    }

    /**
     * Gets rid of all empty sections
     */
    private void removeEmptySections() {
        Iterator<MatchSection> iterator = sections.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().count == 0) {
                iterator.remove();
            }
        }
    }

    private void addMatches(List<Match> matches) {
        // Null or empty input leaves the list empty, so getCount returns 0.
        if (matches != null && matches.size() > 0) {
            for (Match m : matches) {
                addMatch(m);
            }
        }
    }

    private void reset() {
        items = new ArrayList<Match>();
        initSections();
    }

    /**
     * Method changes the list of matches and notifies the adapter
     *
     * @param matches The list of matches
     */
    public void setMatches(List<Match> matches) {
        reset();
        addMatches(matches);
        // Without this, each empty section would still add a header row showing count 0 to
        // getCount and getItem.
        removeEmptySections();
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One row per match plus one header per remaining section, and no headers at all when
        // there are no matches; section counts 2 and 1 give 3 + 2 = 5 rows.
        return items.size() == 0 ? 0 : items.size() + sections.size();
    }

    // Each section takes one header position followed by its matches
    @Override
    public Object getItem(int position) {
        // Trace with section counts 2 and 1: position 4 passes the first section (4 > 2, current
        // becomes 1), then in the second current 1 ≤ 1 returns items.get(4 - 2), i.e. items[2];
        // subtracting the headers passed turns a row position into an item index.
        int current = position;
        int skippedSections = 0;
        for (MatchSection section : sections) {
            skippedSections++;
            if (current == 0) {
                return section;
            } else if (current <= section.count) {
                return items.get(position - skippedSections);
            } else {
                current -= (section.count + 1);
            }
        }
        return items.get(position - skippedSections);
    }

    @Override
    public long getItemId(int position) {
        int current = position;
        int skippedSections = 0;
        for (MatchSection section : sections) {
            skippedSections++;
            if (current == 0) {
                // Header ids are the section type code 1 to 4, while match rows use the match id.
                return section.sectionType;
            } else if (current <= section.count) {
                return items.get(position - skippedSections).id;
            } else {
                current -= (section.count + 1);
            }
        }
        return items.get(position - skippedSections).id;
    }

    @Override
    public int getItemViewType(int position) {
        // 0 marks a header and 1 a match; getView and isEnabled rely on these codes, and
        // getViewTypeCount must stay 2 so each recycled view comes back to a row of its own type.
        return getItem(position) instanceof MatchSection ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemViewType(position) == 0 ? getHeaderView(convertView, position) :
                getMatchView(convertView, position);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean isEnabled(int position) {
        // Only match rows can be clicked; headers are disabled.
        return getItemViewType(position) == 1;
    }

}
