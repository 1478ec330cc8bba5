/*
 * Stand-in for the host editor's plug-in API: the results list of the main window, grouped in
 * tabs.
 */
package ro.dalvetec.exml.workspace.api.results;

import java.util.List;

import ro.dalvetec.document.DocumentPositionedInfo;

/**
 * The results list of the host.
 */
public interface ResultsManager {

  /**
   * The kind of a result.
   */
  enum ResultType {
    PROBLEM
  }

  /**
   * Adds a result.
   *
   * @param tabKey the tab of the results list
   * @param result the result
   * @param resultType its kind
   * @param append false to clear the tab first
   * @param showTab true to show the results list
   */
  void addResult(String tabKey, DocumentPositionedInfo result, ResultType resultType, boolean append, boolean showTab);

  /**
   * @param tabKey the tab of the results list
   * @return the results in it
   */
  List<DocumentPositionedInfo> getAllResults(String tabKey);

  /**
   * @param tabKey the tab of the results list
   * @param result a result in it
   */
  void removeResult(String tabKey, DocumentPositionedInfo result);
}
