package app.profiles;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fills the bundle's HTML templates: each {i} becomes params[i], the rest
 * of the text stays as it is, quotes included.
 */
public final class TemplateFiller {

  private static final Pattern PLACEHOLDER = Pattern.compile("\\{(\\d+)\\}");

  public static final String fill(String template, String[] params) {
    Matcher matcher = PLACEHOLDER.matcher(template);
    StringBuffer filled = new StringBuffer();
    while (matcher.find()) {
      int index = Integer.parseInt(matcher.group(1));
      String value = (index < params.length) ? String.valueOf(params[index]) : matcher.group();
      matcher.appendReplacement(filled, Matcher.quoteReplacement(value));
    }
    matcher.appendTail(filled);
    return filled.toString();
  }
}
