package com.valvirix.mbank.ui.bsi;

import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.wireless.messaging.MessageListener;

import unnamed.AppContext;
import unnamed.Navigator;

public class MobileBankingBSI extends AppContext implements CommandListener, MessageListener {

    protected void startApp() {
        // Navigator's static display and midlet are assigned before super.startApp() runs, so
        // anything it does already sees them set.
        Navigator.display = Display.getDisplay(this);
        Navigator.midlet = this;

        super.startApp();
    }

    protected void destroyApp(boolean unconditional) {
        super.destroyApp(unconditional);
    }
}
