package standin;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for news search, hot keywords, the push list and magazines.
 * Stories are the news area's; magazines, pushes and keyword counts are this area's own data
 * (stubs/server/data/search/) and state (searches counted, subscriptions kept per user).
 */
public class SearchMagazineArea implements StandIn.Area {

    static final String DATA = "stubs/server/data/search/";

    /** One magazine with its issues, oldest first. */
    static final class Magazine {
        String id, name, category;
        final List<Issue> issues = new ArrayList<>();
    }

    /** One issue; its first story is the headline. */
    static final class Issue {
        Magazine magazine;
        String id, desc, date, cover;
        List<String> storyIds = new ArrayList<>();
    }

    private final Map<String, Magazine> magazines = new LinkedHashMap<>();
    private final Map<String, Integer> keywordCounts = new LinkedHashMap<>();
    private final List<String> pushedIds = new ArrayList<>();
    private final Map<String, Set<String>> subscriptions = new HashMap<>();

    public SearchMagazineArea() {
        Map<String, Issue> issues = new HashMap<>();
        for (String line : lines("magazines.txt")) {
            String[] f = line.split("\\|", -1);
            if (f[0].equals("M")) {
                Magazine m = new Magazine();
                m.id = f[1];
                m.name = f[2];
                m.category = f[3];
                magazines.put(m.id, m);
            } else {
                Issue i = new Issue();
                i.magazine = magazines.get(f[1]);
                i.id = f[2];
                i.desc = f[3];
                i.date = f[4];
                i.cover = f[5];
                Collections.addAll(i.storyIds, f[6].split(","));
                i.magazine.issues.add(i);
                issues.put(i.id, i);
            }
        }
        for (String line : lines("keywords.txt")) {
            String[] f = line.split("\\|");
            keywordCounts.put(f[0], Integer.valueOf(f[1]));
        }
        pushedIds.addAll(lines("pushes.txt"));
    }

