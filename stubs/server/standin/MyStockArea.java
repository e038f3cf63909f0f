package standin;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.ToDoubleFunction;
import java.util.zip.GZIPOutputStream;

/**
 * Stand-in for the my-stocks tab and the quote centre: the quotes of the user's
 * codes (v3/select, a/quotelist), the market pages (Api_getMarketData.cc), block and index-futures
 * rankings (sortlist), the stock-list update (sub.txt.gz) and block table files, and each user's
 * cloud list of stocks (getmystocklist, addmystock, removemystock). Quotes are computed from
 * standin.Stocks; money funds come from stubs/server/data/mystock/, world indices from the screens
 * area's world.txt, stock-table changes from the core area's goods_changes.txt. The users' lists are
 * its state, keyed by the usertoken cookie.
 */
public class MyStockArea implements StandIn.Area {

    private static final Charset GBK = Charset.forName("GBK");
    /** Sort keys of the sortlist "title" parameter. */
    private static final Map<Integer, ToDoubleFunction<Stocks.Quote>> SORT = new HashMap<>();

    static {
        SORT.put(4, q -> q.price);
        SORT.put(15, Stocks.Quote::changePct);
        SORT.put(14, Stocks.Quote::change);
        SORT.put(25, Stocks.Quote::turnoverRatio);
        SORT.put(5, q -> q.vol);
        SORT.put(6, q -> q.amount);
        SORT.put(21, Stocks.Quote::volumeRatio);
        SORT.put(16, Stocks.Quote::speed);
        SORT.put(17, Stocks.Quote::amplitude);
        SORT.put(9, q -> q.openInterest());
        SORT.put(24, q -> q.addPosition());
        SORT.put(7, q -> q.bids()[0][0]);
        SORT.put(8, q -> q.asks()[0][0]);
        SORT.put(2, q -> q.high);
        SORT.put(3, q -> q.low);
    }

    /** Each user's cloud list of inner codes, in the order they were added. */
    private final Map<String, List<String>> lists = new HashMap<>();

    @Override
    public StandIn.Reply handle(StandIn.Request r) throws Exception {
        if (r.is("quote.api.example", "/v3/select")) {
            return StandIn.Reply.text(select(r.param("code")));
        }
        if (r.is("quote.stockapp.example", "/a/quotelist") || r.is("hq.wiapi.talrilia.com", "/a/quotelist")) {
            return StandIn.Reply.text("(" + quotelist(r.param("code"), r.param("column")) + ");");
        }
        if (r.path.endsWith("/Api_getMarketData.cc")) {
            String page = market(r.param("flag"));
            return page == null ? null : StandIn.Reply.text(page);
        }
        if (r.is("quote-api.example", "/cffex/sortlist")) {
            return StandIn.Reply.text("(" + cffex(r.intParam("title", 15), r.intParam("direction", 0), r.intParam("start", 0),
                    r.intParam("number", 50)) + ");");
        }
        if (r.is("newsquote.wiapi.talrilia.com", "/a/sortlist") || r.is("newshkquote.wiapi.talrilia.com", "/hk/sortlist")) {
            return StandIn.Reply.text("(" + sortlist(r.intParam("block", 0), r.intParam("title", 15), r.intParam("direction", 0),
                    r.intParam("start", 0), r.intParam("number", 20)) + ");");
        }
        if (r.host.equals("mymoney.tool.example") || r.host.equals("mymoney.tool.newsportal.example")) {
            String reply = myStocks(r.path, r.cookie("usertoken"), r.param("innercode"));
            if (reply == null) {
                return null;
            }
            Charset charset = r.host.equals("mymoney.tool.example") ? StandardCharsets.UTF_8 : GBK;
            return StandIn.Reply.text(reply, charset);
        }
        if (r.is("commlist.hermes.talrilia.com", "/download/a/sub.txt.gz")) {
            return gzip(sub(), StandardCharsets.UTF_8);
        }
        if (r.is("data.wiapi.newsportal.example", "/block/original.txt.gz")) {
            return gzip(blocks(), StandardCharsets.UTF_8);
        }
        if (r.is("data.wiapi.newsportal.example", "/block/add.txt.gz")) {
            return gzip("{\"data\":[]}", StandardCharsets.UTF_8);
        }
        return null;
    }

