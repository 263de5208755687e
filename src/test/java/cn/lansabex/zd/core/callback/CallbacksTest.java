/*
 * Exercises the request callbacks against a local HTTP server started before each test and stopped
 * after it. The server records each request's form fields into a sorted map and answers each path
 * with a body registered through serve. Each callback appends its result or error message to a
 * shared list. phone.settle() runs between requests, so list positions follow request order. The
 * last two tests call the JSON key replacer, device info and prefs helpers directly, without the
 * server.
 */
package cn.lansabex.zd.core.callback;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;

import cn.lansabex.zd.core.callback.model.LANSABEXResponse;
import cn.lansabex.zd.core.util.AesUtil;
import cn.lansabex.zd.core.util.DeviceInfo;
import cn.lansabex.zd.core.util.PrefsHelper;
import cn.lansabex.zd.shipowner.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The core module's request callbacks, against a tiny server that answers each path with a fixed body. */
@RunWith(RobolectricTestRunner.class)
public class CallbacksTest {
    static class Item {
        String name;
    }

    /**
     * Field names match the JSON keys of the served bodies; the test expects data to hold the
     * decrypted text, not the encrypted string on the wire.
     */
    static class Envelope {
        int code;
        String msg;
        Item result;
        String data;
    }

    private final Phone phone = new Phone();
    /**
     * Path to exact response bytes; the handler looks requests up here by URI path only, ignoring
     * any query.
     */
    private final Map<String, byte[]> bodies = new HashMap<>();
    /**
     * A TreeMap keeps keys sorted, which the signature check depends on; it fills across every
     * request of one test and is never cleared.
     */
    private final Map<String, String> form = new TreeMap<>();
    /**
     * Results and error messages in arrival order; the tests cast entries by index.
     */
    private final List<Object> got = new ArrayList<>();
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which serve reads back to build URLs.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            try (InputStream in = ex.getRequestBody()) {
                ByteArrayOutputStream read = new ByteArrayOutputStream();
                // Copies the request body one byte at a time until read returns -1 at its end.
                for (int b; (b = in.read()) >= 0; ) read.write(b);
                for (String pair : read.toString("UTF-8").split("&")) {
                    String[] kv = pair.split("=", 2);
                    // Pairs without '=' are dropped and a repeated key keeps its last value;
                    // values are URL-decoded but keys are not.
                    if (kv.length == 2) form.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
                }
            }
            // A path must have been registered through serve before it is requested.
            byte[] body = bodies.get(ex.getRequestURI().getPath());
            // The exact byte count is sent as the content length, so the client reads the whole
            // body.
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // a plain client: these calls go to this server, not to the backend replacement
        OkGo.getInstance().setOkHttpClient(new okhttp3.OkHttpClient());
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Stores the body as UTF-8 and returns a loopback URL on the server's actual port.
     */
    private String serve(String path, String body) throws Exception {
        bodies.put(path, body.getBytes("UTF-8"));
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * Records every outcome into got: the parsed body on success, or the exception message on
     * error.
     */
    private abstract class Collect<T> extends TypedCallback<T> {
        /**
         * Used with an anonymous subclass ({}), so the full generic type, e.g. a response wrapping
         * a list of items, stays in the subclass's declared supertype.
         */
        Collect() {
        }

        /**
         * Passes the target class directly, for a type without generic parameters.
         */
        Collect(Class<T> clazz) {
            super(clazz);
        }

        @Override
        public void onSuccess(Response<T> response) {
            got.add(response.body());
        }

        @Override
        public void onError(Response<T> response) {
            got.add(response.getException().getMessage());
        }
    }

    @Test
    public void typedCallbackTurnsEncryptedDataIntoTheTypedObject() throws Exception {
        String url = serve("/one", "{\"code\":200,\"msg\":\"ok\",\"result\":{\"name\":\"A\"},\"data\":\""
                + AesUtil.encrypt("secret 1") + "\"}");
        OkGo.<Envelope>post(url).execute(new Collect<Envelope>(Envelope.class) {
        });
        phone.settle(); // one answer at a time: they are read in order
        url = serve("/list", "{\"code\":200,\"msg\":\"ok\",\"result\":[{\"name\":\"A\"},{\"name\":\"B\"}]}");
        OkGo.<LANSABEXResponse<List<Item>>>post(url).execute(new Collect<LANSABEXResponse<List<Item>>>() {
        });
        phone.settle();

        Envelope one = (Envelope) got.get(0);
        assertEquals(200, one.code);
        assertEquals("A", one.result.name);
        assertEquals("secret 1", one.data);
        @SuppressWarnings("unchecked") LANSABEXResponse<List<Item>> list = (LANSABEXResponse<List<Item>>) got.get(1);
        assertEquals("B", list.result.get(1).name);
    }

    @Test
    public void typedCallbackHandsErrorCodesToOnError() throws Exception {
        // Each code gets its own path, so every request hits a distinct body.
        for (String code : new String[]{"602", "105", "500"}) {
            String url = serve("/e" + code, "{\"code\":" + code + ",\"msg\":\"busy\",\"result\":{}}");
            OkGo.<LANSABEXResponse<Item>>post(url).execute(new Collect<LANSABEXResponse<Item>>() {
            });
            phone.settle();
        }
        // 602 and 105 map to fixed messages; any other non-200 code, here 500, gets a message
        // built from the code and the body's msg.
        assertEquals("[账号或密码错误, 用户收取信息已过期, 错误代码：500，错误信息：busy]", got.toString());
    }

    @Test
    public void signedCallbackSignsTheSortedParameters() throws Exception {
        String url = serve("/signed", "{\"code\":200,\"msg\":\"ok\"}");
        // Seconds, matching the unit of the timestamp field checked below.
        long now = System.currentTimeMillis() / 1000;
        OkGo.<LANSABEXResponse<Void>>post(url).params("mobile", "13800000000").params("amount", "12.5")
                .execute(new SignedCallback<LANSABEXResponse<Void>>() {
                    @Override
                    public void onSuccess(Response<LANSABEXResponse<Void>> response) {
                        got.add(response.body().msg);
                    }
                });
        phone.settle();

        assertEquals("[ok]", got.toString());
        // The nonce itself is the failure message, so a mismatch shows the value.
        assertTrue(form.get("nonce"), form.get("nonce").matches("[0-9a-z]{6,13}"));
        // Allows up to five seconds between taking now and the request being built.
        assertTrue(Math.abs(Long.parseLong(form.get("timestamp")) - now) <= 5);
        // Removing sign first leaves exactly the signed fields, still in sorted key order.
        String sign = form.remove("sign");
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : form.entrySet()) {
            // Rebuilds key=value pairs joined by '&', e.g.
            // amount=12.5&mobile=13800000000&nonce=…&timestamp=….
            text.append(text.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
        }
        byte[] md5 = MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"));
        // BigInteger with signum 1 reads the digest as positive, and %032x restores leading zeros,
        // giving 32 lowercase hex digits.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), sign);
        // Exactly these four keys remain, so no other field was sent alongside the signature.
        assertEquals("[amount, mobile, nonce, timestamp]", form.keySet().toString());
    }

    @Test
    public void progressCallbacksShowADialogAroundTheRequest() throws Exception {
        // The dialog callbacks need a live activity to attach their dialog to.
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        String typed = serve("/typed", "{\"code\":200,\"msg\":\"ok\",\"result\":{\"name\":\"A\"}}");
        String text = serve("/text", "plain text");
        // Expected size after loading is 3000/4 = 750 by 40/4 = 10, a quarter of each side.
        BufferedImage image = new BufferedImage(3000, 40, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        // serve only accepts text, so it supplies the URL and the PNG bytes then replace the
        // stored body.
        String picture = serve("/png", "");
        bodies.put("/png", png.toByteArray());

        OkGo.<LANSABEXResponse<Item>>post(typed).execute(new DialogCallback<LANSABEXResponse<Item>>(activity) {
            @Override
            public void onSuccess(Response<LANSABEXResponse<Item>> response) {
                got.add(response.body().result.name);
            }
        });
        // Checked before settle: the dialog is up while the request is still pending, and
        // dismissed once it completes.
        assertShowing(true);
        phone.settle();
        assertShowing(false);

        OkGo.<String>post(text).execute(new StringProgressCallback(activity) {
            @Override
            public void onSuccess(Response<String> response) {
                got.add(response.body());
            }
        });
        assertShowing(true);
        phone.settle();
        assertShowing(false);

        OkGo.<Bitmap>post(picture).execute(new BitmapProgressCallback(activity) {
            @Override
            public void onSuccess(Response<Bitmap> response) {
                got.add(response.body().getWidth() + "x" + response.body().getHeight());
            }
        });
        assertShowing(true);
        phone.settle();
        assertShowing(false);
        assertEquals("[A, plain text, 750x10]", got.toString());
    }

    /**
     * Looks at the most recently created dialog only, so each call checks the latest callback's
     * dialog.
     */
    private static void assertShowing(boolean showing) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProgressDialog);
        assertEquals(showing, dialog.isShowing());
    }

