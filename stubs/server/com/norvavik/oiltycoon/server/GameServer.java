// Stands in for the game's server: one small HTTP server on 127.0.0.1 that answers the app's
// calls (players, ranks, saves, valuables, memes, credits, games, chat), keeping its state in memory.
// The app reaches it as an HTTP proxy (http.proxyHost/http.proxyPort), so the request line carries
// the absolute URL with the query as written (raw JSON, spaces); it is read from the first space to
// the last one, and only the file name of the path selects the answer, so hosts do not matter.
package com.norvavik.oiltycoon.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class GameServer {

    private static final String OK = "Record updated successfully";
    private static final int AFU = 10, AFS = 1000, AFW = 10; // upgrade and sell interstitial periods, Watch TV percent

    private static final class Player {
        int pid, guid, pidp;
        String name, password, data, pName = "", email = "", number = "0", gender = "";
        BigInteger cash = BigInteger.ZERO;
        long sec, gems;
        boolean referralClaimed;
    }
    private static final class Meme {
        final int mid; final String caption, pic, user; int likes;
        final List<Object[]> comments = new ArrayList<>(); // {Player, text}
        Meme(int mid, String caption, String pic, String user, int likes) {
            this.mid = mid; this.caption = caption; this.pic = pic; this.user = user; this.likes = likes;
        }
    }

    // The server's data, the way a real server has rows. Valuables: PRID, NAME, COST (cash),
    // DURATION (seconds; the app multiplies by 1000), CONSTANT (added to every tool's output), IMAGE.
    private static final Object[][] VALUABLES = {
            {1, "DIESEL", 5000, 60, 10, "diesel.png"},
            {2, "KEROSENE", 25000, 180, 20, "kerosene.png"},
            {3, "CRUDE OIL", 100000, 600, 50, "crude_oil.png"},
            {4, "HEAVY OIL", 500000, 1800, 100, "heavy_oil.png"},
            {5, "SHALE OIL", 2500000, 3600, 200, "shale_oil.png"},
            {6, "SYNTHETIC OIL", 10000000, 7200, 500, "synthetic_oil.png"},
    };
    // Games: PN, GN, GID, RC, CL, IU, DESC.
    private static final String[][] GAMES = {
            {"com.norvavik.goldtycoon", "Gold Tycoon", "3", "50", "#F5B700",
                    "http://games.example/IMAGES/gold_tycoon.png", "Dig gold, sell it and grow your empire."},
            {"com.norvavik.fishingtycoon", "Fishing Tycoon", "4", "30", "#1E88E5",
                    "http://games.example/IMAGES/fishing_tycoon.png", "Cast your nets and build a fishing fleet."},
    };

    private static final Object LOCK = new Object();
    private static final List<Player> players = new ArrayList<>();
    private static final List<Meme> memes = new ArrayList<>();
    private static final List<String[]> donors = new ArrayList<>(); // {name, message}
    private static final List<Object[]> chat = new ArrayList<>();   // {Player, message}

    static {
        memes.add(new Meme(1, "When the well finally gushes", "http://games.example/memes/IMAGES/meme1.jpg", "Derrick", 12));
        memes.add(new Meme(2, "Me checking oil prices every five minutes", "http://games.example/memes/IMAGES/meme2.jpg", "Gusher", 7));
        memes.add(new Meme(3, "One more upgrade and I stop, I promise", "http://games.example/memes/IMAGES/meme3.jpg", "Wildcat", 3));
        donors.add(new String[]{"Rita", "Keep drilling, great game!"});
        donors.add(new String[]{"Oleg", "Thanks for the fun hours."});
    }

    private static ServerSocket started;
    private static volatile int latestVersion;

    /** For tests: shouldUpdate.php?version=v answers true when v is below this (default 0: never). */
    public static void setLatestVersion(int version) { latestVersion = version; }
    private static final ExecutorService pool = Executors.newCachedThreadPool(r -> daemon(new Thread(r, "game-server-conn")));

    private GameServer() { }

    /** Starts once on a free port of 127.0.0.1, points the JVM's HTTP proxy at it and returns the port. */
    public static synchronized int start() {
        if (started == null) {
            try {
                final ServerSocket ss = new ServerSocket(0, 100, InetAddress.getByName("127.0.0.1"));
                daemon(new Thread(() -> acceptLoop(ss), "game-server")).start();
                started = ss;
            } catch (IOException e) {
                throw new IllegalStateException("game server could not start", e);
            }
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(started.getLocalPort()));
        return started.getLocalPort();
    }

    private static Thread daemon(Thread t) {
        t.setDaemon(true);
        return t;
    }

    /** Runs the server by hand on port args[0] (default 8080) and blocks. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ServerSocket ss = new ServerSocket(port, 100, InetAddress.getByName("127.0.0.1"));
        System.out.println("Game server stand-in on 127.0.0.1:" + port);
        acceptLoop(ss);
    }

    private static void acceptLoop(ServerSocket ss) {
        while (!ss.isClosed()) {
            try {
                final Socket s = ss.accept();
                pool.execute(() -> serve(s));
            } catch (IOException e) {
                if (ss.isClosed()) return;
            }
        }
    }

    private static void serve(Socket s) {
        try {
            s.setSoTimeout(15000);
            InputStream in = s.getInputStream();
            String line = readLine(in);
            long length = 0;
            for (String h; (h = readLine(in)) != null && !h.isEmpty(); ) {
                if (h.toLowerCase().startsWith("content-length:")) length = Long.parseLong(h.substring(15).trim());
            }
            while (length > 0 && in.read() >= 0) length--; // drain any body so closing does not reset
            String body = line == null ? null : answer(line);
            byte[] b = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            String head = "HTTP/1.1 " + (body == null ? "404 Not Found" : "200 OK")
                    + "\r\nContent-Type: text/plain; charset=UTF-8\r\nContent-Length: " + b.length
                    + "\r\nConnection: close\r\n\r\n";
            OutputStream out = s.getOutputStream();
            out.write(head.getBytes(StandardCharsets.ISO_8859_1));
            out.write(b);
            out.flush();
        } catch (IOException | RuntimeException ignored) {
            // a broken connection only ends this exchange
        } finally {
            try { s.close(); } catch (IOException ignored) { }
        }
    }

    /** One line, without CR/LF, decoded as UTF-8; null at end of stream. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0 && c != '\n') {
            if (buf.size() > 1 << 20) throw new IOException("line too long");
            buf.write(c);
        }
        if (c < 0 && buf.size() == 0) return null;
        String l = new String(buf.toByteArray(), StandardCharsets.UTF_8);
        return l.endsWith("\r") ? l.substring(0, l.length() - 1) : l;
    }

    /** The body for a request line, or null for an unknown path or a target with a raw space (404). */
    static String answer(String requestLine) {
        int first = requestLine.indexOf(' '), last = requestLine.lastIndexOf(' ');
        if (first < 0 || requestLine.indexOf(' ', first + 1) != last) return null;
        String target = requestLine.substring(first + 1, last);
        int scheme = target.indexOf("://");
        if (scheme >= 0 && scheme < target.indexOf('/')) {
            int slash = target.indexOf('/', scheme + 3);
            target = slash < 0 ? "/" : target.substring(slash);
        }
        int q = target.indexOf('?');
        String path = q < 0 ? target : target.substring(0, q), query = q < 0 ? "" : target.substring(q + 1);
        String file = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> p = params(query);
        synchronized (LOCK) {
            return route(file, p);
        }
    }

    private static String route(String file, Map<String, String> p) {
        Player pl;
        switch (file) {
            case "shouldUpdate.php": return String.valueOf(num(p.get("version")) < latestVersion);
            case "registration.php":
            case "registerprevioususer.php": {
                String name = dec(p.get("username")).trim();
                Player known = byName(name);
                if (known != null && file.equals("registerprevioususer.php")) return ids(known);
                if (known != null || name.isEmpty()) return "<PID>-1</PID>";
                pl = new Player();
                pl.pid = pl.guid = players.size() + 1;
                pl.name = name;
                Player parent = byPid(num(dec(p.get("pidp"))));
                pl.pidp = parent == null ? 0 : parent.pid;
                players.add(pl);
                return ids(pl);
            }
            case "registerskippeduser.php": {
                String name = dec(p.get("username")).trim();
                pl = byPid(num(dec(p.get("pid"))));
                Player owner = byName(name);
                if (pl == null || name.isEmpty() || (owner != null && owner != pl)) return "failure";
                pl.name = name;
                pl.password = dec(p.get("password"));
                return OK;
            }
            case "loginapi.php":
                pl = byName(dec(p.get("username")));
                if (pl == null || pl.password == null || !pl.password.equals(dec(p.get("password")))) return "-1";
                return "<GUID>" + pl.guid + "</GUID><PID>" + pl.pid + "</PID><DATA>" + (pl.data == null ? "{}" : pl.data) + "</DATA>";
            case "insert_password.php":
                pl = byGuid(num(p.get("guid")));
                if (pl == null || str(p.get("password")).isEmpty()) return "failure";
                pl.password = dec(p.get("password"));
                return OK;
            case "save_data.php":
                pl = byGuid(num(p.get("guid")));
                if (pl == null || str(p.get("data")).isEmpty()) return "failure";
                pl.data = dec(p.get("data"));
                return OK;
            case "rank.php": return "<RANK>" + rank(byPid(num(p.get("pid")))) + "</RANK>";
            case "cashupdate.php":
                pl = byPid(num(p.get("pid")));
                if (pl == null) pl = byGuid(num(p.get("guid")));
                if (pl != null) {
                    BigInteger cash = whole(p.get("cash"));
                    if (cash != null) pl.cash = cash;
                    BigInteger sec = whole(p.get("sec"));
                    if (sec != null) pl.sec = sec.longValue();
                }
                return "<afu>" + AFU + "</afu><afs>" + AFS + "</afs><afw>" + AFW + "</afw><PASSWORDSTATUS>"
                        + (pl != null && pl.password != null ? 1 : -1) + "</PASSWORDSTATUS><RANK>" + rank(pl) + "</RANK>";
            case "getuserdetails.php":
                pl = byPid(num(p.get("pid")));
                if (pl == null) pl = new Player();
                return "<name>" + pl.pName + "</name><gender>" + pl.gender + "</gender><email>" + pl.email
                        + "</email><number>" + pl.number + "</number>";
            case "insertuserdetails.php":
                pl = byPid(num(p.get("pid")));
                if (pl == null) return "failure";
                pl.pName = dec(p.get("name"));
                pl.email = dec(p.get("email"));
                pl.number = str(p.get("number")).isEmpty() ? "0" : dec(p.get("number"));
                pl.gender = dec(p.get("gender"));
                return OK;
            case "referraltransaction.php":
            case "updatereferraltransaction.php": {
                // the referred players not claimed yet; a claim first takes them all
                int pid = num(p.get("pid")), count = 0;
                for (Player r : players) {
                    if (pid > 0 && r.pidp == pid && file.startsWith("update")) r.referralClaimed = true;
                    if (pid > 0 && r.pidp == pid && !r.referralClaimed) count++;
                }
                return "<REFFTRANSACTION>" + count + "</REFFTRANSACTION>";
            }
            case "updateGems.php": {
                pl = byGuid(num(p.get("guid")));
                BigInteger gems = whole(p.get("gems"));
                if (pl != null && gems != null) pl.gems = gems.longValue();
                return "<GEMS>" + (pl != null ? pl.gems : gems != null ? gems : 0) + "</GEMS>";
            }
            case "valuables.php": {
                int prid = num(p.get("prid"));
                StringBuilder b = new StringBuilder();
                for (Object[] v : VALUABLES) {
                    if (prid == 0 || prid == (Integer) v[0])
                        tags(b, "PRID", v[0], "NAME", v[1], "COST", v[2], "DURATION", v[3], "CONSTANT", v[4], "IMAGE", v[5]);
                }
                return b.toString();
            }
            case "gethalloffame.php": {
                StringBuilder b = new StringBuilder();
                List<Player> order = byCash();
                for (int i = 0; i < order.size() && i < 100; i++) tags(b, "name", order.get(i).name, "cash", order.get(i).cash, "rank", i + 1);
                return b.toString();
            }
            case "getdonatedusers.php": {
                StringBuilder b = new StringBuilder();
                for (String[] d : donors) tags(b, "name", d[0], "message", d[1]);
                return b.toString();
            }
            case "addmessage.php":
                pl = byPid(num(p.get("pid")));
                if (pl == null || dec(p.get("message")).trim().isEmpty()) return "failure";
                donors.add(new String[]{pl.name, oneLine(dec(p.get("message")))});
                return "success";
            case "get_all_games.php": {
                StringBuilder b = new StringBuilder();
                for (String[] g : GAMES) tags(b, "PN", g[0], "GN", g[1], "GID", g[2], "RC", g[3], "CL", g[4], "IU", g[5], "DESC", g[6]);
                return b.toString();
            }
            case "get_memes_tycoon.php": {
                int count = num(p.get("count"));
                StringBuilder b = new StringBuilder();
                for (int i = Math.max(count, 0); i < memes.size() && i < Math.max(count, 0) + 2; i++) { // a page of two after the first count
                    Meme m = memes.get(i);
                    tags(b, "mid", m.mid, "caption", m.caption, "pic", m.pic, "username", m.user, "likes", m.likes, "comments", m.comments.size());
                }
                return b.toString();
            }
            case "get_tycoon_meme_details.php": {
                Meme m = meme(p.get("mid"));
                if (m == null) return "";
                StringBuilder b = tags(new StringBuilder(), "mid", m.mid, "caption", m.caption, "pic", m.pic, "musername", m.user, "likes", m.likes);
                for (Object[] c : m.comments) tags(b, "username", ((Player) c[0]).name, "comment", c[1], "cash", ((Player) c[0]).cash);
                return b.toString();
            }
            case "post_tycoon_meme_comment.php": {
                Meme m = meme(p.get("mid"));
                pl = byGuid(num(dec(p.get("uid"))));
                String text = oneLine(dec(p.get("comment")));
                if (m == null || pl == null || text.trim().isEmpty()) return "failure";
                m.comments.add(new Object[]{pl, text});
                return "success";
            }
            case "post_tycoon_meme_likes.php": {
                Meme m = meme(p.get("mid"));
                if (m == null) return "-";
                return "<likes>" + (++m.likes) + "</likes>";
            }
            case "getchatmessages.php": {
                StringBuilder b = new StringBuilder();
                for (Object[] c : chat) tags(b, "name", ((Player) c[0]).name, "message", c[1]);
                return b.toString();
            }
            case "addchatmessage.php":
                pl = byPid(num(p.get("pid")));
                String text = oneLine(dec(p.get("message")));
                if (pl == null || text.trim().isEmpty()) return "failure";
                chat.add(new Object[]{pl, text});
                return "success";
            default: return null;
        }
    }

    /** Appends {@code <k>v</k>} for each key and value pair. */
    private static StringBuilder tags(StringBuilder b, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) b.append('<').append(kv[i]).append('>').append(kv[i + 1]).append("</").append(kv[i]).append('>');
        return b;
    }

    private static String ids(Player pl) { return "<PID>" + pl.pid + "</PID><GUID>" + pl.guid + "</GUID>"; }

    /** Players by cash, most first; equal cash keeps the earlier player first. */
    private static List<Player> byCash() {
        List<Player> order = new ArrayList<>(players);
        order.sort((a, b) -> a.cash.equals(b.cash) ? Integer.compare(a.pid, b.pid) : b.cash.compareTo(a.cash));
        return order;
    }

    private static int rank(Player pl) { return pl == null ? 0 : byCash().indexOf(pl) + 1; }

    private static Player byPid(int pid) { return pid >= 1 && pid <= players.size() ? players.get(pid - 1) : null; }

    private static Player byGuid(int guid) {
        for (Player pl : players) if (pl.guid == guid) return pl;
        return null;
    }

    private static Player byName(String name) {
        for (Player pl : players) if (pl.name.equals(name)) return pl;
        return null;
    }

    private static Meme meme(String mid) {
        for (Meme m : memes) if (m.mid == num(dec(mid))) return m;
        return null;
    }

    /** Splits on '&' then the first '='; the first occurrence of a key wins. */
    private static Map<String, String> params(String query) {
        Map<String, String> m = new HashMap<>();
        int i = 0;
        while (i < query.length()) {
            int amp = query.indexOf('&', i);
            if (amp < 0) amp = query.length();
            String part = query.substring(i, amp);
            int eq = part.indexOf('=');
            String key = eq < 0 ? part : part.substring(0, eq);
            m.putIfAbsent(key, eq < 0 ? "" : part.substring(eq + 1));
            i = amp + 1;
        }
        return m;
    }

    private static String str(String s) { return s == null ? "" : s; }

    /** URL-decoded, for the values the app encodes; a malformed one stays as it came. */
    private static String dec(String s) {
        try { return URLDecoder.decode(str(s), "UTF-8"); } catch (IllegalArgumentException | IOException e) { return str(s); }
    }

    private static int num(String s) {
        try { return Integer.parseInt(str(s).trim()); } catch (NumberFormatException e) { return 0; }
    }

    private static BigInteger whole(String s) {
        try { return new BigDecimal(str(s).trim()).toBigInteger(); } catch (NumberFormatException e) { return null; }
    }

    /** The app matches tags without DOTALL, so stored texts keep to one line. */
    private static String oneLine(String s) { return str(s).replaceAll("[\r\n]+", " "); }
}
