/*
 * The constructor loads galleries, videos, channel menus and live rooms once from pipe-separated
 * data files and sorts galleries and videos newest first by comparing their time strings. Requests
 * are then matched by path suffix or host, and the method returns null for anything unmatched or
 * for an unknown id. Live rooms are timed: the first request to a room starts its clock, and each
 * post appears only once its after seconds have passed. Repeated polls of Api_getNewLiveCount
 * therefore see the count grow. Pictures are drawn on request as solid-colour JPEGs whose colour
 * comes from the hash of their path. List pages count pn from 1, with pc items per page.
 */
package standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for photos, videos, live rooms and their pictures:
 * photo galleries (Api_picList.cc, Api_picDetail.cc), videos (Api_videoList.cc,
 * Api_videoDetail.cc), the photo and video channel menus (getconf.php ch=mpic|mvideo), live rooms
 * (Api_liveItemInfo.cc, Api_getNewLiveCount.cc), pictures it draws (photo.newsportal.example), sized
 * copies of any picture (thumbs.example) and short video clips (video.* hosts, see VideoClip).
 * Galleries, videos, channels and rooms come from stubs/server/data/media/; a room's later posts appear
 * the given seconds after its first request. Comments, live rooms' too, are the news area's.
 */
public class MediaArea implements StandIn.Area {

    static final String DATA = "stubs/server/data/media/";
    static final String PICTURES = "http://photo.newsportal.example";
    static final String VIDEOS = "http://video.newsportal.example";

    static final class Gallery {
        String id, category, time, title;
        String[] captions;
    }

    static final class Video {
        String id, column, time, title;
        int seconds;
    }

    static final class Post {
        int id, after;
        String person, text;
        boolean picture;
    }

    static final class Room {
        String id, title;
        final List<Post> posts = new ArrayList<>();
        long opened;
    }

    private final List<Gallery> galleries = new ArrayList<>();
    private final List<Video> videos = new ArrayList<>();
    private final Map<String, List<String[]>> channels = new LinkedHashMap<>();
    private final Map<String, Room> rooms = new LinkedHashMap<>();

    public MediaArea() {
        for (String line : lines("galleries.txt")) {
            String[] f = line.split("\\|", -1);
            Gallery g = new Gallery();
            g.id = f[0];
            g.category = f[1];
            g.time = f[2];
            g.title = f[3];
            g.captions = f[4].split("//");
            galleries.add(g);
        }
        galleries.sort((a, b) -> b.time.compareTo(a.time));
        for (String line : lines("videos.txt")) {
            String[] f = line.split("\\|", -1);
            Video v = new Video();
            v.id = f[0];
            v.column = f[1];
            v.time = f[2];
            v.title = f[3];
            v.seconds = Integer.parseInt(f[4]);
            videos.add(v);
        }
        videos.sort((a, b) -> b.time.compareTo(a.time));
        for (String line : lines("channels.txt")) {
            String[] f = line.split("\\|", -1);
            channels.computeIfAbsent(f[0], k -> new ArrayList<>()).add(new String[] {f[1], f[2]});
        }
        for (String line : lines("live.txt")) {
            String[] f = line.split("\\|", -1);
            if (f[0].equals("R")) {
                Room room = new Room();
                room.id = f[1];
                room.title = f[2];
                rooms.put(room.id, room);
            } else if (f[0].equals("P")) {
                Post p = new Post();
                p.id = Integer.parseInt(f[2]);
                p.after = Integer.parseInt(f[3]);
                p.person = f[4];
                p.picture = f[5].equals("1");
                p.text = f[6];
                rooms.get(f[1]).posts.add(p);
            }
        }
    }

    private static List<String> lines(String name) {
        return CoreArea.lines(DATA, name);
    }

