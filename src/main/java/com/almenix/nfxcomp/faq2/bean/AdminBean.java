/*
 * Holds the admin page's page size and style choice. Instances are shallow-cloned so a settings
 * dialog can edit a copy. Custom serialization writes a version tag, the int, then the style
 * object.
 */
package com.almenix.nfxcomp.faq2.bean;

import app.profiles.StyleOptions;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class AdminBean implements Cloneable, Serializable {
   public static final long serialVersionUID = 2125402466977361235L;

   /**
    * Object.clone copies fields shallowly, so a clone shares the same skin object; the
    * InternalError branch cannot run because the class implements Cloneable.
    */
   public final Object clone() {
      try {
         return super.clone();
      } catch (CloneNotSupportedException cloneNotSupportedException) {
         throw new InternalError();
      }
   }

   private void writeObject(ObjectOutputStream writer) throws IOException {
      writer.writeShort(1);
      writer.writeInt(items_per_page);
      writer.writeObject(skin);
   }

   private void readObject(ObjectInputStream reader) throws IOException, ClassNotFoundException {
      // stream version, not needed here
      reader.readShort();
      items_per_page = reader.readInt();
      skin = (StyleOptions) reader.readObject();
   }

   public int items_per_page;
   public StyleOptions skin;
}
