package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

/**
 * The app's alert: an lcdui Alert with its timeout, shown before the next screen.
 */
public class TimedAlert extends Alert {

    public TimedAlert(String title, String text, Image image, AlertType type) {
        super(title, text, image, type);
    }

    /**
     * Replaces only the text; title, image, type and timeout stay.
     */
    public void setMessage(String text) {
        setString(text);
    }

    /**
     * Shows the alert; next comes up when it is dismissed or times out.
     */
    public static void showAlert(Display display, TimedAlert alert, Displayable next) {
        // lcdui throws if next is null or is itself an Alert.
        display.setCurrent(alert, next);
    }
}
