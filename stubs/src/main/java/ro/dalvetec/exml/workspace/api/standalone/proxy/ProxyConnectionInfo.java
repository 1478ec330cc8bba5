/*
 * Stand-in for the host editor's plug-in API: the proxy that a connection goes through.
 */
package ro.dalvetec.exml.workspace.api.standalone.proxy;

/**
 * A proxy host and port.
 */
public class ProxyConnectionInfo {
  private final String host;
  private final int port;

  public ProxyConnectionInfo(String host, int port) {
    this.host = host;
    this.port = port;
  }

  public String getHost() {
    return host;
  }

  public int getPort() {
    return port;
  }
}
