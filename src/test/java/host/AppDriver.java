package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part of running the app under Robolectric: what Android's activity manager and a
 * user's finger do on a device. It starts the manifest's launcher, starts every activity the app
 * asks for (and hands results back), finishes what the app finishes, lets time pass on the main
 * looper while background work (network, database) runs for real, and finds, taps and types into
 * views of every window (activities, dialogs, popups). The app's own classes do the rest.
 */
public class AppDriver {

    /** One started activity and the request that started it. */
    private static final class Entry {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;

        Entry(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    private final List<Entry> stack = new ArrayList<>();
    /** Any activity started so far: Robolectric logs every started intent in one list behind it. */
    private Activity anyActivity;
    private final List<Intent> outsideIntents = new ArrayList<>();

    /**
     * A screen outside the app, over it: another app's screen that an intent of the app opened, or
     * a platform dialog it asked for (a permission request, or the screen-capture consent, the one
     * outside screen this app starts for a result).
     */
    private static final class Outside {
        final Activity asker;
        final Intent intent;
        final int requestCode;
        final ShadowActivity.PermissionsRequest permissions;

        Outside(Activity asker, Intent intent, int requestCode, ShadowActivity.PermissionsRequest permissions) {
            this.asker = asker;
            this.intent = intent;
            this.requestCode = requestCode;
            this.permissions = permissions;
        }

        boolean asks() {
            return permissions != null || requestCode >= 0;
        }
    }

    private final List<Outside> outside = new ArrayList<>();
    private final Set<ShadowActivity.PermissionsRequest> permissionRequests = Collections.newSetFromMap(new IdentityHashMap<>());
    private int toastsSeen;
    private long toastShownAt;

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the activity the manifest declares as launcher, as the home screen would. */
    public Activity launch() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return start(intent, -1);
    }

    /** Delivers an intent from outside the app (a notification, another app). */
    public Activity start(Intent intent) {
        return start(intent, -1);
    }

