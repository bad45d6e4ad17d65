/*
 * Stand-in for the institute's servers and the push-notification service (api.100pins.com), for
 * the tests and the start command. The app's hosts resolve to 127.0.0.1 through stubs/server/hosts
 * (-Djdk.net.hosts.file); this server answers them over HTTPS on :443 and HTTP on :80. Answers are
 * chosen from stubs/server/data.json by the request's fields, and what the app sends (registrations,
 * tokens, device info, analytics, video views, vocabulary marks, photos, feedback) is kept and
 * shows in later answers.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.BiConsumer;
import java.util.function.Predicate;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * All state is static and shared by the HTTPS and HTTP listeners; the maps are concurrent because
 * each request runs on a pooled thread.
 */
public final class StandInServer {
    /**
     * Password of both the PKCS12 keystore and its key.
     */
    private static final String PASS = "changeit";
    private static boolean started;
    /**
     * Loaded by start(); route() and its helpers read it on every request, so nothing can be
     * answered before start() has succeeded.
     */
    private static JsonObject data;
    /** Every request as "METHOD /path field=value&...", in arrival order. */
    private static final List<String> LOG = Collections.synchronizedList(new ArrayList<>());
    /** Path prefixes answered with an HTTP error status and no body, as a failing server does. */
    private static final Map<String, Integer> FAILING = new ConcurrentHashMap<>();
    /** Registered free users by username, holding the same keys as data.json's students. */
    private static final Map<String, JsonObject> USERS = new ConcurrentHashMap<>();
    /** Counters (video views, plays, analytics visits), marks (idcard|word), tokens, devices, photos. */
    private static final Map<String, Integer> COUNTS = new ConcurrentHashMap<>();
    /**
     * Word marks keyed "IDCARD|word" (ID upper-cased), valued "iknow" or "forreview".
     */
    private static final Map<String, String> MARKS = new ConcurrentHashMap<>();
    /**
     * One map for several kinds of kept values, told apart by key prefixes such as "push|",
     * "otp|", "attendance|", "photo|", "device|", "portaltoken|" and "feedback|".
     */
    private static final Map<String, String> KEPT = new ConcurrentHashMap<>();
    /**
     * Uploaded photo bytes by the path image() later serves them under.
     */
    private static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();
    /**
     * Read and incremented under the class lock in playable(), so two OTPs issued for the same
     * user and video differ.
     */
    private static int otpSeq;

    private StandInServer() {
    }

    /** Binds 127.0.0.1:443 (HTTPS) and :80 (HTTP) once; a port another sandbox holds is left to it. */
    public static synchronized void start() {
        // started is set only at the end, so a start that threw can be tried again.
        if (started) return;
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(
                System.getProperty("standin.data", "stubs/server/data.json")), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(in, JsonObject.class);
            KeyStore ks = KeyStore.getInstance("PKCS12");
            // The keystore path can be changed with the standin.keystore property, as the data
            // path can with standin.data.
            try (InputStream k = new FileInputStream(System.getProperty("standin.keystore", "target/net/server.p12"))) {
                ks.load(k, PASS.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, PASS.toCharArray());
            SSLContext ctx = SSLContext.getInstance("TLS");
            // Only key managers are needed: the server presents its certificate and asks clients
            // for none.
            ctx.init(kmf.getKeyManagers(), null, null);
            try {
                HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
                https.setHttpsConfigurator(new HttpsConfigurator(ctx));
                serve(https);
            } catch (BindException e) {
                // another Robolectric sandbox in this JVM already serves
            }
            try {
                serve(HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0));
            } catch (BindException e) {
                // as above
            }
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
        // Set even when both binds were lost; the ports are then answered by the server another
        // sandbox started.
        started = true;
    }

