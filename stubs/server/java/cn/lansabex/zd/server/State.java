// Replacement of the app's backend for tests: its whole in-memory state, loaded from seed.json.
// Start: Backend.start() (tests), or `java -cp <test class path> cn.lansabex.zd.server.Backend [port]`.
package cn.lansabex.zd.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Plain public fields; the entities are JSON objects keyed by the app's model field names. */
public class State {
    public JsonObject demo, version, portInfo, quaryCondition, elementList, pages;
    public List<JsonObject> complaintDict, evaluateDict, banners, news;
    /** Shipper profiles by key; copied into each goods source ("shipper") on load. */
    public Map<String, JsonObject> shippers;
    /** Goods sources (no ownerId, state 1) and ship-owner orders (ownerId = user id). */
    public List<JsonObject> orders;
    /** Users: id, mobile, password (MD5), dealPasswd (MD5 or ""), nickname, portrait, account, accountCardInfo, epAuth, pushId. */
    public List<JsonObject> users;
    /** Ships (ownerId), account records (userId), messages (userId, type "1" order / "2" system, read). */
    public List<JsonObject> ships, records, messages;
    public List<JsonObject> feedback = new ArrayList<>(), complaints = new ArrayList<>();
    /** accesstoken -> user id. */
    public Map<String, String> tokens = new HashMap<>();
    /** "register:mobile" / "login:mobile" -> {code, expiry millis}. */
    public Map<String, String[]> codes = new HashMap<>();
    /** mobile -> last code the SMS stand-in delivered. */
    public Map<String, String> lastCodes = new HashMap<>();
    /** pwdToken -> mobile; dealToken -> user id. */
    public Map<String, String> pwdTokens = new HashMap<>(), dealTokens = new HashMap<>();
    /** Uploaded files by key. */
    public Map<String, byte[]> uploads = new HashMap<>();
    public int nextId = 9001;
}
