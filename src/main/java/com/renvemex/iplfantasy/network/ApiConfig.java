package com.renvemex.iplfantasy.network;

public class ApiConfig {

    public static String getHost() {
        return "api.league.example";
    }

    /**
     * Appends the resource and ".json" to the base URL, so "/api/v2/tournaments" gets the https
     * host in front and ".json" after it.
     */
    public static String buildUrl(String resource) {
        return getBaseUrl() + resource + ".json";
    }

    /**
     * The system property iplfantasy.api.base_url, when set, points the app at another server,
     * such as the stand-in in stubs/ on this machine.
     */
    protected static String getBaseUrl() {
        return System.getProperty("iplfantasy.api.base_url", "https://" + ApiConfig.getHost());
    }

    public static String getClientSecret() {
        return "CLIENT_SECRET_PLACEHOLDER";
    }
}
