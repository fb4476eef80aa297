/*
 * Holds a named style and its item list, cloneable and serialized with a leading version short.
 */
package app.profiles;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

public final class StyleOptions implements Cloneable, Serializable
{
	public static final long serialVersionUID = -27916702195067090L;

	public String name;
	public ArrayList items;

	/**
	 * Shallow copy: the clone shares the same items list.
	 */
	public final Object clone() throws CloneNotSupportedException
	{
		try {
			return super.clone();
		}
		catch (CloneNotSupportedException e) {
			throw new InternalError();
		}
	}
	private static final short CLASS_VERSION = 1;

	private final void writeObject(ObjectOutputStream out) throws IOException
	{
		out.writeShort(CLASS_VERSION);
		out.writeObject(name);
		out.writeObject(items);
	}

	private final void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		short version;

		// A version below 1 leaves both fields null.
		if ((version = in.readShort()) >= 1) {
			name = (String) in.readObject();
			items = (ArrayList) in.readObject();
		}
	}
}
