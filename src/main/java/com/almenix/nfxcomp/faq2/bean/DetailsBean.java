/*
 * Holds the details page's five display flags, page size and style choice. It is shallow-cloned
 * for dialog editing. It serializes as a version tag followed by the fields in a fixed order.
 */
package com.almenix.nfxcomp.faq2.bean;

import app.profiles.StyleOptions;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class DetailsBean implements Cloneable, Serializable
{
   public static final long serialVersionUID = -3254687174086891468L;

   /**
    * Shallow copy via Object.clone: the clone and the original share one skin object, while the
    * booleans and the int are independent.
    */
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

   /**
    * The write order here (five booleans, int, skin) must match readObject exactly; reordering or
    * inserting a field without changing both breaks reading existing streams.
    */
   private void writeObject(ObjectOutputStream writer) throws IOException
   {
      writer.writeShort(1);
      writer.writeBoolean(show_rating);
      writer.writeBoolean(show_rating_editor);
      writer.writeBoolean(show_navigation);
      writer.writeBoolean(show_hits);
      writer.writeBoolean(show_modify);
      writer.writeInt(items_per_page);
      writer.writeObject(skin);
   }

   private void readObject(ObjectInputStream reader) throws IOException, ClassNotFoundException
   {
      short streamVersion = reader.readShort();
      // With a tag below 1 nothing is read. Field initializers do not run during deserialization,
      // so every flag stays false, the page size stays 0 and skin stays null.
      if (streamVersion >= 1)
      {
         this.show_rating = reader.readBoolean();
         this.show_rating_editor = reader.readBoolean();
         this.show_navigation = reader.readBoolean();
         this.show_hits = reader.readBoolean();
         this.show_modify = reader.readBoolean();
         this.items_per_page = reader.readInt();
         this.skin = (StyleOptions)reader.readObject();
      }
   }

   public boolean show_rating;
   public boolean show_rating_editor;
   public boolean show_navigation;
   public boolean show_hits;
   public boolean show_modify;
   public int items_per_page;
   public StyleOptions skin;
}
