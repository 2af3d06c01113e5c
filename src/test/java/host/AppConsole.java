/*
 * Runs a single Robolectric test, Session.run, through JUnitCore so that the console starts as a
 * plain main program, then exits with 0 on success and 1 on failure. Session.run starts
 * StandInServer, builds an AppDriver, installs MediaDevice, grants the manifest's normal
 * permissions and launches the app. It then loops over standard-input lines, mapping each command
 * listed in HELP onto an AppDriver call. Commands that act let 300 ms pass and print the screen
 * again; errors print after a leading ! and the loop goes on until end of input or quit.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import standin.server.StandInServer;

/**
 * The start command's program (src/build/start.sh): starts the backend stand-in, boots the real
 * App and the manifest's launcher under Robolectric on the device stand-in ({@link MediaDevice}:
 * microphone, codecs, screen capture, Wi-Fi), then reads commands from standard input so that a
 * user can drive the running app.
 */
public class AppConsole {

    /**
     * Printed at start and on help; it lists the commands the switch below accepts, and exit quits
     * as well.
     */
    static final String HELP = String.join("\n",
            "commands:",
            "  show                 the current screen: its texts, the ids one can tap or type into, the toast",
            "                       on screen and what waits outside the app (a permission dialog, the",
            "                       screen-capture consent, another app's screen such as a browser or installer)",
            "  tap <id or text>     tap a view",
            "  type <id> <text>     type into a field",
            "  enter <id>           press the keyboard's action key (search, go, done) in a field",
            "  link <id> <text>     tap the link showing <text> inside the text view <id>",
            "  swipe <id or text> <x0> <y0> <x1> <y1>",
            "                       a finger stroke over a view, in its own pixels (draw, swipe a row, pull a list)",
            "  allow, deny          answer the permission dialog or screen-capture consent that waits",
            "  back                 press back (first closes what is open outside the app; a dialog is denied)",
            "  start <activity class> [-e name text] [--ei name number] [--eu name uri] ...",
            "                       open a screen from outside, as adb shell am start -n does",
            "  photo <name.png|jpg> [width height]",
            "                       put a picture into the device's gallery (default 800 600)",
            "  wait [ms]            let time pass (default 1000)",
            "  shot [file.png]      save a screenshot (default target/screenshots/screen-N.png)",
            "  help, quit");

    public static void main(String[] args) {
        // Failures print their traces to standard error, and the exit status is 0 only when the
        // session passed.
        Result result = new JUnitCore().run(Session.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * The intent of {@code <activity class> [extras]}, the extras as adb shell am start writes them:
     * {@code -e name text}, {@code --ei name number}, {@code --eu name uri}; a text in double quotes
     * may hold spaces.
     */
    static Intent intent(String command) {
        List<String> words = new ArrayList<>();
        // Each match is either a double-quoted run, taken as group 1 without its quotes, or a run
        // of non-space characters, taken as group 2: -e title "two words" yields -e, title and two
        // words; a quote inside a quoted run ends it.
        Matcher word = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(command);
        while (word.find()) {
            words.add(word.group(1) != null ? word.group(1) : word.group(2));
        }
        if (words.isEmpty()) {
            throw new IllegalArgumentException("start <activity class> [extras]");
        }
        // The first word is the activity's class name, resolved in the app's own package.
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), words.get(0));
        // Extras come in threes of kind, name and value: for the words a.B --ei n 5, i is 1 and
        // reads words 1 to 3, then i becomes 4 and the loop ends.
        for (int i = 1; i < words.size(); i += 3) {
            // A trailing kind or name without its value is rejected instead of being read past the
            // end of the list.
            if (i + 2 >= words.size()) {
                throw new IllegalArgumentException("an extra is <kind> <name> <value>");
            }
            String name = words.get(i + 1);
            String value = words.get(i + 2);
            switch (words.get(i)) {
                case "-e":
                    intent.putExtra(name, value);
                    break;
                case "--ei":
                    // A value that is not a number throws NumberFormatException, which the console
                    // catches and prints as an error.
                    intent.putExtra(name, Integer.parseInt(value));
                    break;
                case "--eu":
                    intent.putExtra(name, Uri.parse(value));
                    break;
                default:
                    throw new IllegalArgumentException("unknown extra kind " + words.get(i) + " (-e, --ei, --eu)");
            }
        }
        return intent;
    }