    @Override
    public StandIn.Reply handle(StandIn.Request r) throws Exception {
        if (r.path.endsWith("/Api_picList.cc")) {
            return StandIn.Reply.xml(pictureList(r.param("pid"), r.intParam("pn", 1), r.intParam("pc", 20)));
        }
        if (r.path.endsWith("/Api_picDetail.cc")) {
            Gallery g = gallery(r.param("newsId"));
            return g == null ? null : StandIn.Reply.xml("<data>" + galleryXml(g) + "</data>");
        }
        if (r.path.endsWith("/Api_videoList.cc")) {
            return StandIn.Reply.xml(videoList(r.param("pid"), r.intParam("pn", 1), r.intParam("pc", 20)));
        }
        if (r.path.endsWith("/Api_videoDetail.cc")) {
            Video v = video(r.param("newsId"));
            return v == null ? null : StandIn.Reply.xml(videoDetail(v));
        }
        if (r.path.endsWith("/news/getconf.php") && channels.containsKey(r.param("ch"))) {
            StringBuilder sb = new StringBuilder("<doc>");
            for (String[] c : channels.get(r.param("ch"))) {
                sb.append("<channel><id>").append(c[0]).append("</id><desc>").append(c[1]).append("</desc></channel>");
            }
            return StandIn.Reply.xml(sb.append("</doc>").toString());
        }
        if (r.path.endsWith("/Api_liveItemInfo.cc")) {
            Room room = room(r.param("liveId"));
            return room == null ? null : StandIn.Reply.xml(livePosts(room, r.intParam("pn", 1), r.intParam("pc", 10)));
        }
        if (r.path.endsWith("/Api_getNewLiveCount.cc")) {
            Room room = room(r.param("liveId"));
            return room == null ? null : StandIn.Reply.text(String.valueOf(newerPosts(room, r.intParam("id", 0))));
        }
        if (r.host.equals("photo.newsportal.example") && r.path.endsWith(".jpg")) {
            return picture(r.path, 320, 240);
        }
        if (r.host.equals("thumbs.example")) {
            Matcher m = Pattern.compile("^/(.+)_(\\d+)x(\\d+)\\.jpg$").matcher(r.path);
            return m.matches() ? picture("/" + m.group(1) + ".jpg", Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3))) : null;
        }
        if (r.host.startsWith("video.") && r.path.matches("/\\w+\\.mp4")) {
            Video v = video(r.path.substring(1, r.path.length() - 4));
            return StandIn.Reply.bytes(VideoClip.mp4(v == null ? 3 : Math.min(v.seconds, 3)), "video/mp4");
        }
        return null;
    }

    private Gallery gallery(String id) {
        for (Gallery g : galleries) {
            if (g.id.equals(id)) {
                return g;
            }
        }
        return null;
    }

    private Video video(String id) {
        for (Video v : videos) {
            if (v.id.equals(id)) {
                return v;
            }
        }
        return null;
    }

    /** One page (pn from 1) of a category's galleries, newest first, as PhotoDataContextParseUtil reads it. */
    private String pictureList(String category, int pn, int pc) {
        List<Gallery> in = new ArrayList<>();
        for (Gallery g : galleries) {
            if (g.category.equals(category)) {
                in.add(g);
            }
        }
        StringBuilder sb = new StringBuilder("<data>");
        for (Gallery g : page(in, pn, pc)) {
            sb.append(galleryXml(g));
        }
        return sb.append("</data>").toString();
    }

    /**
     * pics: cover|picture 1|...; pics_abstract: title||caption 1||...; outPic and outPicFlag choose the
     * list row's layout: 4 pictures or more 6 (four small), 3 → 1 (one wide, two small), 2 → 3 (two
     * tall), 1 → 4 (one wide).
     */
    private String galleryXml(Gallery g) {
        int n = g.captions.length;
        StringBuilder pics = new StringBuilder(PICTURES + "/gallery/" + g.id + "/cover.jpg");
        StringBuilder notes = new StringBuilder(g.title);
        List<String> out = new ArrayList<>();
        for (int i = 1; i <= n; i++) {
            String url = PICTURES + "/gallery/" + g.id + "/" + i + ".jpg";
            pics.append('|').append(url);
            notes.append("||").append(g.captions[i - 1]);
            if (out.size() < 4) {
                out.add(url);
            }
        }
        String flag = n >= 4 ? "6" : n == 3 ? "1" : n == 2 ? "3" : "4";
        return "<news><id>" + g.id + "</id><url>http://iapp.news.example/news/" + g.id + "/news.html</url><title>"
                + esc(g.title) + "</title><time>" + g.time + "</time><pics>" + pics + "</pics><pics_abstract>"
                + esc(notes.toString()) + "</pics_abstract><commentcount>0</commentcount><outPic>"
                + String.join(",", out) + "</outPic><outPicFlag>" + flag + "</outPicFlag></news>";
    }

    /** A page of a column's videos, in the news-list format, each with its clip's address in mvideo. */
    private String videoList(String column, int pn, int pc) {
        List<Video> in = new ArrayList<>();
        for (Video v : videos) {
            if (v.column.equals(column)) {
                in.add(v);
            }
        }
        StringBuilder sb = new StringBuilder("<doc>");
        for (Video v : page(in, pn, pc)) {
            sb.append("<news><id>").append(v.id).append("</id><title>").append(esc(v.title)).append("</title><time>")
                    .append(v.time).append("</time><img>").append(PICTURES).append("/video/").append(v.id)
                    .append(".jpg</img><subtype>4</subtype><url></url><abstract>").append(esc(v.title))
                    .append("</abstract><mvideo>").append(VIDEOS).append('/').append(v.id).append(".mp4</mvideo></news>");
        }
        return sb.append("</doc>").toString();
    }

    /** A video as the article screen reads it (the news detail format, subtype 4 with its clip). */
    private String videoDetail(Video v) {
        return "<doc><news><id>" + v.id + "</id><date>" + v.time + "</date><title>" + esc(v.title) + "</title><media>示例视频</media>"
                + "<mediaid>1</mediaid><content>&lt;p&gt;" + esc(v.title) + "&lt;/p&gt;</content><picture>" + PICTURES + "/video/"
                + v.id + ".jpg</picture><mvideo>" + VIDEOS + "/" + v.id + ".mp4</mvideo><url></url><subtype>4</subtype>"
                + "<commentcount>0</commentcount></news></doc>";
    }

    private static <T> List<T> page(List<T> all, int pn, int pc) {
        int from = Math.max(pn - 1, 0) * pc;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(from + pc, all.size()));
    }

    /** The room, opened (its clock started) by its first request. */
    private synchronized Room room(String id) {
        Room room = id == null ? null : rooms.get(id);
        if (room != null && room.opened == 0) {
            room.opened = System.currentTimeMillis();
        }
        return room;
    }

    /** The posts out by now, newest first. */
    private synchronized List<Post> visible(Room room) {
        long elapsed = System.currentTimeMillis() - room.opened;
        List<Post> out = new ArrayList<>();
        for (Post p : room.posts) {
            if (p.after * 1000L <= elapsed) {
                out.add(0, p);
            }
        }
        return out;
    }

    private String livePosts(Room room, int pn, int pc) {
        SimpleDateFormat hm = new SimpleDateFormat("HH:mm", Locale.CHINA);
        StringBuilder sb = new StringBuilder("<doc><img>" + PICTURES + "/live/" + room.id + "/head.jpg</img>");
        for (Post p : page(visible(room), pn, pc)) {
            sb.append("<news><id>").append(p.id).append("</id><livePerson>").append(esc(p.person))
                    .append("</livePerson><liveText>").append(esc(p.text)).append("</liveText><livePic>")
                    .append(p.picture ? PICTURES + "/live/" + room.id + "/" + p.id + ".jpg" : "")
                    .append("</livePic><liveDate>").append(hm.format(room.opened + p.after * 1000L))
                    .append("</liveDate></news>");
        }
        return sb.append("</doc>").toString();
    }

    private int newerPosts(Room room, int id) {
        int n = 0;
        for (Post p : visible(room)) {
            if (p.id > id) {
                n++;
            }
        }
        return n;
    }

    /** A JPEG of the given size in a colour of its own path (so sized copies match their original). */
    private static StandIn.Reply picture(String path, int w, int h) throws Exception {
        if (w <= 0 || h <= 0 || w > 2000 || h > 2000) {
            return StandIn.Reply.status(404);
        }
        int hash = path.hashCode();
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(64 + (hash & 0x7f), 64 + ((hash >> 8) & 0x7f), 64 + ((hash >> 16) & 0x7f)));
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        return StandIn.Reply.bytes(out.toByteArray(), "image/jpeg");
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
