package host;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import standin.server.StandInServer;

/**
 * The start command's program (src/build/start.sh): starts the backend stand-in, boots the real
 * App and the manifest's launcher under Robolectric, then reads commands from standard input so
 * that a user can drive the running app.
 */
public class AppConsole {

    static final String HELP = String.join("\n",
            "commands:",
            "  show                 the current screen: its texts, and the ids one can tap or type into",
            "  tap <id or text>     tap a view",
            "  type <id> <text>     type into a field",
            "  back                 press back",
            "  wait [ms]            let time pass (default 1000)",
            "  shot [file.png]      save a screenshot (default target/screenshots/screen-N.png)",
            "  help, quit");

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Session.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Session {
        @Test
        public void run() throws Exception {
            StandInServer.start();
            AppDriver app = new AppDriver();
            app.launch();
            app.waitFor(300);
            System.out.println(HELP);
            System.out.print(app.describe());
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            int shots = 0;
            System.out.print("> ");
            System.out.flush();
            for (String line; (line = in.readLine()) != null; ) {
                String[] words = line.trim().split("\\s+", 3);
                String rest = line.trim().contains(" ") ? line.trim().substring(line.trim().indexOf(' ') + 1) : "";
                try {
                    switch (words[0]) {
                        case "":
                            break;
                        case "show":
                            System.out.print(app.describe());
                            break;
                        case "tap":
                            app.tap(rest);
                            app.waitFor(300);
                            System.out.print(app.describe());
                            break;
                        case "type":
                            app.type(words[1], words.length > 2 ? words[2] : "");
                            System.out.print(app.describe());
                            break;
                        case "back":
                            app.back();
                            app.waitFor(300);
                            System.out.print(app.describe());
                            break;
                        case "wait":
                            app.waitFor(rest.isEmpty() ? 1000 : Long.parseLong(rest));
                            System.out.print(app.describe());
                            break;
                        case "shot":
                            File file = new File(rest.isEmpty() ? "target/screenshots/screen-" + (++shots) + ".png" : rest);
                            System.out.println("saved " + app.screenshot(file).getAbsolutePath());
                            break;
                        case "help":
                            System.out.println(HELP);
                            break;
                        case "quit":
                        case "exit":
                            return;
                        default:
                            System.out.println("unknown command; type help");
                    }
                } catch (RuntimeException | AssertionError e) {
                    System.out.println("! " + e.getMessage());
                }
                if (app.current() == null) {
                    System.out.println("(the app has no screen open)");
                }
                System.out.print("> ");
                System.out.flush();
            }
        }
    }
}