    @Test
    public void keyReplacerReachesNestedDataAndDeviceInfoDescribesThePhone() throws Exception {
        // "data" sits at the top level, inside an array element and inside a nested object, so
        // replacement must reach all three depths.
        JSONObject json = new JSONObject("{\"data\":\"x\",\"list\":[{\"data\":\"y\"}],\"inner\":{\"data\":\"z\",\"keep\":1}}");
        JsonKeyReplacer.replaceValue("data", "new", json);
        // Gson reads untyped numbers as doubles, which is why keep comes back as 1.0.
        Map<?, ?> map = GsonUtils.fromJson(json.toString(), Map.class);
        assertEquals("new", map.get("data"));
        // The list is serialized back to JSON text to reach its first element's field.
        assertEquals("new", new JSONArray(GsonUtils.toJson(map.get("list"))).getJSONObject(0).getString("data"));
        assertEquals("{data=new, keep=1.0}", map.get("inner").toString());

        String info = DeviceInfo.getDeviceInfo(Phone.app());
        // channel prints as null, so no channel value is set in this test environment.
        assertEquals("_Android/appVersion:1.0.0/deviceBrand:" + Build.BRAND + "/deviceModel:" + Build.MODEL
                + "/systemVersion:" + Build.VERSION.RELEASE + "/channel:null", info);
    }

    @Test
    public void prefsReadBackWhatWasStoredForTheUser() {
        PrefsHelper.putValue(Phone.app(), "user_id", "42");
        PrefsHelper.putValue(Phone.app(), "mobile", "13800000000");
        // Reads back a different key than the first write, so one stored value does not overwrite
        // the other.
        assertEquals("13800000000", PrefsHelper.getValue(Phone.app(), "mobile", ""));
    }
}