    /** A user's cloud list (inner codes, oldest first); empty for an unknown token. */
    public synchronized List<String> list(String token) {
        List<String> l = lists.get(token);
        return l == null ? new ArrayList<>() : new ArrayList<>(l);
    }

    // ---- the user's stocks ----

    /** v3/select: one row a code (";" between rows, "," between cells) in StockDataContextParseUtil's ZXG layout. */
    static String select(String codes) {
        StringBuilder out = new StringBuilder();
        int index = 1;
        for (String inner : split(codes)) {
            Stocks.Security s = Stocks.byInner(inner.contains("_") ? inner.substring(inner.indexOf('_') + 1) : inner);
            if (s == null) {
                continue;
            }
            Stocks.Quote q = s.quote();
            if (out.length() > 0) {
                out.append(';');
            }
            out.append(String.join(",", s.inner, s.mark, s.code, s.name, signed(s, q.price, q), signedNum(s.format(q.change())),
                    signedNum(fmt(q.changePct())), fmt(q.turnoverRatio()), unit(q.vol), unit(q.amount), fmt(q.volumeRatio()),
                    signedNum(fmt(q.speed())), fmt(q.amplitude()), signed(s, q.open, q), signed(s, q.high, q), signed(s, q.low, q),
                    s.format(q.lastClose), String.valueOf(index++)));
        }
        return out.toString();
    }

    /** a/quotelist: {"Data":[[row...]]}, each row the requested columns; codes are exchange + code. */
    static String quotelist(String codes, String column) {
        String[] columns = column == null || column.isEmpty()
                ? "PriceWeight,code,Name,Price,UpDownRate,UpDown,ExchangeRatio,Volume,Amount,VolumeRatio,Speed,VibrationRatio,LastClose,excode,id".split(",")
                : column.split(",");
        List<String> rows = new ArrayList<>();
        for (String c : split(codes)) {
            String lower = c.toLowerCase(Locale.ROOT);
            for (String ex : new String[] { "szse", "sse", "hk", "cffex" }) {
                if (lower.startsWith(ex)) {
                    Stocks.Security s = Stocks.byCode(ex, c.substring(ex.length()));
                    if (s != null) {
                        rows.add(row(s, s.quote(), columns));
                    }
                    break;
                }
            }
        }
        return "{\"Data\":[[" + String.join(",", rows) + "]]}";
    }

    /** One row of the requested columns, numbers as the feeds send them (scaled by the price weight). */
    private static String row(Stocks.Security s, Stocks.Quote q, String[] columns) {
        int w = s.priceWeight();
        List<String> cells = new ArrayList<>();
        for (String c : columns) {
            switch (c.trim().toLowerCase(Locale.ROOT)) {
            case "priceweight":
                cells.add(String.valueOf(w));
                break;
            case "code":
                cells.add(str(s.code));
                break;
            case "name":
                cells.add(str(s.name));
                break;
            case "price":
                cells.add(scaled(q.price, w));
                break;
            case "updownrate":
                cells.add(scaled(q.changePct(), 100));
                break;
            case "updown":
                cells.add(scaled(q.change(), w));
                break;
            case "exchangeratio":
                cells.add(scaled(q.turnoverRatio(), w));
                break;
            case "volume":
                cells.add(scaled(q.vol, w));
                break;
            case "amount":
                cells.add(scaled(q.amount, 1));
                break;
            case "volumeratio":
                cells.add(scaled(q.volumeRatio(), w));
                break;
            case "speed":
                cells.add(scaled(q.speed(), w));
                break;
            case "vibrationratio":
                cells.add(scaled(q.amplitude(), w));
                break;
            case "lastclose":
                cells.add(scaled(q.lastClose, w));
                break;
            case "excode":
                cells.add(str(s.exchange));
                break;
            case "id":
                cells.add(str(s.inner));
                break;
            default:
                cells.add("0");
            }
        }
        return "[" + String.join(",", cells) + "]";
    }

    // ---- rankings ----

