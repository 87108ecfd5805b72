/*
 * Sets RelationshipsScreen's current adapter on a list when run, so the screen can defer the
 * attach by posting this to the list's message queue.
 */
package com.renvemex.iplfantasy.screens;

import android.widget.ListView;

class AdapterAttachRunnable implements Runnable {
    final RelationshipsScreen screen;
    private final ListView listView;

    AdapterAttachRunnable(RelationshipsScreen screen, ListView listView) {
        this.screen = screen;
        this.listView = listView;
    }

    @Override
    public void run() {
        listView.setAdapter(screen.adapter);
    }
}
