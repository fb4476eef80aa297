/*
 * Stand-in of the host program's API: a picture on a page. It keeps its settings; nothing is drawn.
 */
package com.almenix.nfc.api;

public class DDrawPicture extends DDrawObj {
    private static final long serialVersionUID = 1L;
    public boolean usePictureText;
    public int stretch;
    public String imageFile;
    public int style;
    public int styleFlags;

    public void setUsePictureText(boolean value) { usePictureText = value; }
    public void setStretch(int value) { stretch = value; }
    public void setImageFile(String file) { imageFile = file; }
    public void SetStyle(int value, int flags) { style = value; styleFlags = flags; }
}
