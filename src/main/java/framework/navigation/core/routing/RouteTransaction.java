/*
 * Starts the activity of a route from the given context, handing it the route's name and the
 * route's arguments as intent extras, so the started activity can tell which route it serves and
 * with what input.
 */
package framework.navigation.core.routing;

import android.content.Context;
import android.content.Intent;

/**
 * Opens a route: starts the route's activity with the route name and its arguments as extras.
 */
public class RouteTransaction {
    /**
     * Keys the started activity reads back; tests build such intents by hand with these same
     * constants.
     */
    public static final String EXTRA_ROUTE = "in.fanzy.androidmvc.ROUTE";
    public static final String EXTRA_BUNDLE = "in.fanzy.androidmvc.REQUEST_BUNDLE";

    private final Context context;
    private final String name;
    private final Route route;

    public RouteTransaction(Context context, String name, Route route) {
        this.context = context;
        this.name = name;
        this.route = route;
    }

    public void start() {
        Intent intent = new Intent(context, route.getActivityClass());
        intent.putExtra(EXTRA_ROUTE, name);
        intent.putExtra(EXTRA_BUNDLE, route.arguments);
        context.startActivity(intent);
    }
}
