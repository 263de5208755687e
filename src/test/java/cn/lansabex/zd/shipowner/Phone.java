/*
 * Drives the app under Robolectric by keeping its own back stack of ActivityControllers, with
 * start intents and request codes held in lists at the same indexes. Every action ends in settle,
 * which idles the main looper and calls follow until nothing has happened for a while. follow
 * moves each screen the top one started onto the stack, or into external when it names no
 * component, and pops screens that finished; pop hands the result of a screen started for a result
 * to the one below it. Lookups (view, tap, link, screen) walk the decor view of the showing dialog
 * or else of the top screen, skipping any subtree that is not VISIBLE.
 */
package cn.lansabex.zd.shipowner;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.OkGo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;
import cn.lansabex.zd.server.Backend;
import cn.lansabex.zd.shipowner.ui.SplashActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: drives the app on Robolectric as a user does, against the backend replacement on
 * loopback. It keeps the stack of screens the app starts, hands results back, and waits for the
 * network and the main looper. Used by the tests and by the start command.
 */
public class Phone {
    /** One backend per JVM; the setting points the app at it before the first application starts. */
    public static Backend backend;
    /** The action of the system's permission dialog. */
    public static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";

    /**
     * Bottom screen first; an index here also indexes starts and requestCodes, so all three lists
     * are added to and removed from together.
     */
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Intent> starts = new ArrayList<>();
    /**
     * -1 marks a screen started without asking for a result, so no result is handed back when it
     * finishes.
     */
    private final List<Integer> requestCodes = new ArrayList<>();
    /** Implicit intents the app sent (dialer, picker, installer, share), newest last. */
    public final List<Intent> external = new ArrayList<>();
    /**
     * How many of the application's shown toasts newToasts has already returned.
     */
    private int toastsSeen;