    private static List<String> lines(String name) {
        List<String> out = new ArrayList<>();
        try {
            for (String l : Files.readAllLines(Paths.get(DATA + name), StandardCharsets.UTF_8)) {
                if (!l.trim().isEmpty() && !l.startsWith("#")) {
                    out.add(l.trim());
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(DATA + name, e);
        }
        return out;
    }

    @Override
    public synchronized StandIn.Reply handle(StandIn.Request r) {
        String p = r.path;
        if (p.endsWith("/news/search.php")) {
            return search(r);
        } else if (p.endsWith("/Api_keywordInfo.cc")) {
            return hotKeywords();
        } else if (p.endsWith("/Api_tipsList.cc")) {
            return pushList(r);
        } else if (p.endsWith("/Api_getMagazineList.cc")) {
            return magazineList(r);
        } else if (p.endsWith("/Api_getPeriodicalInfo.cc")) {
            return periodical(r);
        } else if (p.endsWith("/news/media_show_top.php")) {
            return issues(r);
        } else if (p.endsWith("/news/media_show_newslist.php")) {
            return issueArticles(r);
        } else if (p.endsWith("/news/media_show_order.php")) {
            return order(r);
        } else if (p.endsWith("/news/media_show_sync.php")) {
            Set<String> mine = subscribed(r.param("userid"));
            for (String id : String.valueOf(r.param("mediaid")).split(",")) {
                if (magazines.containsKey(id)) {
                    mine.add(id);
                }
            }
            return StandIn.Reply.text("1");
        } else if (p.endsWith("/news/get_media_msgid.php")) {
            for (Magazine m : magazines.values()) {
                if (m.name.equals(r.param("media"))) {
                    return StandIn.Reply.text(newest(m).storyIds.get(0));
                }
            }
            return StandIn.Reply.text("");
        } else if (p.matches(".*/news/media_show_(mymedia|newest|category|search)\\.php")) {
            return magazineEntries(r, p.substring(p.lastIndexOf('_') + 1, p.length() - 4));
        }
        return null;
    }

    /** search.php: the stories whose title, summary or text hold kw, newest first, paged by pc/pn. */
    private StandIn.Reply search(StandIn.Request r) {
        String kw = r.param("kw") == null ? "" : r.param("kw").trim();
        List<NewsArea.Story> found = new ArrayList<>();
        if (!kw.isEmpty()) {
            keywordCounts.merge(kw, 1, Integer::sum);
            String low = kw.toLowerCase(Locale.ROOT);
            for (NewsArea.Story s : newestFirst()) {
                if ((s.title + " " + s.summary + " " + s.content).toLowerCase(Locale.ROOT).contains(low)) {
                    found.add(s);
                }
            }
        }
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><doc>");
        for (NewsArea.Story s : page(found, r)) {
            x.append("<data>");
            tag(x, "id", s.id).tag(x, "title", s.title).tag(x, "time", s.time).tag(x, "img", s.img)
                    .tag(x, "subtype", s.subtype).tag(x, "url", s.url).tag(x, "abstract", s.summary);
            x.append("</data>");
        }
        return StandIn.Reply.xml(x.append("</doc>").toString());
    }

    /** Api_keywordInfo.cc: the most searched keywords first. */
    private StandIn.Reply hotKeywords() {
        List<Map.Entry<String, Integer>> all = new ArrayList<>(keywordCounts.entrySet());
        all.sort((a, b) -> b.getValue() - a.getValue());
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><doc>");
        for (int i = 0; i < all.size(); i++) {
            x.append("<keyword>");
            tag(x, "id", String.valueOf(i + 1)).tag(x, "name", all.get(i).getKey()).tag(x, "sort", String.valueOf(i + 1));
            x.append("</keyword>");
        }
        return StandIn.Reply.xml(x.append("</doc>").toString());
    }

    /**
     * Api_tipsList.cc: the pushed stories, newest first; place 2 marks today's, 1 earlier ones. The data is a
     * dated snapshot, so the day of its newest story counts as today, whatever the clock says.
     */
    private StandIn.Reply pushList(StandIn.Request r) {
        List<NewsArea.Story> pushed = new ArrayList<>();
        for (NewsArea.Story s : newestFirst()) {
            if (pushedIds.contains(s.id)) {
                pushed.add(s);
            }
        }
        String today = newestFirst().get(0).time.substring(0, 10);
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><doc>");
        for (NewsArea.Story s : page(pushed, r)) {
            x.append("<news>");
            tag(x, "id", s.id).tag(x, "title", s.title).tag(x, "time", s.time)
                    .tag(x, "place", s.time.startsWith(today) ? "2" : "1");
            x.append("</news>");
        }
        return StandIn.Reply.xml(x.append("</doc>").toString());
    }

    /** Api_getMagazineList.cc: every magazine with its newest issue, paged. */
    private StandIn.Reply magazineList(StandIn.Request r) {
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><doc>");
        for (Magazine m : page(new ArrayList<>(magazines.values()), r)) {
            Issue i = newest(m);
            NewsArea.Story head = story(i.storyIds.get(0));
            x.append("<news>");
            tag(x, "magazineID", m.id).tag(x, "magazineName", m.name).tag(x, "periodicalID", i.id)
                    .tag(x, "periodicalDesc", i.desc).tag(x, "periodicalPicture", i.cover)
                    .tag(x, "newsTitle", head.title).tag(x, "newsAbstract", head.summary);
            x.append("</news>");
        }
        return StandIn.Reply.xml(x.append("</doc>").toString());
    }

    /** Api_getPeriodicalInfo.cc: issue perid (cur), the one before it (prev) or after it (next). */
    private StandIn.Reply periodical(StandIn.Request r) {
        Magazine m = magazines.get(r.param("mid"));
        Issue found = null;
        if (m != null) {
            int at = m.issues.size() - 1;
            for (int k = 0; k < m.issues.size(); k++) {
                if (m.issues.get(k).id.equals(r.param("perid"))) {
                    at = k;
                }
            }
            at += "prev".equals(r.param("flag")) ? -1 : "next".equals(r.param("flag")) ? 1 : 0;
            found = at >= 0 && at < m.issues.size() ? m.issues.get(at) : null;
        }
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><periodical>");
        if (found == null) {
            tag(x, "magazineID", "");
        } else {
            tag(x, "magazineID", m.id).tag(x, "magazineName", m.name).tag(x, "periodicalID", found.id)
                    .tag(x, "periodicalDesc", found.desc).tag(x, "periodicalPicture", found.cover);
            for (String id : found.storyIds) {
                x.append("<news>");
                tag(x, "newsTitle", story(id).title).tag(x, "newsId", id);
                x.append("</news>");
            }
        }
        return StandIn.Reply.xml(x.append("</periodical>").toString());
    }

    /** media_show_top.php: the magazine's issues, newest first, each with its headline and order flag. */
    private StandIn.Reply issues(StandIn.Request r) {
        Magazine m = magazines.get(r.param("id"));
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><doc>");
        if (m != null) {
            String order = subscribed(r.param("userid")).contains(m.id) ? "1" : "0";
            for (int k = m.issues.size() - 1; k >= 0; k--) {
                Issue i = m.issues.get(k);
                NewsArea.Story head = story(i.storyIds.get(0));
                x.append("<news>");
                tag(x, "id", head.id).tag(x, "title", head.title).tag(x, "time", i.date).tag(x, "media", m.name)
                        .tag(x, "serialnum", i.desc).tag(x, "periodId", i.id).tag(x, "order", order).tag(x, "img", i.cover);
                x.append("</news>");
            }
        }
        return StandIn.Reply.xml(x.append("</doc>").toString());
    }

    /** media_show_newslist.php: the articles of issue id. */
    private StandIn.Reply issueArticles(StandIn.Request r) {
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><doc>");
        for (Magazine m : magazines.values()) {
            for (Issue i : m.issues) {
                if (i.id.equals(r.param("id"))) {
                    for (String id : i.storyIds) {
                        NewsArea.Story s = story(id);
                        x.append("<news>");
                        tag(x, "id", s.id).tag(x, "title", s.title).tag(x, "time", s.time);
                        x.append("</news>");
                    }
                }
            }
        }
        return StandIn.Reply.xml(x.append("</doc>").toString());
    }

    /** media_show_order.php: "1" done, "-1" nothing to change, "0" no such user or magazine. */
    private StandIn.Reply order(StandIn.Request r) {
        String user = r.param("userid");
        if (user == null || user.isEmpty() || !magazines.containsKey(r.param("mediaid"))) {
            return StandIn.Reply.text("0");
        }
        Set<String> mine = subscribed(user);
        boolean changed = "add".equals(r.param("type")) ? mine.add(r.param("mediaid"))
                : "cancel".equals(r.param("type")) && mine.remove(r.param("mediaid"));
        return StandIn.Reply.text(changed ? "1" : "-1");
    }

    /** media_show_mymedia/newest/category/search.php: magazines as list entries with their newest issue. */
    private StandIn.Reply magazineEntries(StandIn.Request r, String kind) {
        Set<String> mine = subscribed(r.param("userid"));
        List<Magazine> chosen = new ArrayList<>();
        for (Magazine m : magazines.values()) {
            if (kind.equals("newest") || kind.equals("mymedia") && mine.contains(m.id)
                    || kind.equals("category") && m.category.equals(r.param("c"))
                    || kind.equals("search") && r.param("kw") != null && m.name.contains(r.param("kw"))) {
                chosen.add(m);
            }
        }
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><doc>");
        for (Magazine m : r.param("pn") == null ? chosen : page(chosen, r)) {
            Issue i = newest(m);
            NewsArea.Story head = story(i.storyIds.get(0));
            x.append("<news>");
            tag(x, "id", m.id).tag(x, "title", head.title).tag(x, "time", i.date).tag(x, "media", m.name)
                    .tag(x, "mediaId", m.id).tag(x, "abstract", head.summary).tag(x, "img", i.cover)
                    .tag(x, "serialnum", i.desc).tag(x, "periodId", i.id).tag(x, "order", mine.contains(m.id) ? "1" : "0");
            x.append("</news>");
        }
        return StandIn.Reply.xml(x.append("</doc>").toString());
    }

    /** The magazines a user subscribed on the server. */
    public synchronized Set<String> subscribed(String user) {
        return subscriptions.computeIfAbsent(user == null ? "" : user, u -> new LinkedHashSet<>());
    }

    private static Issue newest(Magazine m) {
        return m.issues.get(m.issues.size() - 1);
    }

    private static List<NewsArea.Story> newestFirst() {
        List<NewsArea.Story> all = new ArrayList<>(NewsArea.stories());
        all.sort((a, b) -> b.time.compareTo(a.time));
        return all;
    }

    private static NewsArea.Story story(String id) {
        for (NewsArea.Story s : NewsArea.stories()) {
            if (s.id.equals(id)) {
                return s;
            }
        }
        throw new IllegalStateException("no story " + id);
    }

    private static <T> List<T> page(List<T> all, StandIn.Request r) {
        int pc = Math.max(1, r.intParam("pc", 20));
        int from = Math.max(0, (r.intParam("pn", 1) - 1) * pc);
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + pc));
    }

    private SearchMagazineArea tag(StringBuilder x, String name, String value) {
        String v = value == null ? "" : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        x.append('<').append(name).append('>').append(v).append("</").append(name).append('>');
        return this;
    }
}
