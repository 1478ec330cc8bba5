/*
 * Stand-in for the host's icon library: icons loaded from the class path.
 */
package ro.dalvetec.ui;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * The host's icons.
 */
public final class Icons {

  private Icons() {
  }

  /**
   * @param path the image's path on the class path, e.g. "/images/FoldOpen10.png"
   * @return the icon, or null when there is no such image
   */
  public static Icon getIcon(String path) {
    URL image = Icons.class.getResource(path);
    return image == null ? null : new ImageIcon(image);
  }
}
