/*
 * Holds one locale choice: the name stored in settings and the description shown in the combo.
 */
package app.profiles;

public final class LanguageEntry
{
    public String displayName;
    public String description;

    public LanguageEntry(ComponentSettingsPanel p, String name, String description)
    {
		displayName = name;
		this.description = description;
	}
}
