/*
 * Stand-in for the host editor's UI API: a component with a help page.
 */
package ro.dalvetec.ui.application;

/**
 * Gives the help page of a component.
 */
public interface HelpPageProvider {

  /**
   * @return the help page's ID or URL
   */
  String getHelpPageID();
}
