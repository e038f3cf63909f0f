package standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for news columns, stories, comments, special topics, focus pictures.
 * Stories, special topics and the first comments come from stubs/server/data/news/; comments written
 * and praised while it runs are kept in memory. Lists are paged by pn/pc (newest first), comments by
 * the last comment id seen. Images are drawn to the size the URL asks for.
 */
public class NewsArea implements StandIn.Area {

    private static final String DATA = "stubs/server/data/news/";
    private static final String CHARSET_XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

    /** One story of the data file (the search area lists and searches the same stories). */
    static final class Story {
        final String id, column, time, subtype, lineType, flags, media, title, summary, content, img, lineImg, url;

        Story(String[] f) {
            id = f[0];
            column = f[1];
            time = f[2];
            subtype = f[3];
            lineType = f[4];
            flags = f[5];
            media = f[6];
            title = f[7];
            summary = f[8];
            content = f.length > 9 ? f[9] : "";
            String pic = "http://img.newsapp.example/news/" + id;
            img = flags.contains("I") ? pic + ".jpg" : "";
            // a gallery's row (lineType 2) shows three pictures, any other row its one picture
            lineImg = "2".equals(lineType) ? pic + "_1.jpg;" + pic + "_2.jpg;" + pic + "_3.jpg" : img;
            url = "http://m.newsapp.example/content.php?id=" + id;
        }
    }

    /** One comment; praisers holds the tokens that praised it. */
    static final class Comment {
        final long id;
        final String articleId, userId, userName, content;
        final long postTime;
        int praise;
        final Set<String> praisers = new HashSet<>();

        Comment(long id, String articleId, String userId, String userName, long postTime, int praise, String content) {
            this.id = id;
            this.articleId = articleId;
            this.userId = userId;
            this.userName = userName;
            this.postTime = postTime;
            this.praise = praise;
            this.content = content;
        }
    }

    private static final Map<String, Story> STORIES = new LinkedHashMap<>();
    private final Map<String, Story> stories = STORIES;
    private final Map<String, List<String>> specials = new LinkedHashMap<>();
    private final List<Comment> comments = new ArrayList<>();
    private long nextCommentId = 1;