    public static void startBackend() {
        // Starts the backend once per JVM and sets the "zd.server" property to its URL; reset runs
        // on every call, so each case starts from the same data.
        if (backend == null) {
            backend = Backend.start();
            System.setProperty("zd.server", backend.url());
        }
        backend.reset();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the launcher screen as the home screen does. */
    public Activity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app(), SplashActivity.class);
        return start(intent);
    }

    public <T extends Activity> T start(Intent intent) {
        // Request code -1: a launched screen hands no result back.
        push(intent, -1);
        settle();
        return top();
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T top() {
        // Null on an empty stack; the cast is unchecked, so a wrong T only fails where the caller
        // uses the value.
        return stack.isEmpty() ? null : (T) stack.get(stack.size() - 1).get();
    }

    /** Runs the main looper until the network and the looper are quiet, following the screens started. */
    public void settle() {
        // Returns after four passes in a row that changed no screen, left no OkGo call running and
        // left the looper idle, or silently after 20 seconds. Each pass sleeps 25 ms so network
        // replies from other threads can post to the looper, which makes a quiet settle take at
        // least about 100 ms.
        long deadline = System.nanoTime() + 20_000_000_000L;
        int quiet = 0;
        while (quiet < 4 && System.nanoTime() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            // The non-short-circuit | makes every pass evaluate all three checks.
            boolean busy = follow() | OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() > 0
                    | !shadowOf(Looper.getMainLooper()).isIdle();
            quiet = busy ? 0 : quiet + 1;
            sleep(25);
        }
    }

    /** Lets this much (looper) time pass, settling in between. */
    public void idle(long millis) {
        // Advances looper time in steps of at most 100 ms, settling before each step and once at
        // the end: idle(250) advances 100, 100 and then 50.
        for (long t = 0; t < millis; t += 100) {
            settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, millis - t)));
        }
        settle();
    }

    /** Waits (settling) until the condition holds, at most ten seconds. */
    public void waitFor(BooleanSupplier condition) {
        // At most 200 rounds of settle plus 50 ms; the condition is checked once more so a
        // last-moment success does not throw.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            settle();
            sleep(50);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not met in time");
        }
    }

    private boolean follow() {
        boolean changed = false;
        ShadowActivity.IntentForResult next;
        // Loops because pushing changes the top: screens the new top starts while it sets up are
        // followed in the same call.
        while (!stack.isEmpty() && (next = shadowOf((Activity) top()).getNextStartedActivityForResult()) != null) {
            changed = true;
            // An implicit intent names no component, so it is kept for pick or answerPermissions
            // to answer instead of being started.
            if (next.intent.getComponent() == null) {
                external.add(next.intent);
            } else {
                push(next.intent, next.requestCode);
            }
        }
        // Walks from the top down so removing an entry does not shift the indexes still to be
        // visited.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            if (activity.isFinishing() || activity.isDestroyed()) {
                pop(i);
                changed = true;
            }
        }
        // True resets settle's quiet count.
        return changed;
    }

    private void push(Intent intent, int requestCode) {
        // FLAG_ACTIVITY_CLEAR_TASK empties the stack first, popping from the top so each screen
        // below is restarted and resumed in turn as it becomes the top.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) {
                pop(stack.size() - 1);
            }
        }
        Activity below = top();
        if (below != null) {
            // The old top is paused before the new screen is created and stopped only after it is
            // set up, the order in which the platform moves between screens.
            stack.get(stack.size() - 1).pause();
        }
        ActivityController<? extends Activity> controller;
        try {
            // The screen class is loaded by the name in the intent's component, so every intent
            // pushed here must name one.
            controller = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        stack.add(controller);
        starts.add(intent);
        requestCodes.add(requestCode);
        controller.setup();
        // A screen already finishing is left for follow to pop instead of being stopped here.
        if (below != null && !below.isFinishing()) {
            stack.get(stack.size() - 2).stop();
        }
    }

    private void pop(int index) {
        // Removes the same index from all three lists to keep them aligned.
        ActivityController<? extends Activity> controller = stack.remove(index);
        Intent started = starts.remove(index);
        int requestCode = requestCodes.remove(index);
        Activity gone = controller.get();
        if (!gone.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        // Only removing the top entry wakes a screen below: it is restarted, given the result if
        // the removed screen was started with a request code, and resumed; removing a lower screen
        // touches no other.
        if (index == stack.size() && index > 0) {
            ActivityController<? extends Activity> below = stack.get(index - 1);
            below.restart();
            if (requestCode >= 0) {
                ShadowActivity shadow = shadowOf(gone);
                // The original start intent lets the shadow match the result to the request it
                // started.
                shadowOf(below.get()).receiveResult(started, shadow.getResultCode(), shadow.getResultIntent());
            }
            below.resume();
        }
    }

    /** The back key, to the dialog on top or else the screen (down and up, as a phone sends it). */
    public void back() {
        // The target is chosen once, before the key goes down, so both events reach the same
        // dialog or screen even if the first one closes it.
        Activity top = top();
        Dialog dialog = dialog();
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
            if (dialog != null) {
                dialog.dispatchKeyEvent(key);
            } else {
                top.dispatchKeyEvent(key);
            }
        }
        // Robolectric's Activity.onBackPressed skips the screen's own finish(); a phone calls it
        if (top.isFinishing()) {
            top.finish();
        }
        settle();
    }

    /** The showing dialog on top, or null. */
    public Dialog dialog() {
        // Searches newest first, unwrapping ContextWrappers until an Activity is reached; a dialog
        // whose context leads to no Activity counts as in view.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context owner = shown.get(i).getContext();
            while (!(owner instanceof Activity) && owner instanceof ContextWrapper) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            // a dialog of a screen below the top one is not in view
            if (shown.get(i).isShowing() && (!(owner instanceof Activity) || owner == top())) {
                return shown.get(i);
            }
        }
        return null;
    }

    private View root() {
        Dialog dialog = dialog();
        // While a dialog is showing, every lookup searches only that dialog and not the screen
        // beneath it.
        return dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    public int id(String name) {
        // getIdentifier returns 0 for an unknown name, so a misspelled id fails here rather than
        // matching nothing.
        int id = app().getResources().getIdentifier(name, "id", app().getPackageName());
        if (id == 0) {
            throw new IllegalArgumentException("no id " + name);
        }
        return id;
    }

    /** The n-th shown view with this id, on the top dialog or else the top screen. */
    public <T extends View> T view(int id, int n) {
        List<View> found = new ArrayList<>();
        collect(root(), id, found);
        // Views are counted in pre-order, a parent before its children, so n follows the order of
        // the layout tree.
        if (found.size() <= n) {
            throw new AssertionError("no shown view " + app().getResources().getResourceEntryName(id) + "#" + n);
        }
        @SuppressWarnings("unchecked") T view = (T) found.get(n);
        return view;
    }

    public <T extends View> T view(int id) {
        return view(id, 0);
    }

    private static void collect(View view, int id, List<View> found) {
        // INVISIBLE and GONE both end the walk here, hiding the view's whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), id, found);
            }
        }
    }

    public void click(int id) {
        click(id, 0);
    }

    public void click(int id, int n) {
        View view = view(id, n);
        // a check box toggles without a listener
        if (!view.performClick() && !(view instanceof Checkable)) {
            throw new AssertionError("not clickable: " + app().getResources().getResourceEntryName(id));
        }
        settle();
    }

    /** Clicks the shown view with this text, or its nearest clickable parent. */
    public void tap(String text) {
        // The first shown TextView, depth first, whose whole text equals the given text; a longer
        // text containing it does not match.
        View view = find(root(), text);
        if (view == null) {
            throw new AssertionError("no shown text " + text);
        }
        // Climbs toward the root until a clickable view is found; if none is, the outermost view
        // is clicked and the result is ignored.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View hit = find(group.getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    /** Clicks the link (a ClickableSpan) over this text in a shown text. */
    public void link(String text) {
        if (!link(root(), text)) {
            throw new AssertionError("no shown link " + text);
        }
        settle();
    }

    private static boolean link(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText() instanceof Spanned) {
            Spanned spanned = (Spanned) ((TextView) view).getText();
            // Only the first place the text occurs is searched for spans, and the first
            // ClickableSpan there is clicked.
            int at = spanned.toString().indexOf(text);
            ClickableSpan[] spans = at < 0 ? new ClickableSpan[0] : spanned.getSpans(at, at + text.length(), ClickableSpan.class);
            if (spans.length > 0) {
                spans[0].onClick(view);
                return true;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (link(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Drags the n-th shown pull-to-refresh view with this id down (refresh), or, its list scrolled to the end, up (load more). */
    public void pull(int id, int n, boolean up) {
        ViewGroup layout = view(id, n);
        // Loading more needs the list at its end, so the last item is scrolled into place and laid
        // out before dragging.
        if (up && layout.getChildAt(0) instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) layout.getChildAt(0);
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            settle();
        }
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < actions.length; i++) {
            // Down at the centre, then moves to 150 and 300 pixels off it and up at 300, 10 ms
            // apart; the offset is negative for an upward drag.
            MotionEvent event = MotionEvent.obtain(t, t + 10 * i, actions[i], layout.getWidth() / 2f,
                    layout.getHeight() / 2f + (up ? -150 : 150) * Math.min(i, 2), 0);
            layout.dispatchTouchEvent(event);
            event.recycle();
        }
        settle();
    }

    public void type(int id, String text) {
        EditText edit = view(id);
        // Replaces the whole text with one setText instead of typing keys.
        edit.setText(text);
        settle();
    }

    /** Answers the pending picture pick with a small image file. */
    public void pick() {
        // A new cache file name for each call, so repeated picks never overwrite an earlier file.
        File file = new File(app().getCacheDir(), "picked_" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(android.util.Base64.decode(
                    "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC", 0));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        pick(file);
    }

    public void pick(File file) {
        Intent request = null;
        // Answers the newest pending GET_CONTENT and removes it so it cannot be answered twice;
        // the result goes to the current top screen.
        for (int i = external.size() - 1; i >= 0 && request == null; i--) {
            if (Intent.ACTION_GET_CONTENT.equals(external.get(i).getAction())) {
                request = external.remove(i);
            }
        }
        if (request == null) {
            throw new AssertionError("no picture pick pending");
        }
        shadowOf((Activity) top()).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        settle();
    }

    /** Answers the pending permission request as the system dialog does: grants these, then hands the results to the screen. */
    public void answerPermissions(String... granted) {
        Intent request = null;
        for (int i = external.size() - 1; i >= 0 && request == null; i--) {
            if (REQUEST_PERMISSIONS.equals(external.get(i).getAction())) {
                request = external.remove(i);
            }
        }
        if (request == null) {
            throw new AssertionError("no permission request pending");
        }
        // Only the named permissions are granted; every requested permission's result is then read
        // back from the application, so any not granted is reported as denied.
        shadowOf(app()).grantPermissions(granted);
        String[] permissions = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[permissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = app().checkSelfPermission(permissions[i]);
        }
        // The names and results travel under the platform's extra keys for a permission request,
        // paired by index.
        shadowOf((Activity) top()).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", permissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        settle();
    }

    /** A push through the push stand-in: kind arrived/opened/connected/register, extras a JSON object text. */
    public void push(String kind, String extras) {
        NotificationMessage message = new NotificationMessage();
        message.notificationExtras = extras;
        String pkg = app().getPackageName();
        // The broadcast is limited to the app's package and carries the package name as its
        // category; the registration id comes from JPushInterface for the application.
        app().sendBroadcast(new Intent(JPushInterface.ACTION_RECEIVE_MESSAGE).setPackage(pkg).addCategory(pkg)
                .putExtra(JPushInterface.EXTRA_KIND, kind).putExtra(JPushInterface.EXTRA_MESSAGE, message)
                .putExtra(JPushInterface.EXTRA_CONNECTED, true)
                .putExtra(JPushInterface.EXTRA_REGISTRATION_ID, JPushInterface.getRegistrationID(app())));
        settle();
    }

    /** Texts of the toasts shown since the last call. */
    public List<String> newToasts() {
        List<String> texts = new ArrayList<>();
        List<Toast> shown = shadowOf(app()).getShownToasts();
        // Advances toastsSeen over every toast read, so a later call returns only toasts shown
        // after this one.
        for (; toastsSeen < shown.size(); toastsSeen++) {
            texts.add(String.valueOf((Object) ReflectionHelpers.getField(Shadow.extract(shown.get(toastsSeen)), "text")));
        }
        return texts;
    }

    public String lastToast() {
        // The newest toast of the whole run so far, so it can be one from an earlier action when
        // the last action showed none.
        return ShadowToast.getTextOfLatestToast();
    }

    /** The shown texts of the top dialog or screen, one line each; "text (id)" where a view has an id. */
    public String screen() {
        // For example "待分配  (title_textview)": two spaces before the id in parentheses, the form
        // the assertions match.
        StringBuilder out = new StringBuilder();
        texts(root(), out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof WebView) {
            ShadowWebView web = shadowOf((WebView) view);
            // Markup loaded as data is reduced to text by turning each tag into a space and
            // collapsing whitespace; otherwise the last loaded URL is shown, and nothing when
            // there is neither.
            String page = web.getLastLoadDataWithBaseURL() != null ? web.getLastLoadDataWithBaseURL().data
                    .replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim() : web.getLastLoadedUrl();
            out.append(page == null ? "" : "[WebView] " + page + "\n");
        } else if (view instanceof TextView) {
            TextView tv = (TextView) view;
            CharSequence text = tv.getText().length() > 0 ? tv.getText()
                    : tv instanceof EditText && tv.getHint() != null ? "[" + tv.getHint() + "]" : "";
            if (text.length() > 0 || view.isClickable()) {
                // Check boxes and other checkable texts start with "[x] " when checked and "[ ] "
                // when not.
                out.append(tv instanceof Checkable ? ((Checkable) tv).isChecked() ? "[x] " : "[ ] " : "");
                // Line breaks become spaces so each view stays on a single line.
                out.append(text.toString().replace('\n', ' '));
                if (view.getId() > 0) {
                    out.append("  (").append(view.getResources().getResourceEntryName(view.getId())).append(')');
                }
                out.append('\n');
            }
        } else if (view.isClickable() && view.getId() > 0 && !(view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0)) {
            // an icon shows the name of its picture (e.g. a message icon with or without its dot)
            int icon = view instanceof ImageView && ((ImageView) view).getDrawable() != null
                    ? shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId() : 0;
            out.append("[").append(view.getClass().getSimpleName())
                    .append(icon > 0 ? " " + view.getResources().getResourceEntryName(icon) : "").append("]  (")
                    .append(view.getResources().getResourceEntryName(view.getId())).append(")\n");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // a pager shows only its current page (a smooth scroll never ends here: nothing draws)
                if (!(view instanceof ViewPager)
                        || (int) ReflectionHelpers.getField(child.getLayoutParams(), "position") == ((ViewPager) view).getCurrentItem()) {
                    texts(child, out);
                }
            }
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // The interrupt flag is restored rather than thrown, so settle and waitFor carry on
            // with their loops.
            Thread.currentThread().interrupt();
        }
    }
}
