/*
 * Stand-in for the host editor's plug-in API: a plug-in's callback that fills a side view.
 */
package ro.dalvetec.exml.workspace.api.standalone;

/**
 * Fills the views that plugin.xml declares.
 */
public interface ViewComponentCustomizer {

  /**
   * @param viewInfo the view; set its component and title when it is one of the plug-in's
   */
  void customizeView(ViewInfo viewInfo);
}
