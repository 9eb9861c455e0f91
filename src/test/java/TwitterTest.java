/*
 * Tests drive the Twitter MIDlet headlessly and judge it by the message texts it reports and by
 * whether it stays the current MIDlet. A static listener feeds every message text into one queue
 * that all tests share. The helper start() must run first: it empties the queue, launches the
 * MIDlet and stores the access handle that command(), press() and ended() read.
 */
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import javax.microedition.lcdui.Command;
import org.microemu.*;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.device.ui.CommandUI;
import org.junit.Test;
import static org.junit.Assert.*;

public class TwitterTest {
    static final String URL = "http://m.twitter.com/?ref=getjar.com";
    /**
     * Static so the single listener registered below serves every test instance; a blocking queue
     * lets tests wait for messages with a timeout.
     */
    static final LinkedBlockingQueue<String> messages = new LinkedBlockingQueue<>();
    static {
        Message.addListener((level, title, text, error) -> messages.add(text));
    }

    MIDletAccess access;

    String start() throws Exception {
        // Clearing first keeps leftovers from an earlier test from satisfying the poll below.
        messages.clear();
        Headless.main(new String[] {"--appclassloader", "system", "Twitter"});
        access = MIDletBridge.getMIDletAccess(MIDletBridge.getCurrentMIDlet());
        // Returns the first reported text, or null if none arrives within five seconds.
        return messages.poll(5, TimeUnit.SECONDS);
    }

    Command command(String label) throws Exception {
        DisplayAccess display = access.getDisplayAccess();
        // Polls up to 50 times at 100 ms, about five seconds, until a displayable is shown.
        for (int i = 0; i < 50 && display.getCurrent() == null; i++) Thread.sleep(100);
        for (Object ui : display.getCurrentUI().getCommandsUI()) {
            if (((CommandUI) ui).getCommand().getLabel().equals(label)) return ((CommandUI) ui).getCommand();
        }
        // Null when no command on the current screen has that label.
        return null;
    }

    void press(String label) throws Exception {
        access.getDisplayAccess().commandAction(command(label), access.getDisplayAccess().getCurrent());
    }

    boolean ended() {
        // True once no Twitter instance is current, including when no MIDlet is current at all.
        return !(MIDletBridge.getCurrentMIDlet() instanceof Twitter);
    }

    @Test
    public void startRequestsTheSiteAndShowsTheForm() throws Exception {
        assertTrue(start().endsWith(URL));
        assertNotNull(command("Open"));
        assertNotNull(command("Exit"));
        assertEquals("Twitter", access.getDisplayAccess().getCurrent().getTitle());
        assertFalse(ended());
    }

    @Test
    public void openRequestsTheSiteAgainAndEnds() throws Exception {
        start();
        press("Open");
        assertTrue(messages.poll(5, TimeUnit.SECONDS).endsWith(URL));
        assertTrue(ended());
    }

    @Test
    public void exitEndsWithNoRequest() throws Exception {
        start();
        press("Exit");
        // A one-second wait with nothing queued stands for no request.
        assertNull(messages.poll(1, TimeUnit.SECONDS));
        assertTrue(ended());
    }

    @Test
    public void resumeEnds() throws Exception {
        start();
        access.pauseApp();
        access.startApp();
        assertTrue(ended());
    }

    @Test
    public void startEndsOnNokiaSonyEricssonAndRim() throws Exception {
        start();
        String old = System.getProperty("microedition.platform");
        try {
            for (String platform : new String[] {"Nokia6300", "SonyEricssonK800i", "RIM BlackBerry"}) {
                System.setProperty("microedition.platform", platform);
                start();
                assertTrue(platform, ended());
            }
        } finally {
            // Puts the earlier platform value back so later tests see the original setting.
            System.setProperty("microedition.platform", old);
        }
    }
}
