package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in market data shared by the stand-in's areas: the stocks, indices, plates, funds, bonds, HK
 * shares, index and bond futures, forex rates and precious metals of stubs/server/data/quote/securities.txt,
 * each with a price history derived from its listed price (a deterministic, mean-reverting path per
 * trading day and minute), so quotes, time-share points, K-lines, order books and trade details agree
 * with one another at every moment of the stand-in's clock.
 */
public final class Stocks {

    public static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    private static final LocalDate EPOCH = LocalDate.of(2000, 1, 3);
    private static final List<Security> ALL = new ArrayList<>();
    private static final Map<String, Security> BY_INNER = new HashMap<>();
    private static final Map<String, Security> BY_CODE = new LinkedHashMap<>();
    private static volatile LocalDateTime fixed;

    static {
        try {
            for (String line : Files.readAllLines(Paths.get("stubs/server/data/quote/securities.txt"), StandardCharsets.UTF_8)) {
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                Security s = new Security(line.split("\\|", -1));
                ALL.add(s);
                if (!"-".equals(s.inner)) {
                    BY_INNER.put(s.inner, s);
                }
                BY_CODE.putIfAbsent(s.code.toUpperCase(Locale.ROOT), s);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private Stocks() {
    }

    /** The stand-in's clock: the real time, unless a test pins it. */
    public static LocalDateTime now() {
        LocalDateTime f = fixed;
        return f != null ? f : LocalDateTime.now(ZONE);
    }

    /** Pins the clock (null lets it run again). */
    public static void setNow(LocalDateTime time) {
        fixed = time;
    }

    public static List<Security> all() {
        return Collections.unmodifiableList(ALL);
    }

    public static Security byInner(String inner) {
        return inner == null ? null : BY_INNER.get(inner.trim());
    }

    /** By code ("600000", "00700", "IF1409", "USDCNY"); codes shared by an index and a stock give the first listed. */
    public static Security byCode(String code) {
        return code == null ? null : BY_CODE.get(code.trim().toUpperCase(Locale.ROOT));
    }

    /** By code within one exchange (sse, szse, hk, cffex, forex, metal). */
    public static Security byCode(String exchange, String code) {
        for (Security s : ALL) {
            if (s.exchange.equalsIgnoreCase(exchange) && s.code.equalsIgnoreCase(code)) {
                return s;
            }
        }
        return null;
    }

    /** The members of a block, in file order (a metal's column holds its pid, no block). */
    public static List<Security> block(int block) {
        List<Security> list = new ArrayList<>();
        for (Security s : ALL) {
            if (s.inBlock(block) && !"metal".equals(s.exchange)) {
                list.add(s);
            }
        }
        return list;
    }

    /** The precious metals of a pid, in file order. */
    public static List<Security> metals(int pid) {
        List<Security> list = new ArrayList<>();
        for (Security s : ALL) {
            if (s.inBlock(pid) && "metal".equals(s.exchange)) {
                list.add(s);
            }
        }
        return list;
    }

    /** Securities of the given marks, in file order. */
    public static List<Security> marked(String... marks) {
        List<Security> list = new ArrayList<>();
        for (Security s : ALL) {
            for (String m : marks) {
                if (s.mark.equals(m)) {
                    list.add(s);
                }
            }
        }
        return list;
    }

    /** Stock-table securities whose code, name or pinyin initials contain the keyword (case-insensitive). */
    public static List<Security> search(String keyword) {
        List<Security> list = new ArrayList<>();
        String k = keyword == null ? "" : keyword.trim().toUpperCase(Locale.ROOT);
        if (k.isEmpty()) {
            return list;
        }
        for (Security s : ALL) {
            if (!"-".equals(s.inner) && (s.code.toUpperCase(Locale.ROOT).contains(k) || s.name.contains(k)
                    || s.pinyin.toUpperCase(Locale.ROOT).contains(k))) {
                list.add(s);
            }
        }
        return list;
    }

    /** One bar: a minute, an n-minute period, a day, week, month, season or year. */
    public static final class Bar {
        public final LocalDateTime time;
        public final double open, high, low, close, preClose;
        public final long vol;
        public final double amount;

        Bar(LocalDateTime time, double open, double high, double low, double close, double preClose, long vol, double amount) {
            this.time = time;
            this.open = open;
            this.high = high;
            this.low = low;
            this.close = close;
            this.preClose = preClose;
            this.vol = vol;
            this.amount = amount;
        }
    }

    /** The snapshot of one security at the stand-in's clock. */
    public static final class Quote {
        public final Security security;
        public final LocalDateTime time;
        /** True outside the session (before the open the last session is shown). */
        public final boolean closed;
        public final double price, lastClose, open, high, low;
        public final long vol, lastVol;
        public final double amount;

        Quote(Security s, LocalDateTime time, boolean closed, List<Bar> minutes, double lastClose) {
            this.security = s;
            this.time = time;
            this.closed = closed;
            this.lastClose = lastClose;
            double h = 0, l = Double.MAX_VALUE, a = 0;
            long v = 0;
            for (Bar b : minutes) {
                h = Math.max(h, b.high);
                l = Math.min(l, b.low);
                v += b.vol;
                a += b.amount;
            }
            Bar last = minutes.get(minutes.size() - 1);
            this.price = last.close;
            this.open = minutes.get(0).open;
            this.high = h;
            this.low = l;
            this.vol = v;
            this.amount = a;
            this.lastVol = last.vol;
            this.minutes = minutes;
        }

        private final List<Bar> minutes;

        /** The time of the latest minute shown. */
        public LocalDateTime lastTime() {
            return minutes.get(minutes.size() - 1).time;
        }

        public double change() {
            return security.round(price - lastClose);
        }

        /** Percent, two decimals. */
        public double changePct() {
            return lastClose == 0 ? 0 : Math.round((price - lastClose) * 10000 / lastClose) / 100.0;
        }

        /** 振幅 in percent. */
        public double amplitude() {
            return lastClose == 0 ? 0 : Math.round((high - low) * 10000 / lastClose) / 100.0;
        }

        /** 换手率 in percent (volume in hands against circulating shares in 10k). */
        public double turnoverRatio() {
            return security.shares <= 0 ? 0 : Math.round(vol * 100.0 / (security.shares * 10000) * 10000) / 100.0;
        }

        /** 量比: volume per elapsed minute against the average of the five sessions before. */
        public double volumeRatio() {
            double avg = 0;
            LocalDate day = security.session(time).day;
            for (int i = 1; i <= 5; i++) {
                day = previousTradingDay(day);
                avg += security.day(day).vol;
            }
            avg /= 5 * security.sessionMinutes();
            return avg == 0 ? 0 : Math.round(vol / (double) minutes.size() / avg * 100) / 100.0;
        }

        /** 涨速: change in percent over the last five minutes. */
        public double speed() {
            double before = minutes.get(Math.max(0, minutes.size() - 6)).close;
            return Math.round((price - before) * 10000 / before) / 100.0;
        }

        /** Futures 持仓量: grows through the session from the day's opening interest. */
        public long openInterest() {
            return security.dayVol / 4 + addPosition();
        }

        /** Futures 日增仓 (may be negative). */
        public long addPosition() {
            return (long) ((security.noise(security.dayIndex(time.toLocalDate()), 7)) * security.dayVol / 40
                    * minutes.size() / security.sessionMinutes());
        }

        /** Futures 昨结算. */
        public double settle() {
            return lastClose;
        }

        /** Five bid and five ask levels from the latest price: rows {price, volume}, asks[0] and bids[0] nearest. */
        public double[][] asks() {
            return book(1);
        }

        public double[][] bids() {
            return book(-1);
        }

        private double[][] book(int side) {
            double tick = security.tick();
            double[][] rows = new double[5][2];
            int n = minutes.size();
            for (int i = 0; i < 5; i++) {
                rows[i][0] = security.round(price + side * tick * (i + 1));
                rows[i][1] = 1 + Math.round(Math.abs(security.noise(n * 11 + i, side > 0 ? 21 : 22)) * security.dayVol / 2000);
            }
            return rows;
        }

        /** 外盘 (volume of minutes that closed up) and 内盘 (the rest). */
        public long outerVol() {
            long v = 0;
            for (Bar b : minutes) {
                if (b.close >= b.open) {
                    v += b.vol;
                }
            }
            return v;
        }

        public long innerVol() {
            return vol - outerVol();
        }

        /** The latest trades, newest first: one a minute (time, price, volume). */
        public List<Bar> trades(int count) {
            List<Bar> list = new ArrayList<>();
            for (int i = minutes.size() - 1; i >= 0 && list.size() < count; i--) {
                list.add(minutes.get(i));
            }
            return list;
        }
    }

    /** One instrument of the data file. */
    public static final class Security {
        public final String inner, code, name, pinyin, mark, exchange, unit;
        public final int[] blocks;
        public final double base;
        public final long dayVol;
        /** Circulating shares, in 10k. */
        public final double shares;
        private final long seed;
        private final Map<LocalDate, Bar> days = new HashMap<>();

        Security(String[] f) {
            inner = f[0];
            code = f[1];
            name = f[2];
            pinyin = f[3];
            mark = f[4];
            exchange = f[5];
            String[] b = f[6].isEmpty() ? new String[0] : f[6].split(",");
            blocks = new int[b.length];
            for (int i = 0; i < b.length; i++) {
                blocks[i] = Integer.parseInt(b[i].trim());
            }
            base = Double.parseDouble(f[7]);
            dayVol = Long.parseLong(f[8]);
            shares = Double.parseDouble(f[9]);
            unit = f.length > 10 ? f[10] : "";
            seed = (exchange + code).hashCode() * 2654435761L;
        }

        public boolean inBlock(int block) {
            for (int b : blocks) {
                if (b == block) {
                    return true;
                }
            }
            return false;
        }

        public boolean isIndex() {
            return "3".equals(mark) || "4".equals(mark) || "13".equals(mark) || "11".equals(mark);
        }

        /** Decimals shown: 4 for forex, 2 for the rest. */
        public int decimals() {
            return "forex".equals(exchange) ? 4 : 2;
        }

        /** The integer price weight (10^decimals) quote feeds send with their prices. */
        public int priceWeight() {
            return decimals() == 4 ? 10000 : 100;
        }

        public double tick() {
            return 1.0 / priceWeight();
        }

        public double round(double v) {
            double w = priceWeight();
            return Math.round(v * w) / w;
        }

        public String format(double v) {
            return String.format(Locale.ROOT, "%." + decimals() + "f", v);
        }

        /** Minutes in one session: 240 for A shares and funds, 330 HK, 270 index futures, 1440 forex and metals. */
        public int sessionMinutes() {
            switch (exchange) {
            case "hk":
                return 330;
            case "cffex":
                return 270;
            case "forex":
            case "metal":
                return 1440;
            default:
                return 240;
            }
        }

        /** Clock time of session minute m (0-based) of day d: the minute the bar closes. */
        public LocalDateTime barTime(LocalDate d, int m) {
            switch (exchange) {
            case "hk":
                return LocalDateTime.of(d, m < 150 ? LocalTime.of(9, 31).plusMinutes(m) : LocalTime.of(13, 1).plusMinutes(m - 150));
            case "cffex":
                return LocalDateTime.of(d, m < 135 ? LocalTime.of(9, 16).plusMinutes(m) : LocalTime.of(13, 1).plusMinutes(m - 135));
            case "forex":
            case "metal":
                return LocalDateTime.of(d, LocalTime.of(8, 0)).plusMinutes(m);
            default:
                return LocalDateTime.of(d, m < 120 ? LocalTime.of(9, 31).plusMinutes(m) : LocalTime.of(13, 1).plusMinutes(m - 120));
            }
        }

        /** Minutes of day d's session elapsed at a time (0 before the open, sessionMinutes() after the close). */
        public int elapsed(LocalDate d, LocalDateTime at) {
            int lo = 0, hi = sessionMinutes();
            while (lo < hi) {
                int mid = (lo + hi) >>> 1;
                if (barTime(d, mid).isAfter(at)) {
                    hi = mid;
                } else {
                    lo = mid + 1;
                }
            }
            return lo;
        }

        final class Session {
            final LocalDate day;
            final int minutes;

            Session(LocalDate day, int minutes) {
                this.day = day;
                this.minutes = minutes;
            }
        }

        /** The session shown at a time: the latest one that has opened (sessions may run past midnight). */
        Session session(LocalDateTime at) {
            for (LocalDate d : new LocalDate[] { at.toLocalDate(), at.toLocalDate().minusDays(1) }) {
                if (isTradingDay(d)) {
                    int e = elapsed(d, at);
                    if (e > 0) {
                        return new Session(d, e);
                    }
                }
            }
            return new Session(previousTradingDay(at.toLocalDate()), sessionMinutes());
        }

        public Quote quote() {
            return quote(now());
        }

        public Quote quote(LocalDateTime at) {
            Session s = session(at);
            List<Bar> minutes = minutes(s.day).subList(0, s.minutes);
            boolean closed = s.minutes >= sessionMinutes();
            return new Quote(this, at, closed, new ArrayList<>(minutes), level(previousTradingDay(s.day)));
        }

        /** The minute bars of the session shown now, up to now (the time-share chart). */
        public List<Bar> minutes() {
            Session s = session(now());
            return new ArrayList<>(minutes(s.day).subList(0, s.minutes));
        }

        int dayIndex(LocalDate d) {
            return (int) ChronoUnit.DAYS.between(EPOCH, d);
        }

        double noise(long k, int salt) {
            long h = seed ^ (k * 0x9E3779B97F4A7C15L) ^ (salt * 0xC2B2AE3D27D4EB4FL);
            h ^= h >>> 33;
            h *= 0xff51afd7ed558ccdL;
            h ^= h >>> 33;
            h *= 0xc4ceb9fe1a85ec53L;
            h ^= h >>> 33;
            return ((h >>> 11) / (double) (1L << 53)) * 2 - 1;
        }

        private double volatility() {
            if ("forex".equals(exchange)) {
                return 0.15;
            }
            if ("8".equals(mark) || "15".equals(mark)) {
                return 0.1;
            }
            return isIndex() || "cffex".equals(exchange) ? 0.6 : 1;
        }

        /** The day's closing level: a mean-reverting path about the listed price. */
        private double level(LocalDate d) {
            int k = dayIndex(d);
            double p1 = noise(1, 1) * Math.PI, p2 = noise(2, 2) * Math.PI, p3 = noise(3, 3) * Math.PI;
            double x = 0.12 * Math.sin(k / 41.0 + p1) + 0.06 * Math.sin(k / 13.0 + p2) + 0.03 * Math.sin(k / 4.3 + p3)
                    + 0.012 * noise(k, 4);
            return round(base * Math.exp(x * volatility()));
        }

        /** The minute bars of a whole session. */
        public List<Bar> minutes(LocalDate d) {
            int n = sessionMinutes();
            double pre = level(previousTradingDay(d));
            int k = dayIndex(d);
            double open = round(pre * (1 + 0.004 * noise(k, 5) * volatility()));
            double close = level(d);
            double amp = open * 0.006 * volatility();
            double q1 = noise(k, 8) * Math.PI, q2 = noise(k, 9) * Math.PI;
            List<Bar> list = new ArrayList<>(n);
            double last = open;
            // Amounts in yuan: A-share volumes are hands of 100; an index trades at a nominal 10 a share.
            double lotSize = "sse".equals(exchange) || "szse".equals(exchange) ? 100 : 1;
            for (int m = 0; m < n; m++) {
                double t = n == 1 ? 1 : m / (double) (n - 1);
                double p = open + (close - open) * t
                        + amp * Math.sin(Math.PI * t) * (0.6 * Math.sin(6 * Math.PI * t + q1) + 0.4 * Math.sin(17 * Math.PI * t + q2))
                        + (m == n - 1 ? 0 : amp * 0.05 * noise(k * 2000L + m, 10));
                p = round(m == n - 1 ? close : p);
                double hi = Math.max(p, last), lo = Math.min(p, last);
                long vol = Math.max(1, Math.round(dayVol / (double) n * (1.6 - Math.sin(Math.PI * t)) * (0.6 + 0.4 * Math.abs(noise(k * 2000L + m, 11)))));
                list.add(new Bar(barTime(d, m), m == 0 ? open : last, hi, lo, p, pre, vol, vol * (isIndex() ? 10 : p) * lotSize));
                last = p;
            }
            return list;
        }

        /** One session as a daily bar. */
        public synchronized Bar day(LocalDate d) {
            Bar b = days.get(d);
            if (b == null) {
                b = merge(minutes(d), LocalDateTime.of(d, LocalTime.of(15, 0)));
                days.put(d, b);
            }
            return b;
        }

        private static Bar merge(List<Bar> bars, LocalDateTime time) {
            double h = 0, l = Double.MAX_VALUE, a = 0;
            long v = 0;
            for (Bar b : bars) {
                h = Math.max(h, b.high);
                l = Math.min(l, b.low);
                v += b.vol;
                a += b.amount;
            }
            return new Bar(time, bars.get(0).open, h, l, bars.get(bars.size() - 1).close, bars.get(0).preClose, v, a);
        }

        /**
         * K-line bars, oldest first, at most count of them, the newest ending at or before end (null: now).
         * period: 1, 5, 15, 30, 60 minutes or "day", "week", "month", "season", "year".
         */
        public List<Bar> kline(String period, int count, LocalDateTime end) {
            LocalDateTime at = end == null ? now() : end;
            Session s = session(at);
            List<Bar> out = new ArrayList<>();
            int minutes = "5".equals(period) || "15".equals(period) || "30".equals(period) || "60".equals(period)
                    || "1".equals(period) ? Integer.parseInt(period) : 0;
            LocalDate d = s.day;
            int upTo = s.minutes;
            if (minutes > 0) {
                while (out.size() < count && !d.isBefore(EPOCH.plusDays(1))) {
                    List<Bar> day = minutes(d).subList(0, upTo);
                    List<Bar> bars = new ArrayList<>();
                    for (int i = 0; i < day.size(); i += minutes) {
                        List<Bar> part = day.subList(i, Math.min(day.size(), i + minutes));
                        bars.add(merge(part, part.get(part.size() - 1).time));
                    }
                    for (int i = bars.size() - 1; i >= 0 && out.size() < count; i--) {
                        out.add(bars.get(i));
                    }
                    d = previousTradingDay(d);
                    upTo = sessionMinutes();
                }
            } else {
                List<Bar> group = new ArrayList<>();
                Bar today = s.minutes < sessionMinutes() ? merge(minutes(d).subList(0, upTo), LocalDateTime.of(d, LocalTime.of(15, 0))) : day(d);
                Object key = key(period, d);
                group.add(today);
                d = previousTradingDay(d);
                while (out.size() < count && !d.isBefore(EPOCH.plusDays(1))) {
                    Object k = key(period, d);
                    if (!k.equals(key)) {
                        out.add(mergeDays(group));
                        group.clear();
                        key = k;
                    }
                    group.add(0, day(d));
                    d = previousTradingDay(d);
                }
                if (out.size() < count && !group.isEmpty()) {
                    out.add(mergeDays(group));
                }
            }
            Collections.reverse(out);
            return out;
        }

        private static Object key(String period, LocalDate d) {
            switch (period) {
            case "week":
                return d.minusDays(d.getDayOfWeek().getValue() - 1);
            case "month":
                return d.getYear() * 100 + d.getMonthValue();
            case "season":
                return d.getYear() * 10 + (d.getMonthValue() - 1) / 3;
            case "year":
                return d.getYear();
            default:
                return d;
            }
        }

        private static Bar mergeDays(List<Bar> days) {
            return merge(days, days.get(days.size() - 1).time);
        }

        public String toString() {
            return code + " " + name;
        }
    }

    public static boolean isTradingDay(LocalDate d) {
        return d.getDayOfWeek() != DayOfWeek.SATURDAY && d.getDayOfWeek() != DayOfWeek.SUNDAY;
    }

    public static LocalDate previousTradingDay(LocalDate d) {
        LocalDate p = d.minusDays(1);
        while (!isTradingDay(p)) {
            p = p.minusDays(1);
        }
        return p;
    }
}