    static {
        try {
            for (String[] f : rows("stories.txt")) {
                Story s = new Story(f);
                STORIES.put(s.id, s);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** All stories, in file order. */
    static Collection<Story> stories() {
        return STORIES.values();
    }

    public NewsArea() {
        try {
            for (String[] f : rows("specials.txt")) {
                specials.put(f[0], List.of(f[1].split(",")));
            }
            for (String[] f : rows("comments.txt")) {
                long id = Long.parseLong(f[0]);
                comments.add(new Comment(id, f[1], f[2], f[3], time(f[4]), Integer.parseInt(f[5]), f[6]));
                nextCommentId = Math.max(nextCommentId, id + 1);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<String[]> rows(String file) throws Exception {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(DATA + file), StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                rows.add(line.split("\\|", -1));
            }
        }
        return rows;
    }

    private static long time(String text) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).parse(text).getTime();
    }

    @Override
    public synchronized StandIn.Reply handle(StandIn.Request r) throws Exception {
        String path = r.path;
        if (r.host.startsWith("wapi.") && path.endsWith("/Api_newsXml_v4.cc")) {
            // the first column counts its pages from 0
            int pn = r.intParam("pn", 1) + ("100234721".equals(r.param("pid")) ? 1 : 0);
            return newsList(r.param("pid"), pn, r.intParam("pc", 20), true);
        }
        if (path.endsWith("/Api_newsList.cc") || path.endsWith("/news/getlist4.0.php")) {
            return newsList(r.param("pid"), r.intParam("pn", 1), r.intParam("pc", 20), false);
        }
        if (path.endsWith("/Api_videoDetail.cc") && !stories.containsKey(r.param("newsId"))) {
            return null; // the media area's videos
        }
        if (path.endsWith("/Api_newsDetail.cc") || path.endsWith("/Api_videoDetail.cc") || path.endsWith("/news/getcont.php")) {
            return detail(r.param("newsId") != null ? r.param("newsId") : r.param("id"), false);
        }
        if (path.endsWith("/news/getblogcont.php")) {
            return detail(r.param("id"), true);
        }
        if (path.endsWith("/special_mobile_interface.jsp")) {
            List<Story> list = new ArrayList<>();
            for (String id : specials.getOrDefault(r.param("spid"), List.of())) {
                list.add(stories.get(id));
            }
            return StandIn.Reply.xml(CHARSET_XML + "<doc>" + items(list, "news") + "</doc>");
        }
        if (path.endsWith("/news/focuspic.php") || path.endsWith("/news/prepics.php")) {
            List<Story> list = new ArrayList<>();
            for (Story s : stories.values()) {
                if (s.flags.contains("F")) {
                    list.add(s);
                }
            }
            return StandIn.Reply.xml(CHARSET_XML + "<doc>" + items(list, "news") + "</doc>");
        }
        if (r.host.startsWith("comment.") && path.endsWith("/Comment/GetCommentNext.do")) {
            return commentList(r);
        }
        if (r.host.startsWith("comment.") && path.endsWith("/Comment/PostComment.do")) {
            return postComment(r);
        }
        if (r.host.startsWith("comment.") && path.endsWith("/Comment/praise.do")) {
            return praise(r);
        }
        if (r.host.equals("hkquote.wiapi.newsapp.example") && path.endsWith("/markRiseFall")) {
            return hkIndices(r.param("code"));
        }
        if (r.host.equals("wiapi.newsapp.example") && path.endsWith("/hq/metal.php")) {
            return metals(r.intParam("pid", 7));
        }
        if (r.host.equals("forex.wiapi.newsapp.example") && path.endsWith("/forex/quotelist")) {
            return forex(r.param("code"));
        }
        if (isImageHost(r.host) && path.matches(".*\\.(jpg|jpeg|png|gif)")) {
            return image(path);
        }
        return null;
    }

    // ---- news lists and articles ----

    private StandIn.Reply newsList(String pid, int pn, int pc, boolean withFrames) {
        List<Story> column = new ArrayList<>();
        for (Story s : stories.values()) {
            if (s.column.equals(pid)) {
                column.add(s);
            }
        }
        column.sort(Comparator.comparing((Story s) -> s.time).reversed());
        StringBuilder doc = new StringBuilder(CHARSET_XML).append("<doc>");
        if (withFrames && pn <= 1) {
            List<Story> frames = new ArrayList<>();
            for (Story s : column) {
                if (s.flags.contains("F")) {
                    frames.add(s);
                }
            }
            doc.append(items(frames, "frame"));
        }
        int from = Math.max(0, (Math.max(pn, 1) - 1) * pc);
        doc.append(items(column.subList(Math.min(from, column.size()), Math.min(from + pc, column.size())), "news"));
        return StandIn.Reply.xml(doc.append("</doc>").toString());
    }

    private static String items(List<Story> list, String tag) {
        StringBuilder b = new StringBuilder();
        for (Story s : list) {
            b.append('<').append(tag).append('>')
                    .append(el("id", s.id)).append(el("title", s.title)).append(el("time", s.time))
                    .append(el("img", s.img)).append(el("subtype", s.subtype)).append(el("url", "9".equals(s.subtype) || "8".equals(s.lineType) ? s.url : ""))
                    .append(el("abstract", s.summary)).append(el("isnews", "1")).append(el("isout", "0"))
                    .append(el("platform", "A")).append(el("lineType", s.lineType)).append(el("lineImg", s.lineImg))
                    .append(el("media", s.media))
                    .append("</").append(tag).append('>');
        }
        return b.toString();
    }

    private StandIn.Reply detail(String id, boolean blog) {
        Story s = id == null ? null : stories.get(id);
        if (s == null) {
            return StandIn.Reply.xml(CHARSET_XML + "<doc></doc>");
        }
        StringBuilder html = new StringBuilder();
        for (String p : s.content.split("//")) {
            if (!p.isEmpty()) {
                html.append("<p>").append(p).append("</p>");
            }
        }
        long count = comments.stream().filter(c -> c.articleId.equals(s.id)).count();
        StringBuilder b = new StringBuilder(CHARSET_XML).append("<doc><news>").append(el("id", s.id))
                .append(el(blog ? "time" : "date", s.time)).append(el("title", s.title))
                .append(el(blog ? "username" : "media", s.media)).append(el("mediaid", "1"))
                .append(el("content", html.toString())).append(el("picture", s.img))
                .append(el("mvideo", "4".equals(s.subtype) ? "http://video.newsapp.example/" + s.id + ".mp4" : ""))
                .append(el("url", s.url)).append(el("subtype", s.subtype)).append(el("commentcount", String.valueOf(count)))
                .append("</news></doc>");
        return StandIn.Reply.xml(b.toString());
    }

    // ---- comments ----

    private StandIn.Reply commentList(StandIn.Request r) {
        String article = r.param("articleid");
        long max = r.intParam("maxcommentid", 0);
        int size = Math.max(1, r.intParam("pagesize", 20));
        String token = r.cookie("userToken");
        List<Comment> all = new ArrayList<>();
        for (Comment c : comments) {
            if (c.articleId.equals(article)) {
                all.add(c);
            }
        }
        all.sort(Comparator.comparingLong((Comment c) -> c.id).reversed());
        StringBuilder page = new StringBuilder();
        int n = 0;
        for (Comment c : all) {
            if ((max <= 0 || c.id < max) && n < size) {
                page.append(n++ == 0 ? "" : ",").append(json(c, token));
            }
        }
        StringBuilder b = new StringBuilder("{\"revdata\":{\"commentcount\":\"").append(all.size())
                .append("\",\"articledata\":[").append(page).append("]");
        if (max <= 0) {
            List<Comment> hot = new ArrayList<>(all);
            hot.removeIf(c -> c.praise == 0);
            hot.sort(Comparator.comparingInt((Comment c) -> c.praise).reversed());
            b.append(",\"top5articledata\":[");
            for (int i = 0; i < Math.min(5, hot.size()); i++) {
                b.append(i == 0 ? "" : ",").append(json(hot.get(i), token));
            }
            b.append("]");
        }
        b.append("}}");
        // the live room takes the list wrapped in "( )"
        return StandIn.Reply.text(r.host.equals("comment.tool.live-news.example") ? "(" + b + ")" : b.toString());
    }

    private static String json(Comment c, String token) {
        return "{\"id\":" + c.id + ",\"praisecount\":" + c.praise + ",\"poststr\":\"\",\"postip\":\"127.0.0.1\""
                + ",\"username\":" + quote(c.userName) + ",\"posttime\":" + c.postTime + ",\"content\":" + quote(c.content)
                + ",\"logo\":\"\",\"userid\":" + quote(c.userId) + ",\"ispraise\":" + (token != null && c.praisers.contains(token) ? 1 : 0)
                + ",\"parentid\":0,\"parentusername\":\"\"}";
    }

    /** Needs the sign-in cookie and some text; answers the new comment's id and its writer's name. */
    private StandIn.Reply postComment(StandIn.Request r) throws Exception {
        String token = r.cookie("userToken");
        String text = r.param("comment") != null ? r.param("comment") : r.param("content");
        String article = r.param("articleid") != null ? r.param("articleid") : r.param("channelid");
        if (token == null || token.isEmpty()) {
            return StandIn.Reply.text("({\"status\":-1,\"msg\":\"请先登录\"})");
        }
        if (text == null || text.trim().isEmpty() || article == null || article.isEmpty()) {
            return StandIn.Reply.text("({\"status\":0,\"msg\":\"评论内容不能为空\"})");
        }
        // the writer is the account the token was issued to; a token of no account here names itself
        AccountArea.User account = StandIn.start().area(AccountArea.class).userOfToken(token);
        String user = account != null ? account.name : token.contains("-") ? token.substring(0, token.lastIndexOf('-')) : token;
        String id = account != null ? account.id : user;
        comments.add(new Comment(nextCommentId++, article, id, user, System.currentTimeMillis(), 0, text.trim()));
        return StandIn.Reply.text("({\"status\":1,\"id\":" + (nextCommentId - 1) + ",\"username\":" + quote(user) + "})");
    }

    private StandIn.Reply praise(StandIn.Request r) {
        String id = r.param("commentid");
        String who = r.cookie("userToken") != null ? r.cookie("userToken") : "ip:127.0.0.1";
        for (Comment c : comments) {
            if (String.valueOf(c.id).equals(id)) {
                if (!c.praisers.add(who)) {
                    return StandIn.Reply.text("({\"revdata\":{\"sucess\":\"0\",\"msg\":\"您已经赞过了\"}})");
                }
                c.praise++;
                return StandIn.Reply.text("({\"revdata\":{\"sucess\":\"1\",\"msg\":\"" + c.praise + "\"}})");
            }
        }
        return StandIn.Reply.text("({\"revdata\":{\"sucess\":\"0\",\"msg\":\"评论不存在\"}})");
    }

    // ---- the index strips of the HK, gold and forex columns ----

    private StandIn.Reply hkIndices(String codes) {
        StringBuilder b = new StringBuilder();
        for (String inner : codes == null ? new String[0] : codes.split(",")) {
            Stocks.Security s = Stocks.byInner(inner);
            if (s == null) {
                continue;
            }
            Stocks.Quote q = s.quote();
            b.append(b.length() == 0 ? "" : ";").append(s.inner).append(",hk,").append(s.code).append(',').append(s.name)
                    .append(',').append(s.format(q.price)).append(',').append(s.format(q.change()))
                    .append(',').append(String.format(Locale.ROOT, "%.2f", q.changePct()));
        }
        return StandIn.Reply.text(b.toString());
    }

    private StandIn.Reply metals(int pid) {
        StringBuilder b = new StringBuilder("[");
        for (Stocks.Security s : Stocks.metals(pid)) {
            Stocks.Quote q = s.quote();
            b.append(b.length() == 1 ? "" : ",").append("{\"fld_name\":").append(quote(s.name))
                    .append(",\"fld_unit\":").append(quote(s.unit)).append(",\"fld_buy\":").append(quote(s.format(q.price)))
                    .append(",\"fld_rate\":").append(String.format(Locale.ROOT, "%.2f", q.changePct())).append('}');
        }
        return StandIn.Reply.text(b.append(']').toString());
    }

    /** Columns priceweight,code,name,price,updownrate,updown,open,lastclose,high,low; prices times priceweight, rate times 100. */
    private StandIn.Reply forex(String codes) {
        StringBuilder b = new StringBuilder("({\"Data\":[[");
        int n = 0;
        for (String code : codes == null ? new String[0] : codes.split(",")) {
            Stocks.Security s = Stocks.byCode("forex", code.replace("FOREX", ""));
            if (s == null) {
                continue;
            }
            Stocks.Quote q = s.quote();
            int w = s.priceWeight();
            b.append(n++ == 0 ? "" : ",").append('[').append(w).append(",\"").append(s.code).append("\",").append(quote(s.name))
                    .append(',').append(Math.round(q.price * w)).append(',').append(Math.round(q.changePct() * 100))
                    .append(',').append(Math.round(q.change() * w)).append(',').append(Math.round(q.open * w))
                    .append(',').append(Math.round(q.lastClose * w)).append(',').append(Math.round(q.high * w))
                    .append(',').append(Math.round(q.low * w)).append(']');
        }
        return StandIn.Reply.text(b.append("]]});").toString());
    }

    // ---- images ----

    private static boolean isImageHost(String host) {
        return host.startsWith("img.") || host.startsWith("minimg.") || host.startsWith("images.") || host.startsWith("pic.");
    }

    /** A picture of the size named in the path ("..._WxH.jpg", else 320x240), one colour per path. */
    private static StandIn.Reply image(String path) throws Exception {
        int w = 320;
        int h = 240;
        Matcher m = Pattern.compile("_(\\d{1,4})x(\\d{1,4})\\.\\w+$").matcher(path);
        if (m.find()) {
            w = Math.max(1, Integer.parseInt(m.group(1)));
            h = Math.max(1, Integer.parseInt(m.group(2)));
        }
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x404040 | (path.hashCode() & 0xbfbfbf)));
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return StandIn.Reply.bytes(out.toByteArray(), "image/png");
    }

    // ---- text ----

    private static String el(String tag, String text) {
        return "<" + tag + ">" + (text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
                + "</" + tag + ">";
    }

    private static String quote(String text) {
        return "\"" + (text == null ? "" : text.replace("\\", "\\\\").replace("\"", "\\\"")) + "\"";
    }
}
