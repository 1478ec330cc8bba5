/*
 * The host stand-in's results list: a tab per key in the lower part of the main window. It stands
 * in for the host's results view.
 */
package ro.dalvetec.exml.host;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import ro.dalvetec.document.DocumentPositionedInfo;
import ro.dalvetec.exml.workspace.api.results.ResultsManager;

/**
 * Results grouped by tab.
 */
public class HostResultsManager implements ResultsManager {
  private final JTabbedPane tabs;
  private final Map<String, List<DocumentPositionedInfo>> results = new HashMap<>();
  private final Map<String, DefaultListModel<DocumentPositionedInfo>> shown = new HashMap<>();

  /**
   * @param tabs where the results are shown
   */
  public HostResultsManager(JTabbedPane tabs) {
    this.tabs = tabs;
  }

  @Override
  public synchronized void addResult(String tabKey, DocumentPositionedInfo result, ResultType resultType,
      boolean append, boolean showTab) {
    List<DocumentPositionedInfo> list = results.computeIfAbsent(tabKey, key -> new ArrayList<>());
    if (!append) {
      list.clear();
    }
    list.add(result);
    show(tabKey, showTab);
  }

  @Override
  public synchronized List<DocumentPositionedInfo> getAllResults(String tabKey) {
    return new ArrayList<>(results.getOrDefault(tabKey, new ArrayList<>()));
  }

  @Override
  public synchronized void removeResult(String tabKey, DocumentPositionedInfo result) {
    results.getOrDefault(tabKey, new ArrayList<>()).remove(result);
    show(tabKey, false);
  }

  /**
   * Shows the tab's results as they are now, on the event thread.
   */
  private void show(String tabKey, boolean showTab) {
    List<DocumentPositionedInfo> now = getAllResults(tabKey);
    SwingUtilities.invokeLater(() -> {
      DefaultListModel<DocumentPositionedInfo> model = shown.computeIfAbsent(tabKey, key -> {
        DefaultListModel<DocumentPositionedInfo> newModel = new DefaultListModel<>();
        tabs.addTab(key, new JScrollPane(new JList<>(newModel)));
        return newModel;
      });
      model.clear();
      now.forEach(model::addElement);
      if (showTab) {
        tabs.setVisible(true);
        tabs.setSelectedIndex(tabs.indexOfTab(tabKey));
        tabs.getParent().revalidate();
      }
    });
  }
}
