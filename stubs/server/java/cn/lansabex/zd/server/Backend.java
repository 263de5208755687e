// Replacement of the app's backend for tests: an in-memory HTTP server on loopback that answers every URL the
// ship-owner app calls ({"status","message","result"} as ApiCallback expects), takes Qiniu form uploads and serves
// the pages, pictures and files. Start: Backend.start() (tests), or
// `java -cp <test class path> cn.lansabex.zd.server.Backend [port]`.
package cn.lansabex.zd.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Each request runs through serve. It parses the query and body into a Call, finds the handler
 * registered with on(), and runs that handler while holding the lock of the current state object.
 * The handler's result is then wrapped in the {status, message, result} envelope, unless the
 * result is a Raw. The state is built from seed.json by load() and changes only inside handlers,
 * confirmReceipt and reset.
 */
public class Backend {
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    /**
     * The returned object becomes the envelope's "result" through Gson, or is sent as it is when
     * it is a Raw. Throwing Fail ends the call with that status and message.
     */
    interface Handler {
        Object handle(Call c) throws Exception;
    }

    /** A refused call, answered with HTTP 200 and {status, message}. */
    static class Fail extends RuntimeException {
        /**
         * This goes into the envelope's "status" field; the HTTP status of a refused call is still
         * 200.
         */
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** A reply that is not the JSON envelope: pages, pictures, files, the upload answer. */
    static class Raw {
        final int status;
        final String type;
        final byte[] body;

        Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        Raw(String html) {
            this(200, "text/html; charset=utf-8", html.getBytes(UTF_8));
        }
    }

    /** One request: its plain params (query and form or multipart fields), file parts and token. */
    class Call {
        /**
         * Wildcard handlers use this to reach the exchange, for example to add the upload reply's
         * X-Reqid header.
         */
        final HttpExchange ex;
        /**
         * Query pairs are read first and body fields second, so a body field overwrites a query
         * parameter with the same name.
         */
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        String rest = "";
        /**
         * The envelope message for a successful call. A Fail's message replaces it.
         */
        String msg = "";

        Call(HttpExchange ex) {
            this.ex = ex;
        }

        /**
         * A missing parameter reads as "", and values are trimmed, so handlers can compare with
         * equals and isEmpty without null checks.
         */
        String p(String key) {
            String v = p.get(key);
            return v == null ? "" : v.trim();
        }

