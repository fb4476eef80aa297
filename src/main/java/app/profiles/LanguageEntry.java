/*
 * Holds one locale choice: the name stored in settings and the description shown in the combo.
 */
package app.profiles;

public final class LanguageEntry
{
    public String name;
    public String description;

    public LanguageEntry(String name, String description)
    {
		this.name = name;
		this.description = description;
	}
}
