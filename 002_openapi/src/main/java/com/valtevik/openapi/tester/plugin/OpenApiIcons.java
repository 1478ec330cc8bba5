package com.valtevik.openapi.tester.plugin;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Loads the icons of the OpenAPI Tester from the class path.
 */
public class OpenApiIcons {

  /**
   * Constructor.
   */
  private OpenApiIcons() {
    // Nothing
  }

  /**
   * Get an icon from the class path.
   * 
   * @param path The absolute class path of the image, e.g. "/images/Refresh16.png".
   * @return The icon, or null if there is no such image.
   */
  public static Icon getIcon(String path) {
    URL imageUrl = OpenApiIcons.class.getResource(path);
    // A missing image gives no icon; the button then shows only its tooltip.
    return imageUrl != null ? new ImageIcon(imageUrl) : null;
  }
}
