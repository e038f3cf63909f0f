package standin;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.ToDoubleFunction;

/**
 * Stand-in for the quote servers: stock, index, plate, fund, bond, HK and index-futures
 * snapshot lists (riseFall, markRiseFall, select, futureRiseFall), search (query), time-share charts
 * (stockShare, markShare, futureShare, bondShare), K-lines (klineDraw, kline, futureKline, bondKline),
 * the bond futures' quote (bondPrice), order books and trades (fiveDish, futureFiveDish, bondDeal),
 * ex-rights data (fq), the column quote lists (the index poll's quotelist,
 * the forex quotelist and sortlist), the forex minute and K-line charts and the precious-metal quotes
 * (metal.php). Every answer is computed from standin.Stocks at the stand-in's clock; lists are
 * sorted and paged as asked.
 */
public class QuoteArea implements StandIn.Area {

    private static final Charset GBK = Charset.forName("GBK");
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyyMMddHHmm");
    private static final DateTimeFormatter SECOND = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    /** Cell layouts, as in the app's StockDataContextParseUtil. */
    static final int[] STOCK_ROW = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 16, 17, 18, 19, 20, 21, 22, 23 };
    static final int[] CODE_ROW = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 16, 17, 18, 19, 20, 21, 22, 23, 51 };
    static final int[] FUTURES_ROW = { 1, 2, 3, 4, 5, 6, 7, 9, 21, 22, 23, 38, 39, 40, 41, 48, 49, 50 };
    static final int[] SEARCH_ROW = { 1, 2, 3, 4 };
    static final int[] RT_HEAD = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 16, 17, 20, 21, 22, 23, 24, 25, 32, 33, 34, 65 };
    static final int[] INDEX_HEAD = { 1, 2, 3, 4, 5, 6, 7, 9, 16, 20, 21, 22, 23, 24, 34, 35, 36, 37, 65 };
    static final int[] FUTURES_HEAD = { 1, 2, 3, 4, 5, 6, 7, 9, 16, 20, 21, 22, 24, 38, 40, 65 };
    static final int[] KLINE_HEAD = { 1, 2, 3, 4, 5, 6, 7, 20, 21, 22, 23, 24, 25, 65 };

    @Override
    public StandIn.Reply handle(StandIn.Request r) {
        String host = r.host;
        String path = r.path;
        boolean quote = host.startsWith("quote.wiapi.");
        boolean hk = host.startsWith("hkquote.wiapi.");
        boolean ft = host.startsWith("ftquote.wiapi.");
        if (quote || hk) {
            switch (path.replace("/v2/servlet/", "/v2/")) {
            case "/v2/riseFall":
            case "/v3/riseFall":
                return snapshot(r, Stocks.block(r.intParam("block", 0)), STOCK_ROW, false);
            case "/v2/markRiseFall":
                return snapshot(r, codes(r.param("code")), STOCK_ROW, false);
            case "/v3/select":
            case "/v2/select":
                return snapshot(r, codes(r.param("code")), CODE_ROW, true);
            case "/query":
                return search(r);
            case "/v3/stockShare":
            case "/v2/stockShare":
            case "/v3/markShare":
            case "/v2/markShare":
                return timeShare(r, byInner(r), false);
            case "/v3/klineDraw":
            case "/servlet/kline":
                return kline(r, byInner(r));
            case "/v3/fiveDish":
            case "/v2/fiveDish":
                return fiveDish(r, byInner(r));
            default:
                return null;
            }
        }
        if (ft) {
            switch (path) {
            case "/futureRiseFall":
                return snapshot(r, Stocks.marked("14"), FUTURES_ROW, false);
            case "/futureShare":
                return timeShare(r, byInner(r), false);
            case "/bondShare":
            case "/bondPrice":
                return timeShare(r, byInner(r), true);
            case "/futureKline":
            case "/bondKline":
                return kline(r, byInner(r));
            case "/futureFiveDish":
            case "/bondDeal":
                return fiveDish(r, byInner(r));
            default:
                return null;
            }
        }
        if (host.startsWith("data.wiapi.") && path.equals("/fq")) {
            return fq(r, byInner(r));
        }
        if (path.endsWith("/quotelist") && (host.startsWith("forex.") || host.startsWith("hq.wiapi."))) {
            return columns(r, codes(r.param("code")), path.startsWith("/gb/"));
        }
        if (host.startsWith("forex.") && path.endsWith("/sortlist")) {
            return sortList(r);
        }
        if (host.startsWith("forex.wiapi.") && (path.equals("/gb/forex/minute") || path.equals("/gb/forex/kline"))) {
            return forexChart(r, path.endsWith("/minute"));
        }
        if (host.startsWith("wiapi.") && path.equals("/hq/metal.php")) {
            return metals(r.param("pid"));
        }
        return null;
    }

    // ------------------------------------------------------------------ lookups

    /** The security of the code parameter: an inner code, a code, or a code after its exchange ("cffexTF1412"). */
    private static Stocks.Security byInner(StandIn.Request r) {
        List<Stocks.Security> found = codes(r.param("code"));
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Securities named in a comma list, in list order: inner codes, codes, or codes with an exchange
     * or FOREX prefix ("sse000001", "FOREXUSDCNY"); "HK_"/"plate_"/"IF_" prefixes are dropped.
     */
    static List<Stocks.Security> codes(String list) {
        List<Stocks.Security> out = new ArrayList<>();
        if (list == null) {
            return out;
        }
        for (String c : list.split(",")) {
            String code = c.trim().replaceFirst("^(HK_|plate_|IF_)", "");
            Stocks.Security s = Stocks.byInner(code);
            for (String ex : new String[] { "FOREX", "szse", "sse", "cffex", "hk" }) {
                if (s == null && code.toLowerCase(Locale.ROOT).startsWith(ex.toLowerCase(Locale.ROOT))) {
                    String rest = code.substring(ex.length());
                    s = Stocks.byCode(ex.equals("FOREX") ? "forex" : ex, rest);
                }
            }
            if (s == null) {
                s = Stocks.byCode(code);
            }
            if (s != null) {
                out.add(s);
            }
        }
        return out;
    }

    // ------------------------------------------------------------------ formatting

    private static String signed(double v, int decimals) {
        String s = String.format(Locale.ROOT, "%." + decimals + "f", v);
        return v > 0 && Double.parseDouble(s) != 0 ? "+" + s : s.startsWith("-") && Double.parseDouble(s) == 0 ? s.substring(1) : s;
    }

    /** A price signed by its side of the last close. */
    private static String priceVs(Stocks.Security s, double price, double base) {
        String p = s.format(price);
        double d = s.round(price - base);
        return d > 0 ? "+" + p : d < 0 ? "-" + p : p;
    }

    /** 12345 gives "1.23万", 123456789 gives "1.23亿". */
    static String big(double v) {
        if (Math.abs(v) >= 1e8) {
            return String.format(Locale.ROOT, "%.2f亿", v / 1e8);
        }
        if (Math.abs(v) >= 1e4) {
            return String.format(Locale.ROOT, "%.2f万", v / 1e4);
        }
        return String.valueOf(Math.round(v));
    }

    /** Shares per volume unit: the A-share exchanges count hands of 100. */
    private static int lot(Stocks.Security s) {
        return "sse".equals(s.exchange) || "szse".equals(s.exchange) ? 100 : 1;
    }

    private static double totalShares(Stocks.Security s) {
        return s.shares * 10000 * 1.25;
    }

    private static List<Stocks.Security> members(Stocks.Security index) {
        List<Stocks.Security> list = new ArrayList<>();
        if ("11".equals(index.mark)) {
            return Stocks.block(Integer.parseInt(index.inner));
        }
        for (Stocks.Security s : Stocks.all()) {
            if (("1".equals(s.mark) || "2".equals(s.mark)) && ("13".equals(index.mark) ? "hk".equals(s.exchange)
                    : s.exchange.equals(index.exchange))) {
                list.add(s);
            }
            if ("13".equals(index.mark) && "12".equals(s.mark)) {
                list.add(s);
            }
        }
        return list;
    }

    /** One attribute of a security's quote, as the app's rows carry it. */
    static String cell(Stocks.Security s, Stocks.Quote q, int id, int order) {
        switch (id) {
        case 1:
            return s.inner;
        case 2:
            return s.mark;
        case 3:
            return s.code;
        case 4:
            return s.name;
        case 5:
            return priceVs(s, q.price, q.lastClose);
        case 6:
            return signed(q.change(), s.decimals());
        case 7:
            return signed(q.changePct(), 2);
        case 8:
            return String.format(Locale.ROOT, "%.2f", q.turnoverRatio());
        case 9:
            return big(q.vol);
        case 16:
            return big(q.amount);
        case 17:
            return String.format(Locale.ROOT, "%.2f", q.volumeRatio());
        case 18:
            return signed(q.speed(), 2);
        case 19:
            return String.format(Locale.ROOT, "%.2f", q.amplitude());
        case 20:
            return priceVs(s, q.open, q.lastClose);
        case 21:
            return priceVs(s, q.high, q.lastClose);
        case 22:
            return priceVs(s, q.low, q.lastClose);
        case 23:
        case 40:
            return s.format(q.lastClose);
        case 24:
            return q.lastTime().format(SHOWN);
        case 25:
            return big(totalShares(s));
        case 32:
            return big(totalShares(s) * q.price);
        case 33:
            return String.format(Locale.ROOT, "%.2f", 8 + 30 * Math.abs(s.noise(9, 33)));
        case 34:
            if (s.isIndex()) {
                double cap = 0;
                for (Stocks.Security m : members(s)) {
                    cap += m.shares * 10000 * m.quote(q.time).price;
                }
                return big(cap);
            }
            return big(s.shares * 10000);
        case 35:
        case 36:
        case 37:
            int up = 0, down = 0, flat = 0;
            for (Stocks.Security m : members(s)) {
                double c = m.quote(q.time).change();
                if (c > 0) {
                    up++;
                } else if (c < 0) {
                    down++;
                } else {
                    flat++;
                }
            }
            return String.valueOf(id == 36 ? up : id == 37 ? down : flat);
        case 38:
            return String.valueOf(q.openInterest());
        case 39:
            long add = q.addPosition();
            return add > 0 ? "+" + add : String.valueOf(add);
        case 41:
            return s.format(q.bids()[0][0]);
        case 48:
            return s.format(q.asks()[0][0]);
        case 49:
            return String.valueOf((long) q.bids()[0][1]);
        case 50:
            return String.valueOf((long) q.asks()[0][1]);
        case 51:
            return String.valueOf(order);
        case 65:
            return String.valueOf(s.priceWeight());
        default:
            return "";
        }
    }

    static String row(Stocks.Security s, Stocks.Quote q, int[] ids, int order) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < ids.length; i++) {
            if (i > 0) {
                b.append(',');
            }
            b.append(cell(s, q, ids[i], order));
        }
        return b.toString();
    }

    // ------------------------------------------------------------------ snapshot lists

    /** The sort key of a list's sort code (stock codes 4…17, futures codes 2…32). */
    static ToDoubleFunction<Stocks.Quote> sortKey(int sort) {
        switch (sort) {
        case 4:
            return q -> q.price;
        case 14:
            return q -> q.change();
        case 25:
            return q -> q.turnoverRatio();
        case 5:
            return q -> q.vol;
        case 6:
            return q -> q.amount;
        case 21:
            return q -> q.volumeRatio();
        case 16:
            return q -> q.speed();
        case 17:
            return q -> q.amplitude();
        case 9:
            return q -> q.openInterest();
        case 23:
            return q -> q.addPosition();
        case 30:
            return q -> q.lastClose;
        case 7:
            return q -> q.bids()[0][0];
        case 8:
            return q -> q.asks()[0][0];
        case 31:
            return q -> q.bids()[0][1];
        case 32:
            return q -> q.asks()[0][1];
        case 2:
            return q -> q.high;
        case 3:
            return q -> q.low;
        default:
            return q -> q.changePct();
        }
    }

    /**
     * A snapshot list: sorted by sort (type 1 largest first, 0 smallest first; code lists without
     * a sort keep their order), cut to [start, end), answered with the header ints (length, total,
     * state: 1 when the market is closed) to the app's packages and as plain text to a GET.
     */
    private StandIn.Reply snapshot(StandIn.Request r, List<Stocks.Security> list, int[] ids, boolean numbered) {
        LocalDateTime now = Stocks.now();
        List<Stocks.Quote> quotes = new ArrayList<>();
        for (Stocks.Security s : list) {
            quotes.add(s.quote(now));
        }
        int sort = r.intParam("sort", 0);
        if (sort != 0 || !numbered && r.param("block") != null) {
            Comparator<Stocks.Quote> c = Comparator.comparingDouble(sortKey(sort));
            quotes.sort(r.intParam("type", 1) == 1 ? c.reversed() : c);
        }
        int total = quotes.size();
        int start = Math.max(0, Math.min(total, r.intParam("start", 0)));
        int end = r.param("end") == null ? total : Math.max(start, Math.min(total, r.intParam("end", total)));
        StringBuilder b = new StringBuilder();
        boolean closed = true;
        for (int i = start; i < end; i++) {
            Stocks.Quote q = quotes.get(i);
            closed &= q.closed;
            if (b.length() > 0) {
                b.append(';');
            }
            b.append(row(q.security, q, ids, list.indexOf(q.security) + 1));
        }
        byte[] body = b.toString().getBytes(StandardCharsets.UTF_8);
        if (!"POST".equals(r.method)) {
            return StandIn.Reply.text(b.toString());
        }
        return StandIn.Reply.withHeader(body, body.length, total, closed && !quotes.isEmpty() ? 1 : 0);
    }

    /** Search by code, name or pinyin initials: rows [start, end), the header's state is the hit count. */
    private StandIn.Reply search(StandIn.Request r) {
        List<Stocks.Security> hits = Stocks.search(r.param("q"));
        int start = Math.max(0, Math.min(hits.size(), r.intParam("start", 0)));
        int end = Math.max(start, Math.min(hits.size(), r.intParam("end", hits.size())));
        StringBuilder b = new StringBuilder();
        for (int i = start; i < end; i++) {
            if (b.length() > 0) {
                b.append(';');
            }
            b.append(row(hits.get(i), null, SEARCH_ROW, i + 1));
        }
        byte[] body = b.toString().getBytes(StandardCharsets.UTF_8);
        return StandIn.Reply.withHeader(body, body.length, hits.size());
    }

    // ------------------------------------------------------------------ charts

    private static StandIn.Reply chart(String text, boolean closed) {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        return StandIn.Reply.withHeader(body, body.length, closed ? 1 : 0);
    }

    /**
     * The session so far: the header (layout by security kind) then one record a minute, newest
     * first: time, price and volume (shares) and amount, indices also the average price, index
     * futures the amount before the volume in contracts. The bond-future servlets (bond) send the
     * futures header (it is also their quote) and the records oldest first.
     */
    private StandIn.Reply timeShare(StandIn.Request r, Stocks.Security s, boolean bond) {
        if (s == null) {
            return chart("", false);
        }
        Stocks.Quote q = s.quote();
        boolean futures = "14".equals(s.mark);
        boolean index = s.isIndex();
        int[] head = futures || bond ? FUTURES_HEAD : index ? INDEX_HEAD : RT_HEAD;
        StringBuilder b = new StringBuilder(row(s, q, head, 1));
        List<Stocks.Bar> minutes = s.minutes();
        List<String> records = new ArrayList<>();
        double sumVol = 0, sumPv = 0;
        for (Stocks.Bar m : minutes) {
            long vol = m.vol * lot(s);
            long p = Math.round(m.close * 100);
            sumVol += m.vol;
            sumPv += m.close * m.vol;
            String t = m.time.format(MINUTE);
            if (futures) {
                records.add(t + "," + p + "," + Math.round(m.close * m.vol * 300) + "," + m.vol);
            } else if (index) {
                records.add(t + "," + p + "," + vol + "," + Math.round(m.amount) + "," + Math.round(sumPv / sumVol * 100));
            } else {
                records.add(t + "," + p + "," + vol + "," + Math.round(m.amount));
            }
        }
        for (int i = 0; i < records.size(); i++) {
            b.append(';').append(records.get(bond ? i : records.size() - 1 - i));
        }
        return chart(b.toString(), q.closed);
    }

    static String period(int type) {
        switch (type) {
        case 1:
            return "5";
        case 2:
            return "15";
        case 3:
            return "30";
        case 4:
            return "60";
        case 6:
        case 7:
        case 8:
            return "week";
        case 9:
        case 10:
        case 11:
            return "month";
        case 12:
        case 13:
        case 14:
            return "season";
        case 15:
        case 16:
        case 17:
            return "year";
        default:
            return "day";
        }
    }

    /** Bars before a "yyyyMMddHHmm…" time (the app's oldest bar shown), or up to now. */
    static LocalDateTime before(String date) {
        if (date == null || !date.matches("\\d{12,}")) {
            return null;
        }
        return LocalDateTime.parse(date.substring(0, 12), MINUTE).minusMinutes(1);
    }

    /** K-line: the header, then count bars newest first (time, open, high, low, close, previous close, volume, amount). */
    private StandIn.Reply kline(StandIn.Request r, Stocks.Security s) {
        if (s == null) {
            return chart("", false);
        }
        Stocks.Quote q = s.quote();
        int count = Math.max(1, Math.min(1000, r.intParam("count", 240)));
        List<Stocks.Bar> bars = s.kline(period(r.intParam("type", 5)), count, before(r.param("date")));
        StringBuilder b = new StringBuilder(row(s, q, KLINE_HEAD, 1));
        for (int i = bars.size() - 1; i >= 0; i--) {
            Stocks.Bar k = bars.get(i);
            double pre = i > 0 ? bars.get(i - 1).close : k.preClose;
            b.append(';').append(k.time.format(MINUTE)).append(',').append(Math.round(k.open * 100)).append(',')
                    .append(Math.round(k.high * 100)).append(',').append(Math.round(k.low * 100)).append(',')
                    .append(Math.round(k.close * 100)).append(',').append(Math.round(pre * 100)).append(',')
                    .append(k.vol * lot(s)).append(',').append(Math.round(k.amount));
        }
        return chart(b.toString(), q.closed);
    }

    /**
     * The order book from the latest price: 卖⑤…卖① and 买①…买⑤ as [price, volume], 内盘, 外盘, then
     * the latest trades [time, price, volume, B/S].
     */
    private StandIn.Reply fiveDish(StandIn.Request r, Stocks.Security s) {
        if (s == null) {
            return chart("", false);
        }
        Stocks.Quote q = s.quote();
        StringBuilder b = new StringBuilder();
        double[][] asks = q.asks(), bids = q.bids();
        for (int i = 4; i >= 0; i--) {
            b.append(priceVs(s, asks[i][0], q.lastClose)).append(',').append((long) asks[i][1]).append(';');
        }
        for (int i = 0; i < 5; i++) {
            b.append(priceVs(s, bids[i][0], q.lastClose)).append(',').append((long) bids[i][1]).append(';');
        }
        b.append(big(q.innerVol())).append(';').append(big(q.outerVol()));
        for (Stocks.Bar t : q.trades(Math.max(10, r.intParam("count", 10)))) {
            b.append(';').append(t.time.format(MINUTE)).append(',').append(priceVs(s, t.close, q.lastClose)).append(',')
                    .append(t.vol).append(',').append(t.close >= t.open ? "B" : "S");
        }
        return chart(b.toString(), q.closed);
    }

    /**
     * Ex-rights history of an A or B share: a dividend each June (the first trading day from the
     * 15th) since 2001, with a bonus issue every third year: "yyyyMMdd,-cash,1+bonus" rows, oldest
     * first.
     */
    private StandIn.Reply fq(StandIn.Request r, Stocks.Security s) {
        StringBuilder b = new StringBuilder();
        if (s != null && ("1".equals(s.mark) || "2".equals(s.mark))) {
            LocalDate today = Stocks.now().toLocalDate();
            for (int year = 2001; year <= today.getYear(); year++) {
                LocalDate d = LocalDate.of(year, 6, 15);
                while (!Stocks.isTradingDay(d)) {
                    d = d.plusDays(1);
                }
                if (d.isAfter(today)) {
                    break;
                }
                double cash = Math.round(s.base * (0.01 + 0.01 * Math.abs(s.noise(year, 40))) * 100) / 100.0;
                double bonus = year % 3 == 0 ? 1.1 : 1.0;
                if (b.length() > 0) {
                    b.append(';');
                }
                b.append(d.toString().replace("-", "")).append(',').append(String.format(Locale.ROOT, "%.2f", -cash))
                        .append(',').append(bonus);
            }
        }
        return chart(b.toString(), false);
    }

    // ------------------------------------------------------------------ column lists and forex

    /** A quote-list column: prices scaled by the price weight, rates by 100. */
    static Object column(Stocks.Security s, Stocks.Quote q, String name) {
        int w = s.priceWeight();
        switch (name.toLowerCase(Locale.ROOT)) {
        case "priceweight":
            return w;
        case "id":
            return s.inner;
        case "excode":
            return s.exchange;
        case "code":
            return s.code;
        case "name":
            return s.name;
        case "price":
            return Math.round(q.price * w);
        case "updown":
            return Math.round(q.change() * w);
        case "updownrate":
            return Math.round(q.changePct() * 100);
        case "open":
            return Math.round(q.open * w);
        case "high":
            return Math.round(q.high * w);
        case "low":
            return Math.round(q.low * w);
        case "lastclose":
        case "lastsettle":
            return Math.round(q.lastClose * w);
        case "buyprice":
            return Math.round(q.bids()[0][0] * w);
        case "sellprice":
            return Math.round(q.asks()[0][0] * w);
        case "buyvolume":
            return (long) q.bids()[0][1];
        case "sellvolume":
            return (long) q.asks()[0][1];
        case "exchangeratio":
            return Math.round(q.turnoverRatio() * 100);
        case "volume":
            return q.vol;
        case "amount":
            return Math.round(q.amount);
        case "volumeratio":
            return Math.round(q.volumeRatio() * 100);
        case "speed":
            return Math.round(q.speed() * 100);
        case "vibrationratio":
            return Math.round(q.amplitude() * 100);
        case "openinterest":
            return q.openInterest();
        case "addposition":
            return q.addPosition();
        case "datetime":
            return Long.parseLong(q.lastTime().format(SECOND));
        default:
            return "";
        }
    }

    private static String json(Object v) {
        if (v instanceof String) {
            return "\"" + ((String) v).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
        }
        return String.valueOf(v);
    }

    private static String rows(List<Stocks.Security> list, String columns) {
        String[] cols = (columns == null || columns.isEmpty() ? "priceweight,code,name,price,updownrate,updown" : columns)
                .split(",");
        LocalDateTime now = Stocks.now();
        StringBuilder b = new StringBuilder("[");
        for (Stocks.Security s : list) {
            Stocks.Quote q = s.quote(now);
            b.append(b.length() > 1 ? ",[" : "[");
            for (int i = 0; i < cols.length; i++) {
                b.append(i > 0 ? "," : "").append(json(column(s, q, cols[i].trim())));
            }
            b.append(']');
        }
        return b.append(']').toString();
    }

    /** "(" + json + ");", in GBK for the forex server. */
    private static StandIn.Reply wrapped(String json, boolean gbk) {
        String text = "(" + json + ");";
        return gbk ? StandIn.Reply.text(text, GBK) : StandIn.Reply.text(text);
    }

    private StandIn.Reply columns(StandIn.Request r, List<Stocks.Security> list, boolean gbk) {
        return wrapped("{\"Total\":" + list.size() + ",\"Data\":[" + rows(list, r.param("column")) + "]}", gbk);
    }

    /** A block's quotes sorted by a column (title) and direction (1 largest first), paged by start and number. */
    private StandIn.Reply sortList(StandIn.Request r) {
        List<Stocks.Security> list = Stocks.block(r.intParam("block", 0));
        int title = r.intParam("title", 15);
        LocalDateTime now = Stocks.now();
        ToDoubleFunction<Stocks.Quote> key = sortKey(title);
        Comparator<Stocks.Security> c = Comparator.comparingDouble(s -> key.applyAsDouble(s.quote(now)));
        list.sort(r.intParam("direction", 0) == 1 ? c.reversed() : c);
        int start = Math.max(0, Math.min(list.size(), r.intParam("start", 0)));
        int end = Math.min(list.size(), start + Math.max(0, r.intParam("number", list.size())));
        String json = "{\"Total\":" + list.size() + ",\"Data\":[" + rows(list.subList(start, end), r.param("column")) + "]}";
        return wrapped(json, r.path.startsWith("/gb/"));
    }

    private static final String MIN_KEYS = "[{\"Time\":\"时间\"},{\"Price\":\"价格\"},{\"Volume\":\"成交量\"},{\"Amount\":\"成交额\"},{\"AvgPrice\":\"均价\"}]";
    private static final String K_KEYS = "[{\"Time\":\"时间\"},{\"Open\":\"开盘\"},{\"High\":\"最高\"},{\"Low\":\"最低\"},{\"Close\":\"收盘\"},{\"LastClose\":\"昨收\"},{\"Volume\":\"成交量\"},{\"Amount\":\"成交额\"}]";
    private static final String TABLE = "[{\"Data\":\"数据\"},{\"Code\":\"代码\"},{\"Name\":\"名称\"},{\"Price\":\"最新价\"},{\"UpDown\":\"涨跌\"},{\"UpDownRate\":\"涨跌幅\"},{\"Open\":\"开盘\"},{\"High\":\"最高\"},{\"Low\":\"最低\"},{\"DateTime\":\"时间\"},{\"PriceWeight\":\"价格权\"}]";

    /**
     * Forex minute and K-line charts: number &lt; 0 gives the |number| latest records up to start
     * (25000302000000: now), number &gt; 0 the first records from start on; rows oldest first.
     */
    private StandIn.Reply forexChart(StandIn.Request r, boolean minute) {
        List<Stocks.Security> found = codes(r.param("code"));
        if (found.isEmpty()) {
            return wrapped("{}", true);
        }
        Stocks.Security s = found.get(0);
        Stocks.Quote q = s.quote();
        int number = r.intParam("number", -240);
        String startParam = r.param("start");
        LocalDateTime start = startParam != null && startParam.matches("\\d{14}") && !startParam.startsWith("25")
                ? LocalDateTime.parse(startParam, SECOND) : null;
        List<Stocks.Bar> bars;
        if (minute) {
            bars = s.minutes();
        } else {
            int type = r.intParam("type", 5);
            bars = s.kline(period(type), Math.abs(number), number < 0 ? start : null);
        }
        List<Stocks.Bar> chosen = new ArrayList<>();
        for (Stocks.Bar b : bars) {
            if (number > 0 ? start == null || !b.time.isBefore(start) : start == null || !b.time.isAfter(start)) {
                chosen.add(b);
            }
        }
        if (number > 0 && chosen.size() > number) {
            chosen = chosen.subList(0, number);
        } else if (number < 0 && chosen.size() > -number) {
            chosen = chosen.subList(chosen.size() + number, chosen.size());
        }
        int w = s.priceWeight();
        StringBuilder data = new StringBuilder("[[");
        for (int i = 0; i < chosen.size(); i++) {
            Stocks.Bar b = chosen.get(i);
            double pre = i > 0 ? chosen.get(i - 1).close : b.preClose;
            data.append(i > 0 ? ",[" : "[").append(b.time.format(SECOND));
            if (minute) {
                data.append(',').append(Math.round(b.close * w)).append(",0,0,0]");
            } else {
                data.append(',').append(Math.round(b.open * w)).append(',').append(Math.round(b.high * w)).append(',')
                        .append(Math.round(b.low * w)).append(',').append(Math.round(b.close * w)).append(',')
                        .append(Math.round(pre * w)).append(",0,0]");
            }
        }
        data.append("],").append(json(s.code)).append(',').append(json(s.name)).append(',')
                .append(json(s.format(q.price))).append(',').append(json(signed(q.change(), s.decimals()))).append(',')
                .append(json(signed(q.changePct(), 2))).append(',').append(json(s.format(q.open))).append(',')
                .append(json(s.format(q.high))).append(',').append(json(s.format(q.low))).append(',')
                .append(json(q.lastTime().format(SECOND))).append(',')
                .append(json(String.valueOf(w))).append(']');
        String json = minute ? "{\"MinData\":" + MIN_KEYS + ",\"Table\":" + TABLE + ",\"Data\":" + data + "}"
                : "{\"KLine\":" + K_KEYS + ",\"TABLE\":" + TABLE + ",\"Data\":" + data + "}";
        return wrapped(json, true);
    }

    /** The metals of one pid: a json array (price signed by the day's change, rate in percent). */
    private StandIn.Reply metals(String pid) {
        int block;
        try {
            block = Integer.parseInt(pid);
        } catch (Exception e) {
            return StandIn.Reply.text("[]");
        }
        StringBuilder b = new StringBuilder("[");
        for (Stocks.Security s : Stocks.metals(block)) {
            Stocks.Quote q = s.quote();
            b.append(b.length() > 1 ? "," : "").append('{').append("\"fld_code\":").append(json(s.code))
                    .append(",\"fld_name\":").append(json(s.name)).append(",\"fld_unit\":").append(json(s.unit))
                    .append(",\"fld_buy\":").append(json(priceVs(s, q.price, q.lastClose)))
                    .append(",\"fld_sell\":").append(json(s.format(q.asks()[0][0])))
                    .append(",\"fld_open\":").append(json(s.format(q.open)))
                    .append(",\"fld_high\":").append(json(s.format(q.high)))
                    .append(",\"fld_low\":").append(json(s.format(q.low)))
                    .append(",\"fld_close\":").append(json(s.format(q.lastClose)))
                    .append(",\"fld_change\":").append(json(signed(q.change(), s.decimals())))
                    .append(",\"fld_rate\":").append(q.changePct())
                    .append(",\"fld_time\":").append(json(q.lastTime().format(SHOWN)))
                    .append('}');
        }
        return StandIn.Reply.text(b.append(']').toString());
    }
}
