/*
 * Runs the app in Robolectric as a single test and drives it from text commands on standard input,
 * keeping its own stack of screens in place of the system's task. After each command, settle runs
 * the queued work, opens started activities of the app and closes finished ones. It also returns
 * results to the screen that asked, and starts and echoes the voice engine. It does less than a
 * phone: other apps never run, and a tap is a performClick on a view found by id name or text.
 */
package org.garbevik.bhashamithram;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/**
 * Stand-in for the phone, not part of the app: it starts the app from the launcher activity of its
 * manifest inside Robolectric and lets a person use it by typed commands, one a line on standard
 * input (see the README). It plays the launcher, the touch screen, the other apps that hand text
 * over or receive the app's intents, and the voice engine.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Phone {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = new JUnitCore().run(Phone.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** An open screen, who opened it, and with which request. */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Activity caller;
        final int requestCode;
        boolean resumed = true;

        Screen(ActivityController<? extends Activity> controller, Activity caller, int requestCode) {
            this.controller = controller;
            this.caller = caller;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }
    }

    private final List<Screen> stack = new ArrayList<>();
    private final Map<TextToSpeech, Integer> spoken = new IdentityHashMap<>();
    private final List<String> toasts = new ArrayList<>();
    private boolean voiceData = true;
    private int toastCount;

    @Test
    public void run() throws Exception {
        // The app leaves cursors open; the warnings about them would bury the screens.
        dalvik.system.CloseGuard.setReporter((message, allocationSite) -> { });
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        open(launcher, null, -1);
        settle();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            if (line.equals("quit")) {
                break;
            }
            System.out.println("> " + line);
            if (!line.equals("show")) {
                toasts.clear();
            }
            try {
                command(line);
            } catch (RuntimeException e) {
                System.out.println("  failed: " + e);
            }
            settle();
        }
    }

    private void command(String line) throws Exception {
        String[] words = line.split(" ", 2);
        String rest = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "show":
                show();
                break;
            case "tap":
                tap(rest);
                break;
            case "type":
                String[] parts = rest.split(" ", 2);
                EditText box = (EditText) find(top().getWindow().getDecorView(), parts[0], true);
                box.requestFocus();
                box.setText("");
                for (char c : (parts.length > 1 ? parts[1] : "").toCharArray()) {
                    box.getText().append(c);
                }
                break;
            case "back":
                top().onBackPressed();
                break;
            case "shot":
                shot(rest);
                break;
            case "share":
                open(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, rest), null, -1);
                break;
            case "search":
                open(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, rest), null, -1);
                break;
            case "select":
                open(new Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain").putExtra(Intent.EXTRA_PROCESS_TEXT, rest), null, -1);
                break;
            case "tts":
                voiceData = rest.equals("on");
                break;
            default:
                System.out.println("  unknown command");
        }
    }

    private Activity top() {
        if (stack.isEmpty()) {
            throw new IllegalStateException("no screen of the app is open");
        }
        return stack.get(stack.size() - 1).activity();
    }

    /** Starts the app's activity that the intent resolves to, over the current one. */
    private void open(Intent intent, Activity caller, int requestCode) throws Exception {
        String name = intent.getComponent() != null ? intent.getComponent().getClassName() : resolve(intent);
        if (!stack.isEmpty()) {
            pause(stack.get(stack.size() - 1));
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        stack.add(new Screen(Robolectric.buildActivity(type, intent).setup(), caller, requestCode));
    }

    private static String resolve(Intent intent) {
        // Implicit intents are resolved only within the app's own package, and an intent that none
        // of its activities takes throws here. Android could instead hand such an intent to
        // another app, or fail with an ActivityNotFoundException.
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        if (info == null) {
            throw new IllegalStateException("no activity of the app takes " + intent);
        }
        return info.activityInfo.name;
    }

    private static void pause(Screen screen) {
        if (screen.resumed) {
            screen.controller.pause();
            screen.resumed = false;
        }
    }

    private static void resume(Screen screen) {
        if (!screen.resumed && !screen.activity().isFinishing()) {
            screen.controller.resume();
            screen.resumed = true;
        }
    }

    /**
     * Runs the main looper and the background work until both are quiet for 15 rounds; each round
     * lets 50 ms pass on the phone's clock, so animations end and delayed work runs.
     */
    private void settle() throws Exception {
        long end = System.nanoTime() + Duration.ofSeconds(20).toNanos();
        for (int quiet = 0; quiet < 15 && System.nanoTime() < end; quiet++) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle() || backgroundBusy();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (!stack.isEmpty()) {
                // A frame is drawn, which moves scrolling views such as a pager along.
                draw(top().getWindow().getDecorView());
            }
            busy |= handleStarts();
            busy |= handleFinished();
            busy |= handleVoice();
            if (ShadowToast.shownToastCount() > toastCount) {
                toastCount = ShadowToast.shownToastCount();
                toasts.add(ShadowToast.getTextOfLatestToast());
                System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            }
            if (busy) {
                quiet = -1;
            }
            Thread.sleep(10);
        }
    }

    private static boolean backgroundBusy() throws Exception {
        Executor loaders = (Executor) Class.forName("android.support.v4.content.ModernAsyncTask")
                .getField("THREAD_POOL_EXECUTOR").get(null);
        return ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() > 0
                || ((ThreadPoolExecutor) loaders).getActiveCount() > 0;
    }

    /** Opens the app's own activities that were started; answers or prints the others. */
    private boolean handleStarts() throws Exception {
        if (stack.isEmpty()) {
            return false;
        }
        ShadowActivity shadow = shadowOf(top());
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        for (ShadowActivity.IntentForResult next; (next = shadow.getNextStartedActivityForResult()) != null; ) {
            started.add(next);
        }
        while (shadow.getNextStartedActivity() != null) {
            // the same starts, listed again
        }
        Collections.reverse(started);
        String app = RuntimeEnvironment.getApplication().getPackageName();
        for (ShadowActivity.IntentForResult start : started) {
            Activity caller = top();
            Intent intent = start.intent;
            if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app)) {
                open(intent, caller, start.requestCode);
            } else if (TextToSpeech.Engine.ACTION_CHECK_TTS_DATA.equals(intent.getAction())) {
                // The voice-data check gets PASS or FAIL from the tts command alone, with an empty
                // result intent. A real engine's check activity decides by its installed voices
                // and lists them in the extras.
                shadowOf(caller).callOnActivityResult(start.requestCode, voiceData
                        ? TextToSpeech.Engine.CHECK_VOICE_DATA_PASS : TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL, new Intent());
            } else {
                // The other app's intent is only printed and nothing runs it. A screen that
                // started it for a result gets none here, whereas Android delivers one when the
                // other app finishes, even if cancelled.
                System.out.println("  intent for another app: " + describe(intent));
                // The other app comes to the front, and the user comes back.
                Screen screen = stack.get(stack.size() - 1);
                pause(screen);
                shadowOf(Looper.getMainLooper()).idle();
                resume(screen);
            }
        }
        return !started.isEmpty();
    }

    private static String describe(Intent intent) {
        StringBuilder text = new StringBuilder(String.valueOf(intent.getAction()));
        if (intent.getData() != null) {
            text.append(' ').append(intent.getData());
        }
        if (intent.getType() != null) {
            text.append(" type=").append(intent.getType());
        }
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                text.append(", ").append(key).append('=')
                        .append(value instanceof Intent ? "[" + describe((Intent) value) + "]" : value);
            }
        }
        return text.toString();
    }

    /** Closes the finished screens and hands their results back to the ones that asked. */
    private boolean handleFinished() {
        boolean changed = false;
        for (Screen screen : new ArrayList<>(stack)) {
            if (!screen.activity().isFinishing()) {
                continue;
            }
            changed = true;
            boolean wasTop = stack.get(stack.size() - 1) == screen;
            stack.remove(screen);
            pause(screen);
            screen.controller.stop().destroy();
            if (screen.caller != null && screen.requestCode >= 0 && !screen.caller.isFinishing()) {
                shadowOf(screen.caller).callOnActivityResult(screen.requestCode,
                        shadowOf(screen.activity()).getResultCode(), shadowOf(screen.activity()).getResultIntent());
            }
            if (wasTop && !stack.isEmpty()) {
                resume(stack.get(stack.size() - 1));
            }
        }
        return changed;
    }

    /** Starts each new voice engine, which Robolectric leaves waiting, and prints what is spoken. */
    private boolean handleVoice() {
        boolean changed = false;
        TextToSpeech last = ShadowTextToSpeech.getLastTextToSpeechInstance();
        if (last != null && !spoken.containsKey(last)) {
            spoken.put(last, 0);
            // Every new engine is told SUCCESS at once, whereas a real engine reports its own
            // status, which can be ERROR.
            shadowOf(last).getOnInitListener().onInit(TextToSpeech.SUCCESS);
            changed = true;
        }
        for (Map.Entry<TextToSpeech, Integer> engine : spoken.entrySet()) {
            List<String> said = shadowOf(engine.getKey()).getSpokenTextList();
            for (String text : said.subList(engine.getValue(), said.size())) {
                changed = true;
                if (!text.isEmpty()) {
                    System.out.println("  speaks: " + text);
                }
            }
            engine.setValue(said.size());
        }
        return changed;
    }

    private void show() {
        if (stack.isEmpty()) {
            System.out.println("  (home screen: no screen of the app is open)");
            return;
        }
        Activity activity = top();
        System.out.println("  screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
        for (AutoCompleteTextView box : boxes(activity.getWindow().getDecorView(), new ArrayList<>())) {
            if (box.isPopupShowing()) {
                for (TextView row : dropDown(box)) {
                    System.out.println("  drop-down: " + row.getText());
                }
            }
        }
        for (String toast : toasts) {
            System.out.println("  toast: " + toast);
        }
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID) {
            return "-";
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "-";
        }
    }

    /** Shown, and on the screen: a pager's neighbouring pages are not. */
    private static boolean visible(View view) {
        return view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    private static void print(View view) {
        if (!visible(view)) {
            return;
        }
        if (view instanceof TextView && (view instanceof EditText || ((TextView) view).getText().length() > 0)) {
            String text = ((TextView) view).getText().toString().replace("\n", "\n      ");
            System.out.println("  " + idName(view) + ": " + text);
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            System.out.println("  " + idName(view) + ": [image]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static List<AutoCompleteTextView> boxes(View view, List<AutoCompleteTextView> found) {
        if (view instanceof AutoCompleteTextView && view.isShown()) {
            found.add((AutoCompleteTextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                boxes(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    private static List<TextView> dropDown(AutoCompleteTextView box) {
        List<TextView> rows = new ArrayList<>();
        ListAdapter adapter = box.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, new FrameLayout(box.getContext()));
            rows.add(row instanceof TextView ? (TextView) row : (TextView) firstText(row));
        }
        return rows;
    }

    private static View firstText(View view) {
        if (view instanceof TextView) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = firstText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first visible view with that id name, or (byIdOnly false) showing that text outside a box. */
    private static View find(View view, String name, boolean byIdOnly) {
        if (!visible(view)) {
            return null;
        }
        if (idName(view).equals(name) || !byIdOnly && view instanceof TextView && !(view instanceof EditText)
                && ((TextView) view).getText().toString().trim().equals(name)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), name, byIdOnly);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void tap(String name) {
        View root = top().getWindow().getDecorView();
        for (AutoCompleteTextView box : boxes(root, new ArrayList<>())) {
            for (TextView row : box.isPopupShowing() ? dropDown(box) : Collections.<TextView>emptyList()) {
                if (row.getText().toString().equals(name)) {
                    row.performClick();
                    return;
                }
            }
        }
        View view = find(root, name, true);
        if (view == null) {
            view = find(root, name, false);
        }
        if (view == null) {
            throw new IllegalArgumentException("nothing shown is called " + name);
        }
        // A row's or a tab's text is tapped through the row or tab that takes the click.
        View target = view;
        while (!target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        (target.isClickable() ? target : view).performClick();
    }

    private static Bitmap draw(View root) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    private void shot(String file) throws Exception {
        View root = top().getWindow().getDecorView();
        Bitmap bitmap = draw(root);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  saved " + file + " (" + root.getWidth() + "x" + root.getHeight() + ")");
    }
}