    /**
     * Native graphics mode lets views render into real bitmaps, which the shot command needs.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Session {
        @Test
        public void run() throws Exception {
            StandInServer.start();
            AppDriver app = new AppDriver();
            // MediaDevice is hooked into the driver and the Wi-Fi state is set before launch, so
            // the app sees them from its first screen.
            MediaDevice.install(app);
            MediaDevice.onWifi(RuntimeEnvironment.getApplication());
            // granted at install, as the platform grants the manifest's normal permissions
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                    Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.FOREGROUND_SERVICE);
            app.launch();
            app.waitFor(300);
            System.out.println(HELP);
            System.out.print(app.describe());
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            int shots = 0;
            System.out.print("> ");
            System.out.flush();
            // Reading stops at end of input, so closing standard input ends the session the same
            // way quit does.
            for (String line; (line = in.readLine()) != null; ) {
                // words keeps at most three parts so that a typed or link text keeps its spaces:
                // type user_name Ann Lee gives type, user_name and Ann Lee. rest is everything
                // after the first space, for commands whose single argument may hold spaces.
                String[] words = line.trim().split("\\s+", 3);
                String rest = line.trim().contains(" ") ? line.trim().substring(line.trim().indexOf(' ') + 1) : "";
                try {
                    boolean acted = true;   // then time runs on a little, and the screen is shown
                    switch (words[0]) {
                        case "":
                            acted = false;
                            break;
                        case "show":
                            acted = false;
                            System.out.print(app.describe());
                            break;
                        case "tap":
                            app.tap(rest);
                            break;
                        case "type":
                            app.type(words[1], words.length > 2 ? words[2] : "");
                            break;
                        case "enter":
                            app.pressAction(rest);
                            break;
                        case "link":
                            app.tapLink(words[1], words.length > 2 ? words[2] : "");
                            break;
                        case "swipe":
                            // The last four words are the coordinates and everything before them
                            // is the target, so a target text may hold spaces: swipe Sign in 0 0
                            // 100 0 strokes across the view showing Sign in.
                            String[] xy = rest.split("\\s+");
                            int n = xy.length;
                            if (n < 5) {
                                throw new IllegalArgumentException("swipe <id or text> <x0> <y0> <x1> <y1>");
                            }
                            String target = String.join(" ", List.of(xy).subList(0, n - 4));
                            app.swipe(app.shown(target), Float.parseFloat(xy[n - 4]), Float.parseFloat(xy[n - 3]),
                                    Float.parseFloat(xy[n - 2]), Float.parseFloat(xy[n - 1]));
                            break;
                        case "allow":
                        case "deny":
                            app.answerOutside(words[0].equals("allow"));
                            break;
                        case "back":
                            // back first answers what waits outside the app, denying it, and
                            // reaches the app only when nothing is open outside it.
                            if (app.outsideScreens().isEmpty()) {
                                app.back();
                            } else {
                                app.answerOutside(false);
                            }
                            break;
                        case "start":
                            app.start(intent(rest));
                            break;
                        case "photo":
                            acted = false;
                            String[] photo = rest.split("\\s+");
                            // Width and height are read only when both are given; a name followed
                            // by a single number falls back to 800 by 600.
                            File file = MediaDevice.photo(photo[0], photo.length > 2 ? Integer.parseInt(photo[1]) : 800,
                                    photo.length > 2 ? Integer.parseInt(photo[2]) : 600);
                            System.out.println("in the gallery: " + file.getPath());
                            break;
                        case "wait":
                            app.waitFor(rest.isEmpty() ? 1000 : Long.parseLong(rest));
                            break;
                        case "shot":
                            acted = false;
                            // Default shots are numbered from 1 in each session, as screen-1.png,
                            // screen-2.png and so on; a given file name does not advance the
                            // count.
                            File shot = new File(rest.isEmpty() ? "target/screenshots/screen-" + (++shots) + ".png" : rest);
                            System.out.println("saved " + app.screenshot(shot).getAbsolutePath());
                            break;
                        case "help":
                            acted = false;
                            System.out.println(HELP);
                            break;
                        case "quit":
                        case "exit":
                            return;
                        default:
                            acted = false;
                            System.out.println("unknown command; type help");
                    }
                    // Only acting commands let the 300 ms pass and reprint the screen; show, help,
                    // photo, shot, empty lines and unknown words set acted to false.
                    if (acted) {
                        app.waitFor(300);
                        System.out.print(app.describe());
                    }
                } catch (RuntimeException | AssertionError | java.io.IOException e) {
                    System.out.println("! " + e.getMessage());
                }
                // After every command, including a failed one, a note appears when the activity
                // stack is empty, such as after the last screen has finished.
                if (app.current() == null) {
                    System.out.println("(the app has no screen open)");
                }
                // The prompt is flushed because print without a newline can stay buffered.
                System.out.print("> ");
                System.out.flush();
            }
        }
    }
}
