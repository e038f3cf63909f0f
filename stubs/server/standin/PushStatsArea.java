package standin;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for push polls and registrations, push and path statistics, APK downloads.
 * Stories to push are queued while it runs (push); a poll (hnews.php) hands out the newest
 * queued story it has not yet pushed, queued at or before the poll's time. Registrations (gnews.php,
 * ajnews.php) are kept by device token, statistics (mtrack/track, fileinterface.aspx) recorded as
 * received. The files it serves for download are listed in stubs/server/data/widgets/downloads.txt;
 * their bytes are made from the path. The widget news lists come from NewsArea (Api_newsList.cc), the
 * statistics log (log.aspx) and user keys from CoreArea.
 */
public class PushStatsArea implements StandIn.Area {

    private static final String DATA = "stubs/server/data/widgets/";

    /** A story queued for pushing, at a time (ms). */
    private static final class Push {
        final NewsArea.Story story;
        final long time;
        boolean pushed;

        Push(NewsArea.Story story, long time) {
            this.story = story;
            this.time = time;
        }
    }

    private final List<Push> pushes = new ArrayList<>();
    private final Map<String, Map<String, String>> registrations = new LinkedHashMap<>();
    private final List<Map<String, String>> pushStats = new ArrayList<>();
    private final List<Map<String, String>> pathStats = new ArrayList<>();
    private final Map<String, Integer> downloads = new LinkedHashMap<>();

    public PushStatsArea() {
        try {
            for (String line : Files.readAllLines(Paths.get(DATA + "downloads.txt"), StandardCharsets.UTF_8)) {
                if (!line.isEmpty() && !line.startsWith("#")) {
                    String[] f = line.split("\\|");
                    downloads.put(f[0], Integer.parseInt(f[1]));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public synchronized StandIn.Reply handle(StandIn.Request r) {
        if (r.is("mtrack.newsportal.example", "/track/hnews.php")) {
            return StandIn.Reply.text(poll(Long.parseLong(r.param("mt"))));
        }
        if (r.is("mtrack.newsportal.example", "/track/gnews.php") || r.path.endsWith("/track/ajnews.php")) {
            registrations.put(r.param("devicetoken"), params(r, "task", "appname", "appversion", "deviceuid",
                    "devicename", "devicemodel", "deviceversion", "pushbadge", "pushalert", "pushsound", "clientid"));
            return StandIn.Reply.text("1");
        }
        if (r.is("mtrack.newsportal.example", "/mtrack/track")) {
            pushStats.add(params(r, "action", "clientid", "deviceuid", "devicemodel", "deviceos", "deviceversion",
                    "devicetime", "source"));
            return StandIn.Reply.text("1");
        }
        if (r.is("stats.collector.example", "/pubinterface/io/fileinterface.aspx")) {
            pathStats.add(params(r, "proid", "referid", "currentid", "channel", "softid", "softver", "screen",
                    "userkey", "deviceid"));
            return StandIn.Reply.text("1");
        }
        if (r.host.equals("wiapi.newsportal.example") && r.path.startsWith("/download/")) {
            Integer size = downloads.get(r.path);
            return size == null ? StandIn.Reply.status(404)
                    : StandIn.Reply.bytes(bytes(r.path, size), "application/vnd.android.package-archive");
        }
        return null;
    }

    /** The newest story queued at or before the time and not pushed yet, as the app's JSON; {} when none. */
    private String poll(long time) {
        Push newest = null;
        for (Push p : pushes) {
            if (!p.pushed && p.time <= time && (newest == null || p.time >= newest.time)) {
                newest = p;
            }
        }
        if (newest == null) {
            return "{}";
        }
        newest.pushed = true;
        String at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(newest.time));
        return "{\"aps\":{\"nid\":\"" + newest.story.id + "\",\"alert\":\"" + newest.story.title.replace("\"", "\\\"")
                + "\",\"time\":\"" + at + "\"}}";
    }

    private static Map<String, String> params(StandIn.Request r, String... names) {
        Map<String, String> out = new LinkedHashMap<>();
        for (String n : names) {
            out.put(n, r.param(n));
        }
        return out;
    }

    /** The file's bytes: the same for the same path. */
    private static byte[] bytes(String path, int size) {
        byte[] b = new byte[size];
        new Random(path.hashCode()).nextBytes(b);
        return b;
    }

    /** Queues one of the news stories for pushing, now. */
    public synchronized void push(String storyId) {
        for (NewsArea.Story s : NewsArea.stories()) {
            if (s.id.equals(storyId)) {
                pushes.add(new Push(s, System.currentTimeMillis()));
                return;
            }
        }
        throw new IllegalArgumentException(storyId);
    }

    /** Takes a file off the download host. */
    public synchronized void withdraw(String path) {
        downloads.remove(path);
    }

    /** Puts a file (back) on the download host. */
    public synchronized void publish(String path, int size) {
        downloads.put(path, size);
    }

    /** The registrations kept, by device token. */
    public synchronized Map<String, Map<String, String>> registrations() {
        return new LinkedHashMap<>(registrations);
    }

    /** The push statistics received, oldest first. */
    public synchronized List<Map<String, String>> pushStats() {
        return new ArrayList<>(pushStats);
    }

    /** The page-path statistics received, oldest first. */
    public synchronized List<Map<String, String>> pathStats() {
        return new ArrayList<>(pathStats);
    }
}
