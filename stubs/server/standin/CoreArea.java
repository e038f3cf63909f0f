package standin;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

/**
 * Stand-in for the start-up endpoints: update check (version), user key, statistics log, stock table
 * files (goods/original.txt.gz, goods/add.txt.gz). Releases and table changes come from
 * stubs/server/data/core/, the stocks from standin.Stocks; user keys and log entries are its state.
 */
public class CoreArea implements StandIn.Area {

    static final String DATA = "stubs/server/data/core/";
    private static final Charset GBK = Charset.forName("GBK");

    private final List<String[]> releases = new ArrayList<>();
    private final List<String> changes = new ArrayList<>();
    private final Map<String, String> userKeys = new HashMap<>();
    private final List<Map<String, String>> log = new ArrayList<>();

    public CoreArea() {
        for (String line : lines(DATA, "releases.txt")) {
            releases.add(line.split("\\|", -1));
        }
        changes.addAll(lines(DATA, "goods_changes.txt"));
    }

    /** The lines of a data file of an area's folder, trimmed, without blank lines and # comments. */
    static List<String> lines(String folder, String name) {
        List<String> out = new ArrayList<>();
        try {
            for (String l : Files.readAllLines(Paths.get(folder + name), StandardCharsets.UTF_8)) {
                if (!l.trim().isEmpty() && !l.startsWith("#")) {
                    out.add(l.trim());
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    @Override
    public StandIn.Reply handle(StandIn.Request r) throws Exception {
        if (r.host.equals("wiapi.newsportal.example") && r.path.equals("/version")) {
            return StandIn.Reply.text(latest(r.param("pid")));
        }
        if (r.host.equals("wiapi.newsportal.example") && r.path.equals("/userkey")) {
            return StandIn.Reply.text(userKey(r.param("uid")));
        }
        if (r.is("utrack.newsportal.example", "/mobile/log.aspx")) {
            Map<String, String> entry = new LinkedHashMap<>();
            for (String name : new String[] {"channel", "softid", "softver", "screen", "userkey", "switch", "enter", "deviceid"}) {
                entry.put(name, r.param(name));
            }
            synchronized (log) {
                log.add(entry);
            }
            return StandIn.Reply.text("1");
        }
        if (r.is("data.wiapi.newsportal.example", "/goods/original.txt.gz")) {
            return gzip(original());
        }
        if (r.is("data.wiapi.newsportal.example", "/goods/add.txt.gz")) {
            return gzip(System.currentTimeMillis() + ";" + String.join(";", changes));
        }
        return null;
    }

    /** The newest release of the product as "version$|code$|url$|notes", or "null" when it has none. */
    private String latest(String pid) {
        String[] last = null;
        for (String[] f : releases) {
            if (f[0].equals(pid)) {
                last = f;
            }
        }
        return last == null ? "null" : last[1] + "$|" + last[2] + "$|" + last[3] + "$|" + last[4];
    }

    /** One key per device id, handed out in order. */
    private synchronized String userKey(String uid) {
        String key = userKeys.get(uid);
        if (key == null) {
            key = String.format("U%08d", userKeys.size() + 1);
            userKeys.put(uid, key);
        }
        return key;
    }

    /** The statistics entries received so far, oldest first. */
    public List<Map<String, String>> log() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    /**
     * The table as first published: today's stocks less those listed since, plus those delisted
     * since; records are flag,inner,code,pinyin,name,mark.
     */
    private String original() {
        Map<String, String> table = new LinkedHashMap<>();
        for (Stocks.Security s : Stocks.all()) {
            if (!"-".equals(s.inner)) {
                table.put(s.inner, "1," + s.inner + "," + s.code + "," + s.pinyin + "," + s.name + "," + s.mark);
            }
        }
        for (String c : changes) {
            String inner = c.split(",")[1];
            if (c.startsWith("1")) {
                table.remove(inner);
            } else {
                table.put(inner, "1" + c.substring(1));
            }
        }
        return String.join(";", table.values());
    }

    /** A .gz file served the way the app's client takes it: gzip content encoding over GBK text. */
    private static StandIn.Reply gzip(String text) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
            gz.write(text.getBytes(GBK));
        }
        return StandIn.Reply.bytes(out.toByteArray(), "text/plain; charset=GBK").header("Content-Encoding", "gzip");
    }
}
