package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A stand-in for the app's API server (https://api.league.example), serving the endpoints the app calls from a small
 * data file, stubs/server/league.json. Tests start one on 127.0.0.1 with {@link #start(int)}; {@link #main} runs one
 * by hand. Replies are computed from the data file and what was sent; each start reads the file afresh and keeps
 * changes in memory only. Times in the file are offsets from the start, so they never go stale.
 *
 * <p>auth_token and user_id (GET: in the query string, POST: in the JSON body) identify the signed-in user; without a
 * valid pair the caller is anonymous and replies hold no ranks, points, selections or relationships.
 *
 * <p>Scoring: a batting row scores its runs, plus 10 for a fifty and 10 more for a hundred; a bowling row 20 a wicket
 * and 10 a maiden. A user's match points add up his team's players, the captain's twice and the vice captain's one
 * and a half times (truncated, as the app shows it); tournament points are earlierPoints from the data plus the
 * user's match points. Ranks put more points first, equal points sharing a rank.
 */
public class ApiServer {
    private static final String DEFAULT_DATA_FILE = "stubs/server/league.json";
    private static final long HOUR = 3_600_000L;
    private static final int BATTING = 1, BOWLING = 2, TEAM_SIZE = 11;
    private static final Pattern BY_ID =
            Pattern.compile("/api/v2/(main_pages|tournaments|scheduled_matches)/(\\d{1,18})\\.json");

    /** User.status as seen from the signed-in user. */
    private static final int NONE = 0, FOLLOWING = 1, FRIEND = 3, REQUEST_RECEIVED = 4, BLOCKED = 5;

    /** What links.get(a).get(b) can hold: friends (stored both ways), a asked b to be friends, a blocked b. */
    private static final String FRIENDS = "friends", REQUESTED = "requested", BLOCKS = "blocked";

    private static final Comparator<Match> MATCH_ORDER =
            Comparator.comparingLong(Match::startTime).thenComparingLong(Match::id);
    private static final Comparator<NewsPost> NEWEST_FIRST =
            Comparator.comparingLong(NewsPost::sourcePubDate).reversed().thenComparingLong(NewsPost::id);

    interface Entity {
        long id();
    }

    record Team(long id, String name, String shortName) implements Entity {}
    record Person(long id, long team, String name, int playerType, int salary) implements Entity {}
    record Tournament(long id, String name, int tournamentType, long startDate, long endDate) implements Entity {}

    record Match(long id, long tournament, String matchName, long startTime, int matchStatus, int matchType,
                 long htId, long atId, String place, String link, String scoreText, String statusText,
                 String breakText) implements Entity {}

    /** A player in a match's squad: the app's Player, whose ids teams are made of. */
    record SquadPlayer(long id, long match, long person, int isPlaying, int sortOrder) implements Entity {}

    /** A team's innings; runs (with extras), wickets and balls are added up from its rows when the data is read. */
    record Innings(long id, long match, long team, int teamInnings, int matchInnings, int wides, int noBalls,
                   int byes, int legByes, int runs, int wickets, int balls) implements Entity {
        int extras() {
            return wides + noBalls + byes + legByes;
        }
    }

    /** One batting or bowling line of an innings: the app's MatchPlayerScore. */
    record Row(long id, long innings, long squadPlayer, int playType, int playOrder, int runs, int balls,
               boolean out, String fallText, int maidens, int wickets) implements Entity {}

    record User(long id, String name, String email, String authToken, int totalFame, String imageUrl,
                String facebookId) implements Entity {}

    record Selection(long id, long user, long match, List<Long> players, long captain, long viceCaptain)
            implements Entity {}

    record MatchPoints(long id, long match, long user) implements Entity {}
    record TournamentUser(long id, long tournament, long user, int earlierPoints) implements Entity {}

    record NewsPost(long id, long tournament, long match, String title, String summary, String link,
                    String imageUrl, String sourceName, long sourcePubDate, int postType, boolean isSticky)
            implements Entity {}

    /** Ends a request with this status and {"error": message}. */
    static class ApiError extends RuntimeException {
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private final long now = System.currentTimeMillis();
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final HttpServer http;

    private final Map<Long, Team> teams = new LinkedHashMap<>();
    private final Map<Long, Person> people = new LinkedHashMap<>();
    private final Map<Long, Tournament> tournaments = new LinkedHashMap<>();
    private final Map<Long, Match> matches = new LinkedHashMap<>();
    private final Map<Long, SquadPlayer> squad = new LinkedHashMap<>();
    private final Map<Long, Innings> innings = new LinkedHashMap<>();
    private final Map<Long, Row> rows = new LinkedHashMap<>();
    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<Long, Map<Long, String>> links = new HashMap<>();
    private final Map<Long, Selection> selections = new LinkedHashMap<>();
    private final Map<Long, MatchPoints> matchPoints = new LinkedHashMap<>();
    private final Map<Long, TournamentUser> tournamentUsers = new LinkedHashMap<>();
    private final Map<Long, NewsPost> newsPosts = new LinkedHashMap<>();

    private ApiServer(int port, Path dataFile) throws IOException, JSONException {
        load(new JSONObject(Files.readString(dataFile)));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on 127.0.0.1 (port 0 picks a free port) with stubs/server/league.json. */
    public static ApiServer start(int port) {
        return start(port, Path.of(DEFAULT_DATA_FILE));
    }

    /** Starts a server on 127.0.0.1 (port 0 picks a free port) with the given data file. */
    public static ApiServer start(int port, Path dataFile) {
        try {
            return new ApiServer(port, dataFile);
        } catch (IOException | JSONException | RuntimeException e) {
            throw new IllegalStateException("Cannot start the API server with " + dataFile.toAbsolutePath()
                    + ": " + e.getMessage(), e);
        }
    }

    /** "http://127.0.0.1:port", to which the app's resource paths are appended. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The requests so far, oldest first: "METHOD path?query" as sent, then for a POST a space and the body. */
    public List<String> requests() {
        return new ArrayList<>(requests);
    }

    /** Runs a server by hand: arguments are the port (default 8080) and optionally the data file. */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ApiServer server = args.length > 1 ? start(port, Path.of(args[1])) : start(port);
        System.out.println(server.baseUrl());
    }

    // ---- Loading the data file

    private void load(JSONObject data) {
        for (JSONObject o : objects(data, "teams")) {
            add(teams, new Team(o.optLong("id"), text(o, "name"), text(o, "shortName")));
        }
        for (JSONObject o : objects(data, "players")) {
            add(people, new Person(o.optLong("id"), o.optLong("team"), text(o, "name"), o.optInt("playerType"),
                    o.optInt("salary")));
        }
        for (JSONObject o : objects(data, "tournaments")) {
            add(tournaments, new Tournament(o.optLong("id"), text(o, "name"), o.optInt("tournamentType"),
                    fromNow(o, "startsInDays", 24 * HOUR), fromNow(o, "endsInDays", 24 * HOUR)));
        }
        for (JSONObject o : objects(data, "scheduledMatches")) {
            Match m = add(matches, new Match(o.optLong("id"), o.optLong("tournament"), text(o, "matchName"),
                    fromNow(o, "startsInHours", HOUR), o.optInt("matchStatus"), o.optInt("matchType"),
                    o.optLong("htId"), o.optLong("atId"), text(o, "place"), text(o, "link"), text(o, "scoreText"),
                    text(o, "statusText"), text(o, "breakText")));
            List<Long> notPlaying = longs(o.optJSONArray("notPlaying"));
            JSONArray pairs = o.optJSONArray("squad");
            for (int i = 0; pairs != null && i < pairs.length(); i++) {
                long id = pairs.optJSONArray(i).optLong(0);
                long person = pairs.optJSONArray(i).optLong(1);
                add(squad, new SquadPlayer(id, m.id(), person, notPlaying.contains(id) ? -1 : 1, i + 1));
            }
        }
        for (JSONObject o : objects(data, "innings")) {
            long id = o.optLong("id");
            JSONArray batting = o.optJSONArray("batting");
            for (int i = 0; batting != null && i < batting.length(); i++) {
                JSONArray b = batting.optJSONArray(i);
                String fall = b.isNull(4) ? null : b.optString(4);
                add(rows, new Row(b.optLong(0), id, b.optLong(1), BATTING, i + 1, b.optInt(2), b.optInt(3),
                        fall != null, fall, 0, 0));
            }
            JSONArray bowling = o.optJSONArray("bowling");
            for (int i = 0; bowling != null && i < bowling.length(); i++) {
                JSONArray b = bowling.optJSONArray(i);
                add(rows, new Row(b.optLong(0), id, b.optLong(1), BOWLING, i + 1, b.optInt(4), b.optInt(2), false,
                        null, b.optInt(3), b.optInt(5)));
            }
            List<Row> bat = rowsOf(id, BATTING);
            int extras = o.optInt("wides") + o.optInt("noBalls") + o.optInt("byes") + o.optInt("legByes");
            add(innings, new Innings(id, o.optLong("match"), o.optLong("team"), o.optInt("teamInnings"),
                    o.optInt("matchInnings"), o.optInt("wides"), o.optInt("noBalls"), o.optInt("byes"),
                    o.optInt("legByes"), extras + bat.stream().mapToInt(Row::runs).sum(),
                    (int) bat.stream().filter(Row::out).count(),
                    rowsOf(id, BOWLING).stream().mapToInt(Row::balls).sum()));
        }
        for (JSONObject o : objects(data, "users")) {
            add(users, new User(o.optLong("id"), text(o, "name"), text(o, "email"), text(o, "authToken"),
                    o.optInt("totalFame"), text(o, "imageUrl"), text(o, "facebookId")));
        }
        for (JSONObject o : objects(data, "relationships")) {
            String type = text(o, "type");
            require(List.of(FRIENDS, REQUESTED, BLOCKS).contains(type), 500, "Unknown relationship type " + type);
            setLink(o.optLong("from"), o.optLong("to"), type);
            if (type.equals(FRIENDS)) {
                setLink(o.optLong("to"), o.optLong("from"), type);
            }
        }
        for (JSONObject o : objects(data, "selections")) {
            Selection s = new Selection(o.optLong("id"), o.optLong("user"), o.optLong("match"),
                    longs(o.optJSONArray("players")), o.optLong("captain"), o.optLong("viceCaptain"));
            checkTeam(s.match(), s.players(), s.captain(), s.viceCaptain());
            add(selections, s);
        }
        for (JSONObject o : objects(data, "matchUserPoints")) {
            add(matchPoints, new MatchPoints(o.optLong("id"), o.optLong("match"), o.optLong("user")));
        }
        for (JSONObject o : objects(data, "tournamentUsers")) {
            add(tournamentUsers, new TournamentUser(o.optLong("id"), o.optLong("tournament"), o.optLong("user"),
                    o.optInt("earlierPoints")));
        }
        for (JSONObject o : objects(data, "newsPosts")) {
            add(newsPosts, new NewsPost(o.optLong("id"), o.optLong("tournament"), o.optLong("match"),
                    text(o, "title"), text(o, "summary"), text(o, "link"), text(o, "imageUrl"),
                    text(o, "sourceName"), fromNow(o, "publishedHoursAgo", -HOUR), o.optInt("postType", 1),
                    o.optBoolean("isSticky")));
        }
    }

    private static List<JSONObject> objects(JSONObject data, String key) {
        JSONArray array = data.optJSONArray(key);
        return IntStream.range(0, array == null ? 0 : array.length()).mapToObj(i -> array.optJSONObject(i))
                .collect(Collectors.toList());
    }

    private static <T extends Entity> T add(Map<Long, T> map, T entity) {
        require(map.put(entity.id(), entity) == null, 500, "Two entries with id " + entity.id());
        return entity;
    }

    /** The start time plus the key's number of units, or 0 when the key is absent. */
    private long fromNow(JSONObject o, String key, long unit) {
        return o.has(key) ? now + Math.round(o.optDouble(key) * unit) : 0;
    }

    private static String text(JSONObject o, String key) {
        return o.isNull(key) ? null : o.optString(key);
    }

    private static List<Long> longs(JSONArray array) {
        return IntStream.range(0, array == null ? 0 : array.length()).mapToObj(i -> array.optLong(i))
                .collect(Collectors.toList());
    }

    // ---- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        requests.add(method + " " + path + (query == null ? "" : "?" + query) + (body.isBlank() ? "" : " " + body));
        int status = 200;
        Map<String, Object> reply;
        try {
            Map<String, Object> params = parseQuery(query);
            if (!body.isBlank()) {
                JSONObject json = new JSONObject(body);
                json.keys().forEachRemaining(key -> params.put(key, json.opt(key)));
            }
            synchronized (this) {
                reply = route(method, path, params);
            }
        } catch (ApiError e) {
            status = e.status;
            reply = map("error", e.getMessage());
        } catch (JSONException e) {
            status = 400;
            reply = map("error", "The body is not a JSON object: " + e.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            reply = map("error", e.toString());
        }
        byte[] bytes = new JSONObject(reply).toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** "a=1&ids=2,3" as a map. "?" also separates, as a url the app sent twice has two query strings. */
    private static Map<String, Object> parseQuery(String query) {
        Map<String, Object> params = new LinkedHashMap<>();
        for (String part : query == null ? new String[0] : query.split("[&?]")) {
            int eq = part.indexOf('=');
            if (!part.isEmpty()) {
                params.put(decode(eq < 0 ? part : part.substring(0, eq)), eq < 0 ? "" : decode(part.substring(eq + 1)));
            }
        }
        return params;
    }

    /** Text that does not decode is taken as it is. */
    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private Map<String, Object> route(String method, String path, Map<String, Object> p) {
        Long me = viewer(p);
        Matcher byId = BY_ID.matcher(path);
        String kind = byId.matches() ? byId.group(1) : path;
        long id = byId.matches() ? Long.parseLong(byId.group(2)) : 0;
        return switch (method + " " + kind) {
            case "GET main_pages" -> mainPage(id, me);
            case "GET tournaments" -> tournament(id, me);
            case "GET scheduled_matches" -> scheduledMatch(id, me);
            case "GET /api/v2/tournaments.json" ->
                    map("tournaments", list(tournaments.values(), t -> tournamentJson(t, me)));
            case "GET /api/v2/tournament_users.json" -> tournamentLeaderboard(p, me);
            case "GET /api/v2/match_user_points.json" ->
                    p.containsKey("user_ids") ? comparison(p, me) : matchLeaderboard(p, me);
            case "GET /api/v2/users.json" -> relationships(me);
            case "POST /api/v2/users.json" -> facebookSignIn(p);
            case "GET /api/v2/fames.json" -> map("users", list(sorted(users.values(), Comparator
                    .comparingInt(User::totalFame).reversed().thenComparingLong(User::id)), u -> userJson(u, me)));
            case "GET /relationships/new.json" -> changeRelationship(p, me);
            case "POST /api/v2/users/simple_create.json" -> simpleSignIn(p);
            case "POST /api/v2/match_player_selections.json" -> saveSelection(p, me);
            default -> throw new ApiError(404, "Nothing for " + method + " at " + path);
        };
    }

    /** The signed-in user's id, or null: auth_token must be the token of the user user_id. */
    private Long viewer(Map<String, Object> p) {
        String token = string(p, "auth_token");
        Long id = number(p, "user_id");
        User user = id == null ? null : users.get(id);
        return user != null && token != null && token.equals(user.authToken()) ? id : null;
    }

    // ---- Endpoints

    private Map<String, Object> mainPage(long id, Long me) {
        require(id == 1, 404, "No main page " + id);
        List<Tournament> ts = new ArrayList<>(tournaments.values());
        List<Match> ms = sorted(matches.values(), MATCH_ORDER);
        List<NewsPost> ns = news(n -> true);
        return map("main_page", map("id", id, "tournaments", ids(ts), "scheduledMatches", ids(ms),
                        "newsPosts", ids(ns)),
                "tournaments", list(ts, t -> tournamentJson(t, me)),
                "scheduled_matches", list(ms, m -> matchJson(m, me)),
                "news_posts", list(ns, this::newsJson));
    }

    private Map<String, Object> tournament(long id, Long me) {
        Tournament t = find(tournaments, id, "tournament");
        Set<Long> circle = circle(me);
        List<TournamentUser> entries = filter(tournamentUsers.values(),
                tu -> tu.tournament() == id && circle.contains(tu.user()));
        return map("tournament", tournamentJson(t, me),
                "scheduled_matches", list(matchesOf(id), m -> matchJson(m, me)),
                "news_posts", list(news(n -> n.tournament() == id), this::newsJson),
                "tournament_users", list(entries, this::tournamentUserJson),
                "users", usersJson(list(entries, TournamentUser::user), me));
    }

    private Map<String, Object> tournamentLeaderboard(Map<String, Object> p, Long me) {
        long id = find(tournaments, required(p, "tournament_id"), "tournament").id();
        List<TournamentUser> entries = limit(sorted(filter(tournamentUsers.values(), tu -> tu.tournament() == id),
                Comparator.comparingInt((TournamentUser tu) -> rank(tu)).thenComparingLong(TournamentUser::user)), p);
        return map("tournament_users", list(entries, this::tournamentUserJson),
                "users", usersJson(list(entries, TournamentUser::user), me));
    }

    private Map<String, Object> scheduledMatch(long id, Long me) {
        Match m = find(matches, id, "scheduled match");
        Set<Long> circle = circle(me);
        return map("scheduled_match", matchJson(m, me),
                "match_player_scores", list(filter(squad.values(), sp -> sp.match() == id), this::playerJson),
                "match_player_selections", list(filter(selections.values(),
                        s -> s.match() == id && circle.contains(s.user())), this::selectionJson),
                "team_scores", list(inningsOf(id), this::inningsJson),
                "player_innings_scores", list(rowsOf(id), this::rowJson),
                "news_posts", list(news(n -> n.match() == id), this::newsJson),
                "match_user_points", list(filter(matchPoints.values(),
                        mp -> mp.match() == id && circle.contains(mp.user())), this::matchPointsJson),
                "users", usersJson(new ArrayList<>(circle), me));
    }

    private Map<String, Object> matchLeaderboard(Map<String, Object> p, Long me) {
        long id = existingMatch(p);
        List<MatchPoints> entries = limit(sorted(filter(matchPoints.values(), mp -> mp.match() == id),
                Comparator.comparingInt((MatchPoints mp) -> rank(mp)).thenComparingLong(MatchPoints::user)), p);
        return map("match_user_points", list(entries, this::matchPointsJson),
                "users", usersJson(list(entries, MatchPoints::user), me));
    }

    /** The asked users' points for a match in the order asked, with their teams and those teams' players. */
    private Map<String, Object> comparison(Map<String, Object> p, Long me) {
        long id = existingMatch(p);
        List<Long> asked = idList(p, "user_ids");
        List<MatchPoints> entries = filter(list(asked, user -> pointsOf(id, user)), Objects::nonNull);
        List<Selection> picks = filter(list(asked, user -> selectionOf(user, id)), Objects::nonNull);
        Set<Long> players = new LinkedHashSet<>();
        picks.forEach(pick -> players.addAll(pick.players()));
        return map("match_user_points", list(entries, this::matchPointsJson),
                "match_player_selections", list(picks, this::selectionJson),
                "match_player_scores", list(players, sp -> playerJson(squad.get(sp))),
                "users", usersJson(asked, me));
    }

    /** The users related to the signed-in user (the app asks with type=relationships). */
    private Map<String, Object> relationships(Long me) {
        return map("users", list(filter(users.values(), u -> me != null && u.id() != me
                && List.of(FOLLOWING, FRIEND, REQUEST_RECEIVED).contains(status(me, u.id()))), u -> userJson(u, me)));
    }

    /**
     * request_type: 1 accept, 3 friend request, 4 cancel, 5 block, 6 unfollow, 7 unblock. Replies with the other user
     * and the status they now have for the signed-in user.
     */
    private Map<String, Object> changeRelationship(Map<String, Object> p, Long me) {
        require(me != null, 401, "Sign in to change relationships");
        long other = required(p, "related_user_id");
        long type = required(p, "request_type");
        find(users, other, "user");
        require(other != me, 422, "You cannot have a relationship with yourself");
        switch ((int) type) {
            case 1, 3 -> {
                if (REQUESTED.equals(link(other, me))) {
                    setLink(me, other, FRIENDS);
                    setLink(other, me, FRIENDS);
                } else if (type == 3 && link(me, other) == null && link(other, me) == null) {
                    setLink(me, other, REQUESTED);
                }
            }
            case 4, 6 -> unlink(me, other);
            case 5 -> {
                unlink(me, other);
                setLink(me, other, BLOCKS);
            }
            case 7 -> links.getOrDefault(me, new HashMap<>()).remove(other, BLOCKS);
            default -> throw new ApiError(422, "Unknown request_type " + type);
        }
        return map("users", List.of(userJson(users.get(other), me)));
    }

    /** The app's sign-in with an email and a name: finds the user by email or creates one. */
    private Map<String, Object> simpleSignIn(Map<String, Object> p) {
        String name = string(p, "name");
        String email = string(p, "email");
        require(name != null, 422, "Name can't be blank");
        require(email != null, 422, "Email can't be blank");
        User user = first(users.values(), u -> email.equalsIgnoreCase(u.email()));
        user = user == null ? newUser(name, email, null) : rename(user, name);
        return signedIn(user, "gplus", user.email());
    }

    /** The app's Facebook sign-in, {"user": {"provider", "provider_id", "name", ...}}: finds or creates the user. */
    private Map<String, Object> facebookSignIn(Map<String, Object> p) {
        require(p.get("user") instanceof JSONObject, 422, "user is missing");
        JSONObject fb = (JSONObject) p.get("user");
        String providerId = blankToNull(text(fb, "provider_id"));
        String name = blankToNull(text(fb, "name"));
        require(providerId != null, 422, "Provider id can't be blank");
        require(name != null, 422, "Name can't be blank");
        User user = first(users.values(), u -> providerId.equals(u.facebookId()));
        user = user == null ? newUser(name, blankToNull(text(fb, "email")), providerId) : rename(user, name);
        return signedIn(user, "facebook", providerId);
    }

    /** The app's team Save: stores the signed-in user's team for a match, replacing an earlier one. */
    private Map<String, Object> saveSelection(Map<String, Object> p, Long me) {
        require(me != null, 401, "Sign in to save a team");
        long match = existingMatch(p);
        List<Long> players = idList(p, "match_player_scores");
        Long captain = number(p, "captain");
        Long viceCaptain = number(p, "vice_captain");
        require(captain != null && viceCaptain != null, 422, "A team needs a captain and a vice captain");
        checkTeam(match, players, captain, viceCaptain);
        Selection old = selectionOf(me, match);
        long id = old != null ? old.id() : nextId(selections);
        Selection saved = new Selection(id, me, match, players, captain, viceCaptain);
        selections.put(id, saved);
        return map("match_player_selection", selectionJson(saved));
    }

    private void checkTeam(long match, List<Long> players, long captain, long viceCaptain) {
        find(matches, match, "scheduled match");
        require(players.size() == TEAM_SIZE && new HashSet<>(players).size() == TEAM_SIZE, 422,
                "A team needs " + TEAM_SIZE + " different players, not " + players);
        for (long id : players) {
            require(squad.containsKey(id) && squad.get(id).match() == match, 422,
                    "Player " + id + " is not in the squad of match " + match);
        }
        require(players.contains(captain) && players.contains(viceCaptain), 422,
                "The captain and the vice captain must be in the team");
        require(captain != viceCaptain, 422, "The captain and the vice captain must be different players");
    }

    private User newUser(String name, String email, String facebookId) {
        String token = "tok-" + UUID.randomUUID().toString().replace("-", "");
        return add(users, new User(nextId(users), name, email, token, 0, null, facebookId));
    }

    private User rename(User u, String name) {
        User renamed = new User(u.id(), name, u.email(), u.authToken(), u.totalFame(), u.imageUrl(), u.facebookId());
        users.put(u.id(), renamed);
        return renamed;
    }

    private static Map<String, Object> signedIn(User user, String provider, String providerId) {
        return map("auth_token", user.authToken(), "user_id", user.id(), "user_name", user.name(),
                "provider", provider, "provider_id", providerId);
    }

    // ---- The models in the app's shapes

    private Map<String, Object> userJson(User u, Long me) {
        return map("id", u.id(), "name", u.name(), "imageUrl", u.imageUrl(), "totalFame", u.totalFame(),
                "status", me == null ? null : status(me, u.id()));
    }

    /** The named users that exist, each once, in the order first named. */
    private List<Map<String, Object>> usersJson(List<Long> named, Long me) {
        return list(filter(new LinkedHashSet<>(named), users::containsKey), id -> userJson(users.get(id), me));
    }

    private Map<String, Object> tournamentJson(Tournament t, Long me) {
        Set<Long> circle = circle(me);
        TournamentUser own = me == null ? null
                : first(tournamentUsers.values(), tu -> tu.tournament() == t.id() && tu.user() == me);
        return map("id", t.id(), "name", t.name(), "tournamentType", t.tournamentType(),
                "startDate", t.startDate(), "endDate", t.endDate(),
                "scheduledMatches", ids(matchesOf(t.id())),
                "newsPosts", ids(news(n -> n.tournament() == t.id())),
                "tournamentUsers", ids(filter(tournamentUsers.values(),
                        tu -> tu.tournament() == t.id() && circle.contains(tu.user()))),
                "rank", me == null ? null : own == null ? 0 : rank(own),
                "points", me == null ? null : own == null ? 0 : points(own));
    }

    private Map<String, Object> matchJson(Match m, Long me) {
        Set<Long> circle = circle(me);
        MatchPoints own = me == null ? null : pointsOf(m.id(), me);
        Selection pick = me == null ? null : selectionOf(me, m.id());
        return map("id", m.id(), "tournament", m.tournament(), "matchName", m.matchName(),
                "startTime", m.startTime(), "matchStatus", m.matchStatus(), "matchType", m.matchType(),
                "htId", m.htId(), "atId", m.atId(), "htName", teamName(m.htId()), "atName", teamName(m.atId()),
                "place", m.place(), "link", m.link(), "scoreText", m.scoreText() != null ? m.scoreText() : scoreText(m),
                "statusText", m.statusText(), "breakText", m.breakText(),
                "newsPosts", ids(news(n -> n.match() == m.id())),
                "matchUserPoints", ids(filter(matchPoints.values(),
                        mp -> mp.match() == m.id() && circle.contains(mp.user()))),
                "matchPlayerScores", ids(filter(squad.values(), sp -> sp.match() == m.id())),
                "teamScores", ids(inningsOf(m.id())),
                "playerInningsScores", ids(rowsOf(m.id())),
                "rank", me == null ? null : own == null ? 0 : rank(own),
                "points", me == null ? null : own == null ? 0 : points(own),
                "matchPlayerSelection", me == null ? null : pick == null ? 0 : pick.id());
    }

    /** "MM 168/6 (20.0), KK 152/9 (20.0)" from the innings, or null before the first ball. */
    private String scoreText(Match m) {
        List<String> parts = list(inningsOf(m.id()), inn -> (teams.containsKey(inn.team())
                ? teams.get(inn.team()).shortName() + " " : "") + inn.runs() + "/" + inn.wickets()
                + " (" + inn.balls() / 6 + "." + inn.balls() % 6 + ")");
        return parts.isEmpty() ? null : String.join(", ", parts);
    }

    private Map<String, Object> playerJson(SquadPlayer sp) {
        Person person = people.get(sp.person());
        int batting = playerPoints(sp.id(), BATTING);
        int bowling = playerPoints(sp.id(), BOWLING);
        return map("id", sp.id(), "scheduledMatch", sp.match(), "teamId", person.team(),
                "teamName", teamName(person.team()), "playerId", person.id(), "name", person.name(),
                "playerType", person.playerType(), "salary", person.salary(), "isPlaying", sp.isPlaying(),
                "sortOrder", sp.sortOrder(), "btPoints", batting, "blPoints", bowling,
                "totalPoints", batting + bowling);
    }

    private Map<String, Object> inningsJson(Innings inn) {
        return map("id", inn.id(), "scheduledMatch", inn.match(), "teamId", inn.team(),
                "teamName", teamName(inn.team()), "teamInnings", inn.teamInnings(), "matchInnings", inn.matchInnings(),
                "runs", inn.runs(), "wickets", inn.wickets(), "balls", inn.balls(), "wides", inn.wides(),
                "noBalls", inn.noBalls(), "byes", inn.byes(), "legByes", inn.legByes(), "totalExtras", inn.extras());
    }

    private Map<String, Object> rowJson(Row r) {
        Innings inn = innings.get(r.innings());
        SquadPlayer sp = squad.get(r.squadPlayer());
        Person person = people.get(sp.person());
        boolean bat = r.playType() == BATTING;
        return map("id", r.id(), "scheduledMatch", inn.match(), "teamId", person.team(),
                "teamName", teamName(person.team()), "mpsId", sp.id(), "playerId", person.id(), "name", person.name(),
                "playerType", person.playerType(), "playType", r.playType(), "playOrder", r.playOrder(),
                "matchInnings", inn.matchInnings(), "totalFantasyScore", fantasyPoints(r),
                "btRuns", bat ? r.runs() : null, "btBalls", bat ? r.balls() : null,
                "btIsOut", bat ? (r.out() ? 1 : 0) : null, "fallText", r.fallText(),
                "blRuns", bat ? null : r.runs(), "blBalls", bat ? null : r.balls(),
                "blMaidens", bat ? null : r.maidens(), "blWickets", bat ? null : r.wickets());
    }

    private Map<String, Object> selectionJson(Selection s) {
        return map("id", s.id(), "user", s.user(), "scheduledMatch", s.match(), "matchPlayerScores", s.players(),
                "captain", s.captain(), "viceCaptain", s.viceCaptain());
    }

    private Map<String, Object> matchPointsJson(MatchPoints mp) {
        Selection pick = selectionOf(mp.user(), mp.match());
        return map("id", mp.id(), "scheduledMatch", mp.match(), "user", mp.user(),
                "matchPlayerSelection", pick == null ? 0L : pick.id(), "points", points(mp), "rank", rank(mp));
    }

    private Map<String, Object> tournamentUserJson(TournamentUser tu) {
        return map("id", tu.id(), "tournament", tu.tournament(), "user", tu.user(), "isPlaying", 1,
                "points", points(tu), "rank", rank(tu));
    }

    private Map<String, Object> newsJson(NewsPost n) {
        return map("id", n.id(), "title", n.title(), "summary", n.summary(), "link", n.link(),
                "imageUrl", n.imageUrl(), "sourceName", n.sourceName(), "sourcePubDate", n.sourcePubDate(),
                "ourPubDate", n.sourcePubDate(), "postType", n.postType(), "isSticky", n.isSticky());
    }

    // ---- Scores, points and ranks

    private static int fantasyPoints(Row r) {
        return r.playType() == BATTING ? r.runs() + (r.runs() >= 50 ? 10 : 0) + (r.runs() >= 100 ? 10 : 0)
                : 20 * r.wickets() + 10 * r.maidens();
    }

    private int playerPoints(long squadPlayer, int playType) {
        return filter(rows.values(), r -> r.squadPlayer() == squadPlayer && r.playType() == playType).stream()
                .mapToInt(ApiServer::fantasyPoints).sum();
    }

    private int points(MatchPoints mp) {
        Selection pick = selectionOf(mp.user(), mp.match());
        int total = 0;
        for (long id : pick == null ? List.<Long>of() : pick.players()) {
            int p = playerPoints(id, BATTING) + playerPoints(id, BOWLING);
            total += id == pick.captain() ? 2 * p : id == pick.viceCaptain() ? (int) (p * 1.5) : p;
        }
        return total;
    }

    private int rank(MatchPoints mp) {
        int mine = points(mp);
        return 1 + filter(matchPoints.values(), o -> o.match() == mp.match() && points(o) > mine).size();
    }

    private int points(TournamentUser tu) {
        return tu.earlierPoints() + filter(matchPoints.values(), mp -> mp.user() == tu.user()
                && matches.get(mp.match()).tournament() == tu.tournament()).stream().mapToInt(this::points).sum();
    }

    private int rank(TournamentUser tu) {
        int mine = points(tu);
        return 1 + filter(tournamentUsers.values(), o -> o.tournament() == tu.tournament() && points(o) > mine).size();
    }

    // ---- Relationships

    private String link(long from, long to) {
        return links.getOrDefault(from, Map.of()).get(to);
    }

    private void setLink(long from, long to, String value) {
        links.computeIfAbsent(from, k -> new HashMap<>()).put(to, value);
    }

    /** Ends a friendship or friend requests between the two, either way; blocks stay. */
    private void unlink(long a, long b) {
        links.getOrDefault(a, new HashMap<>()).remove(b, FRIENDS);
        links.getOrDefault(a, new HashMap<>()).remove(b, REQUESTED);
        links.getOrDefault(b, new HashMap<>()).remove(a, FRIENDS);
        links.getOrDefault(b, new HashMap<>()).remove(a, REQUESTED);
    }

    /** How me sees other: 3 friend, 1 following (my request), 4 their request to me, 5 blocked by me, else 0. */
    private int status(long me, long other) {
        String mine = String.valueOf(link(me, other));
        String theirs = String.valueOf(link(other, me));
        return mine.equals(BLOCKS) ? BLOCKED : theirs.equals(BLOCKS) ? NONE : mine.equals(FRIENDS) ? FRIEND
                : mine.equals(REQUESTED) ? FOLLOWING : theirs.equals(REQUESTED) ? REQUEST_RECEIVED : NONE;
    }

    /** The signed-in user and the users they are friends with or follow; empty when anonymous. */
    private Set<Long> circle(Long me) {
        return me == null ? Set.of() : new LinkedHashSet<>(filter(users.keySet(),
                id -> id.longValue() == me || status(me, id) == FRIEND || status(me, id) == FOLLOWING));
    }

    // ---- Lookups

    private List<Match> matchesOf(long tournament) {
        return sorted(filter(matches.values(), m -> m.tournament() == tournament), MATCH_ORDER);
    }

    private List<NewsPost> news(Predicate<NewsPost> test) {
        return sorted(filter(newsPosts.values(), test), NEWEST_FIRST);
    }

    private List<Innings> inningsOf(long match) {
        return sorted(filter(innings.values(), inn -> inn.match() == match),
                Comparator.comparingInt(Innings::matchInnings));
    }

    /** Each innings' batting rows, then its bowling rows. */
    private List<Row> rowsOf(long match) {
        return inningsOf(match).stream().flatMap(inn -> Stream.concat(rowsOf(inn.id(), BATTING).stream(),
                rowsOf(inn.id(), BOWLING).stream())).collect(Collectors.toList());
    }

    private List<Row> rowsOf(long innings, int playType) {
        return filter(rows.values(), r -> r.innings() == innings && r.playType() == playType);
    }

    private Selection selectionOf(long user, long match) {
        return first(selections.values(), s -> s.user() == user && s.match() == match);
    }

    private MatchPoints pointsOf(long match, long user) {
        return first(matchPoints.values(), mp -> mp.match() == match && mp.user() == user);
    }

    private String teamName(long id) {
        return teams.containsKey(id) ? teams.get(id).name() : null;
    }

    private long existingMatch(Map<String, Object> p) {
        return find(matches, required(p, "scheduled_match_id"), "scheduled match").id();
    }

    private static long nextId(Map<Long, ?> map) {
        return map.keySet().stream().mapToLong(Long::longValue).max().orElse(0) + 1;
    }

    // ---- Parameters

    /** A text parameter, trimmed; absent, blank and "null" (the app's missing token) give null. */
    private static String string(Map<String, Object> p, String key) {
        Object value = p.get(key);
        String text = value == null || value == JSONObject.NULL ? null : blankToNull(value.toString());
        return "null".equals(text) ? null : text;
    }

    private static String blankToNull(String s) {
        return s == null || s.isBlank() ? null : s.trim();
    }

    /** A whole-number parameter, sent as a JSON number or as text; null when absent. */
    private static Long number(Map<String, Object> p, String key) {
        if (p.get(key) instanceof Number) {
            return ((Number) p.get(key)).longValue();
        }
        String text = string(p, key);
        try {
            return text == null ? null : Long.valueOf(text);
        } catch (NumberFormatException e) {
            throw new ApiError(422, key + " is not a number: " + text);
        }
    }

    private static long required(Map<String, Object> p, String key) {
        Long value = number(p, key);
        require(value != null, 422, key + " is missing");
        return value;
    }

    /** Ids sent as a JSON array or comma-joined, as the app puts arrays in a query string. */
    private static List<Long> idList(Map<String, Object> p, String key) {
        List<Long> ids = new ArrayList<>();
        String text = p.get(key) instanceof JSONArray ? p.get(key).toString() : string(p, key);
        for (String part : text == null ? new String[0] : text.replaceAll("[\\[\\]\"\\s]", "").split(",")) {
            if (!part.isEmpty()) {
                ids.add(required(Map.of(key, part), key));
            }
        }
        return ids;
    }

    /** The first "limit" items, or all of them when limit is absent or not positive. */
    private static <T> List<T> limit(List<T> items, Map<String, Object> p) {
        Long limit = number(p, "limit");
        return limit == null || limit <= 0 || limit >= items.size() ? items : items.subList(0, limit.intValue());
    }

    // ---- Small helpers

    private static void require(boolean ok, int status, String message) {
        if (!ok) {
            throw new ApiError(status, message);
        }
    }

    private static <T> T find(Map<Long, T> map, long id, String what) {
        require(map.containsKey(id), 404, "No " + what + " " + id);
        return map.get(id);
    }

    /** An ordered JSON-ready map from keys and values; null values are left out. */
    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] != null) {
                map.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        }
        return map;
    }

    private static <T, R> List<R> list(Collection<T> items, Function<T, R> convert) {
        return items.stream().map(convert).collect(Collectors.toList());
    }

    private static List<Long> ids(Collection<? extends Entity> items) {
        return list(items, Entity::id);
    }

    private static <T> List<T> filter(Collection<T> items, Predicate<T> test) {
        return items.stream().filter(test).collect(Collectors.toList());
    }

    private static <T> List<T> sorted(Collection<T> items, Comparator<? super T> order) {
        return items.stream().sorted(order).collect(Collectors.toList());
    }

    private static <T> T first(Collection<T> items, Predicate<T> test) {
        return items.stream().filter(test).findFirst().orElse(null);
    }
}
