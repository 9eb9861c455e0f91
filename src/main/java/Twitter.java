/*
 * A MIDlet that, on its first start, asks the platform to open a fixed mobile web address in the
 * browser and then shows a form with Open and Exit commands. Any later startApp call ends the
 * MIDlet instead.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

public class Twitter extends MIDlet implements CommandListener {
        
    private String url = "http://m.twitter.com/?ref=getjar.com";
    /**
     * Stays false until the first startApp, so a resume after pause exits rather than rebuilding
     * the form.
     */
    private boolean started;
    private Command open = new Command("Open", Command.OK, 0);
    private Command exit = new Command("Exit", Command.EXIT, 0);

    public void startApp() {
        if (!started) {
            started = true;
            launchBrowser();
            Form form = new Form("Twitter");
            form.addCommand(open);
            form.addCommand(exit);
            form.setCommandListener(this);
            Display.getDisplay(this).setCurrent(form);
        } else {
            closeApp();
        }
    }

    public void pauseApp() {}

    public void destroyApp(boolean unconditional) {}

    public void closeApp() {
        notifyDestroyed();
    }
    
    public void launchBrowser() {
try {
    if (platformRequest(url)) {
// The platform requires the MIDlet to exit before the request is handled.
        closeApp();
    } else {
        try { Thread.sleep(100); } catch(Exception e) {}
        // Lowercasing makes the vendor match case-insensitive; a null property throws and is
        // caught below.
        String platform = System.getProperty("microedition.platform").toLowerCase();
        
// On these platforms the MIDlet is closed even when no exit was requested.
        if(platform.indexOf("nokia") != -1
            || platform.indexOf("sonyericsson") != -1
            || platform.indexOf("rim") != -1) closeApp();
    }
} catch (Exception e) {
    // Any failure, such as platformRequest being unable to handle the address, ends the MIDlet.
    notifyDestroyed();
}
    }

    public void commandAction(Command command, Displayable disp) {
        if (command == open) {
            launchBrowser();
            // Exits even when launchBrowser has not.
            closeApp();
        } else if (command == exit) {
            closeApp();
        }
    }
    
}