    private Activity start(Intent intent, int requestCode) {
        Class<? extends Activity> cls = activityClass(intent);
        if (cls == null) {
            outsideIntents.add(intent);
            if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {   // the dialog a permission request shows
                outside.add(new Outside(current(), intent, requestCode, null));
            }
            return null;
        }
        int flags = intent.getFlags();
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) {
                close(stack.remove(stack.size() - 1), false);
            }
        } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).controller.get().getClass() == cls) {
                    while (stack.size() > i + 1) {
                        close(stack.remove(stack.size() - 1), false);
                    }
                    Entry existing = stack.get(i);
                    existing.controller.newIntent(intent).restart().resume();
                    return existing.controller.get();
                }
            }
        }
        if (!stack.isEmpty()) {
            Entry top = stack.get(stack.size() - 1);
            if (!top.controller.get().isFinishing()) {
                top.controller.pause().stop();
            }
        }
        if (intent.getComponent() == null) {
            intent = new Intent(intent).setClass(app(), cls);
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        stack.add(new Entry(controller, intent, requestCode));
        anyActivity = controller.get();
        controller.setup();
        return controller.get();
    }

    @SuppressWarnings("unchecked")
    private Class<? extends Activity> activityClass(Intent intent) {
        ComponentName component = intent.getComponent();
        String name = null;
        if (component != null && component.getPackageName().equals(app().getPackageName())) {
            name = component.getClassName();
        } else if (component == null) {
            ResolveInfo info = app().getPackageManager().resolveActivity(intent, 0);
            if (info != null && info.activityInfo != null
                    && app().getPackageName().equals(info.activityInfo.packageName)) {
                name = info.activityInfo.name;
            }
        }
        if (name == null) {
            return null;
        }
        try {
            return (Class<? extends Activity>) Class.forName(name, true, getClass().getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("The manifest names a missing activity: " + name, e);
        }
    }

    /** Lets the main looper run what is due, starting and finishing activities as asked. */
    public void settle() {
        for (int round = 0; round < 50; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = false;
            ShadowActivity.IntentForResult next;
            List<ShadowActivity.IntentForResult> started = new ArrayList<>();
            while (anyActivity != null
                    && (next = shadowOf(anyActivity).getNextStartedActivityForResult()) != null) {
                started.add(0, next);
            }
            for (ShadowActivity.IntentForResult request : started) {
                start(request.intent, request.requestCode);
                changed = true;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                Entry entry = stack.get(i);
                if (entry.controller.get().isFinishing()) {
                    stack.remove(i);
                    close(entry, true);
                    changed = true;
                }
            }
            for (Entry entry : stack) {
                ShadowActivity.PermissionsRequest asked = shadowOf(entry.controller.get()).getLastRequestedPermission();
                if (asked != null && permissionRequests.add(asked)) {
                    outside.add(new Outside(entry.controller.get(), null, -1, asked));
                }
            }
            if (ShadowToast.shownToastCount() != toastsSeen) {
                toastsSeen = ShadowToast.shownToastCount();
                toastShownAt = SystemClock.uptimeMillis();
            }
            if (!changed) {
                return;
            }
        }
    }

    private void close(Entry entry, boolean deliverResult) {
        Activity activity = entry.controller.get();
        if (!activity.isFinishing()) {
            activity.finish();
        }
        entry.controller.pause().stop().destroy();
        outside.removeIf(o -> o.asker == activity && o.asks());
        if (stack.isEmpty()) {
            return;
        }
        Entry below = stack.get(stack.size() - 1);
        if (deliverResult && entry.requestCode >= 0) {
            ShadowActivity finished = shadowOf(activity);
            shadowOf(below.controller.get())
                    .receiveResult(entry.intent, finished.getResultCode(), finished.getResultIntent());
        }
        if (deliverResult && !below.controller.get().isFinishing()) {
            below.controller.restart().resume();
        }
    }

    /**
     * Lets {@code millis} pass: the main looper's clock moves in step with real time, so background
     * work (network, database) and clocks the app reads from the system stay in line with it.
     */
    public void waitFor(long millis) {
        long start = System.nanoTime();
        long advanced = 0;
        while (advanced < millis) {
            settle();
            try {
                Thread.sleep(Math.min(50, millis - advanced));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            long step = Math.min(millis, (System.nanoTime() - start) / 1_000_000) - advanced;
            if (step > 0) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
                advanced += step;
            }
        }
        settle();
    }

    /** Waits (up to {@code millis}) until the condition holds; false when it never did. */
    public boolean waitUntil(long millis, java.util.function.BooleanSupplier condition) {
        long step = 50;
        for (long passed = 0; passed <= millis; passed += step) {
            settle();
            if (condition.getAsBoolean()) {
                return true;
            }
            waitFor(step);
        }
        return condition.getAsBoolean();
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    public List<Activity> activities() {
        List<Activity> list = new ArrayList<>();
        for (Entry entry : stack) {
            list.add(entry.controller.get());
        }
        return list;
    }

    /** The screens outside the app that are over it, topmost last, as {@link #describe()} names them. */
    public List<String> outsideScreens() {
        List<String> screens = new ArrayList<>();
        for (Outside o : outside) {
            if (o.permissions != null) {
                screens.add("permission dialog: " + String.join(", ", o.permissions.requestedPermissions) + " (allow or deny)");
            } else {
                screens.add((o.asks() ? "asks the app's answer: " : "another app: ") + o.intent
                        + (o.asks() ? " (allow or deny)" : " (back returns)"));
            }
        }
        return screens;
    }

    /**
     * The user answers the topmost screen outside the app: a permission dialog grants or denies,
     * the screen-capture consent starts the capture or cancels; another app's screen is left (back).
     */
    public void answerOutside(boolean allow) {
        if (outside.isEmpty()) {
            throw new AssertionError("Nothing outside the app is open");
        }
        Outside o = outside.remove(outside.size() - 1);
        if (o.permissions != null) {
            String[] asked = o.permissions.requestedPermissions;
            if (allow) {
                shadowOf(app()).grantPermissions(asked);
            }
            int[] results = new int[asked.length];
            Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            o.asker.onRequestPermissionsResult(o.permissions.requestCode, asked, results);
        } else if (o.asks()) {
            shadowOf(o.asker).receiveResult(o.intent, allow ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                    allow ? MediaDevice.captureAllowed() : null);
        }
        settle();
    }

    /** The toast on screen (a short one stays 2 s, a long one 3.5 s), or null. */
    public String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || shadowOf(toast).isCancelled()
                || SystemClock.uptimeMillis() - toastShownAt >= (toast.getDuration() == Toast.LENGTH_LONG ? 3500 : 2000)) {
            return null;
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** Intents the app sent outside itself (browser, settings, installer). */
    public List<Intent> outsideIntents() {
        return outsideIntents;
    }

    /**
     * The root views of every window, bottom first (activities, dialogs, popups); as on a device,
     * none of an activity that another one covers.
     */
    @SuppressWarnings("unchecked")
    public List<View> windows() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            List<View> roots = new ArrayList<>();
            List<Activity> covered = activities();
            covered.remove(current());
            for (View view : (List<View>) views.get(instance)) {
                Context owner = view.getContext();
                while (!(owner instanceof Activity) && owner instanceof ContextWrapper) {
                    owner = ((ContextWrapper) owner).getBaseContext();
                }
                if (covered.contains(owner) || covered.stream().anyMatch(a -> a.getWindow().peekDecorView() == view)) {
                    continue;
                }
                if (view.isShown() || view.getVisibility() == View.VISIBLE) {
                    roots.add(view);
                }
            }
            return roots;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Finds the first shown view, topmost window first, that the test accepts. */
    public View find(Predicate<View> test) {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = find(roots.get(i), test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View find(View view, Predicate<View> test) {
        if (!view.isShown()) {
            return null;
        }
        if (test.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = find(group.getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view with this id name (as in the layouts, e.g. "btn_login"), or null. */
    public View byId(String idName) {
        return find(v -> idName.equals(idName(v)));
    }

    /** The view showing exactly this text (or a hint), or null. */
    public View byText(String text) {
        View exact = find(v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
        return exact != null ? exact
                : find(v -> v instanceof TextView && ((TextView) v).getText().toString().contains(text));
    }

    public View view(String idOrText) {
        View view = byId(idOrText);
        return view != null ? view : byText(idOrText);
    }

    public static String idName(View view) {
        if (view.getId() == View.NO_ID) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /** Taps the view (or its nearest clickable parent), as a finger would: a disabled one does nothing. */
    public void tap(View view) {
        View target = view;
        while (target != null && !target.isClickable() && !target.isLongClickable()
                && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        target = target != null && target.isClickable() ? target : view;
        if (target.isEnabled()) {
            target.performClick();
        }
        settle();
    }

    /**
     * A finger stroke over the view, from one of its points to another (in its own pixels): down,
     * ten moves and up, given to its window as a finger's touches are.
     */
    public void swipe(View view, float x0, float y0, float x1, float y1) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View window = view.getRootView();
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0] + x0, at[1] + y0, 0));
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE,
                    at[0] + x0 + (x1 - x0) * i / 10, at[1] + y0 + (y1 - y0) * i / 10, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, at[0] + x1, at[1] + y1, 0));
        settle();
    }

    /** The keyboard's action key (search, go, done) pressed in this field. */
    public void pressAction(String idOrText) {
        View view = view(idOrText);
        if (!(view instanceof EditText)) {
            throw new AssertionError("No text field \"" + idOrText + "\"\n" + describe());
        }
        int action = ((EditText) view).getImeOptions() & EditorInfo.IME_MASK_ACTION;
        ((EditText) view).onEditorAction(action == EditorInfo.IME_ACTION_UNSPECIFIED ? EditorInfo.IME_ACTION_DONE : action);
        settle();
    }

    /** Taps the link showing this text inside the text view with this id. */
    public void tapLink(String id, String link) {
        TextView view = (TextView) byId(id);
        Spanned text = (Spanned) view.getText();
        int at = text.toString().indexOf(link);
        ClickableSpan[] spans = text.getSpans(at, at + link.length(), ClickableSpan.class);
        if (spans.length == 0) {
            throw new AssertionError("no link " + link);
        }
        spans[0].onClick(view);
        settle();
    }

    public void tap(String idOrText) {
        tap(shown(idOrText));
    }

    /** The view named or showing {@code idOrText}; without one, it fails and lists the screen. */
    public View shown(String idOrText) {
        View view = view(idOrText);
        if (view == null) {
            throw new AssertionError("Nothing on screen named or showing \"" + idOrText + "\"\n" + describe());
        }
        return view;
    }

    public void type(String idOrText, String text) {
        View view = view(idOrText);
        if (!(view instanceof EditText)) {
            throw new AssertionError("No text field \"" + idOrText + "\"\n" + describe());
        }
        ((EditText) view).setText(text);
        settle();
    }

    /** The back key, to the topmost window: a dialog or popup first, else the current activity. */
    public void back() {
        List<View> roots = windows();
        View top = roots.isEmpty() ? null : roots.get(roots.size() - 1);
        Activity activity = current();
        if (top != null && (activity == null || top != activity.getWindow().getDecorView())) {
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (activity != null) {
            activity.onBackPressed();
        }
        settle();
    }

    /** Every shown text on screen, topmost window last. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (View root : windows()) {
            collect(root, v -> {
                if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                    texts.add(((TextView) v).getText().toString());
                }
            });
        }
        return texts;
    }

    private static void collect(View view, java.util.function.Consumer<View> out) {
        if (!view.isShown()) {
            return;
        }
        out.accept(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /**
     * The current screen: activity, texts, and the ids one can tap or type into; then the toast on
     * screen and the screens outside the app that are over it.
     */
    public String describe() {
        StringBuilder out = new StringBuilder();
        Activity activity = current();
        out.append("screen: ").append(activity == null ? "(none)" : activity.getClass().getName()).append('\n');
        for (View root : windows()) {
            boolean isActivity = activity != null && root == activity.getWindow().getDecorView();
            out.append(isActivity ? "[window]\n" : "[popup or dialog]\n");
            collect(root, v -> {
                String id = idName(v);
                boolean field = v instanceof EditText;
                boolean tappable = v.isClickable() && v.isEnabled();
                String text = v instanceof TextView ? ((TextView) v).getText().toString().trim() : "";
                if (!text.isEmpty() || (id != null && (field || tappable))) {
                    out.append("  ");
                    if (id != null) {
                        out.append('#').append(id).append(' ');
                    }
                    if (field) {
                        out.append("(field) ");
                        CharSequence hint = ((EditText) v).getHint();
                        if (text.isEmpty() && hint != null) {
                            out.append("hint: ").append(hint);
                        }
                    } else if (tappable) {
                        out.append("(tap) ");
                    }
                    out.append(text.replace('\n', ' ')).append('\n');
                }
            });
        }
        String toast = toast();
        if (toast != null) {
            out.append("[toast] ").append(toast).append('\n');
        }
        for (String screen : outsideScreens()) {
            out.append("[outside the app] ").append(screen).append('\n');
        }
        return out.toString();
    }

    /** Draws every window, bottom first, into a PNG the size of the screen. */
    public File screenshot(File file) throws IOException {
        Activity activity = current();
        View decor = activity != null ? activity.getWindow().getDecorView() : null;
        int width = decor != null && decor.getWidth() > 0 ? decor.getWidth()
                : app().getResources().getDisplayMetrics().widthPixels;
        int height = decor != null && decor.getHeight() > 0 ? decor.getHeight()
                : app().getResources().getDisplayMetrics().heightPixels;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawScreen(new Canvas(bitmap), width, height);
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** What the screen shows, every window bottom first, as the display composes it. */
    public void drawScreen(Canvas canvas, int width, int height) {
        Activity activity = current();
        View decor = activity != null ? activity.getWindow().getDecorView() : null;
        canvas.drawColor(0xFF000000);
        for (View root : windows()) {
            int x = 0;
            int y = 0;
            if (root.getLayoutParams() instanceof WindowManager.LayoutParams && root != decor) {
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
                x = params.x;
                y = params.y;
                if ((params.gravity & 0x07) == android.view.Gravity.CENTER_HORIZONTAL) {
                    x += (width - root.getWidth()) / 2;
                }
                if ((params.gravity & 0x70) == android.view.Gravity.CENTER_VERTICAL) {
                    y += (height - root.getHeight()) / 2;
                } else if ((params.gravity & 0x70) == android.view.Gravity.BOTTOM) {
                    y = height - root.getHeight() - params.y;
                }
            }
            canvas.save();
            canvas.translate(x, y);
            root.draw(canvas);
            canvas.restore();
        }
    }
}