        /**
         * A missing or non-numeric value gives def. For example, page="" or page="x" yields 1 when
         * def is 1.
         */
        int num(String key, int def) {
            try {
                return Integer.parseInt(p(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /**
         * The "accesstoken" header wins. An absent or empty header falls back to the parameter of
         * the same name.
         */
        String token() {
            String t = ex.getRequestHeaders().getFirst("accesstoken");
            return t == null || t.isEmpty() ? p("accesstoken") : t;
        }

        /**
         * An unknown or empty token finds no entry in state.tokens and gives null. Handlers that
         * allow guests, such as feedback and order info, use this.
         */
        JsonObject userOrNull() {
            String id = state.tokens.get(token());
            return id == null ? null : byId(state.users, id);
        }

        /**
         * Used by every handler that needs a login. An unknown token ends the call with status
         * 10001.
         */
        JsonObject user() {
            JsonObject u = userOrNull();
            if (u == null) throw new Fail(10001, "登录已失效，请重新登录");
            return u;
        }
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Handler> routes = new HashMap<>();
    /**
     * Used for session, pay-password, reset and upload tokens and for the SMS codes.
     */
    private final Random random = new SecureRandom();
    /** Port and city ids to their parent ids, port ids to names (ids are unique over all levels). */
    private final Map<Integer, Integer> parents = new HashMap<>();
    /**
     * Filled by load and used by inPort; each id must be unique across cities and ports.
     */
    private final Map<Integer, String> portNames = new HashMap<>();
    private HttpServer server;
    private State state;
    private String base;
    /**
     * Written under the state lock but read without it by lastCode(), so it is volatile to make
     * the latest code visible to the calling thread.
     */
    private volatile String lastSms;

    /** Starts on an ephemeral loopback port with fresh state from seed.json. */
    public static Backend start() {
        // Port 0 lets the system pick a free port; url() tells which one.
        return start(0);
    }

    public static Backend start(int port) {
        try {
            Backend b = new Backend();
            // The second argument 0 asks for the system's default connection backlog.
            b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            // base must be known before load(), because load puts it in place of every "{base}" in
            // seed.json.
            b.base = "http://127.0.0.1:" + b.server.getAddress().getPort();
            b.load();
            b.routes();
            // A single context at "/" takes every path; serve does the routing itself.
            b.server.createContext("/", b::serve);
            b.server.start();
            return b;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        // The first argument is the port. Without it a free port is chosen, and the printed URL
        // shows it.
        Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Backend replacement at " + b.url() + ", demo account " + b.state.demo);
    }

    public String url() {
        return base;
    }

    public void stop() {
        server.stop(0);
    }

    /** The live state; lock it (synchronized) while changing it during requests. */
    public State state() {
        return state;
    }

    /** The last verification code the SMS stand-in delivered to this mobile, or null. */
    public String lastCode(String mobile) {
        // Locks the state object current at the time of the call. After reset() that is the newly
        // loaded one.
        synchronized (state) {
            return state.lastCodes.get(mobile);
        }
    }

    /** The last verification code the SMS stand-in delivered to any mobile, or null. */
    public String lastCode() {
        // Not locked; this relies on lastSms being volatile.
        return lastSms;
    }

    /** Back to the seed's state, on the same address. */
    public void reset() {
        // load() builds a new state object while the address stays the same. parents and portNames
        // are not cleared; their entries for the same ids are simply put again.
        try {
            load();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The shipper's side, which this app lacks: receipt of an order in state 4 is confirmed (-> 5), freight is paid. */
    public void confirmReceipt(String orderId) {
        synchronized (state) {
            // Both the order and its owner must exist.
            JsonObject o = byId(state.orders, orderId), u = byId(state.users, s(o, "userId"));
            o.addProperty("state", 5);
            // Freight = waybillPrice × tonnage + tipFee, with empty fields counting as 0. For
            // example, 50 × 1000 + 200 = 50200, credited as "50200.00".
            BigDecimal freight = dec(s(o, "waybillPrice")).multiply(dec(s(o, "tonnage"))).add(dec(s(o, "tipFee")));
            // Only a positive freight is added to the wallet and recorded (type 4). The
            // notification is sent in either case.
            if (freight.signum() > 0) {
                u.addProperty("account", u.get("account").getAsBigDecimal().add(freight));
                record(u, 4, freight, orderId);
            }
            notify(u, "货主已确认收货", "订单" + orderId + "货主已确认收货，运费" + money(freight) + "元已存入您的钱包。", orderId);
        }
    }

    private void load() throws IOException {
        // The {base} placeholders are replaced before the JSON is parsed, so seed URLs point at
        // this server's own port.
        String text = new String(readAll(Backend.class.getResourceAsStream("/seed.json")), UTF_8).replace("{base}", base);
        // Matches quoted tokens such as "@d+2" or "@t-3h". The token is d (date) or t (date and
        // time), then a signed count, then an optional unit: h for hours, otherwise days.
        Matcher m = Pattern.compile("\"@([dt])([+-]\\d+)([dh]?)\"").matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            Calendar cal = Calendar.getInstance();
            // For example, "@t-3h" becomes three hours before now, and "@d+2" becomes the day
            // after tomorrow. Both are relative to when the seed is loaded.
            cal.add("h".equals(m.group(3)) ? Calendar.HOUR_OF_DAY : Calendar.DAY_OF_MONTH, Integer.parseInt(m.group(2)));
            String format = m.group(1).equals("d") ? "yyyy-MM-dd" : TIME;
            // The replacement keeps the quotes, so the value stays a JSON string.
            m.appendReplacement(sb, "\"" + new SimpleDateFormat(format).format(cal.getTime()) + "\"");
        }
        m.appendTail(sb);
        state = gson.fromJson(sb.toString(), State.class);
        // Only city and port entries are mapped to their parents. Ids above them appear only as
        // parent values, which makes inPort's walk stop there.
        for (String level : new String[]{"cityList", "portList"}) {
            for (JsonElement e : state.portInfo.getAsJsonArray(level)) {
                JsonObject o = e.getAsJsonObject();
                parents.put(o.get("id").getAsInt(), o.get("parentId").getAsInt());
                portNames.put(o.get("id").getAsInt(), s(o, "name"));
            }
        }
        for (JsonObject o : state.orders) {
            // Each seeded order names a shipper. That key is removed and the shipper's fields are
            // copied onto the order in its place.
            for (Map.Entry<String, JsonElement> e : state.shippers.get(o.remove("shipper").getAsString()).entrySet()) {
                o.add(e.getKey(), e.getValue());
            }
            // portList[0] is the loading end and portList[1] the unloading end. Each gets its port
            // name, and the loading end's name and mobile become the consignor.
            JsonObject from = o.getAsJsonArray("portList").get(0).getAsJsonObject();
            o.addProperty("startPort", portNames.get(o.get("startPortId").getAsInt()));
            o.addProperty("endPort", portNames.get(o.get("endPortId").getAsInt()));
            from.addProperty("port", s(o, "startPort"));
            o.getAsJsonArray("portList").get(1).getAsJsonObject().addProperty("port", s(o, "endPort"));
            o.addProperty("consignorName", s(from, "name"));
            o.addProperty("consignorMobile", s(from, "mobile"));
            // Seeded orders without a state are open goods sources (state 1). The code moves them
            // to 2 (grabbed), 3 (ship allocated), 4 (completed), 5 (receipt confirmed) or 9
            // (cancelled).
            if (!o.has("state")) o.addProperty("state", 1);
        }
    }

    private void routes() {
        // Accounts and sessions
        on("owner/verifyCode/forRegister", c -> {
            // Registration codes are only sent to unused mobiles, and login codes only to
            // registered ones.
            if (byMobile(c.p("mobile")) != null) throw new Fail(603, "该手机号已注册，请直接登录");
            // The code is stored under "register:<mobile>", separately from login codes.
            sms("register", c.p("mobile"));
            c.msg = "验证码已发送";
            // Returning "" gives an empty-string result, while null gives a JSON null result.
            return "";
        });
        on("owner/verifyCode/forLogin", c -> {
            if (byMobile(c.p("mobile")) == null) throw new Fail(603, "该手机号未注册");
            sms("login", c.p("mobile"));
            c.msg = "验证码已发送";
            return null;
        });
        on("owner/user/register", c -> {
            String mobile = c.p("mobile");
            if (byMobile(mobile) != null) throw new Fail(603, "该手机号已注册，请直接登录");
            // This consumes the register code, so a second register call with the same code fails
            // with 601.
            checkCode("register", mobile, c.p("verifyCode"));
            // The nickname uses the mobile's last four digits, e.g. "13800001234" gives a suffix
            // of "1234". Math.max keeps shorter numbers whole. epAuth state "0" means not yet
            // submitted.
            JsonObject u = obj("id", newId(), "mobile", mobile, "password", c.p("password"), "dealPasswd", "",
                    "nickname", "船东" + mobile.substring(Math.max(0, mobile.length() - 4)), "portrait", "", "account", 0,
                    "epAuth", obj("name", "", "licenseNo", "", "juridicalPerson", "", "licensePic", "", "state", "0", "dealRemark", ""));
            state.users.add(u);
            c.msg = "注册成功";
            // Registration logs the user in at once with a fresh session token.
            return session(u);
        });
        on("owner/user/loginByPwd", c -> {
            JsonObject u = byMobile(c.p("mobile"));
            // An unknown mobile and a wrong password give the same 602 reply.
            if (u == null || !s(u, "password").equals(c.p("password"))) throw new Fail(602, "手机号或密码错误");
            c.msg = "登录成功";
            return session(u);
        });
        on("owner/user/loginByVerifyCode", c -> {
            JsonObject u = byMobile(c.p("mobile"));
            if (u == null) throw new Fail(603, "该手机号未注册");
            checkCode("login", c.p("mobile"), c.p("verifyCode"));
            c.msg = "登录成功";
            return session(u);
        });
        on("owner/user/checkVerifyCode", c -> {
            // The reset flow checks the login-purpose code and consumes it. It then hands out a
            // one-time pwdToken tied to the mobile.
            checkCode("login", c.p("mobile"), c.p("verifyCode"));
            String t = token();
            state.pwdTokens.put(t, c.p("mobile"));
            return obj("pwdToken", t);
        });
        on("owner/user/resetPwd", c -> {
            JsonObject u = byMobile(c.p("mobile"));
            // remove makes the pwdToken single-use, and it must belong to the same mobile.
            if (u == null || !c.p("mobile").equals(state.pwdTokens.remove(c.p("pwdToken")))) {
                throw new Fail(601, "验证已失效，请重新获取验证码");
            }
            u.addProperty("password", c.p("password"));
            c.msg = "密码重置成功，请重新登录";
            return "";
        });
        on("owner/user/userAgreement", c -> page("agreement"));
        on("owner/user/privacyPolicy/3", c -> new Raw(page("privacy")));
        on("owner/my/updatePushId", c -> {
            JsonObject u = c.userOrNull();
            // Without a valid login the push id is ignored and the call still succeeds.
            if (u != null) u.addProperty("pushId", c.p("pushId"));
            return null;
        });
        on("owner/my/logout", c -> {
            // Called only to refuse unknown tokens with 10001 before the token is dropped.
            c.user();
            state.tokens.remove(c.token());
            c.msg = "已退出登录";
            return "";
        });

        // Me: profile, verification, pay password, wallet, messages, feedback
        on("owner/my/info", c -> {
            JsonObject u = c.user(), auth = u.getAsJsonObject("epAuth");
            boolean unread = false;
            // hasNewMsg is true when any of the user's messages, of any type, is unread.
            for (JsonObject m : mine(state.messages, u)) unread |= !m.get("read").getAsBoolean();
            return obj("nickname", s(u, "nickname"), "portrait", s(u, "portrait"), "hasDealPasswd", !s(u, "dealPasswd").isEmpty(),
                    "hasAccountCard", u.has("accountCardInfo"), "hasNewMsg", unread, "account", u.get("account"),
                    "epAuth", auth, "hasEpAuth", !"0".equals(s(auth, "state")), "accountCardInfo", u.get("accountCardInfo"),
                    "h5SysDownload", base + "/h5/download", "shareTitle", "邀请您使用船东找货",
                    "shareContent", "海量货源实时更新，抢单、分配船舶、查看船位一站搞定。");
        });
        on("owner/my/updateIcon", c -> {
            c.user().addProperty("portrait", c.p("portrait"));
            c.msg = "头像修改成功";
            return "";
        });
        on("owner/my/epAuth", c -> {
            // Replaces the whole verification with state "1", so any earlier review remark is
            // cleared.
            c.user().add("epAuth", obj("name", c.p("name"), "licenseNo", c.p("licenseNo"), "juridicalPerson", c.p("juridicalPerson"),
                    "licensePic", c.p("licensePic"), "state", "1", "dealRemark", ""));
            c.msg = "提交成功，请等待审核";
            return null;
        });
        on("owner/my/validateDealPasswd", c -> {
            JsonObject u = c.user();
            // An account with no pay password always fails here, even when the given value is also
            // empty.
            if (s(u, "dealPasswd").isEmpty() || !s(u, "dealPasswd").equals(c.p("dealPasswd"))) throw new Fail(602, "支付密码错误");
            String t = token();
            // The dealToken maps to the user id and is consumed by modifyDealPasswd.
            state.dealTokens.put(t, s(u, "id"));
            return obj("dealToken", t);
        });
        on("owner/my/modifyDealPasswd", c -> {
            JsonObject u = c.user();
            // A missing or reused dealToken, or one issued to another user, is refused with 601.
            if (!s(u, "id").equals(state.dealTokens.remove(c.p("dealToken")))) throw new Fail(601, "验证已失效，请重新输入原支付密码");
            u.addProperty("dealPasswd", c.p("dealPasswd"));
            return "";
        });
        on("owner/my/resetDealPasswd", c -> {
            JsonObject u = c.user();
            if (!s(u, "mobile").equals(c.p("mobile"))) throw new Fail(603, "请使用本账号的手机号");
            // Uses a login-purpose code, i.e. one sent by owner/verifyCode/forLogin.
            checkCode("login", c.p("mobile"), c.p("verifyCode"));
            u.addProperty("dealPasswd", c.p("dealPasswd"));
            c.msg = "支付密码设置成功";
            return null;
        });
        on("owner/account/bankCardAdd", c -> {
            JsonObject card = obj("bankName", c.p("bankName"), "bankLogo", base + "/img/bank.png", "cardType", "储蓄卡",
                    "ownerName", c.p("ownerName"), "cardNo", c.p("cardNo"));
            // A second binding replaces the first card.
            c.user().add("accountCardInfo", card);
            c.msg = "银行卡绑定成功";
            return card;
        });
        on("owner/account/withdraw", c -> {
            JsonObject u = c.user();
            BigDecimal amount, balance = u.get("account").getAsBigDecimal();
            // An empty or non-numeric amount is reported as a missing amount.
            try {
                amount = new BigDecimal(c.p("amount"));
            } catch (NumberFormatException e) {
                throw new Fail(603, "请输入提现金额");
            }
            // Checks run in order: the minimum of 500, an upper bound below 10000 (so 9999.99
            // passes and 10000 fails), the balance, a bound card, and then the pay password.
            if (amount.compareTo(new BigDecimal(500)) < 0) throw new Fail(603, "最低提现金额为500元");
            if (amount.compareTo(new BigDecimal(10000)) >= 0) throw new Fail(603, "最高提现金额为9999.99元");
            if (amount.compareTo(balance) > 0) throw new Fail(603, "提现金额不能大于余额");
            if (!u.has("accountCardInfo")) throw new Fail(603, "请先添加银行卡");
            if (s(u, "dealPasswd").isEmpty()) throw new Fail(603, "请先设置支付密码");
            if (!s(u, "dealPasswd").equals(c.p("dealPasswd"))) throw new Fail(602, "支付密码错误");
            balance = balance.subtract(amount);
            // The balance is updated before record() is called, because record reads the new
            // balance as afterAmt.
            u.addProperty("account", balance);
            record(u, 5, amount, "");
            c.msg = "提现申请已提交";
            return obj("account", balance, "accountCardInfo", u.get("accountCardInfo"));
        });
        on("owner/account/recordList", c -> {
            List<JsonObject> mine = mine(state.records, c.user());
            // The page size defaults to 20 here. "num" is the user's total number of records, not
            // the size of the page.
            return obj("accountRecordList", page(mine, c.num("page", 1), c.num("pageSize", 20)), "num", mine.size());
        });
        on("owner/message/list", c -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject m : mine(state.messages, c.user())) if (s(m, "type").equals(c.p("type"))) list.add(m);
            // createTime strings in "yyyy-MM-dd HH:mm:ss" sort as times do, so a reversed string
            // compare gives newest first.
            list.sort((a, b) -> s(b, "createTime").compareTo(s(a, "createTime")));
            list = page(list, c.num("page", 1), c.num("pageSize", 15));
            // opening the message center reads them all: the app clears the dot then
            for (JsonObject m : mine(state.messages, c.user())) m.addProperty("read", true);
            return obj("msgList", list);
        });
        on("owner/index/feedback", c -> {
            // The feedback keeps every request parameter as it was sent. Without a login, s(null,
            // "id") stores an empty userId.
            JsonObject f = gson.toJsonTree(c.p).getAsJsonObject(), u = c.userOrNull();
            f.remove("params");
            f.addProperty("userId", s(u, "id"));
            f.addProperty("createTime", now());
            state.feedback.add(f);
            c.msg = "提交成功，感谢您的反馈";
            return null;
        });

        // Home: banners, news, search data, version
        on("owner/index/picList", c -> obj("advertList", state.banners,
                "shipLocationUrl", base + "/h5/shipLocation", "shipSearchUrl", base + "/h5/shipSearch"));
        // Paging reads "size" here, not "pageSize".
        on("owner/news/list", c -> obj("newsList", page(state.news, c.num("page", 1), c.num("size", 15))));
        on("owner/news/info", c -> {
            JsonObject n = byId(state.news, c.p("id"));
            if (n == null) throw new Fail(603, "资讯不存在");
            return n;
        });
        on("owner/index/portInfo", c -> state.portInfo);
        on("owner/order/quaryCondition", c -> state.quaryCondition);
        on("owner/ship/elementList", c -> state.elementList);
        on("owner/index/versionCheck", c -> state.version);

        // Goods sources and orders
        on("owner/order/list", c -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject o : state.orders) {
                // Only goods sources nobody has grabbed are listed, and each filter lets an empty
                // or "0" value through.
                if (!o.has("userId") && inPort(c.p("startPortId"), o.get("startPortId").getAsInt())
                        && inPort(c.p("endPortId"), o.get("endPortId").getAsInt())
                        && inTonnage(c.p("tonnage"), s(o, "tonnage")) && inDays(c.p("loadingDate"), s(o, "loadingDate"))) {
                    list.add(o);
                }
            }
            list.sort((a, b) -> s(b, "createTime").compareTo(s(a, "createTime")));
            // Returns a bare array of orders, newest first, with the same 1-based paging as
            // elsewhere.
            return page(list, c.num("page", 1), c.num("size", 15));
        });
        on("owner/order/info", c -> {
            JsonObject o = byId(state.orders, c.p("id")), u = c.userOrNull();
            // A grabbed order is visible only to its grabber. Guests get "" from s(null, "id"),
            // which never equals a stored user id.
            if (o == null || o.has("userId") && !s(o, "userId").equals(s(u, "id"))) throw new Fail(603, "该货源已被抢走");
            return detail(o);
        });
        on("owner/order/grapOrder", c -> {
            JsonObject u = c.user(), o = byId(state.orders, c.p("id"));
            // The whole handler runs under the state lock, so two concurrent grabs cannot both
            // pass this check; the second one gets 603.
            if (o == null || o.has("userId")) throw new Fail(603, "手慢了，该货源已被抢走");
            o.addProperty("userId", s(u, "id"));
            o.addProperty("state", 2);
            o.addProperty("grabTime", now());
            notify(u, "抢单成功", "您已成功抢到订单" + s(o, "id") + "，请尽快分配船舶。", s(o, "id"));
            c.msg = "抢单成功";
            return null;
        });
        on("owner/order/complaintOrder", c -> {
            JsonObject f = gson.toJsonTree(c.p).getAsJsonObject();
            f.remove("params");
            f.addProperty("userId", s(c.user(), "id"));
            f.addProperty("createTime", now());
            state.complaints.add(f);
            c.msg = "投诉已提交，我们会尽快处理";
            return null;
        });
        on("owner/order/allocationShip", c -> {
            // own() refuses orders and ships that are missing or belong to someone else, with the
            // same message for both cases.
            JsonObject u = c.user(), o = own(state.orders, c.p("id"), u, "订单不存在"), ship = own(state.ships, c.p("shipId"), u, "船舶不存在");
            if (o.get("state").getAsInt() != 2) throw new Fail(603, "该订单已分配船舶");
            // Only approved ships (state 2) can be allocated. Ships added or edited through this
            // API are set to state 1.
            if (ship.get("state").getAsInt() != 2) throw new Fail(603, "该船舶未通过审核");
            o.addProperty("state", 3);
            o.addProperty("shipId", s(ship, "id"));
            o.addProperty("shipName", s(ship, "name"));
            notify(u, "订单已分配船舶", "订单" + s(o, "id") + "已分配船舶" + s(ship, "name") + "，请按时到港装货。", s(o, "id"));
            c.msg = "分配成功";
            return null;
        });
        on("owner/order/selfOrderList", c -> {
            // orderState 1 maps to states 2–4 (in progress), 2 to state 5 (done) and 3 to state 9
            // (cancelled). Values are clamped, so 7 acts as 3 and 0 or less selects "", which
            // matches nothing. The default is 1.
            String states = new String[]{"", ",2,3,4,", ",5,", ",9,"}[Math.max(0, Math.min(3, c.num("orderState", 1)))];
            List<JsonObject> list = new ArrayList<>();
            // The surrounding commas make "2" match ",2," only, never part of another number.
            for (JsonObject o : mine(state.orders, c.user())) if (states.contains("," + s(o, "state") + ",")) list.add(o);
            list.sort((a, b) -> s(b, "grabTime").compareTo(s(a, "grabTime")));
            return page(list, c.num("page", 1), c.num("size", 15));
        });
        on("owner/order/selfOrderInfo", c -> detail(own(state.orders, c.p("id"), c.user(), "订单不存在")));
        on("owner/order/cancelOrder", c -> {
            JsonObject o = own(state.orders, c.p("id"), c.user(), "订单不存在");
            // Cancelling is possible only before a ship is allocated.
            if (o.get("state").getAsInt() != 2) throw new Fail(603, "该订单已分配船舶，不能取消");
            o.addProperty("state", 9);
            c.msg = "订单已取消";
            return null;
        });
        on("owner/order/completeOrder", c -> {
            JsonObject o = own(state.orders, c.p("id"), c.user(), "订单不存在");
            if (o.get("state").getAsInt() != 3) throw new Fail(603, "该订单不在运送中");
            o.addProperty("state", 4);
            o.addProperty("receiptImg", c.p("receiptImg"));
            c.msg = "提交成功，等待货主确认收货";
            return null;
        });
        on("owner/order/evaluateOrder", c -> {
            JsonObject o = own(state.orders, c.p("orderId"), c.user(), "订单不存在");
            // Only confirmed orders (state 5) can be rated, and only once.
            if (o.get("state").getAsInt() != 5 || o.has("isEvaluateSo") && o.get("isEvaluateSo").getAsBoolean()) {
                throw new Fail(603, "该订单不能评价");
            }
            o.addProperty("isEvaluateSo", true);
            o.add("orderEvaluate", obj("spScore", c.num("spScore", 5), "spLables", c.p("spLables"),
                    "spLablesName", c.p("spLablesName"), "spContent", c.p("spContent")));
            c.msg = "评价成功";
            return null;
        });

        // Ships
        on("owner/ship/list", c -> {
            List<JsonObject> list = new ArrayList<>();
            // The state filter compares strings: a stored number 2 reads as "2" through s().
            for (JsonObject s : mine(state.ships, c.user())) if (c.p("state").isEmpty() || c.p("state").equals(s(s, "state"))) list.add(s);
            return list;
        });
        on("owner/ship/info", c -> own(state.ships, c.p("id"), c.user(), "船舶不存在"));
        on("owner/ship/add", c -> {
            JsonObject ship = obj("id", newId(), "userId", s(c.user(), "id"));
            shipFields(ship, c);
            // New ships are put at the front, so the list shows them first.
            state.ships.add(0, ship);
            c.msg = "提交成功，请等待审核";
            return "";
        });
        on("owner/ship/update", c -> {
            shipFields(own(state.ships, c.p("id"), c.user(), "船舶不存在"), c);
            c.msg = "提交成功，请等待审核";
            return "";
        });
        on("owner/ship/del", c -> {
            state.ships.remove(own(state.ships, c.p("id"), c.user(), "船舶不存在"));
            c.msg = "删除成功";
            return null;
        });

        // Uploads (the Qiniu SDK's form upload goes to the root path), files, pictures, pages
        on("common/qiniu/getToken", c -> {
            // The upload policy's deadline is one year ahead, in Unix seconds.
            String policy = gson.toJson(obj("scope", "uploads", "deadline", new Date().getTime() / 1000 + 365 * 24 * 3600));
            String token = "testak:" + token() + ":" + Base64.getUrlEncoder().encodeToString(policy.getBytes(UTF_8));
            return obj("QNYToken", token, "visit_url", base + "/files/");
        });
        // The root path trims to "", so Qiniu form uploads posted to "/" arrive here.
        on("", c -> {
            byte[] data = c.files.get("file");
            if (data == null) return new Raw(400, "application/json", "{\"error\":\"file is missing\"}".getBytes(UTF_8));
            // Without a key parameter the file is stored under a random hex key.
            String key = c.p("key").isEmpty() ? token() : c.p("key");
            state.uploads.put(key, data);
            c.ex.getResponseHeaders().add("X-Reqid", token());
            return new Raw(200, "application/json", gson.toJson(obj("key", key, "hash", token())).getBytes(UTF_8));
        });
        on("files/*", c -> {
            byte[] data = state.uploads.get(c.rest);
            if (data == null) return new Raw(404, "text/plain", "not found".getBytes(UTF_8));
            String name = c.rest.toLowerCase();
            // The type comes from the key's extension only: .png, .jpg or .jpeg (matches needs the
            // whole key), otherwise octet-stream.
            return new Raw(200, name.endsWith(".png") ? "image/png" : name.matches(".*\\.jpe?g") ? "image/jpeg" : "application/octet-stream", data);
        });
        // Any name returns a picture, generated on the fly from that name.
        on("img/*", c -> new Raw(200, "image/png", png(c.rest)));
        on("apk/*", c -> new Raw(200, "application/vnd.android.package-archive", ("apk v" + s(state.version, "versionName")).getBytes(UTF_8)));
        on("h5/*", c -> {
            // The two ship pages are built per request for the logged-in user; other names come
            // from the seed's pages.
            if (c.rest.equals("shipSearch") || c.rest.equals("shipLocation")) return shipPage(c);
            return state.pages.has(c.rest) ? new Raw(page(c.rest)) : new Raw(404, "text/plain", "not found".getBytes(UTF_8));
        });
    }

    private void serve(HttpExchange ex) throws IOException {
        Call c = new Call(ex);
        Object result = null;
        int status = 200;
        String message = "";
        try {
            // Leading and trailing slashes are trimmed, e.g. "/owner/my/info/" becomes
            // "owner/my/info", and "/" becomes "".
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            byte[] body = readAll(ex.getRequestBody());
            form(ex.getRequestURI().getRawQuery(), c.p);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) {
                // Multipart bodies fill both fields and files; any other body is parsed as
                // URL-encoded form text.
                multipart(body, type, c);
            } else {
                form(new String(body, UTF_8), c.p);
            }
            Handler h = routes.get(path);
            int slash = path.indexOf('/');
            if (h == null && slash > 0) {
                h = routes.get(path.substring(0, slash) + "/*");
                c.rest = path.substring(slash + 1);
            }
            if (h == null) {
                // An unknown path is answered with a plain HTTP 404, not the envelope.
                reply(ex, 404, "text/plain", "not found".getBytes(UTF_8));
                return;
            }
            // The handler runs under the state's lock, so calls that touch the state never
            // interleave.
            synchronized (state) {
                result = h.handle(c);
            }
            message = c.msg;
        } catch (Fail f) {
            status = f.status;
            message = f.getMessage();
        } catch (Exception e) {
            e.printStackTrace();
            status = 400;
            message = "系统错误";
        }
        // After a Fail the result stays null, so refusals always go out as an envelope.
        if (result instanceof Raw) {
            Raw raw = (Raw) result;
            reply(ex, raw.status, raw.type, raw.body);
            return;
        }
        JsonObject envelope = obj("status", status, "message", message);
        envelope.add("result", gson.toJsonTree(result));
        reply(ex, 200, "application/json; charset=utf-8", gson.toJson(envelope).getBytes(UTF_8));
    }

    private void on(String path, Handler h) {
        routes.put(path, h);
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // A length of -1 tells HttpServer there is no body, which is needed for an empty reply.
        // Writing zero bytes after that is harmless.
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private static void form(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            // Pairs without '=' or with an empty name, such as "a" or "=x", are skipped.
            // URLDecoder also turns '+' into a space.
            if (eq > 0) into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void multipart(byte[] body, String type, Call c) {
        // The boundary is taken from Content-Type, with or without quotes. Parts are separated by
        // "--" plus that boundary.
        String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        // The leading ';' or space keeps "filename=" from matching as the part's name.
        Pattern name = Pattern.compile("[; ]name=\"([^\"]*)\"");
        // ISO-8859-1 maps each byte to exactly one char. Splitting as text and encoding back with
        // getBytes therefore returns the original bytes of binary files.
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher m = name.matcher(head < 0 ? "" : part.substring(0, head));
            // Pieces without a header or a name are skipped, such as the preamble and the closing
            // "--".
            if (!m.find()) continue;
            String content = part.substring(head + 4);
            // Drops the CRLF that comes before the next boundary line.
            byte[] bytes = (content.endsWith("\r\n") ? content.substring(0, content.length() - 2) : content).getBytes(ISO_8859_1);
            if (part.substring(0, head).contains("filename=")) {
                c.files.put(m.group(1), bytes);
            } else {
                // Text fields are decoded from their raw bytes as UTF-8.
                c.p.put(m.group(1), new String(bytes, UTF_8));
            }
        }
    }

    // Helpers over the state

    private JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        // Arguments must come in key/value pairs. Each value goes through Gson, so numbers,
        // BigDecimal, booleans, lists and JsonObjects all nest as JSON.
        for (int i = 0; i < keysAndValues.length; i += 2) o.add((String) keysAndValues[i], gson.toJsonTree(keysAndValues[i + 1]));
        return o;
    }

    private static String s(JsonObject o, String key) {
        // A null object, a missing key and JSON null all read as "". Numbers read as their text,
        // e.g. 2 gives "2".
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private String page(String name) {
        // A page that is not in the seed gives "".
        return s(state.pages, name);
    }

    private static JsonObject byId(List<JsonObject> list, String id) {
        // A linear search that returns the first entry whose id matches, or null.
        for (JsonObject o : list) if (s(o, "id").equals(id)) return o;
        return null;
    }

    private JsonObject byMobile(String mobile) {
        for (JsonObject u : state.users) if (s(u, "mobile").equals(mobile)) return u;
        return null;
    }

    private static List<JsonObject> mine(List<JsonObject> list, JsonObject user) {
        List<JsonObject> mine = new ArrayList<>();
        // Selects entries whose userId equals the user's id; entries without a userId count as "".
        for (JsonObject o : list) if (s(o, "userId").equals(s(user, "id"))) mine.add(o);
        return mine;
    }

    private static JsonObject own(List<JsonObject> list, String id, JsonObject user, String missing) {
        JsonObject o = byId(list, id);
        if (o == null || !s(o, "userId").equals(s(user, "id"))) throw new Fail(603, missing);
        return o;
    }

    private static <T> List<T> page(List<T> all, int page, int size) {
        // Pages are 1-based. Page 2 of size 15 is items 15–29. A page of 0 or less clamps to the
        // first page, and a page past the end gives an empty list.
        int from = Math.max(0, (page - 1) * size);
        // The slice is copied, so later changes to the source list leave the reply unchanged.
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** A goods source or order with the dictionaries the detail screens read. */
    private JsonObject detail(JsonObject o) {
        // The dictionaries are added to a deep copy, so the stored order never carries them.
        JsonObject d = o.deepCopy();
        d.add("complaintDict", gson.toJsonTree(state.complaintDict));
        d.add("evaluateDict", gson.toJsonTree(state.evaluateDict));
        return d;
    }

    /** "0" or empty is any place; otherwise a port, city or province id. */
    private boolean inPort(String want, int portId) {
        // Walks from the port up through its city and upward, e.g. port 301 → city 21 → 2. A
        // wanted id equal to any of these matches. The walk ends at an id that has no parent
        // entry.
        for (Integer id = portId; id != null; id = parents.get(id)) if (want.isEmpty() || want.equals("0") || want.equals("" + id)) return true;
        return false;
    }

    /** "0" or empty is any tonnage; otherwise "from-to" in tons, to excluded and optional. */
    private static boolean inTonnage(String want, String tonnage) {
        if (want.isEmpty() || want.equals("0")) return true;
        if (tonnage.isEmpty()) return false;
        String[] range = want.split("-", -1);
        BigDecimal t = new BigDecimal(tonnage);
        // "1000-3000" means 1000 ≤ t < 3000. "5000-" and "5000" set only a lower bound. Once a
        // filter is set, orders without a tonnage never match.
        return t.compareTo(dec(range[0])) >= 0 && (range.length < 2 || range[1].isEmpty() || t.compareTo(dec(range[1])) < 0);
    }

    /** "0" or empty is any date; otherwise N: loading from today within N days. */
    private static boolean inDays(String want, String date) {
        if (want.isEmpty() || want.equals("0")) return true;
        Calendar last = Calendar.getInstance();
        // N = 3 gives the range from today to today + 2, inclusive. N = 1 is today only.
        last.add(Calendar.DAY_OF_MONTH, Integer.parseInt(want) - 1);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        // yyyy-MM-dd strings compare as dates do, so string comparison checks the range.
        return date.compareTo(day.format(new Date())) >= 0 && date.compareTo(day.format(last.getTime())) <= 0;
    }

    private void shipFields(JsonObject ship, Call c) {
        for (String key : new String[]{"name", "code", "load", "cockpitPos", "sealDevice", "waterGauge", "ownershipPics", "servicePics",
                "idCardPics", "fullLoadDepth", "registry", "bodyDepth", "hatchLength", "hatchWidth", "bodyLength", "bodyWidth"}) {
            // Missing fields are stored as "", so an update replaces every listed field, not only
            // the ones sent.
            ship.addProperty(key, c.p(key));
        }
        ship.remove("hasMonitor");
        // hasMonitor is left out when not sent. Otherwise "1" is true and any other value is
        // false.
        if (!c.p("hasMonitor").isEmpty()) ship.addProperty("hasMonitor", c.p("hasMonitor").equals("1"));
        // Any add or edit returns the ship to pending review (state 1) and clears the reviewer's
        // remark.
        ship.addProperty("state", 1);
        ship.addProperty("dealRemark", "");
    }

    private void record(JsonObject user, int type, BigDecimal amount, String orderId) {
        // Records are put at the front, newest first. afterAmt is read from the account as it is
        // at the time of the call.
        state.records.add(0, obj("userId", s(user, "id"), "type", type, "amount", money(amount),
                "afterAmt", money(user.get("account").getAsBigDecimal()), "recordDate", now(), "orderId", orderId));
    }

    private void notify(JsonObject user, String title, String text, String orderId) {
        // These are order messages of type "1", unread. hrefUrl holds the order id for the link.
        state.messages.add(0, obj("userId", s(user, "id"), "type", "1", "read", false, "createTime", now(), "title", title,
                "explanation", text, "isHref", "2", "hrefUrl", orderId, "content", ""));
    }

    private JsonObject session(JsonObject user) {
        // Each login gets a new token, and earlier tokens for the same user stay valid until
        // logout.
        String t = token();
        state.tokens.put(t, s(user, "id"));
        return obj("accesstoken", t);
    }

    /** The SMS stand-in: a random 6-digit code per mobile and purpose, valid 5 minutes, logged. */
    private void sms(String purpose, String mobile) {
        // The code is zero-padded to six digits, e.g. 4821 gives "004821".
        String code = String.format("%06d", random.nextInt(1000000));
        // The key is "<purpose>:<mobile>", and the value is {code, expiry in epoch milliseconds}.
        // A new code replaces the earlier one for the same key.
        state.codes.put(purpose + ":" + mobile, new String[]{code, String.valueOf(new Date().getTime() + 5 * 60 * 1000)});
        state.lastCodes.put(mobile, code);
        lastSms = code;
        System.out.println("[SMS] " + mobile + " 验证码 " + code);
    }

    private void checkCode(String purpose, String mobile, String code) {
        String[] sent = state.codes.get(purpose + ":" + mobile);
        // A missing, wrong or expired code gets 601. A wrong attempt does not use up the stored
        // code.
        if (sent == null || !sent[0].equals(code) || new Date().getTime() > Long.parseLong(sent[1])) {
            throw new Fail(601, "验证码错误或已过期");
        }
        // Removed on success, so each code works only once.
        state.codes.remove(purpose + ":" + mobile);
    }

    private String newId() {
        // Ids are sequential, from the counter kept in the state. They are therefore reset by
        // reset().
        return String.valueOf(state.nextId++);
    }

    private String token() {
        // 128 random bits in hex. Leading zeros are dropped, so lengths can be under 32.
        return new BigInteger(128, random).toString(16);
    }

    private static String now() {
        return new SimpleDateFormat(TIME).format(new Date());
    }

    private static BigDecimal dec(String s) {
        return s.isEmpty() ? BigDecimal.ZERO : new BigDecimal(s);
    }

    private static String money(BigDecimal amount) {
        // Two decimals rounded half up, e.g. 12.345 gives "12.35" and 50200 gives "50200.00".
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** The ship search page (the user's approved ships) or the location page of one ship (id); 10001 to the app when the token is unknown. */
    private Raw shipPage(Call c) {
        JsonObject u = c.userOrNull();
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"></head><body>");
        // For unknown tokens the page calls the app's JavaScript bridge, if one is present, with
        // code 10001.
        if (u == null) {
            html.append("<p>登录已失效</p><script>if (window.android) window.android.toLogin(\"10001\");</script>");
        } else {
            int shown = 0;
            for (JsonObject ship : mine(state.ships, u)) {
                // shipSearch lists the user's approved ships (state "2"); shipLocation shows only
                // the ship whose id is given.
                if (c.rest.equals("shipSearch") ? s(ship, "state").equals("2") : s(ship, "id").equals(c.p("id"))) {
                    // Position and speed come from the code's hash, so a ship always appears at
                    // the same place: latitude 29.50–31.49, longitude 113.00–119.99 and speed
                    // 5.0–9.9 knots.
                    int h = Math.abs(s(ship, "code").hashCode());
                    html.append(String.format("<div class=\"ship\"><h4>%s</h4><p>MMSI：%s</p><p>位置：北纬%.4f° 东经%.4f°</p><p>航速：%.1f节</p></div>",
                            s(ship, "name"), s(ship, "code"), 29.5 + h % 200 / 100.0, 113.0 + h % 700 / 100.0, 5 + h % 50 / 10.0));
                    shown++;
                }
            }
            if (shown == 0) html.append("<p>暂无船舶位置信息</p>");
        }
        return new Raw(html.append("</body></html>").toString());
    }

    /** A small generated PNG (checks in a colour taken from the name) for news, banners, icons and seeded photos. */
    private static byte[] png(String name) throws IOException {
        // The name's hash, limited to 0x7F per channel, is XORed into the base colour, so each
        // name keeps its own colour.
        int w = 160, h = 100, rgb = 0x3C88FF ^ (name.hashCode() & 0x7F7F7F);
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            // Every PNG scanline starts with a filter-type byte; 0 means the row is stored
            // unfiltered.
            pixels.write(0);
            for (int x = 0; x < w; x++) {
                // 20-pixel squares alternate between the colour and a lighter one (bit 0x40 set in
                // each channel).
                int v = (x / 20 + y / 20) % 2 == 0 ? rgb : rgb | 0x404040;
                // write(int) keeps only the low 8 bits, so these three calls emit red, green and
                // blue.
                pixels.write(v >> 16);
                pixels.write(v >> 8);
                pixels.write(v);
            }
        }
        ByteArrayOutputStream deflated = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
        // Closing the stream finishes the zlib data before it is read. IDAT requires zlib format,
        // which DeflaterOutputStream produces.
        try (DeflaterOutputStream d = new DeflaterOutputStream(deflated)) {
            d.write(pixels.toByteArray());
        }
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        // IHDR holds the width and height, then bit depth 8, colour type 2 (RGB) and no interlace.
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", deflated.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        // As PNG requires, the CRC covers the chunk type and data but not the length.
        crc.update(type.getBytes(ISO_8859_1));
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes(ISO_8859_1));
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Reads until end of stream, then closes the stream.
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        in.close();
        return out.toByteArray();
    }
}
