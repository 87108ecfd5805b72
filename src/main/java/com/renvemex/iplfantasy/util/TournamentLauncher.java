/*
 * Opens the "tournament" route through AppRouter, passing the tournament's id as a long under the
 * "tournament" key.
 */
package com.renvemex.iplfantasy.util;

import android.content.Context;
import android.os.Bundle;

import com.renvemex.iplfantasy.action.AppRouter;
import com.renvemex.iplfantasy.model.Tournament;

public class TournamentLauncher {
    public static void launchTournament(Tournament tournament, Context context) {
        Bundle param = new Bundle();
        param.putLong("tournament", tournament.id);
        AppRouter.getInstance()
                .open("tournament", param, context)
                .start();
    }
}
