/*
 * Base for page components that holds the layout they were dropped into, a draw object whose HTML
 * before and after can be set, the page extension, and an asset manager. The extension is read
 * from a new DPage at install or paste and written back to a new DPage at finalize. The asset
 * manager and state are transient, so custom serialization writes a version short followed by
 * layout, draw object and extension. Reading restores those and installs a new DAssetManager when
 * none is set. setAssetManager warns on stderr, naming the caller, when a manager is already
 * present, but replaces it anyway.
 */
package app.profiles;

import com.almenix.nfc.api.ComponentApp;
import com.almenix.nfc.api.DAssetManager;
import com.almenix.nfc.api.DDrawObj;
import com.almenix.nfc.api.DLayout;
import com.almenix.nfc.api.DPage;
import com.almenix.nfc.api.DRect;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public abstract class AbstractPageComponent extends ComponentApp {
  public static final long serialVersionUID = 2214501832572014122L;
  public DLayout layout;
  public DDrawObj drawObject;
  public String extension;
  public transient DAssetManager assetManager;
  public transient int state=0;
    
  public AbstractPageComponent(){
    // Delegates to the other constructor, so drawObject starts null; setHtmlAfter and
    // setHtmlBefore need it set here or restored by deserialization first.
    this((DDrawObj)null);
  }

  public AbstractPageComponent(DDrawObj drawObject_) {
    drawObject = drawObject_;
  }

  public void onDrop(DLayout targetLayout_, DRect rect_, int i_){
    layout = targetLayout_;
  }

  public String onInstall(DAssetManager assetManager_, String fullPath_) {
    DPage dummyPage = new DPage();
    setAssetManager(assetManager_);
    extension=dummyPage.getExtension();
    return(super.onInstall(assetManager_, fullPath_));
  }

  public boolean onPaste(){
     DPage dummyPage = new DPage();
         extension = dummyPage.getExtension();
    return true;
  }

  public final void setAssetManager(DAssetManager assetManager_) {
    if(assetManager != null) {
      Throwable t = new Throwable();
      t.fillInStackTrace();
      // Index 1 of the stack trace is the frame that called setAssetManager, for example onInstall
      // or readObject, so the warning names the caller.
      final String methodName = t.getStackTrace()[1].getMethodName();
      System.err.println("Warning: "+methodName+" trying to set DAssetManager again.");
    }

    assetManager = assetManager_;
  }

  public final void setHtmlAfter(String html){
    drawObject.setHTMLAfter(html);
  }
  public final void setHtmlBefore(String html){
    drawObject.setHTMLBefore(html);
  }
  public void onFinalize(){
    DPage dummyPage = new DPage();
         dummyPage.setExtension(extension);

    super.onFinalize();
  }

  //serialization
  // serialize object
  private void writeObject(ObjectOutputStream stream) throws IOException {
    stream.writeShort(1); // version marker
    stream.writeObject(layout);
    stream.writeObject(drawObject);
    stream.writeObject(extension);
  }

// de-serialize object
  private void readObject(ObjectInputStream stream)
  throws IOException, ClassNotFoundException {
    final short version = stream.readShort();
    // A stream whose version is below 1 leaves all three fields at their defaults, and only the
    // asset manager is filled in below.
    if (version >= 1) {
      layout = (DLayout)stream.readObject();
      drawObject = (DDrawObj)stream.readObject();
      extension = (String)stream.readObject();
    }
    if(assetManager == null) {
      setAssetManager(new DAssetManager()); //Create a default asset manager
    }
  }
}
