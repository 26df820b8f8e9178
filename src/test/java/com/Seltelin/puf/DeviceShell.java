/*
 * Drives the app's activities under Robolectric from text commands and keeps its own back stack of
 * activity controllers in place of the system's. Each command acts on the top activity or its
 * showing dialog, then settle() advances the main looper. While it does so, followActivities
 * launches and finishes activities, runServices starts services, and busy() keeps settle waiting
 * until backend calls and AsyncTasks finish. screen() then renders the visible texts, fields,
 * dialog and new toasts as lines. start must run first, because top(), screen() and most commands
 * read the stack; the pending image request fields carry a camera or gallery request from
 * followActivities to image.
 */
package com.Seltelin.puf;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.Seltelin.puf.login.LoginActivity;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.androidnetworking.common.ANRequest;
import com.google.firebase.messaging.RemoteMessage;
import com.squareup.picasso.PicassoProvider;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The device: runs the app's activities under Robolectric as a phone would, one command a line from
 * standard input, and prints the screen after each (README: "Start"). Tests drive the same methods.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceShell {
    /**
     * Foreground activity first: push and peek both work at the front of the deque.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /**
     * Request code each stacked activity was started with, or -1 when it was not started for a
     * result. Keyed by identity of the activity object.
     */
    private final Map<Activity, Integer> requestCodes = new IdentityHashMap<>();
    /**
     * Number of toasts already printed, so each screen lists only the newer ones.
     */
    private int toastsSeen;
    /** The gallery/camera request waiting for the host's image: asking activity, request code, intent. */
    private Activity asker;
    /**
     * Together with asker and asked, set by followActivities when an outside intent is started for
     * a result, and cleared by image.
     */
    private int askerCode;
    private Intent asked;
    /** The permissions the user allowed on this device: all that the manifest asks for. */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Starts at LoginActivity and reads lines until end of input or "quit". A failing command
     * prints "! " and the exception, and the loop goes on. The screen is printed after every line,
     * failed ones included.
     */
    @Test
    public void run() throws Exception {
        start(LoginActivity.class);
        System.out.println(screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty()) continue;
            if (line.equals("quit")) break;
            try {
                command(line);
            } catch (Exception e) {
                System.out.println("! " + e);
            }
            System.out.println(screen());
        }
    }

    public void start(Class<? extends Activity> cls) throws Exception {
        // The backend must answer before the first activity can make requests to it.
        BackendProcess.ensureRunning();
        // With real spinner selection, selecting the position already shown fires no
        // onItemSelected, as on a device.
        System.setProperty("robolectric.useRealSpinnerSelection", "true"); // as a phone: no onItemSelected for the same position
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        Robolectric.setupContentProvider(PicassoProvider.class, "com.Seltelin.puf.com.squareup.picasso");
        // -1: the first activity was not started for a result.
        launch(new Intent(RuntimeEnvironment.getApplication(), cls), -1);
        settle();
    }

    /** One shell command: type, click, check, pick, menu, drawer, back, screen, shot, image, push, token. */
    public void command(String line) throws Exception {
        // words keeps quoted phrases whole, so `type et_amount "12 50"` gives type, et_amount and
        // 12 50.
        List<String> a = words(line);
        switch (a.get(0)) {
            case "type": {
                View v = view(a.get(1));
                List<View> inner = new ArrayList<>();
                collectLeaves(v, inner);
                // When the named view is not itself a text view, for example a FloatingEditText
                // layout, the text goes to the last EditText among its leaves.
                for (View c : inner) if (!(v instanceof TextView) && c instanceof EditText) v = c;
                ((TextView) v).setText(a.get(2));
                break;
            }
            case "click": press(a.get(1)); break;
            case "check": view(a.get(1)).performClick(); break;
            case "pick": pick(a.get(1), a.get(2)); break;
            case "menu": shadowOf(top()).clickMenuItem(id(a.get(1))); break;
            case "drawer": drawer(Integer.parseInt(a.get(1))); break;
            case "back": back(); break;
            case "screen": break;
            case "shot": shot(a.get(1)); break;
            case "image": image(new java.io.File(a.get(1))); break;
            case "push": push(a.get(1), a.get(2)); break;
            // Builds and creates MessagingService, then hands it the given token as a token
            // refresh.
            case "token": Robolectric.buildService(MessagingService.class).create().get().onNewToken(a.get(1)); break;
            default: throw new IllegalArgumentException("unknown command " + a.get(0));
        }
        // Settles after every command, so the next screen shows its effects and any backend reply.
        settle();
    }

    public Activity top() {
        return stack.peek().get();
    }

    public void type(String id, String text) throws Exception {
        // The text is quoted so its spaces survive word splitting.
        command("type " + id + " \"" + text + "\"");
    }

    public void click(String target) throws Exception {
        command("click \"" + target + "\"");
    }

    private void press(String target) {
        // A target that looks like an identifier and resolves to a view on screen is taken as an
        // id. Anything else is matched by its shown text, so "btnSubmit" finds the button by id
        // while "Save Voucher" looks for that label.
        View v = target.matches("[A-Za-z_][A-Za-z0-9_]*") && id(target) != 0 && find(id(target)) != null
                ? find(id(target)) : withText(target);
        if (v == null) throw new IllegalArgumentException("nothing shows " + target);
        // Climbs from the view to the first ancestor that is a row of a list, which fires the
        // list's item click (spinners excluded), or that is clickable itself. Tapping the label
        // inside a row therefore selects the row.
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            if (c.getParent() instanceof AdapterView && !(c.getParent() instanceof Spinner)) {
                AdapterView<?> list = (AdapterView<?>) c.getParent();
                int pos = list.getPositionForView(c);
                list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
                return;
            }
            if (c.isClickable() || c.hasOnClickListeners()) {
                c.performClick();
                return;
            }
        }
        // With no clickable ancestor the view is clicked anyway, which does nothing if it has no
        // listener.
        v.performClick();
    }

    private void pick(String target, String choice) {
        View v = view(target);
        // A choice of digits only is a position, anything else is matched as text.
        boolean byIndex = choice.matches("\\d+");
        if (v instanceof Spinner) {
            Spinner s = (Spinner) v;
            int n = byIndex ? Integer.parseInt(choice) : -1;
            // Compares each item's String.valueOf with the choice. With no match, n stays -1 and
            // that is what setSelection gets.
            for (int i = 0; n < 0 && i < s.getCount(); i++)
                if (String.valueOf(s.getItemAtPosition(i)).equals(choice)) n = i;
            s.setSelection(n);
            return;
        }
        if (v instanceof ViewPager && byIndex) {
            ((ViewPager) v).setCurrentItem(Integer.parseInt(choice), false);
            return;
        }
        if (v instanceof AutoCompleteTextView) {
            AutoCompleteTextView a = (AutoCompleteTextView) v;
            // Typing the choice first makes the adapter filter, and settle lets that filtering
            // finish before the rows are read.
            if (!byIndex) a.setText(choice);
            settle();
            // Passed to the listener as the parent, as the drop-down list would be.
            ListView list = new ListView(a.getContext()); // the drop-down the suggestion is tapped in
            list.setAdapter(a.getAdapter());
            for (int i = 0; i < a.getAdapter().getCount(); i++) {
                View row = a.getAdapter().getView(i, null, (ViewGroup) a.getParent());
                boolean shows = withText(row, choice) != null;
                // A row matches by position, by a shown text equal to the choice, or by its item's
                // string value.
                if (byIndex ? i == Integer.parseInt(choice) : shows || String.valueOf(a.getAdapter().getItem(i)).equals(choice)) {
                    // When the row does not show the choice, the box gets the item's string
                    // without starting a new filter, so code that reads the box text after the tap
                    // sees a match.
                    if (!shows) a.setText(String.valueOf(a.getAdapter().getItem(i)), false);
                    // Calls the app's item listener directly, as a tap on the suggestion would;
                    // VoucherEntry records the member this way.
                    a.getOnItemClickListener().onItemClick(list, row, i, a.getAdapter().getItemId(i));
                    return;
                }
            }
        }
        // Other groups offer their leaves as options. A RadioGroup is checked by the option's id,
        // anything else is pressed through the nearest view with a click listener.
        if (v instanceof ViewGroup) {
            List<View> options = new ArrayList<>();
            collectLeaves(v, options);
            for (int i = 0; i < options.size(); i++) {
                View o = options.get(i);
                String text = o instanceof TextView ? ((TextView) o).getText().toString() : "";
                if (byIndex ? i == Integer.parseInt(choice) : text.equals(choice)) {
                    if (v instanceof RadioGroup) ((RadioGroup) v).check(o.getId());
                    else press(o);
                    return;
                }
            }
        }
        throw new IllegalArgumentException(target + " has no option " + choice);
    }

    /**
     * Only a view with a click listener is clicked. If none on the way up has one, nothing
     * happens.
     */
    private void press(View v) {
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null)
            if (c.hasOnClickListeners()) {
                c.performClick();
                return;
            }
    }

    /**
     * Opens the drawer and clicks the row at this adapter position of nav_drawer_recycler_view.
     */
    private void drawer(int row) {
        DrawerLayout d = top().findViewById(id("drawer_view"));
        d.openDrawer(GravityCompat.START);
        RecyclerView rv = top().findViewById(id("nav_drawer_recycler_view"));
        // Settles before the lookup so the recycler has laid out and bound its rows.
        settle();
        rv.findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    private void back() {
        // An open dialog is cancelled first; only without one does the activity get the back
        // press.
        Dialog d = dialog();
        if (d != null) d.cancel();
        else top().onBackPressed();
    }

    /** The host's gallery/camera: copies FILE to the device's Pictures and answers the pending image request or file picker with it. */
    private void image(java.io.File file) throws Exception {
        // The copy lands in the public Pictures directory under the file's own name, replacing any
        // earlier copy.
        java.io.File copy = new java.io.File(android.os.Environment.getExternalStoragePublicDirectory("Pictures"), file.getName());
        copy.getParentFile().mkdirs();
        java.nio.file.Files.copy(file.toPath(), copy.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        Intent data = new Intent();
        // A camera capture request gets the decoded bitmap in the "data" extra. Every other answer
        // carries the copy's file Uri.
        if (asker != null && android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(asked.getAction()))
            data.putExtra("data", android.graphics.BitmapFactory.decodeFile(copy.getPath()));
        else data.setData(android.net.Uri.fromFile(copy));
        // A still-living asker gets the result directly. Otherwise an open file picker is finished
        // with the copy as its MEDIA_FILES result, and followActivities hands that back to the
        // activity that opened it.
        if (asker != null && !asker.isDestroyed()) shadowOf(asker).callOnActivityResult(askerCode, Activity.RESULT_OK, data);
        else if (top() instanceof com.jaiselrahman.filepicker.activity.FilePickerActivity) {
            ArrayList<com.jaiselrahman.filepicker.model.MediaFile> picked = new ArrayList<>();
            picked.add(new com.jaiselrahman.filepicker.model.MediaFile(copy));
            top().setResult(Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(com.jaiselrahman.filepicker.activity.FilePickerActivity.MEDIA_FILES, picked));
            top().finish();
        } else throw new IllegalStateException("no image request is pending");
        // Cleared so each image answers one request only.
        asker = null;
    }

    /** Hands a notification message to MessagingService as FCM would, and prints the notification it posts. */
    private void push(String title, String body) {
        Bundle b = new Bundle();
        // The gcm.n keys make RemoteMessage carry a notification with this title and body.
        b.putString("gcm.n.e", "1");
        b.putString("gcm.n.title", title);
        b.putString("gcm.n.body", body);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Only notification id 1 is watched. It is printed only when the object after the call
        // differs from the one before, a new or replaced post.
        Notification before = shadowOf(nm).getNotification(1);
        Robolectric.buildService(MessagingService.class).create().get().onMessageReceived(new RemoteMessage(b));
        Notification n = shadowOf(nm).getNotification(1);
        if (n != null && n != before) System.out.println("(notification: " + n.extras.get(Notification.EXTRA_TITLE) + ": " + n.extras.get(Notification.EXTRA_TEXT) + ")");
    }

    private void shot(String file) throws Exception {
        // Draws the dialog's window when one shows, else the activity's, at the size of its last
        // layout.
        View root = dialog() != null ? dialog().getWindow().getDecorView() : top().getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Runs the main looper, starts what the app started and finishes what it finished, until the backend has answered. */
    public void settle() {
        // Runs for at most 8 s and returns once 300 ms pass with no activity change, no service
        // start, no busy work and an idle main looper. For example, a backend reply that arrives
        // at 1.2 s is handled in the next frames, and the loop then returns about 0.3 s after the
        // last change.
        long end = System.currentTimeMillis() + 8000, quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < end) {
            // Moves the clock on 16 ms and runs what falls due.
            shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS); // a frame passes, as on a phone
            // Non-short-circuit | so services still run in a pass where activities changed.
            boolean changed = followActivities() | runServices();
            if (changed || busy() || !shadowOf(Looper.getMainLooper()).isIdle()) quietSince = System.currentTimeMillis();
            if (System.currentTimeMillis() - quietSince > 300) return;
            // Real time passes so background threads and the backend process can progress between
            // frames.
            sleep(50);
        }
    }

    /** True while a request to the backend or an AsyncTask's background work is under way. */
    private static boolean busy() {
        // Counts AsyncTask work that is running at this moment.
        int running = ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount();
        try {
            // The networking library's shared OkHttp client is read from a private static field.
            // Its running calls count as busy.
            Field client = ANRequest.class.getDeclaredField("defaultClient");
            client.setAccessible(true);
            OkHttpClient c = (OkHttpClient) client.get(null);
            if (c != null) running += c.dispatcher().runningCallsCount();
            Field volley = MyApplication.class.getDeclaredField("mRequestQueue");
            volley.setAccessible(true);
            RequestQueue q = RuntimeEnvironment.getApplication() instanceof MyApplication
                    ? (RequestQueue) volley.get(RuntimeEnvironment.getApplication()) : null;
            final int[] queued = {0};
            // The filter counts each request and answers false, since the count never drops below
            // zero, so cancelAll cancels nothing and only reports how many requests the Volley
            // queue holds.
            if (q != null) q.cancelAll(new RequestQueue.RequestFilter() {
                public boolean apply(Request<?> r) { return ++queued[0] < 0; }
            });
            running += queued[0];
        } catch (ReflectiveOperationException e) {
            // A field that cannot be read stops the run instead of letting settle assume nothing
            // is pending.
            throw new IllegalStateException(e);
        }
        return running > 0;
    }

    /**
     * Returns whether any activity was launched or finished in this pass.
     */
    private boolean followActivities() {
        boolean changed = false;
        Application app = RuntimeEnvironment.getApplication();
        Map<Intent, Integer> codes = new IdentityHashMap<>();
        Activity from = stack.isEmpty() ? null : top();
        if (!stack.isEmpty())
            for (ShadowActivity.IntentForResult f; (f = shadowOf(top()).getNextStartedActivityForResult()) != null; )
                codes.put(f.intent, f.requestCode);
        List<Intent> started = new ArrayList<>();
        // Each intent is inserted at the front, so the list runs in the reverse of the order the
        // shadow hands them out.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) started.add(0, i);
        for (Intent next : started) {
            // An intent without a component leaves the app, for example a camera or gallery
            // request. It is printed, and when started for a result it becomes the pending request
            // that image answers.
            if (next.getComponent() == null) {
                System.out.println("(opens outside the app: " + next.getAction() + " " + next.getData() + ")");
                if (codes.containsKey(next)) {
                    asker = from;
                    askerCode = codes.get(next);
                    asked = next;
                }
                continue;
            }
            // FLAG_ACTIVITY_CLEAR_TASK empties the whole stack before the new activity starts.
            if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                while (!stack.isEmpty()) close();
            }
            launch(next, codes.containsKey(next) ? codes.get(next) : -1);
            changed = true;
        }
        // Iterates over a copy because finished controllers are removed from the stack inside the
        // loop.
        for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
            Activity done = c.get();
            if (!done.isFinishing()) continue;
            boolean wasTop = done == top();
            int code = requestCodes.remove(done);
            stack.remove(c);
            c.pause().stop().destroy();
            if (wasTop && !stack.isEmpty()) {
                // A result is delivered only when the finished activity was on top and had a
                // request code of 0 or more. The activity below is then brought back to the front.
                if (code >= 0) shadowOf(top()).callOnActivityResult(code, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                stack.peek().restart().start().resume();
            }
            changed = true;
        }
        return changed;
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent, int requestCode) {
        try {
            // The covered activity is paused and stopped, as when another screen opens over it.
            if (!stack.isEmpty()) stack.peek().pause().stop();
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup takes the new activity through create, start and resume, so it is visible at
            // once.
            stack.push(Robolectric.buildActivity(cls, intent).setup());
            requestCodes.put(top(), requestCode);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void close() {
        ActivityController<? extends Activity> c = stack.pop();
        requestCodes.remove(c.get());
        c.pause().stop().destroy();
    }

    @SuppressWarnings("unchecked")
    private boolean runServices() {
        Application app = RuntimeEnvironment.getApplication();
        boolean ran = false;
        for (Intent s; (s = shadowOf(app).getNextStartedService()) != null; ) {
            try {
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(s.getComponent().getClassName());
                // Each started service is created and given one start command with flags 0 and
                // start id 1. Its controller is not kept, so it is never destroyed.
                Robolectric.buildService(cls, s).create().startCommand(0, 1);
                ran = true;
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return ran;
    }

    /** The screen: activity, title, the visible texts, hints and values in order, the dialog on top and every toast shown since. */
    public String screen() {
        // The first line names the activity and, when a toolbar_title text view exists, its title.
        StringBuilder sb = new StringBuilder("== ").append(top().getClass().getSimpleName());
        View title = top().findViewById(id("toolbar_title"));
        if (title instanceof TextView) sb.append(" | ").append(((TextView) title).getText());
        sb.append('\n');
        dump(top().getWindow().getDecorView(), sb);
        Dialog d = dialog();
        if (d != null) {
            sb.append("-- dialog --\n");
            dump(d.getWindow().getDecorView(), sb);
        }
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        // The text of each new toast is read from its shadow's "text" field.
        for (int i = toastsSeen; i < toasts.size(); i++)
            sb.append("toast: ").append((String) ReflectionHelpers.getField(Shadow.extract(toasts.get(i)), "text")).append('\n');
        toastsSeen = toasts.size();
        return sb.toString();
    }

    private void dump(View v, StringBuilder sb) {
        if (!v.isShown()) return;
        // Only ids in the app's package (top byte 0x7f) or the platform's (0x01) get names. For
        // example 0x7f0a0123 >>> 24 is 0x7f, while ids made in code with other top bytes print as
        // "field" or with no name.
        String name = v.getId() >>> 24 == 0x7f || v.getId() >>> 24 == 0x01 ? entryName(v.getId()) : null;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String text = t.getText().toString().replace('\n', ' ');
            String hint = t.getHint() != null ? t.getHint().toString() : "";
            String mark = v instanceof CompoundButton ? (((CompoundButton) v).isChecked() ? "[x] " : "[ ] ") : "";
            // Fields print as name = "text" with their hint in brackets. Other text views print as
            // [name], then [x] or [ ] for checkable ones, then their text, and are skipped when
            // both text and mark are empty.
            if (v instanceof EditText)
                sb.append(name != null ? name : "field").append(" = \"").append(text).append("\"")
                        .append(hint.isEmpty() ? "" : "  (" + hint + ")").append('\n');
            else if (!text.isEmpty() || !mark.isEmpty())
                sb.append(name != null ? "[" + name + "] " : "").append(mark).append(text).append('\n');
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View c = ((ViewGroup) v).getChildAt(i);
                int left = c.getLeft() - v.getScrollX();
                // Only ViewPager pages inside the visible strip are dumped. With width 360 and
                // scrollX 360, a page at left 720 gives 360, which is not less than 360, so it is
                // skipped.
                if (!(v instanceof ViewPager) || (left < v.getWidth() && left + c.getWidth() > 0)) dump(c, sb);
            }
    }

    private Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // The newest dialog that is still showing and does not belong to a destroyed activity.
        for (int i = shown.size() - 1; i >= 0; i--) if (shown.get(i).isShowing() && !ofClosedScreen(shown.get(i))) return shown.get(i);
        return null;
    }

    /** A dialog left open by a destroyed activity: a phone removes its window with the activity's. */
    private static boolean ofClosedScreen(Dialog d) {
        Context c = d.getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        return c instanceof Activity && ((Activity) c).isDestroyed();
    }

    /** A view by its R.id name, else by its tag (the fields a screen builds in code, e.g. FIELD1). */
    public View view(String name) {
        // Lookup order: app id, then platform id, then tag in the dialog, then tag in the
        // activity.
        View v = find(id(name));
        if (v == null) v = find(RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "android"));
        if (v == null && dialog() != null) v = dialog().getWindow().getDecorView().findViewWithTag(name);
        if (v == null) v = top().getWindow().getDecorView().findViewWithTag(name);
        if (v == null) throw new IllegalArgumentException("no view " + name + " on the screen");
        return v;
    }

    private View find(int id) {
        Dialog d = dialog();
        // The showing dialog is searched before the activity underneath.
        View v = d != null ? d.getWindow().getDecorView().findViewById(id) : null;
        return v != null ? v : top().getWindow().getDecorView().findViewById(id);
    }

    private static View withText(View root, String text) {
        List<View> all = new ArrayList<>();
        collectLeaves(root, all);
        for (View v : all) if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        return null;
    }

    /**
     * Only shown views count, with newlines compared as spaces. Dialog leaves come first, so a
     * dialog button wins over an activity view with the same label.
     */
    private View withText(String text) {
        List<View> all = new ArrayList<>();
        Dialog d = dialog();
        if (d != null) collectLeaves(d.getWindow().getDecorView(), all);
        collectLeaves(top().getWindow().getDecorView(), all);
        for (View v : all)
            if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().replace('\n', ' ').equals(text)) return v;
        return null;
    }

    private static void collectLeaves(View v, List<View> out) {
        // Collects every view without children, depth first. Groups that have children are not
        // added themselves.
        if (v instanceof ViewGroup && !(v instanceof AdapterView && ((ViewGroup) v).getChildCount() == 0)) {
            ViewGroup g = (ViewGroup) v;
            if (g.getChildCount() == 0) out.add(v);
            for (int i = 0; i < g.getChildCount(); i++) collectLeaves(g.getChildAt(i), out);
        } else out.add(v);
    }

    private int id(String name) {
        Application app = RuntimeEnvironment.getApplication();
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        // The app's package is tried first, then the platform's; 0 means neither has the name.
        return id != 0 ? id : app.getResources().getIdentifier(name, "id", "android");
    }

    private String entryName(int id) {
        try {
            // null when the id has no resource name.
            return top().getResources().getResourceEntryName(id);
        } catch (Exception e) {
            return null;
        }
    }

    private static List<String> words(String line) {
        List<String> out = new ArrayList<>();
        // Each match is either a quoted run, returned without its quotes, or a run of non-space
        // characters. "" gives an empty word.
        Matcher m = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(line);
        while (m.find()) out.add(m.group(1) != null ? m.group(1) : m.group(2));
        return out;
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that catching the exception cleared.
            Thread.currentThread().interrupt();
        }
    }
}
