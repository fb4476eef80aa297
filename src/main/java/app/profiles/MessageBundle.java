/*
 * Wraps a ResourceBundle loaded once at construction and turns MissingResourceException into null
 * for key lookups and key listing. getStringOrDefault puts a caller's default in place of that
 * null.
 */
package app.profiles;

import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Message fetcher backed by a resource bundle.
 *
 */
public final class MessageBundle {
  private ResourceBundle bundle;

  public MessageBundle(String bundleName) {
    this(bundleName, getDefaultLocale());
  }

  public MessageBundle(String bundleName, Locale target) {
    // ResourceBundle.getBundle throws MissingResourceException when no bundle matches, and this
    // constructor lets it propagate.
    this.bundle = ResourceBundle.getBundle(bundleName, target);
  }

  public final Enumeration getKeys() {
    try {
      return bundle.getKeys();
    } catch (MissingResourceException mre) {
      return null;
    }
  }

  public final String getStringOrDefault(String tag, String defaultString) {
    String value = getString(tag);

    if (value == null) {
      value = defaultString;
    }
    return value;
  }
  /**
   * Only a missing key becomes null; a null key or a non-string value still throws.
   */
  public final String getString(String argValue) {
    try {
      return bundle.getString(argValue);
    } catch (MissingResourceException mre) {
      return null;
    }
  }

  public static final Locale getDefaultLocale() {
    return Locale.getDefault();
  }
}