    /** a/sortlist, hk/sortlist: one block's members sorted by title, a page of them, with the total. */
    static String sortlist(int block, int title, int direction, int start, int number) {
        List<Stocks.Quote> quotes = sorted(members(block), title, direction);
        String[] columns = "PriceWeight,code,Name,Price,UpDownRate,UpDown,ExchangeRatio,Volume,Amount,VolumeRatio,Speed,VibrationRatio,LastClose,excode,id".split(",");
        List<String> rows = new ArrayList<>();
        for (int i = Math.max(0, start); i < Math.min(quotes.size(), start + number); i++) {
            rows.add(row(quotes.get(i).security, quotes.get(i), columns));
        }
        return "{\"Total\":" + quotes.size() + ",\"Data\":[[" + String.join(",", rows) + "]]}";
    }

    /** cffex/sortlist: the index futures sorted by title. */
    static String cffex(int title, int direction, int start, int number) {
        List<Stocks.Quote> quotes = sorted(Stocks.marked("14"), title, direction);
        List<String> rows = new ArrayList<>();
        for (int i = Math.max(0, start); i < Math.min(quotes.size(), start + number); i++) {
            Stocks.Quote q = quotes.get(i);
            Stocks.Security s = q.security;
            int w = s.priceWeight();
            rows.add("[" + String.join(",", String.valueOf(w), str(s.code), str(s.name), scaled(q.price, w), scaled(q.changePct(), 100),
                    scaled(q.change(), w), str(String.valueOf(q.openInterest())), String.valueOf(q.addPosition()), scaled(q.settle(), w),
                    "[" + scaled(q.bids()[0][0], w) + "]", "[" + scaled(q.asks()[0][0], w) + "]",
                    "[" + (long) q.bids()[0][1] + "]", "[" + (long) q.asks()[0][1] + "]", str(scaled(q.vol, w)),
                    scaled(q.high, w), scaled(q.low, w)) + "]");
        }
        return "{\"Total\":" + quotes.size() + ",\"Data\":[[" + String.join(",", rows) + "]]}";
    }

    /** The stock-table securities of a block (forex and metals share some block numbers). */
    private static List<Stocks.Security> members(int block) {
        List<Stocks.Security> list = new ArrayList<>();
        for (Stocks.Security s : Stocks.block(block)) {
            if (!"-".equals(s.inner)) {
                list.add(s);
            }
        }
        return list;
    }

    /** Quotes of the securities, by the title's key: direction 0 largest first, 1 smallest first. */
    private static List<Stocks.Quote> sorted(List<Stocks.Security> securities, int title, int direction) {
        List<Stocks.Quote> quotes = new ArrayList<>();
        for (Stocks.Security s : securities) {
            quotes.add(s.quote());
        }
        Comparator<Stocks.Quote> c = Comparator.comparingDouble(SORT.getOrDefault(title, Stocks.Quote::changePct));
        quotes.sort(direction == 1 ? c : c.reversed());
        return quotes;
    }

    // ---- the quote centre's market pages ----

    static String market(String flag) throws Exception {
        if ("hs_market".equals(flag)) {
            return "{\"MarketIndex\":" + items(Stocks.marked("3", "4"), 0) + ",\"Plate\":[" + top(251, 6) + "," + top(250, 6)
                    + "],\"SingleStock\":[" + top(1, 3) + "," + top(2, 3) + "," + top(5, 3) + "," + top(6, 3) + "," + top(3, 3) + ","
                    + top(4, 3) + "]}";
        }
        if ("fund_market".equals(flag)) {
            return "{\"OpenFundAndClosedFund\":[" + top(9, 3) + "," + top(8, 3) + "],\"MoneyFund\":" + moneyFunds(LocalDate.now(Stocks.ZONE)) + "}";
        }
        if ("hk_market".equals(flag)) {
            return "{\"MarketIndex\":" + items(Stocks.marked("13"), 0) + ",\"HkStock\":[" + top(259, 3) + "," + top(262, 3) + "," + top(263, 3)
                    + "," + top(261, 3) + "," + top(260, 3) + "]}";
        }
        if ("bond_market".equals(flag)) {
            return "{\"BondStock\":[" + top(11, 3) + "," + top(12, 3) + "," + top(14, 3) + "]}";
        }
        if ("global_market".equals(flag)) {
            return global();
        }
        return null;
    }

