/*
 * Non-modal dialog whose show blocks the caller by pumping NFX calls, with cueApiCalls set, until
 * the dialog is disposed or closed. Window opened and closed events are reported through
 * NFXPort.NFXEvent with codes 0 and 1. A closing request disposes the dialog without passing the
 * event on.
 */
package app.profiles;

import com.almenix.nfc.api.NFXPort;

import java.awt.AWTEvent;
import java.awt.Frame;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

public class PumpingDialog extends JDialog {
	
	  public static final long serialVersionUID   = 6663917347360653078L;
	  public boolean           finished = false;

	  public PumpingDialog(Frame owner) {
	    super(owner, false);
	    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
	  }

	  public PumpingDialog(Frame owner, String title) {
	    super(owner, title);
	    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
	  }

	  public final void dispose() {
	    super.dispose();
	    finished = true;
	  }

	  public final void processWindowEvent(WindowEvent e) {
	    if (e.getID() == WindowEvent.WINDOW_CLOSED) {
	      NFXPort.NFXEvent(1, null);
	      finished = true;
	    }
	    else if (e.getID() == WindowEvent.WINDOW_CLOSING) {
	      // dispose sets finished, which ends the loop in show; returning here skips
	      // super.processWindowEvent for the closing event.
	      dispose();
	      return;
	    } else if (e.getID() == WindowEvent.WINDOW_OPENED){
	      NFXPort.NFXEvent(0, null);
	    }
	    super.processWindowEvent(e);
	  }

	  // keeps pumping NFX calls until the dialog is finished
	  public final void show() {
	    super.show();
	    NFXPort.cueApiCalls = true;
	    while (!finished) {
	      NFXPort.pumpNFX();
	    }
	    NFXPort.pumpNFX();
	    NFXPort.cueApiCalls = false;
	  }
}
