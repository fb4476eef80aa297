package app.profiles;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;

import javax.swing.JPanel;

/**
 * Generic Font Utility methods.
 *
 */
public final class FontUtil {
  public static final void applyFont(Container container) {
    // For each component in this panel
    for (int i = container.getComponentCount() - 1; i >= 0; --i) {
      // Get the component
      Component comp = container.getComponent(i);

      if (comp != null) {
        if (!(comp instanceof JPanel)) {
          // If it isn't a panel then set its font
          comp.setFont(comp.getFont().deriveFont(Font.PLAIN));
        } else {
          // Recurse on JPanel
          applyFont((Container)comp);
        }
      }
    }
  }
}