    /** A block's biggest risers. */
    private static String top(int block, int count) {
        List<Stocks.Security> list = new ArrayList<>();
        for (Stocks.Quote q : sorted(members(block), 15, 0)) {
            list.add(q.security);
        }
        return items(list, count);
    }

    /** Market page items: code, Name, Price, UpDownRate, UpDown, excode, upOrDownFlag, id (count 0: all). */
    private static String items(List<Stocks.Security> securities, int count) {
        List<String> items = new ArrayList<>();
        for (Stocks.Security s : securities) {
            if (count > 0 && items.size() == count) {
                break;
            }
            Stocks.Quote q = s.quote();
            items.add("{\"code\":" + str(s.code) + ",\"Name\":" + str(s.name) + ",\"Price\":" + str(s.format(q.price))
                    + ",\"UpDownRate\":" + str(signedNum(fmt(q.changePct())) + "%") + ",\"UpDown\":" + str(signedNum(s.format(q.change())))
                    + ",\"excode\":" + str(s.exchange) + ",\"upOrDownFlag\":" + str(flag(q.change())) + ",\"id\":" + str(s.inner) + "}");
        }
        return "[" + String.join(",", items) + "]";
    }

    /** Money funds: each day's income per 10,000 units swings about the fund's average; 七日年化 from the last seven days. */
    static String moneyFunds(LocalDate day) throws Exception {
        List<String> items = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("stubs/server/data/mystock/money_funds.txt"), StandardCharsets.UTF_8)) {
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|");
            double base = Double.parseDouble(f[2]);
            double week = 0;
            for (int i = 0; i < 7; i++) {
                week += income(f[0], base, day.minusDays(i));
            }
            items.add("{\"fundCode\":" + str(f[0]) + ",\"fundName\":" + str(f[1]) + ",\"tThousands\":"
                    + str(String.format(Locale.ROOT, "%.4f", income(f[0], base, day))) + ",\"tDay7\":"
                    + str(String.format(Locale.ROOT, "%.3f%%", week / 7 * 365 / 100)) + "}");
        }
        return "[" + String.join(",", items) + "]";
    }

    private static double income(String code, double base, LocalDate day) {
        return base * (1 + 0.08 * Math.sin(day.toEpochDay() / 5.0 + code.hashCode() % 7));
    }

    /** World indices from the screens area's table: three US indices, then Americas, Europe and Asia-Pacific. */
    private static String global() throws Exception {
        List<String[]> world = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("stubs/server/data/screens/world.txt"), StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                world.add(line.split("\\|"));
            }
        }
        String time = LocalDate.now(Stocks.ZONE).format(DateTimeFormatter.ofPattern("MM-dd"));
        return "{\"MarketIndex\":" + world(world, time, "2") + ",\"GlobalStock\":[" + world(world, time, "2", "3") + ","
                + world(world, time, "1") + "," + world(world, time, "0", "4") + "]}";
    }

    private static String world(List<String[]> world, String time, String... at) {
        List<String> items = new ArrayList<>();
        for (String[] w : world) {
            if (Arrays.asList(at).contains(w[0])) {
                double value = Double.parseDouble(w[2]), change = Double.parseDouble(w[3]);
                items.add("{\"code\":" + str(w[1]) + ",\"Name\":" + str(w[1]) + ",\"Price\":" + str(w[2]) + ",\"UpDownRate\":"
                        + str(signedNum(fmt(Math.round(change * 10000 / (value - change)) / 100.0)) + "%") + ",\"UpDown\":"
                        + str(signedNum(w[3])) + ",\"excode\":\"global\",\"id\":\"\",\"upOrDownFlag\":" + str(flag(change)) + ",\"High\":" + str(w[4]) + ",\"Low\":"
                        + str(w[5]) + ",\"DateTime\":" + str(time) + "}");
            }
        }
        return "[" + String.join(",", items) + "]";
    }

    // ---- the stock table files ----

    /** sub.txt.gz: the stock-table changes as [status, exchange, exchange id, code, inner, type, scale, [[name, pinyin]]]. */
    static String sub() throws Exception {
        List<String> rows = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("stubs/server/data/core/goods_changes.txt"), StandardCharsets.UTF_8)) {
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split(",");
            Stocks.Security s = Stocks.byInner(f[1]);
            String exchange = s != null ? s.exchange : f[2].startsWith("6") || f[2].startsWith("9") ? "sse" : "szse";
            rows.add("[" + f[0] + "," + str(exchange) + "," + str(exchange.equals("sse") ? "1" : "2") + "," + str(f[2]) + "," + f[1] + ","
                    + str(f[5]) + "," + str("2") + ",[[" + str(f[4]) + "," + str(f[3]) + "]]]");
        }
        return "{\"data\":[" + String.join(",", rows) + "]}";
    }

    /** The block table: each plate with its members, [status, blockid, name, blockno, index id, [[member, status]]]. */
    static String blocks() {
        List<String> rows = new ArrayList<>();
        for (Stocks.Security plate : Stocks.marked("11")) {
            List<String> members = new ArrayList<>();
            for (Stocks.Security s : members(Integer.parseInt(plate.inner))) {
                members.add("[" + str(s.inner) + ",\"0\"]");
            }
            rows.add("[1," + plate.inner + "," + str(plate.name) + ",54" + plate.inner + "," + plate.inner + ",[" + String.join(",", members) + "]]");
        }
        return "{\"data\":[" + String.join(",", rows) + "]}";
    }

    // ---- the users' cloud lists ----

    private synchronized String myStocks(String path, String token, String codes) {
        if (path.endsWith("/getmystocklist.aspx")) {
            return "{\"innercode\":" + str(token == null ? "" : String.join(",", list(token))) + "}";
        }
        boolean add = path.endsWith("/addmystock.aspx");
        if (!add && !path.endsWith("/removemystock.aspx")) {
            return null;
        }
        if (token == null || token.isEmpty() || token.equals("null")) {
            return "{\"state\":\"0\",\"msg\":\"请先登录\"}";
        }
        List<String> list = lists.computeIfAbsent(token, t -> new ArrayList<>());
        for (String code : split(codes)) {
            list.remove(code);
            if (add) {
                list.add(code);
            }
        }
        return "{\"state\":\"1\",\"msg\":\"" + (add ? "同步成功" : "删除成功") + "\"}";
    }

    // ---- formats ----

    private static List<String> split(String list) {
        List<String> out = new ArrayList<>();
        if (list != null) {
            for (String s : list.split(",")) {
                if (!s.trim().isEmpty()) {
                    out.add(s.trim());
                }
            }
        }
        return out;
    }

    private static String fmt(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    /** A number with its sign ("+1.20", "-0.35", "0.00"). */
    private static String signedNum(String v) {
        return v.startsWith("-") || Double.parseDouble(v) == 0 ? v : "+" + v;
    }

    /** A price marked "+" or "-" by where it stands against the last close. */
    private static String signed(Stocks.Security s, double price, Stocks.Quote q) {
        String p = s.format(price);
        return price > q.lastClose ? "+" + p : price < q.lastClose ? "-" + p : p;
    }

    private static String flag(double change) {
        return change > 0 ? "+" : change < 0 ? "-" : "0";
    }

    /** Volume or amount as shown in lists: 万 from ten thousand, 亿 from a hundred million. */
    private static String unit(double v) {
        return v >= 1e8 ? fmt(v / 1e8) + "亿" : v >= 1e4 ? fmt(v / 1e4) + "万" : String.valueOf(Math.round(v));
    }

    /** A value times its weight, as the int the app reads (capped to the int range). */
    private static String scaled(double v, int weight) {
        return String.valueOf(Math.max(Integer.MIN_VALUE + 1L, Math.min(Integer.MAX_VALUE, Math.round(v * weight))));
    }

    private static String str(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /** A .gz file served the way the app's clients take it: gzip content encoding. */
    private static StandIn.Reply gzip(String text, Charset charset) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
            gz.write(text.getBytes(charset));
        }
        return StandIn.Reply.bytes(out.toByteArray(), "text/plain; charset=" + charset.name()).header("Content-Encoding", "gzip");
    }
}