    /**
     * What the app sent whose path starts with pathPrefix, as "METHOD /path field=value&...".
     * Asked over HTTP, so it also works from a sandbox whose own server lost the bind.
     */
    public static List<String> received(String pathPrefix) {
        // Asked over HTTP on port 80 rather than from LOG directly, because in another sandbox LOG
        // belongs to a class copy that may not hold the bound server.
        try (InputStream in = new URL("http://localhost/__standin/received?prefix="
                + URLEncoder.encode(pathPrefix, "UTF-8")).openStream()) {
            String s = new String(readAll(in), StandardCharsets.UTF_8);
            // An empty answer means no request matched; otherwise there is one entry per logged
            // line.
            return s.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(s.split("\n")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Answers requests whose path starts with pathPrefix with status and no body; status 0 ends it. */
    public static void fail(String pathPrefix, int status) {
        // The settings take effect in whichever server holds port 80, as with received().
        try (InputStream in = new URL("http://localhost/__standin/fail?status=" + status + "&prefix="
                + URLEncoder.encode(pathPrefix, "UTF-8")).openStream()) {
            readAll(in);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void serve(HttpServer s) throws InterruptedException {
        // One handler for every path; handle() and route() do all the dispatching.
        s.createContext("/", StandInServer::handle);
        // Request threads are daemons, so an open listener does not keep the JVM alive after the
        // tests end.
        s.setExecutor(Executors.newCachedThreadPool(StandInServer::daemon));
        Thread t = daemon(s::start); // the dispatcher thread inherits daemon from its starter
        t.start();
        // Joining makes start() return only after the listener has been started.
        t.join();
    }

    private static Thread daemon(Runnable r) {
        Thread t = new Thread(r, "standin");
        t.setDaemon(true);
        return t;
    }

    private static void handle(HttpExchange x) {
        try {
            // The raw path is used for logging and failure prefixes; route() gets the decoded one.
            String path = x.getRequestURI().getRawPath();
            byte[] body = readAll(x.getRequestBody());
            // String.valueOf turns a missing header into "null", so the startsWith test below is
            // false instead of throwing.
            String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
            Map<String, String> p = new LinkedHashMap<>();
            // Query fields go in first; a body field with the same name overwrites the value but
            // keeps the key's first position.
            parse(x.getRequestURI().getRawQuery(), p);
            byte[] photo = null;
            if (type.startsWith("multipart/form-data")) photo = multipart(body, type, p);
            else parse(new String(body, StandardCharsets.UTF_8), p);
            // Control requests return before logging, so asking for received requests never shows
            // up in what is received.
            if (path.equals("/__standin/received")) {
                StringBuilder b = new StringBuilder();
                synchronized (LOG) {
                    // The method is cut off at the first space, so the prefix is matched against
                    // "/path field=..."; for example "POST /moodle/careers/studreq-app.asp
                    // idcardno=X" matches "/moodle/careers".
                    for (String l : LOG) if (l.substring(l.indexOf(' ') + 1).startsWith(v(p, "prefix"))) b.append(l).append('\n');
                }
                // trim drops the last line break, so split("\n") in received() gives no empty
                // entry.
                send(x, 200, "text/plain", b.toString().trim().getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.equals("/__standin/fail")) {
                if (v(p, "status").equals("0")) FAILING.remove(v(p, "prefix"));
                else FAILING.put(v(p, "prefix"), Integer.valueOf(v(p, "status")));
                send(x, 200, "text/plain", new byte[0]);
                return;
            }
            StringBuilder line = new StringBuilder();
            p.forEach((k, v) -> line.append(line.length() == 0 ? "" : "&").append(k).append('=').append(v));
            // Logged before the failure check, so requests answered with a set error still appear
            // in received().
            LOG.add(x.getRequestMethod() + " " + path + " " + line);
            for (Map.Entry<String, Integer> e : FAILING.entrySet()) {
                if (path.startsWith(e.getKey())) {
                    send(x, e.getValue(), "text/plain", new byte[0]);
                    return;
                }
            }
            // Whitespace is removed from the decoded path before routing.
            route(x, x.getRequestURI().getPath().replaceAll("\\s", ""), p, photo);
        } catch (Exception e) {
            // Any exception becomes a 500 whose body is the exception's text; if the response was
            // already under way, this send fails too and is dropped.
            try {
                send(x, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
                // the client went away
            }
        }
    }

    private static void route(HttpExchange x, String path, Map<String, String> p, byte[] photo) throws Exception {
        // Routing uses only the last path segment, lower-cased, so "/a/AppBanner.php" and
        // "/b/appbanner.php" get the same answer.
        String f = path.substring(path.lastIndexOf('/') + 1).toLowerCase();
        // The first of these fields that is not blank, trimmed; "" when none is.
        String id = first(p, "idcardno", "Idcardno", "username", "idcard", "user_id");
        // null when the ID is blank or names neither a data.json student nor a registered user.
        JsonObject st = student(id);
        Object a;
        switch (f) {
            case "token": a = token(p); break;
            case "appbanner.php": a = rows(list("banners", r -> s(r, "_page").equals("home"), id)); break;
            case "appbannerinner.php": a = rows(list("banners", r -> s(r, "_page").equals(v(p, "page")), id)); break;
            case "appsectional.php": a = sectional(p, st, id); break;
            case "appiit_unittest.php":
                // is() treats a missing course or sectional field as "any", so leaving either out
                // widens the list.
                a = tests(list("tests", r -> s(r, "_kind").equals("unit") && is(r, "_course", v(p, "course"))
                        && is(r, "_section", v(p, "sectional")), id), st, "Yes", "No"); break;
            case "app_samcattests.php": a = samcats(st, id); break;
            case "app_scholorshiptest.php":
                a = rows(list("tests", r -> st != null && s(r, "_kind").equals("scholar"), id)); break;
            case "app_cattestmenus.php":
                // _for is "*" or a space-separated list of user types; padding both sides with
                // spaces keeps "CAT20" from matching inside "CAT201".
                a = rows(list("testmenus", r -> st != null && (s(r, "_for").equals("*")
                        || (" " + s(r, "_for") + " ").contains(" " + s(st, "usertype") + " ")), id)); break;
            case "appcat.php": a = pages(cmsKey(p), id); break;
            case "appiit.php": a = pages(v(p, "course") + "/" + v(p, "id"), id); break;
            case "appbank.php":
                // dga=weeklyga gives the weekly GA tests marked ATTEMPTED or NOT ATTEMPTED; any
                // other value gives CMS pages keyed course/id.
                a = v(p, "dga").equals("weeklyga") ? tests(list("ga", r -> s(r, "_kind").equals("weekly"), id),
                        st, "ATTEMPTED", "NOT ATTEMPTED") : pages(v(p, "course") + "/" + v(p, "id"), id); break;
            case "new_appbank.php": a = dailyGa(p, id); break;
            case "appforvideos.php": case "appforvideos_today.php": a = classes(p, st, id, f.contains("today")); break;
            // With no student, only requests without a clstype field get rows (see classes()).
            case "appclat.php": a = classes(p, null, id, false); break;
            case "catvideos2.php":
                // A student with videos "yes" gets every row; others only rows with _free; an
                // unknown ID gets none.
                a = rows(list("catvideos", r -> st != null && (s(st, "videos").equals("yes") || r.has("_free")), id)); break;
            case "appiit_videos.php": a = iitVideos(p, id); break;
            case "appcatios_videos.php": a = videos(p, st, id); break;
            case "viewclassvideosnotecnt-app.asp": a = view(p, id); break;
            case "media":
                // media() writes its own response with raw bytes, so the JSON send at the end is
                // skipped.
                media(x, p);
                return;
            // The play count is kept per ID card and video; an empty videoid leaves the key ending
            // in "|", which counted() rejects.
            case "app_videosanalytics.php": a = counted("play|" + id + "|" + v(p, "videoid"), id, "videoid"); break;
            case "analytics.php": a = counted("tab|" + id + "|" + v(p, "Tabname"), id, "Tabname"); break;
            case "appinfo_users.php": a = keep("device|" + id, p, id, "osversion", "appversion"); break;
            case "applogin.php": a = keep("portaltoken|" + id, p, id, "tokenid"); break;
            case "studreq-app.asp":
                // A GET (the page the app opens in a WebView) gets an HTML page; a POST is a
                // feedback submission.
                if (x.getRequestMethod().equals("GET")) {
                    page(x, path, p);
                    return;
                }
                // Whichever of these fields the client used is kept as "message", which keep()
                // then requires.
                p.put("message", first(p, "feedback", "message", "comments"));
                // LOG.size() makes each submission's key distinct, so earlier feedback is kept
                // rather than overwritten.
                a = keep("feedback|" + id + "|" + LOG.size(), p, id, "message");
                break;
            case "appallstatus.php":
                // An unknown student gets wcstatus "no" with status "failed".
                a = rows(row("wcstatus", st == null ? "no" : s(st, "wcstatus"), "status", st == null ? "failed" : "success"));
                break;
            case "app_freereg.php": a = register(p); break;
            case "getsec_fact.aspx": a = schedules(p); break;
            case "getstud_attendance.aspx": a = roster(p); break;
            case "save_attendance.aspx": a = saveAttendance(p); break;
            case "json_cat_variants.aspx": a = variants(); break;
            case "getcourse.aspx": a = course(st); break;
            case "getresult_catap18.aspx": case "getresult_catap19.aspx": case "getresult_catap20.aspx":
                // "getresult_catap" is 15 characters, so the two characters after it are the year:
                // "getresult_catap19.aspx" gives "19".
                a = aimcats(f.substring(15, 17), st, id, false); break;
            case "getresult_catap.aspx": a = aimcats("20", st, id, false); break;
            case "getresult_moodle.aspx": a = aimcats("", st, id, false); break;
            // Only this route adds the take links (performance true).
            case "getdetails_aimcat.aspx": a = aimcats("", st, id, true); break;
            case "student_idcard.php": a = idcard(st, id); break;
            case "image_upload_app.php": a = upload(p, photo, id); break;
            case "getword_withletter_status.aspx": a = words(id, v(p, "wrd")); break;
            case "getengword_status.asp": case "remengword_status.asp": a = mark(p, id, f.startsWith("get")); break;
            default:
                // Image names get a PNG or an uploaded photo, any other GET an echo page, and
                // other methods a bodyless 404.
                if (f.matches(".*\\.(png|jpe?g|gif)")) image(x, path);
                else if (x.getRequestMethod().equals("GET")) page(x, path, p);
                else send(x, 404, "text/plain", new byte[0]);
                return;
        }
        // Every case sets a to a JsonObject, whose toString is its JSON text.
        send(x, 200, "application/json", a.toString().getBytes(StandardCharsets.UTF_8));
    }

    // ---- push service ----

    private static JsonObject token(Map<String, String> p) {
        String user = v(p, "user_id"), tok = v(p, "device_token");
        String d;
        // The literal "null" is rejected like a blank token.
        if (v(p, "id").isEmpty() || v(p, "secret").isEmpty() || user.isEmpty() || tok.isEmpty() || tok.equals("null")) {
            d = "update failed";
        } else if (student(user) == null) {
            d = "user not registered";
        } else {
            KEPT.put("push|" + user, tok);
            // new_install=Y reports a first registration; any other value reports an update of the
            // kept token.
            d = v(p, "new_install").equals("Y") ? "token registered" : "token updated";
        }
        JsonObject o = new JsonObject();
        // Success is read off the description: only the two token outcomes start with "token".
        o.addProperty("status", d.startsWith("token") ? "success" : "failed");
        o.addProperty("description", d);
        return o;
    }

    // ---- institute content ----

    private static JsonObject sectional(Map<String, String> p, JsonObject st, String id) {
        String d = v(p, "diffcultyid");
        // Without a difficulty id the answer is the sectional tests of one section; with one, it
        // is one row per section at that level.
        if (d.isEmpty()) {
            JsonArray t = list("tests", r -> s(r, "_kind").equals("sectional") && s(r, "_section").equals(v(p, "sectionid")), id);
            // The placeholder row already has a status, so tests() leaves its "No" in place.
            if (t.size() == 0) t.add(row("testname", "Will be uploaded soon...", "status", "No"));
            return tests(t, st, "Yes", "No");
        }
        JsonArray out = new JsonArray();
        // An unknown difficulty id finds no level and gives an empty data array.
        JsonElement level = data.getAsJsonObject("levels").get(d);
        if (level != null) for (JsonElement e : data.getAsJsonArray("sections")) {
            JsonObject r = e.getAsJsonObject();
            // Each section is labelled with the level; for example shortname "QA", level "Easy"
            // and d "2" give name "<name> (Easy)" and section "2-QA".
            out.add(row("shortname", s(r, "shortname"), "name", s(r, "name") + " (" + level.getAsString() + ")",
                    "section", d + "-" + s(r, "shortname")));
        }
        return rows(out);
    }

    /** Sets status to yes or no by whether the student attempted each test. */
    private static JsonObject tests(JsonArray t, JsonObject st, String yes, String no) {
        for (JsonElement e : t) {
            JsonObject r = e.getAsJsonObject();
            // A status already present in data.json wins over the attempt check.
            if (!r.has("status")) r.addProperty("status", attempted(st, r) ? yes : no);
        }
        return rows(t);
    }

    private static boolean attempted(JsonObject st, JsonObject test) {
        // JsonArray.contains compares JSON elements, so an attempted id stored as the number 5
        // does not match a test id stored as the string "5".
        return st != null && st.has("attempted") && test.has("id") && st.getAsJsonArray("attempted").contains(test.get("id"));
    }

    private static JsonObject samcats(JsonObject st, String id) {
        JsonArray t = list("tests", r -> st != null && s(r, "_kind").equals("samcat"), id);
        // Unattempted SAMCATs lose their solution link; attempted ones keep the link from
        // data.json.
        for (JsonElement e : t) if (!attempted(st, e.getAsJsonObject())) e.getAsJsonObject().addProperty("sollink", "No");
        return rows(t);
    }

    private static String cmsKey(Map<String, String> p) {
        // The first field present decides the key: timeid=199 gives "t199",
        // testanalysisid=7&testmenuid=2 gives "a7/2", and with none of them it is course/id.
        if (!v(p, "timeid").isEmpty()) return "t" + v(p, "timeid");
        if (!v(p, "bschoolanalysisid").isEmpty()) return "b" + v(p, "bschoolanalysisid");
        if (!v(p, "testanalysisid").isEmpty())
            return "a" + v(p, "testanalysisid") + (v(p, "testmenuid").isEmpty() ? "" : "/" + v(p, "testmenuid"));
        return v(p, "course") + "/" + v(p, "id");
    }

    private static JsonObject pages(String key, String id) {
        // A key with no pages gives an empty data array.
        JsonArray src = data.getAsJsonObject("pages").getAsJsonArray(key);
        JsonArray out = new JsonArray();
        if (src != null) for (JsonElement e : src) out.add(out(e.getAsJsonObject(), id));
        return rows(out);
    }

    private static JsonObject dailyGa(Map<String, String> p, String id) {
        // With a month, the daily GA entries of that month and year; type narrows only when sent.
        if (!v(p, "month").isEmpty())
            return rows(list("ga", r -> s(r, "_kind").equals("daily") && s(r, "monthid").equals(v(p, "month"))
                    && s(r, "year").equals(v(p, "year")) && is(r, "type", v(p, "type")), id));
        // Without a month, one row per year and month, filled from the first entry found and kept
        // in data.json order.
        Map<String, JsonObject> months = new LinkedHashMap<>();
        for (JsonElement e : list("ga", r -> s(r, "_kind").equals("daily"), id)) {
            JsonObject r = e.getAsJsonObject();
            months.putIfAbsent(s(r, "year") + s(r, "monthid"),
                    row("monthname", s(r, "monthname"), "monthid", s(r, "monthid"), "year", s(r, "year"), "type", s(r, "type")));
        }
        JsonArray out = new JsonArray();
        months.values().forEach(out::add);
        return rows(out);
    }

    /** Online classes of one type, dated relative to today, with the caller's view count. */
    private static JsonObject classes(Map<String, String> p, JsonObject st, String id, boolean today) {
        String type = first(p, "clstype", "page");
        // Requests without clstype (the page form) are answered for anyone and carry no view
        // counter.
        boolean anyone = !p.containsKey("clstype");
        return rows(list("onlineclasses", r -> (anyone || st != null) && s(r, "_clstype").equals(type)
                && (!today || r.get("_day").getAsInt() == 0), id, (r, o) -> {
            Calendar c = Calendar.getInstance();
            // _day is an offset from today on the server's clock: -1 gives yesterday's date, 2 the
            // day after tomorrow.
            c.add(Calendar.DAY_OF_MONTH, r.get("_day").getAsInt());
            o.addProperty("date", new SimpleDateFormat("dd-MM-yyyy").format(c.getTime()));
            // The counter is the one view() increments, so it reflects this user's earlier views.
            if (!anyone) o.addProperty("vdcounter", String.valueOf(COUNTS.getOrDefault("view|" + id + "|" + s(r, "videoid"), 0)));
            // the app hands a vdo class's videoid to the player as both OTP and playback info
            if (s(r, "type").equals("vdo")) o.addProperty("videoid", issue(playbackInfo(s(r, "videoid")), s(r, "videoid")));
        }));
    }

    private static JsonObject iitVideos(Map<String, String> p, String id) {
        // With secname only the areas' id and name go out; otherwise the playable videos of one
        // section, level and area.
        if (!v(p, "secname").isEmpty()) {
            JsonArray out = new JsonArray();
            for (JsonElement e : list("iitvideos", r -> s(r, "_sec").equals(v(p, "secname")), id))
                out.add(row("id", s(e.getAsJsonObject(), "id"), "areaname", s(e.getAsJsonObject(), "areaname")));
            return rows(out);
        }
        return rows(playable(list("iitvideos", r -> s(r, "_sec").equals(v(p, "sectionaltest"))
                && s(r, "_level").equals(v(p, "levelname")) && s(r, "areaname").equals(v(p, "areaname")), id), id));
    }

    /** Video areas (type), sub-areas (course: area id or name) or the videos of one sub-area (vid). */
    private static JsonObject videos(Map<String, String> p, JsonObject st, String id) {
        // Ineligible or unknown students get a single "Not Eligible" row instead of an empty list.
        if (st == null || !s(st, "videos").equals("yes")) return rows(row("id", "0", "areaname", "Not Eligible"));
        if (!v(p, "vid").isEmpty()) return rows(playable(list("videos", r -> s(r, "_sub").equals(v(p, "vid")), id), id));
        if (!v(p, "course").isEmpty()) {
            String c = v(p, "course");
            // course may be an area id or an area name; the first match's id picks the sub-areas,
            // and no match gives none.
            JsonArray areas = list("videoareas", r -> s(r, "id").equals(c) || s(r, "areaname").equals(c), id);
            String area = areas.size() == 0 ? "" : s(areas.get(0).getAsJsonObject(), "id");
            return rows(list("videosubareas", r -> s(r, "_area").equals(area), id));
        }
        return rows(list("videoareas", r -> s(r, "type").equals(v(p, "type")), id));
    }

    /** Adds a fresh OTP and the playback info to each video. */
    private static JsonArray playable(JsonArray vids, String id) {
        for (JsonElement e : vids) {
            JsonObject r = e.getAsJsonObject();
            String vid = s(r, "videoid");
            synchronized (StandInServer.class) {
                // Eight hex digits of the hash of "id|vid" followed by at least four of the
                // sequence; the sequence makes each OTP new even for the same user and video.
                r.addProperty("OTP", issue(String.format("%08x%04x", (id + "|" + vid).hashCode(), ++otpSeq), vid));
            }
            // The playback info depends only on the video, so it is the same for every request.
            r.addProperty("playback_info", playbackInfo(vid));
        }
        return vids;
    }

    /** Issues otp for the video vid: the media host plays vid for it from now on. */
    private static String issue(String otp, String vid) {
        // OTPs are never removed, so an issued one keeps working for the life of the server.
        KEPT.put("otp|" + otp, vid);
        return otp;
    }

    /** Base64 of {"videoId":vid}, as the media host reads it. */
    private static String playbackInfo(String vid) {
        return Base64.getEncoder().encodeToString(("{\"videoId\":\"" + vid + "\"}").getBytes(StandardCharsets.UTF_8));
    }

    /** The media host of the VdoCipher stand-in: the video the playback info names, if the OTP was issued for it. */
    private static void media(HttpExchange x, Map<String, String> p) throws Exception {
        String vid;
        try {
            // Bad Base64, bad JSON or a missing videoId all fall through to the 403 below.
            vid = new Gson().fromJson(new String(Base64.getDecoder().decode(v(p, "playbackInfo")), StandardCharsets.UTF_8),
                    JsonObject.class).get("videoId").getAsString();
        } catch (RuntimeException e) {
            vid = "";
        }
        // The OTP must have been issued for exactly the video the playback info names.
        if (vid.isEmpty() || !vid.equals(KEPT.get("otp|" + v(p, "otp")))) {
            send(x, 403, "text/plain", "OTP or playback info not valid".getBytes(StandardCharsets.UTF_8));
            return;
        }
        // The lists are searched in this order and the first video with that id wins; the body is
        // just its title, which the player shows.
        for (String l : new String[]{"videos", "iitvideos", "onlineclasses"})
            for (JsonElement e : data.getAsJsonArray(l))
                if (s(e.getAsJsonObject(), "videoid").equals(vid)) {
                    String title = s(e.getAsJsonObject(), l.equals("onlineclasses") ? "title" : "videoname");
                    send(x, 200, "application/octet-stream", title.getBytes(StandardCharsets.UTF_8));
                    return;
                }
        // A valid OTP for a video that no list contains gets a bodyless 404.
        send(x, 404, "text/plain", new byte[0]);
    }

    /** Counts one view of a class video, three at most per user. */
    private static JsonObject view(Map<String, String> p, String id) {
        String k = "view|" + id + "|" + v(p, "videoid");
        int n = COUNTS.getOrDefault(k, 0);
        if (id.isEmpty() || v(p, "videoid").isEmpty()) return failed("idcardno and videoid are required");
        // After three views the count stays at 3: the fourth call gets "failed" with vdcounter 3
        // and nothing is stored.
        if (n >= 3) return rows(row("status", "failed", "result", "You watched this video for 3 out of 3 times.", "vdcounter", "3"));
        COUNTS.put(k, n + 1);
        return rows(row("status", "success", "vdcounter", String.valueOf(n + 1)));
    }

    private static JsonObject counted(String k, String id, String field) {
        if (id.isEmpty() || k.endsWith("|")) return failed("idcardno and " + field + " are required");
        // merge increments atomically, so concurrent requests each get their own count: 1, 2, 3...
        int n = COUNTS.merge(k, 1, Integer::sum);
        return rows(row("status", "success", "result", String.valueOf(n), "vdcounter", String.valueOf(n)));
    }

    private static JsonObject keep(String k, Map<String, String> p, String id, String... required) {
        if (id.isEmpty()) return failed("idcardno is required");
        // A literal "null" counts as missing, like a blank field.
        for (String r : required) if (v(p, r).isEmpty() || v(p, r).equals("null")) return failed(r + " is required");
        // put returns the previous value, so the first save under a key reports "saved" and later
        // ones "updated"; the whole field map is kept as text.
        return rows(row("status", "success", "result", KEPT.put(k, p.toString()) == null ? "saved" : "updated"));
    }

    private static JsonObject register(Map<String, String> p) {
        // Every field must be non-blank after trimming; the OTP is only checked for presence.
        for (String k : new String[]{"username", "password", "emailid", "firstname", "lastname", "mobileno", "city", "otp"})
            if (v(p, k).trim().isEmpty()) return failed("Please enter " + k);
        String u = v(p, "username").trim();
        // Checking and adding under one lock stops two registrations of the same name from both
        // passing.
        synchronized (USERS) {
            // student() checks data.json students without regard to case as well as registered
            // users.
            if (student(u) != null) return failed("Username already exists");
            JsonObject r = new JsonObject();
            p.forEach((k, val) -> {
                // Password and OTP are left out of the kept record.
                if (!k.equals("password") && !k.equals("otp")) r.addProperty(k, val.trim());
            });
            r.addProperty("idcardno", u);
            r.addProperty("usertype", "CAT_FREEUSER");
            r.addProperty("course", "FREE");
            r.addProperty("payment", "no");
            r.addProperty("wcstatus", "no");
            r.addProperty("videos", "yes");
            // Keyed upper-case, which is how student() looks registered users up.
            USERS.put(u.toUpperCase(), r);
            // The id is the data.json student count plus the registered ones, so with 5 students
            // in data.json the first registration gets "6".
            return rows(row("id", String.valueOf(data.getAsJsonArray("students").size() + USERS.size()), "status",
                    "success", "result", "Registered successfully", "Name", u, "type", "CAT_FREEUSER"));
        }
    }

    private static JsonObject schedules(Map<String, String> p) {
        // fcode matches without regard to case; city narrows only when sent.
        JsonArray out = list("schedules", r -> s(r, "_fcode").equalsIgnoreCase(v(p, "fcode"))
                && (v(p, "city").isEmpty() || s(r, "_city").equalsIgnoreCase(v(p, "city"))), "",
                (r, o) -> o.addProperty("attcount", String.valueOf(present(r).size())));
        if (out.size() == 0)
            out.add(row("ScheduleID", "0", "TimeofSchedule", "", "topic", "No Classes Scheduled", "attcount", "0"));
        JsonObject o = new JsonObject();
        o.add("Schedules", out);
        return o;
    }

    /** The students of the faculty's class (ScheduleID, fcode), each "present" or "absent". */
    private static JsonObject roster(Map<String, String> p) {
        JsonObject c = schedule(p);
        JsonArray out = new JsonArray();
        // _students is space separated; each student is marked by the same present() list the
        // schedules use.
        if (c != null) for (String id : s(c, "_students").split(" ")) {
            JsonObject st = student(id);
            out.add(row("idcardno", s(st, "idcardno"), "firstname", (s(st, "firstname") + " " + s(st, "lastname")).trim(),
                    "status", present(c).contains(id) ? "present" : "absent"));
        }
        return rows(out);
    }

    /** Keeps the class's students among present (comma separated) as its attendance. */
    private static JsonObject saveAttendance(Map<String, String> p) {
        JsonObject c = schedule(p);
        if (c == null) return failed("ScheduleID and fcode of a scheduled class are required");
        List<String> roster = Arrays.asList(s(c, "_students").split(" ")), kept = new ArrayList<>();
        // IDs not on the class's roster are dropped: present "A, B,X" with roster "A B" keeps "A
        // B" and attcount 2.
        for (String id : v(p, "present").split(",")) if (roster.contains(id.trim())) kept.add(id.trim());
        // A new submission replaces the earlier one for that schedule.
        KEPT.put("attendance|" + s(c, "ScheduleID"), String.join(" ", kept));
        JsonObject r = row("status", "success", "result", "Attendance submitted");
        r.addProperty("attcount", kept.size());
        return rows(r);
    }

    private static JsonObject schedule(Map<String, String> p) {
        for (JsonElement e : data.getAsJsonArray("schedules")) {
            JsonObject r = e.getAsJsonObject();
            // Both ScheduleID and fcode must match, so one faculty code cannot reach another's
            // class.
            if (s(r, "ScheduleID").equals(v(p, "ScheduleID")) && s(r, "_fcode").equalsIgnoreCase(v(p, "fcode"))) return r;
        }
        return null;
    }

    /** The ID cards marked present in a class: what was submitted, else data.json's _present. */
    private static List<String> present(JsonObject c) {
        // A submitted list overrides data.json's _present, even when it is empty.
        String ids = KEPT.getOrDefault("attendance|" + s(c, "ScheduleID"), s(c, "_present"));
        // Splitting "" would give one empty ID, so an empty list is made instead.
        return ids.isEmpty() ? new ArrayList<>() : Arrays.asList(ids.split(" "));
    }

    private static JsonObject variants() {
        JsonObject o = new JsonObject();
        for (JsonElement e : data.getAsJsonArray("variants")) {
            // Variants are grouped into arrays named by their _list value, each row stripped of
            // its _ keys.
            String l = s(e.getAsJsonObject(), "_list");
            if (!o.has(l)) o.add(l, new JsonArray());
            o.getAsJsonArray(l).add(out(e.getAsJsonObject(), ""));
        }
        return o;
    }

    private static JsonObject course(JsonObject st) {
        JsonObject o = new JsonObject();
        if (st == null) {
            o.addProperty("status", "failed");
            return o;
        }
        o.add("Coursedetails", row("usertype", s(st, "usertype"), "payment", s(st, "payment"), "course", s(st, "course")));
        // gkmodule appears only when the student has that field; its data rows are added only when
        // it is "yes".
        if (st.has("gkmodule")) o.add("gkmodule", row("Visibility", s(st, "gkmodule")));
        if (s(st, "gkmodule").equals("yes")) o.getAsJsonObject("gkmodule").add("data", list("gkmodule", r -> true, null));
        return o;
    }

    /** AIMCAT rows of one year ("" for all) with the student's eligibility, status and score. */
    private static JsonObject aimcats(String year, JsonObject st, String id, boolean performance) {
        // The student's aimcat object maps a Testno to a score or "Missed"; a test not in it was
        // not attempted.
        JsonObject res = st != null && st.has("aimcat") ? st.getAsJsonObject("aimcat") : new JsonObject();
        return rows(list("aimcats", r -> year.isEmpty() || s(r, "_year").equals(year), id, (r, o) -> {
            String no = s(r, "Testno"), score = s(res, no);
            // A test is open to a student who has a result for it or whose user type ends with its
            // year, e.g. "CAT20" and _year "20".
            boolean eligible = res.has(no) || (st != null && s(st, "usertype").endsWith(s(r, "_year")));
            boolean done = res.has(no) && !score.equals("Missed");
            o.addProperty("Eligible", eligible ? "yes" : "no");
            o.addProperty("status", !res.has(no) ? "Not Attempted" : done ? "Attempted" : "Missed");
            o.addProperty("result", done ? score : "-");
            o.addProperty("Review", done ? "https://www.prep-portal.example/moodle/aimcatresults/aimcatperformance.asp?idcardno="
                    + id + "&testno=" + no.substring(6) : "No");
            if (performance) o.addProperty("Testno", eligible && !done && s(r, "visibility").equals("yes")
                    ? "http://tests.quiz-provider.example/aimcat/take.php?test=" + no + "&idcardno=" : "No");
        }));
    }

    private static JsonObject idcard(JsonObject st, String id) {
        // An unknown student gets an empty data array, not a failure.
        if (st == null) return rows(new JsonArray());
        // The URL upload() kept for this ID card (upper-cased), if any.
        String pic = KEPT.get("photo|" + id.toUpperCase());
        JsonObject r = row("idcardno", s(st, "idcardno"), "firstname", (s(st, "firstname") + " " + s(st, "lastname")).trim(),
                "batch_code", s(st, "batch_code"), "centre", s(st, "centre"), "course", s(st, "course"),
                "photo", pic != null ? pic : "https://www.learnhub.example/imagecropper/default/" + s(st, "idcardno") + ".png",
                "qrcode", "https://www.learnhub.example/imagecropper/qrcodes/" + s(st, "idcardno") + ".png");
        // profile is JSON null until a photo is uploaded, then the same URL as photo.
        r.add("profile", pic == null ? JsonNull.INSTANCE : new JsonPrimitive(pic));
        return rows(r);
    }

    /** Keeps the photo under uploadimages_app/<year>/CAT/<Base64(idcard)>.jpg, as the app expects. */
    private static JsonObject upload(Map<String, String> p, byte[] photo, String id) {
        // A multipart file wins; otherwise the "image" field is Base64, read by the MIME decoder,
        // which tolerates line breaks.
        if (photo == null && !v(p, "image").isEmpty()) photo = Base64.getMimeDecoder().decode(v(p, "image"));
        // Without an ID the file name minus its extension is used: "CAT20001.jpg" gives
        // "CAT20001".
        if (id.isEmpty() && p.containsKey("filename")) id = p.get("filename").replaceAll("\\.[^.]*$", "");
        if (id.isEmpty() || photo == null || photo.length == 0) return failed("idcardno and image are required");
        String path = "/imagecropper/uploadimages_app/" + Calendar.getInstance().get(Calendar.YEAR) + "/CAT/"
                + Base64.getEncoder().encodeToString(id.getBytes(StandardCharsets.UTF_8)) + ".jpg";
        FILES.put(path, photo);
        String url = "https://www.learnhub.example" + path;
        // image() serves the stored bytes under this path, and idcard() returns the URL from now
        // on.
        KEPT.put("photo|" + id.toUpperCase(), url);
        return rows(row("status", "success", "result", "uploaded", "url", url));
    }

    /**
     * Words starting with a letter, or marked iknow / forreview, or all; each with the caller's mark.
     * The app reads them into MultipleResource.Datum, which has no word, description, synonymous
     * or antonyms fields: they go out again as Name, title, topic and result.
     */
    private static JsonObject words(String id, String wrd) {
        String w = wrd.trim().toLowerCase();
        JsonArray out = new JsonArray();
        // i counts every data.json word, not only kept ones, so a word's id is its 1-based
        // position whatever the filter.
        int i = 0;
        for (JsonElement e : data.getAsJsonArray("words")) {
            JsonObject r = e.getAsJsonObject();
            String word = s(r, "word"), mark = MARKS.getOrDefault(id.toUpperCase() + "|" + word, "");
            i++;
            // "iknow" and "forreview" filter by the caller's mark; blank or "all" keeps every
            // word; anything else keeps words that begin with it.
            boolean keep = w.equals("iknow") || w.equals("forreview") ? mark.equals(w)
                    : w.isEmpty() || w.equals("all") || word.startsWith(w);
            if (!keep) continue;
            JsonObject o = out(r, id);
            o.addProperty("id", i);
            o.addProperty("Name", word);
            o.addProperty("title", s(r, "description"));
            o.addProperty("topic", s(r, "synonymous"));
            o.addProperty("result", s(r, "antonyms"));
            o.addProperty("status", mark);
            out.add(o);
        }
        return rows(out);
    }

    /** getengword_status sets the mark; remengword_status clears it. Words come with "@" for spaces. */
    private static JsonObject mark(Map<String, String> p, String id, boolean set) {
        // "@" stands for a space, so "a@priori" marks the word "a priori".
        String word = v(p, "word").replace('@', ' ').trim(), status = v(p, "status");
        boolean known = false;
        for (JsonElement e : data.getAsJsonArray("words")) known |= s(e.getAsJsonObject(), "word").equals(word);
        // Clearing also needs a status of iknow or forreview, although the status itself is not
        // used when clearing.
        if (id.isEmpty() || !known || !(status.equals("iknow") || status.equals("forreview")))
            return failed("idcardno, a known word and status iknow or forreview are required");
        String k = id.toUpperCase() + "|" + word;
        if (set) MARKS.put(k, status);
        else MARKS.remove(k);
        // After a clear the result is "".
        return rows(row("status", "success", "Name", word, "result", set ? status : ""));
    }

    // ---- pages and images ----

    private static void page(HttpExchange x, String path, Map<String, String> p) throws Exception {
        // The page's title echoes the path and fields, so what the WebView was sent can be read
        // from the page.
        StringBuilder t = new StringBuilder(path);
        String sep = "?";
        for (Map.Entry<String, String> e : p.entrySet()) {
            t.append(sep).append(e.getKey()).append('=').append(e.getValue());
            sep = "&";
        }
        // & and < are escaped so the echoed fields cannot break the HTML.
        String title = t.toString().replace("&", "&amp;").replace("<", "&lt;");
        send(x, 200, "text/html; charset=utf-8", ("<html><head><title>" + title + "</title></head><body><h1>" + title
                + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
    }

    /** An uploaded photo, or for any other image path a small solid PNG coloured from the path. */
    private static void image(HttpExchange x, String path) throws Exception {
        // Uploaded photos come from FILES; a path that was never uploaded gets a bodyless 404.
        if (path.startsWith("/imagecropper/uploadimages_app/")) {
            byte[] b = FILES.get(path.replaceAll("\\s", ""));
            if (b == null) send(x, 404, "text/plain", new byte[0]);
            else send(x, 200, "image/jpeg", b);
            return;
        }
        BufferedImage img = new BufferedImage(16, 9, BufferedImage.TYPE_INT_RGB);
        // The hash picks the colour: masking with 0x7f7f7f keeps each channel under 128 and OR-ing
        // 0x404040 lifts it to at least 64, so a hash whose masked bits are all zero still gives
        // 0x404040; the same path always gives the same colour.
        int c = (path.hashCode() & 0x7f7f7f) | 0x404040;
        for (int y = 0; y < 9; y++) for (int i = 0; i < 16; i++) img.setRGB(i, y, c);
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        ImageIO.write(img, "png", o);
        send(x, 200, "image/png", o.toByteArray());
    }

    // ---- helpers ----

    private static JsonObject student(String id) {
        // A blank or null ID is never a student.
        if (id == null || id.isEmpty()) return null;
        for (JsonElement e : data.getAsJsonArray("students"))
            if (s(e.getAsJsonObject(), "idcardno").equalsIgnoreCase(id)) return e.getAsJsonObject();
        return USERS.get(id.toUpperCase());
    }

    /** Copies of the rows of a data.json list that keep passes, ready to send. */
    private static JsonArray list(String name, Predicate<JsonObject> keep, String id) {
        // No extra fields are set on the rows.
        return list(name, keep, id, (r, o) -> { });
    }

    /** As above, letting more set each sent row from its data.json row. */
    private static JsonArray list(String name, Predicate<JsonObject> keep, String id, BiConsumer<JsonObject, JsonObject> more) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(name)) {
            JsonObject r = e.getAsJsonObject();
            if (!keep.test(r)) continue;
            // Rows are copies, so callers that add fields (tests(), playable()) leave data.json
            // unchanged; non-string values are shared, not copied.
            JsonObject o = out(r, id);
            more.accept(r, o);
            out.add(o);
        }
        return out;
    }

    /** A row without its _ keys and with {idcard} filled in. */
    private static JsonObject out(JsonObject r, String id) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : r.entrySet()) {
            if (e.getKey().startsWith("_")) continue;
            JsonElement v = e.getValue();
            // {idcard} is filled only in string values, and with "" when id is null.
            if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString())
                o.addProperty(e.getKey(), v.getAsString().replace("{idcard}", id == null ? "" : id));
            else o.add(e.getKey(), v);
        }
        return o;
    }

    private static JsonObject row(String... kv) {
        JsonObject o = new JsonObject();
        // Arguments are key, value pairs; an odd count throws, which handle() turns into a 500.
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    private static JsonObject rows(JsonElement rows) {
        // A single object is wrapped in an array, so every answer has the form {"data":[...]}.
        JsonArray a = rows.isJsonArray() ? rows.getAsJsonArray() : new JsonArray();
        if (!rows.isJsonArray()) a.add(rows);
        JsonObject o = new JsonObject();
        o.add("data", a);
        return o;
    }

    private static JsonObject failed(String message) {
        return rows(row("status", "failed", "result", message));
    }

    private static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        // A missing key or JSON null reads as "".
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static boolean is(JsonObject r, String k, String want) {
        // An empty wanted value matches every row.
        return want.isEmpty() || s(r, k).equals(want);
    }

    private static String v(Map<String, String> p, String k) {
        return p.getOrDefault(k, "");
    }

    private static String first(Map<String, String> p, String... keys) {
        // A value that is blank after trimming is skipped like a missing one.
        for (String k : keys) if (p.get(k) != null && !p.get(k).trim().isEmpty()) return p.get(k).trim();
        return "";
    }

    private static void parse(String q, Map<String, String> p) {
        if (q == null || q.isEmpty()) return;
        for (String kv : q.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            // A field without "=" gets ""; a repeated field keeps its last value.
            p.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
        }
    }

    private static String dec(String s) {
        try {
            // URLDecoder turns "+" into a space; a malformed % sequence throws, and the raw text
            // is kept.
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** Text parts go into p; the first file part is returned, its file name kept as "filename". */
    private static byte[] multipart(byte[] body, String type, Map<String, String> p) {
        // The boundary is taken from the content type, quoted or not; parts are separated by "--"
        // followed by it.
        byte[] sep = ("--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1")).getBytes(StandardCharsets.ISO_8859_1);
        byte[] file = null;
        int at = find(body, sep, 0);
        while (at >= 0) {
            // A part starts after the boundary and its line break; the closing "--boundary--" has
            // no boundary after it, so the loop ends there.
            int start = at + sep.length + 2, next = find(body, sep, start);
            if (next < 0) break;
            // A part's headers end at the first blank line.
            int head = find(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String h = new String(body, start, head - start, StandardCharsets.ISO_8859_1);
            // The line break before the next boundary belongs to the separator, not to the
            // content.
            byte[] content = Arrays.copyOfRange(body, head + 4, next - 2);
            String name = h.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
            if (h.contains("filename=")) {
                // Only the first file part's bytes are returned.
                if (file == null) file = content;
                p.put("filename", h.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"));
            } else {
                p.put(name, new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
        return file;
    }

    /**
     * A plain byte search giving the first index at or after from, or -1.
     */
    private static int find(byte[] b, byte[] n, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= b.length - n.length; i++) {
            for (int j = 0; j < n.length; j++) if (b[i + j] != n[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) o.write(buf, 0, n);
        return o.toByteArray();
    }

    private static void send(HttpExchange x, int code, String type, byte[] b) throws java.io.IOException {
        x.getResponseHeaders().set("Content-Type", type);
        // -1 tells HttpExchange that there is no body; otherwise the exact length is sent.
        x.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        try (OutputStream o = x.getResponseBody()) {
            o.write(b);
        }
    }
}
