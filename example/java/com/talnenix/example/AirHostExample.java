/*
 * Drives a game activity and two native extensions under Robolectric from a script of calls,
 * printing what each step changes. run builds the activity first, since load hands it to both
 * contexts as their host. It then feeds each script line to a function of the context named by its
 * first field. After every step, idle drains the main looper for a while and prints only what is
 * new since the last step. The new items are views in the content view, notifications, and log
 * lines of two tags, each compared against the state kept in the three shown* fields.
 */
package com.talnenix.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.adobe.air.AppEntry;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREObject;
import com.talnenix.ane.umeng.UMengContext;
import com.talnenix.ane.umeng.UMengExtension;
import com.talnenix.aneLibrary.TalneNixANE;
import com.talnenix.commonsdk.base.receiver.NotificationReceiver;
import com.umeng.analytics.MobclickAgent;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays Adobe AIR's part under Robolectric: shows the game's activity, loads both extensions as
 * AIR does and makes the calls of the file named by the system property "calls", one a line:
 * "ane|function|arg...", "umeng|function|arg...", "wait|ms" or "broadcast|text".
 */
@RunWith(RobolectricTestRunner.class)
public class AirHostExample {
    private AppEntry activity;
    /**
     * Text of the views block last printed; printViews prints again only when the newly built text
     * differs from it.
     */
    private String shownViews = "";
    /** The notifications printed so far: the manager lists them in no posting order. */
    private final List<Notification> shownNotifications = new ArrayList<Notification>();
    /** How many log lines of each UMeng tag (the extension's and the SDK's) are shown. */
    private final Map<String, Integer> shownUmengLogs = new HashMap<String, Integer>();

    @Test
    public void run() throws Exception {
        MobclickAgent.setDebugMode(true);
        // setup() takes the activity through create, start and resume; it must run before load,
        // which stores this activity in each context.
        activity = Robolectric.buildActivity(AppEntry.class).setup().get();
        Map<String, FREContext> contexts = new HashMap<String, FREContext>();
        contexts.put("ane", load(new TalneNixANE()));
        contexts.put("umeng", load(new UMengExtension()));
        // The script path comes from the system property "calls"; every line is read up front
        // before any call is made.
        List<String> lines = Files.readAllLines(Paths.get(System.getProperty("calls")));
        for (String line : lines) {
            // Only a line whose very first character is # is skipped, so "  #x" is treated as a
            // call.
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            // The -1 limit keeps trailing empty fields: "umeng|f|" gives fields ["umeng","f",""],
            // so f gets one empty-string argument instead of none.
            String[] fields = line.split("\\|", -1);
            if ("wait".equals(fields[0])) {
                // A wait line needs a numeric second field; "wait|300" idles for about 300 ms and
                // prints what changed.
                idle(Long.parseLong(fields[1]));
            } else if ("broadcast".equals(fields[0])) {
                System.out.println("BROADCAST " + fields[1]);
                activity.sendBroadcast(new Intent(activity, NotificationReceiver.class)
                        .putExtra(NotificationReceiver.INTENT_NOTIFICATION_MSG, fields[1]));
                // Gives the receiver's work 100 ms of looper time before printing, so a
                // notification it posts appears under this broadcast.
                idle(100);
            } else {
                // Arguments are the fields after the prefix and function name: "ane|show|a|b"
                // gives two, "ane|init" gives zero.
                FREObject[] args = new FREObject[fields.length - 2];
                for (int i = 0; i < args.length; i++) {
                    String arg = fields[i + 2];
                    // Only setBannerAlignWithOffset gets int arguments ("…|1|20" gives ints 1 and
                    // 20); every other function gets strings, and a non-numeric field here throws
                    // NumberFormatException.
                    args[i] = "setBannerAlignWithOffset".equals(fields[1])
                            ? FREObject.newObject(Integer.parseInt(arg)) : FREObject.newObject(arg);
                }
                System.out.println("CALL " + line);
                // The first field must be "ane" or "umeng", and the function name must be one the
                // context lists; otherwise get returns null and the next line throws.
                FREContext context = contexts.get(fields[0]);
                // String concatenation prints a null return as "null".
                System.out.println("  RETURNED " + context.getFunctions().get(fields[1]).call(context, args));
                idle(50);
            }
        }
    }

    /**
     * Initializes the extension, creates its context with an empty type, and wires it as AIR
     * would. The host activity is set, and status events are printed indented under the call that
     * raised them.
     */
    private FREContext load(FREExtension extension) {
        extension.initialize();
        FREContext context = extension.createContext("");
        context.hostActivity = activity;
        context.statusEventListener = (code, level) -> System.out.println("  EVENT " + code + " " + level);
        return context;
    }

    /** Idles the main looper for this long, so server answers and ad callbacks arrive. */
    private void idle(long ms) throws InterruptedException {
        // The do-while runs at least once, so even idle(0) drains the looper once. Each pass runs
        // the posted main-looper tasks, then sleeps 10 ms so background threads can post more;
        // idle(50) makes about five passes.
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
        printViews();
        printNotifications();
        // ShadowLog keeps every line of a tag, so the count stored after the last print marks
        // where new ones start. For example, with 3 stored and 5 now, entries 3 and 4 are printed
        // and 5 is stored.
        for (String tag : new String[] {UMengContext.TAG, "MobclickAgent"}) {
            List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
            for (int i = shownUmengLogs.getOrDefault(tag, 0); i < logs.size(); i++) {
                System.out.println("  LOG " + tag + ": " + logs.get(i).msg);
            }
            shownUmengLogs.put(tag, logs.size());
        }
    }

    private void printViews() {
        // The activity's content FrameLayout is where AdobeAdManager.showView adds banner and
        // native views.
        ViewGroup content = activity.findViewById(android.R.id.content);
        StringBuilder views = new StringBuilder();
        for (int i = 0; i < content.getChildCount(); i++) {
            View view = content.getChildAt(i);
            // Every child is expected to carry FrameLayout.LayoutParams; a child with another kind
            // would make this cast throw.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
            views.append("  VIEW size=").append(params.width).append('x').append(params.height)
                    .append(" margins(left,top,bottom)=").append(params.leftMargin).append(',')
                    .append(params.topMargin).append(',').append(params.bottomMargin)
                    .append(" gravity=0x").append(Integer.toHexString(params.gravity))
                    .append(view.getVisibility() == View.VISIBLE ? " VISIBLE" : " GONE").append('\n');
        }
        // Since shownViews starts empty, an empty content view prints nothing at first. If views
        // were printed and later all leave, "VIEWS none" is printed once.
        if (!views.toString().equals(shownViews)) {
            shownViews = views.toString();
            System.out.print(shownViews.isEmpty() ? "  VIEWS none\n" : shownViews);
        }
    }

    private void printNotifications() {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Because the manager's list has no posting order, newness is decided by membership in
        // shownNotifications rather than by position.
        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        for (Notification notification : notifications) {
            if (shownNotifications.contains(notification)) {
                continue;
            }
            shownNotifications.add(notification);
            // Each notification must have a content intent holding an explicit component;
            // otherwise reading the target class throws.
            System.out.println("  NOTIFICATION title=" + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " text=" + notification.extras.getCharSequence(Notification.EXTRA_TEXT)
                    + " opens=" + shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        }
    }
}
