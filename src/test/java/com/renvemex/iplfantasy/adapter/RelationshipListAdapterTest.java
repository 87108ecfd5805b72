/*
 * Checks how RelationshipListAdapter groups users by status into three counted sections, and which
 * relationship request each row button sends. Rows are bound through the adapter and read back as
 * their shown texts, with their view type and item id. Sent requests are read from the server's
 * log.
 */
package com.renvemex.iplfantasy.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.ListView;

import com.renvemex.iplfantasy.AppTestCase;
import com.renvemex.iplfantasy.R;
import com.renvemex.iplfantasy.model.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RelationshipListAdapterTest extends AppTestCase {
    private final RelationshipListAdapter adapter = new RelationshipListAdapter(RuntimeEnvironment.getApplication());
    /**
     * Serves only as the parent for binding rows; it is never attached to an activity.
     */
    private final ListView list = new ListView(RuntimeEnvironment.getApplication());

    private static User user(long id, int status) {
        User user = new User();
        user.id = id;
        user.name = "U" + id;
        user.status = status;
        return user;
    }

    private String rows() {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Headers are type 0 with ids 1 to 3; user rows are type 1 with the user's id.
            out.append(texts(row(adapter, i, list))).append(" (").append(adapter.getItemViewType(i)).append(':')
                    .append(adapter.getItemId(i)).append(")\n");
        }
        return out.toString();
    }

    @Test
    public void sectionsListTheirUsersUnderCountedHeadersAndDropOtherStatuses() {
        // Kept to check that the adapter returns this very object.
        User friendFirst = user(11, 3);
        // Statuses 4, 3 and 1 go to Friend requests, Friends and Following, in that order.
        adapter.setRelationships(Arrays.asList(friendFirst, user(12, 4), user(13, 1), user(14, 3), user(15, 0),
                user(16, 5), user(17, 4)));
        // Each section lists its users last come first; statuses 0 and 5 belong to no section.
        assertEquals("Friend requests | 2 (0:1)\nAccept | Reject | U17 (1:17)\nAccept | Reject | U12 (1:12)\n"
                + "Friends | 2 (0:2)\nUnfriend | U14 (1:14)\nUnfriend | U11 (1:11)\n"
                + "Following | 1 (0:3)\nUnfollow | U13 (1:13)\n", rows());
        // Position 5 is the second user under Friends: header at 3, U14 at 4, U11 at 5.
        assertSame(friendFirst, adapter.getItem(5));

        // A new list starts the counts again, and empty sections keep their headers.
        adapter.setRelationships(Arrays.asList(user(13, 1)));
        assertEquals("Friend requests | 0 (0:1)\nFriends | 0 (0:2)\nFollowing | 1 (0:3)\nUnfollow | U13 (1:13)\n",
                rows());
    }

    @Test
    public void eachButtonSendsItsOwnRequestTypeEvenOnARecycledRow() {
        signIn();
        // Rows: 0 requests header, 1 U5, 2 U4, 3 friends header, 4 U2, 5 following header, 6 U3.
        adapter.setRelationships(Arrays.asList(user(2, 3), user(3, 1), user(4, 4), user(5, 4)));
        View request = row(adapter, 1, list);
        request.findViewById(R.id.accept_btn).performClick();
        // Rebinds the same view to U4, so its reject listener must now act for U4, not U5.
        adapter.getView(2, request, list).findViewById(R.id.reject_btn).performClick();
        // The request row now shows a friend: Accept is hidden and the other button unfriends.
        View friend = adapter.getView(4, request, list);
        assertEquals("Unfriend | U2", texts(friend));
        friend.findViewById(R.id.reject_btn).performClick();
        // The same view is recycled again, now for U3 under Following.
        adapter.getView(6, friend, list).findViewById(R.id.reject_btn).performClick();
        // Requests go out on network threads, so this polls the server's log until all four have
        // arrived.
        waitUntil("four requests", () -> requestCount("GET /relationships/new.json") == 4);

        List<String> sent = new ArrayList<>();
        for (String r : server.requests()) {
            // Reduces each logged request to user:type; a request without both parameters stays
            // whole and fails the comparison.
            sent.add(r.replaceAll(".*related_user_id=(\\d+)&request_type=(\\d+).*", "$1:$2"));
        }
        // Sorted because the four requests may reach the server in any order.
        sent.sort(null);
        // Accept 3 (friend request), Reject 4 (cancel), Unfriend 5 (block), Unfollow 6.
        assertEquals(Arrays.asList("2:5", "3:6", "4:4", "5:3"), sent);
    }
}
