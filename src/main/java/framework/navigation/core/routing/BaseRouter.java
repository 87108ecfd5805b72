package framework.navigation.core.routing;

import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;

/**
 * Maps route names to Route classes. Subclasses fill routes and name the default route.
 */
public abstract class BaseRouter {
    protected static HashMap<String, Class> routes = new HashMap<String, Class>();

    public abstract Class getDefaultRouteClass();

    /**
     * Builds the route registered under name, or the default route when the name is null or not
     * registered.
     */
    public Route createRoute(String name, Bundle arguments) {
        Class routeClass = routes.get(name);
        if (routeClass == null) {
            routeClass = getDefaultRouteClass();
        }
        try {
            Route route = (Route) routeClass.newInstance();
            route.arguments = arguments;
            return route;
        } catch (InstantiationException e) {
            throw new IllegalStateException(e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public RouteTransaction open(String name, Bundle arguments, Context context) {
        return new RouteTransaction(context, name, createRoute(name, arguments));
    }
}
