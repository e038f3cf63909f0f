package standin;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Stand-in for the menu stock screens: research reports (reportlist.php, getreport.php), the shake
 * (shakestock), world indices (gis.php), fund flows computed from standin.Stocks (vol.php), the
 * real-time news lists and pages, the F10 pages and the stock blog. Reports, news and world indices
 * come from stubs/server/data/screens/; blog posts and the last shaken stock are its state.
 */
public class StockScreensArea implements StandIn.Area {

    static final String DATA = "stubs/server/data/screens/";
    private static final String W = "wiapi.newsportal.example";

    /** id|type|inner|title|institution|gradetype|gradechange|date|content, newest first. */
    private final List<String[]> reports = rows("reports.txt");
    /** sort|date|id|title|body, newest first. */
    private final List<String[]> news = rows("news.txt");
    /** at|name|value|change|high|low. */
    private final List<String[]> world = rows("world.txt");
    /** code|text of the posts made through the blog page. */
    private final List<String[]> posts = new ArrayList<>();
    private final Random random = new Random();
    /** The stock the last shake picked. */
    public volatile Stocks.Security lastShake;

    private static List<String[]> rows(String name) {
        List<String[]> out = new ArrayList<>();
        try {
            for (String l : Files.readAllLines(Paths.get(DATA + name), StandardCharsets.UTF_8)) {
                if (!l.trim().isEmpty() && !l.startsWith("#")) {
                    out.add(l.split("\\|", -1));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    @Override
    public StandIn.Reply handle(StandIn.Request r) throws Exception {
        if (r.host.equals(W)) {
            switch (r.path) {
                case "/news/reportlist.php":
                    return StandIn.Reply.xml(reportList(r.intParam("rt", 1), r.intParam("p", 1), r.intParam("c", 20)));
                case "/news/getreport.php":
                    return StandIn.Reply.xml(report(r.param("id")));
                case "/shakestock":
                    return StandIn.Reply.text(shake());
                case "/hq/gis.php":
                    return StandIn.Reply.xml(worldMarket(r.param("at")));
                case "/stock/vol.php":
                    return StandIn.Reply.text(fundFlow(r.intParam("vt", 1), r.intParam("rt", 1), r.intParam("p", 1), r.intParam("c", 20)));
                default:
                    return null;
            }
        }
        if (r.host.equals("info.wiapi.newsportal.example") && r.path.endsWith("/run_news_list.xhtml")) {
            return StandIn.Reply.text(newsList(r.path.split("/")[2]));
        }
        if (r.host.equals("info.newsapi.example") && r.path.matches("/mobile/\\w+/[^/]+/run_news_\\w+\\.xhtml")) {
            String[] p = r.path.split("/");
            return newsPage(p[2], p[4].substring("run_news_".length(), p[4].length() - ".xhtml".length()));
        }
        if (r.host.equals("info.stockdata.example")) {
            return f10(r.path);
        }
        if (r.host.equals("t.blog.example")) {
            return blog(r);
        }
        return null;
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String html(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h3>"
                + esc(title) + "</h3>" + body + "</body></html>";
    }

    private static StandIn.Reply page(String title, String body) {
        return StandIn.Reply.bytes(html(title, body).getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    // ---- research reports ----

    private String reportList(int type, int page, int count) {
        List<String[]> of = new ArrayList<>();
        for (String[] rp : reports) {
            if (rp[1].equals(String.valueOf(type))) {
                of.add(rp);
            }
        }
        int c = Math.max(1, count);
        int pages = Math.max(1, (of.size() + c - 1) / c);
        StringBuilder sb = new StringBuilder("<doc><PageCount>").append(pages).append("</PageCount>");
        for (int i = (page - 1) * c; i >= 0 && i < of.size() && i < page * c; i++) {
            String[] rp = of.get(i);
            Stocks.Security s = Stocks.byInner(rp[2]);
            sb.append("<data>").append(tag("id", rp[0])).append(tag("symbol", rp[2]))
                    .append(tag("code", s == null ? "" : s.code)).append(tag("name", s == null ? "" : s.name))
                    .append(tag("title", rp[3])).append(tag("institution", rp[4])).append(tag("gradetype", rp[5]))
                    .append(tag("gradechange", rp[6])).append(tag("gradetime", rp[7])).append("</data>");
        }
        return sb.append("</doc>").toString();
    }

    private String report(String id) {
        StringBuilder sb = new StringBuilder("<doc>");
        for (String[] rp : reports) {
            if (rp[0].equals(id)) {
                Stocks.Security s = Stocks.byInner(rp[2]);
                sb.append("<data>").append(tag("id", rp[0])).append(tag("style", rp[1]))
                        .append(tag("code", s == null ? "" : s.code)).append(tag("name", s == null ? "" : s.name))
                        .append(tag("title", rp[3])).append(tag("institution", rp[4])).append(tag("gradetype", rp[5]))
                        .append(tag("gradechange", rp[6])).append(tag("content", rp[8]))
                        .append(tag("gradetime", rp[7])).append("</data>");
            }
        }
        return sb.append("</doc>").toString();
    }

    private static String tag(String name, String value) {
        return "<" + name + ">" + esc(value) + "</" + name + ">";
    }

    // ---- shake ----

    private String shake() {
        List<Stocks.Security> shares = Stocks.marked("1");
        Stocks.Security s = shares.get(random.nextInt(shares.size()));
        lastShake = s;
        return Stocks.now().format(DateTimeFormatter.BASIC_ISO_DATE) + "$|" + s.code + "$|" + s.inner + "$|" + s.name;
    }

    // ---- world markets ----

    private String worldMarket(String at) {
        String time = Stocks.now().format(DateTimeFormatter.ofPattern("MM-dd HH:mm"));
        StringBuilder sb = new StringBuilder("<root>");
        for (String[] w : world) {
            if (w[0].equals(at)) {
                double value = Double.parseDouble(w[2]), change = Double.parseDouble(w[3]);
                sb.append("<table>").append(tag("fld_index", w[1])).append(tag("fld_time", time))
                        .append(tag("fld_value", w[2])).append(tag("fld_change", w[3]))
                        .append(tag("fld_rate", String.format(Locale.ROOT, "%.2f%%", change * 100 / (value - change))))
                        .append(tag("fld_high", w[4])).append(tag("fld_low", w[5])).append("</table>");
            }
        }
        return sb.append("</root>").toString();
    }

    // ---- fund flows ----

    /** Money flow of a bar: its amount weighted by where it closed within its range (yuan). */
    private static double flow(Stocks.Bar b) {
        return b.high > b.low ? b.amount * (b.close - b.open) / (b.high - b.low) : 0;
    }

    /** One ranked row: flow in 10k yuan, rate in percent, days for the multi-day ranking. */
    static final class Flow {
        final Stocks.Security s;
        final double flow, rate;
        final int days;

        Flow(Stocks.Security s, double flow, double rate, int days) {
            this.s = s;
            this.flow = flow;
            this.rate = rate;
            this.days = days;
        }
    }

    /**
     * vt 1 everyone, 2 institutions (minutes of above-average volume), 3 consecutive days of inflow;
     * rt odd: inflow (largest first), even: outflow; rt 1-2 by amount, 3-4 by share of the
     * circulating value, 5-6 by share of the turnover.
     */
    Flow flowOf(Stocks.Security s, int vt, int rt) {
        if (vt == 3) {
            LocalDate d = Stocks.now().toLocalDate();
            if (!Stocks.isTradingDay(d)) {
                d = Stocks.previousTradingDay(d);
            }
            double sum = 0, amount = 0;
            int days = 0;
            for (; days < 20; days++, d = Stocks.previousTradingDay(d)) {
                Stocks.Bar b = s.day(d);
                if (flow(b) <= 0) {
                    break;
                }
                sum += flow(b);
                amount += b.amount;
            }
            return new Flow(s, sum / 10000, amount > 0 ? sum * 100 / amount : 0, days);
        }
        List<Stocks.Bar> minutes = s.minutes();
        long vol = 0;
        double amount = 0;
        for (Stocks.Bar b : minutes) {
            vol += b.vol;
            amount += b.amount;
        }
        double sum = 0;
        for (Stocks.Bar b : minutes) {
            if (vt != 2 || b.vol * minutes.size() > vol) {
                sum += flow(b);
            }
        }
        double price = minutes.isEmpty() ? s.base : minutes.get(minutes.size() - 1).close;
        double base = rt == 3 || rt == 4 ? s.shares * 10000 * price : amount;
        return new Flow(s, sum / 10000, base > 0 ? sum * 100 / base : 0, 0);
    }

    public String fundFlow(int vt, int rt, int page, int count) {
        boolean in = vt == 3 || rt % 2 == 1;
        List<Flow> list = new ArrayList<>();
        for (Stocks.Security s : Stocks.marked("1")) {
            Flow f = flowOf(s, vt, rt);
            if (in ? f.flow > 0 : f.flow < 0) {
                list.add(f);
            }
        }
        Comparator<Flow> by = vt == 3 ? Comparator.comparingInt((Flow f) -> f.days).thenComparingDouble(f -> f.flow)
                : rt <= 2 ? Comparator.comparingDouble((Flow f) -> f.flow) : Comparator.comparingDouble((Flow f) -> f.rate);
        list.sort(in ? by.reversed() : by);
        int c = Math.max(1, count);
        StringBuilder sb = new StringBuilder("{\"pagecount\":").append((list.size() + c - 1) / c)
                .append(",\"total\":").append(list.size()).append(",\"data\":[");
        for (int i = (page - 1) * c; i >= 0 && i < list.size() && i < page * c; i++) {
            Flow f = list.get(i);
            sb.append(i > (page - 1) * c ? "," : "").append("{\"symbol\":\"").append(f.s.inner)
                    .append("\",\"code\":\"").append(f.s.code).append("\",\"hxsymbol\":\"").append(f.s.code)
                    .append("\",\"name\":\"").append(f.s.name).append("\",\"days\":\"").append(f.days == 0 ? "" : f.days)
                    .append(String.format(Locale.ROOT, "\",\"flow\":\"%.2f\",\"rate\":\"%.2f\"}", f.flow, f.rate));
        }
        return sb.append("]}").toString();
    }

    // ---- real-time news ----

    private String newsList(String sort) {
        StringBuilder sb = new StringBuilder();
        for (String[] n : news) {
            if (n[0].equals(sort)) {
                sb.append(sb.length() == 0 ? "" : "|*").append(n[3]).append("$*").append(n[1]).append("$*").append(n[2]);
            }
        }
        return sb.toString();
    }

    private StandIn.Reply newsPage(String sort, String id) {
        for (String[] n : news) {
            if (n[0].equals(sort) && n[2].equals(id)) {
                return page(n[3], "<p>" + n[1] + "</p><p>" + esc(n[4]) + "</p>");
            }
        }
        return StandIn.Reply.status(404);
    }

    // ---- F10 and blog pages ----

    private static final String[][] F10_TITLES = { { "base", "基本资料" }, { "stock_capi_flow", "资金流向" },
            { "stock_finance_l", "财务数据" }, { "stock_holder", "股东情况" }, { "stock_star", "财务评估" },
            { "stock_news_list", "个股新闻" }, { "bulletin_list", "个股公告" }, { "report_list", "研究报告" },
            { "profile", "公司概况" }, { "balance", "资产负债" }, { "cash", "现金流量" }, { "income", "综合损益" },
            { "news_list", "板块新闻" } };

    /** /{mobile|new|hkdata/mobile}/<code>/<page>.xhtml: the stock's quote and, where the page is about them, its flows or reports. */
    private StandIn.Reply f10(String path) {
        String[] p = path.split("/");
        String file = p[p.length - 1].replace(".xhtml", "");
        String code = p[p.length - 2];
        String title = file;
        for (String[] t : F10_TITLES) {
            if (t[0].equals(file)) {
                title = t[1];
            }
        }
        Stocks.Security s = Stocks.byCode(code);
        if (s == null) {
            return page(title, "<p>" + esc(code) + "</p>");
        }
        Stocks.Quote q = s.quote();
        StringBuilder body = new StringBuilder("<p>").append(esc(s.name)).append(" (").append(s.code).append(")</p><p>现价 ")
                .append(s.format(q.price)).append(" 涨跌幅 ").append(String.format(Locale.ROOT, "%.2f%%", q.changePct()))
                .append("</p><p>流通股本 ").append(String.format(Locale.ROOT, "%.0f", s.shares)).append(" 万股</p>");
        if ("stock_capi_flow".equals(file) && "1".equals(s.mark)) {
            Flow f = flowOf(s, 1, 1);
            body.append(String.format(Locale.ROOT, "<p>今日资金净流入 %.2f 万元，占成交额 %.2f%%</p>", f.flow, f.rate));
        } else if ("report_list".equals(file)) {
            for (String[] rp : reports) {
                if (rp[2].equals(s.inner)) {
                    body.append("<p>").append(esc(rp[7] + " " + rp[4] + "：" + rp[3])).append("</p>");
                }
            }
        }
        return page(s.name + " " + title, body.toString());
    }

    /** mobileclient.aspx lists the posts about a stock; mobilepub.aspx shows the form and, given text, posts it. */
    private StandIn.Reply blog(StandIn.Request r) {
        String code = r.param("value");
        if (r.path.equals("/rest/mobilepub.aspx")) {
            String text = r.param("text");
            if (text != null && !text.trim().isEmpty()) {
                synchronized (posts) {
                    posts.add(0, new String[] { code, text.trim() });
                }
                return page("发表成功", "<script>if(window.javatojs)javatojs.pubSuccess();</script>");
            }
            return page("发表微博", "<form method=\"post\" action=\"mobilepub.aspx?value=" + esc(code)
                    + "\"><textarea name=\"text\"></textarea><input type=\"submit\" value=\"发表\"></form>");
        }
        if (r.path.equals("/rest/mobileclient.aspx")) {
            StringBuilder body = new StringBuilder();
            int count = r.intParam("count", 20);
            synchronized (posts) {
                for (String[] post : posts) {
                    if (post[0].equals(code) && count-- > 0) {
                        body.append("<p>").append(esc(post[1])).append("</p>");
                    }
                }
            }
            Stocks.Security s = Stocks.byCode(code);
            return page((s == null ? code : s.name) + " 微博", body.length() == 0 ? "<p>暂无微博</p>" : body.toString());
        }
        return null;
    }
}
