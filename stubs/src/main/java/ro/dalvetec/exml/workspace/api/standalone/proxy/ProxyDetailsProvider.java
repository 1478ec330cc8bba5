/*
 * Stand-in for the host editor's plug-in API: the host's proxy settings. This stand-in has a proxy
 * only when the JVM's http.proxyHost (and http.proxyPort) system properties are set.
 */
package ro.dalvetec.exml.workspace.api.standalone.proxy;

import java.net.URL;

/**
 * Gives the proxy for a URL.
 */
public class ProxyDetailsProvider {

  /**
   * @param url the URL to connect to
   * @return the proxy, or null for a direct connection
   */
  public ProxyConnectionInfo getProxyConnectionInfo(URL url) {
    String host = System.getProperty("http.proxyHost");
    if (host == null || host.isEmpty()) {
      return null;
    }
    return new ProxyConnectionInfo(host, Integer.getInteger("http.proxyPort", 80));
  }
}
