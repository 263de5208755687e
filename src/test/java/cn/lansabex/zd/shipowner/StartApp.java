/*
 * Runs the app from its launch screen under Robolectric from a plain main method, then replays the
 * actions in system property "steps" and prints what each screen shows. main runs the nested Run
 * class through JUnit and turns the result into the exit code. Run starts the backend replacement
 * once, launches the app, then calls act and show for each non-blank step. The one Phone instance
 * is the state they share: act drives it, and show reads its top screen, toasts and list of
 * outside intents and trims that list.
 */
package cn.lansabex.zd.shipowner;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The start command (see README): runs the launcher screen on Robolectric with the backend replacement
 * on loopback, follows each screen the app starts, takes the actions of property "steps" (separated by
 * ";") and prints each screen's shown texts, toasts and outside intents.
 * Actions: click:ID[#n], tap:TEXT, link:TEXT, type:ID=TEXT ($code = the last SMS code), swipe:ID (next page),
 * pull:ID[#n] / pullup:ID[#n] (refresh / load more), grant[:PERMISSION,..] (answers the permission request, granting these), back, wait:MS, pick[:FILE],
 * push:KIND[:EXTRAS] (a push: arrived/opened/connected/register, EXTRAS its JSON, e.g. {"type":"1","orderId":"8102"}).
 */
public class StartApp {

    public static void main(String[] args) {
        // runClasses runs Run with the Robolectric runner named by its annotation; each failure
        // prints its full stack trace, and the process exits 1 on any failure, 0 otherwise.
        Result result = JUnitCore.runClasses(Run.class);
        result.getFailures().forEach(f -> System.out.println("FAILED: " + f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run {
        /**
         * JUnit makes a new Run for each test method, and run is the only one, so this Phone lives
         * for the whole session.
         */
        private final Phone phone = new Phone();

        /**
         * BeforeClass runs once before the test, so the static backend on Phone is already
         * listening when the app first calls it.
         */
        @BeforeClass
        public static void backend() {
            Phone.startBackend();
            System.out.println("Backend replacement at " + Phone.backend.url()
                    + " (demo account 13800000000 / demo1234)");
        }

        @Test
        public void run() {
            phone.launch();
            phone.idle(300);
            show("start");
            // With no property the default "" splits into one empty element, which the blank check
            // skips, so only the start screen is printed; "a;;b" likewise skips the empty middle
            // step.
            String steps = System.getProperty("steps", "");
            for (String step : steps.split(";")) {
                if (!step.trim().isEmpty()) {
                    act(step.trim());
                    show(step.trim());
                }
            }
        }

        private void act(String step) {
            // The step is split at the first colon only, so the argument may contain colons, as
            // push:KIND:EXTRAS and JSON extras need; a step without a colon such as "back" gets an
            // empty argument.
            String[] kv = step.split(":", 2);
            String arg = kv.length > 1 ? kv[1] : "";
            switch (kv[0]) {
                case "click":
                    // An optional "#n" after the id gives the index passed to click, 0 when
                    // absent; anything after "#" that is not a number throws
                    // NumberFormatException.
                    String[] idn = arg.split("#");
                    phone.click(phone.id(idn[0]), idn.length > 1 ? Integer.parseInt(idn[1]) : 0);
                    break;
                case "tap":
                    phone.tap(arg);
                    break;
                case "link":
                    phone.link(arg);
                    break;
                case "type":
                    // The text must contain "=", and only the first one splits, so the typed text
                    // may contain "=" itself. Every "$code" in it is replaced by the backend's
                    // last SMS code before typing.
                    String[] it = arg.split("=", 2);
                    phone.type(phone.id(it[0]), it[1].replace("$code", String.valueOf(Phone.backend.lastCode())));
                    break;
                case "swipe":
                    // Moves one page forward without animation; ViewPager clamps the index to the
                    // last page, so swiping on the last page leaves it there. settle then lets the
                    // new page lay out.
                    ViewPager pager = phone.view(phone.id(arg));
                    pager.setCurrentItem(pager.getCurrentItem() + 1, false);
                    phone.settle();
                    break;
                case "pull":
                case "pullup":
                    String[] pn = arg.split("#");
                    // "pullup" passes true (load more) and "pull" passes false (refresh); "#n" is
                    // read as for click.
                    phone.pull(phone.id(pn[0]), pn.length > 1 ? Integer.parseInt(pn[1]) : 0, kv[0].equals("pullup"));
                    break;
                case "grant":
                    // An empty argument answers the request with nothing granted. Bare names get
                    // the platform prefix, so grant:CAMERA,READ_CONTACTS becomes
                    // android.permission.CAMERA and android.permission.READ_CONTACTS; names
                    // containing a dot are kept as given.
                    String[] permissions = arg.isEmpty() ? new String[0] : arg.split(",");
                    for (int i = 0; i < permissions.length; i++) {
                        permissions[i] = permissions[i].contains(".") ? permissions[i] : "android.permission." + permissions[i];
                    }
                    phone.answerPermissions(permissions);
                    break;
                case "push":
                    String[] pe = arg.split(":", 2);
                    // Extras default to "{}", so push:opened sends an empty JSON object.
                    phone.push(pe[0], pe.length > 1 ? pe[1] : "{}");
                    break;
                case "back":
                    phone.back();
                    break;
                case "wait":
                    phone.idle(Long.parseLong(arg));
                    break;
                case "pick":
                    if (arg.isEmpty()) {
                        phone.pick();
                    } else {
                        phone.pick(new File(arg));
                    }
                    break;
                default:
                    // An unknown verb throws, which fails the test and makes main exit 1.
                    throw new IllegalArgumentException("unknown action " + step);
            }
            // Every action is followed by 300 ms of idle time so that posted work and newly
            // started screens settle before show prints them.
            phone.idle(300);
        }

        private void show(String step) {
            System.out.println();
            // The header names the top activity's simple class, or "(app closed)" when none is on
            // top, and adds " + dialog" when a dialog is showing.
            System.out.println("---- after " + step + ": " + (phone.top() == null ? "(app closed)"
                    : phone.top().getClass().getSimpleName()) + (phone.dialog() != null ? " + dialog" : "") + " ----");
            if (phone.top() != null) {
                System.out.print(phone.screen());
            }
            for (String toast : phone.newToasts()) {
                System.out.println("toast: " + toast);
            }
            for (Intent intent : phone.external) {
                System.out.println("intent: " + intent.getAction() + " " + (intent.getData() == null ? "" : intent.getData()));
            }
            // Printed intents are removed except content picks and permission requests, which stay
            // in the list and so are printed again after each later step until something else
            // removes them.
            phone.external.removeIf(i -> !Intent.ACTION_GET_CONTENT.equals(i.getAction()) && !Phone.REQUEST_PERMISSIONS.equals(i.getAction()));
        }
    }
}
