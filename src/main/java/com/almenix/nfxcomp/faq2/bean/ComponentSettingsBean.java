/*
 * Adds one private database-path string to the inherited site settings, exposed through a getter
 * and setter and written by its own serialization hook.
 */
package com.almenix.nfxcomp.faq2.bean;

import app.profiles.SiteSettings;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ComponentSettingsBean extends SiteSettings
                                   implements Cloneable, Serializable
{
   public static final long serialVersionUID = 5386366204114517945L;
   
   public ComponentSettingsBean()
   {
      super();
   }

   public final String getDbPath()
   {
      return this.value;
   }
   
   public final void setDbPath(String dbPath)
   {
      this.value = dbPath;
   }
   
   /**
    * This hook writes only this class's field: tag 1 followed by the path string.
    */
   private void writeObject(ObjectOutputStream writer) throws IOException
   {
      writer.writeShort(1);
      writer.writeObject(value);
   }
   
   private void readObject(ObjectInputStream reader) throws IOException, ClassNotFoundException
   {
      // A tag below 1 skips the read and leaves value null.
      short streamVersion = reader.readShort();
      if (streamVersion >= 1)
      {
         value = (String)reader.readObject();
      }
   }

   private String value;
}
