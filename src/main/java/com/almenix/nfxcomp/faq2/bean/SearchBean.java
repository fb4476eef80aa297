/*
 * Holds the search page's next-page index and style choice. Instances are shallow-cloned for
 * dialog editing, and serialization writes a version tag, the index, then the style.
 */
package com.almenix.nfxcomp.faq2.bean;

import app.profiles.StyleOptions;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SearchBean implements Cloneable, Serializable
{
   public static final long serialVersionUID = 8215972547035635620L;

   public final Object clone()
   {
      try
      {
         return super.clone();
      }
      catch (CloneNotSupportedException cloneNotSupportedException)
      {
         throw new InternalError();
      }
   }

   private void writeObject(ObjectOutputStream writer) throws IOException
   {
      writer.writeShort(1);
      writer.writeInt(nextPageIndex);
      writer.writeObject(skin);
   }

   private void readObject(ObjectInputStream reader) throws IOException, ClassNotFoundException
   {
      short streamVersion = reader.readShort();
      // When the tag is below 1 the fields are not read. Because initializers are skipped on
      // deserialization, nextPageIndex is then 0 rather than -1.
      if (streamVersion >= 1)
      {
         this.nextPageIndex = reader.readInt();
         this.skin = (StyleOptions)reader.readObject();
      }
   }

   /**
    * Starts at -1 for newly constructed beans until a dialog or stream assigns it.
    */
   public int nextPageIndex = -1;
   public StyleOptions skin;
}
