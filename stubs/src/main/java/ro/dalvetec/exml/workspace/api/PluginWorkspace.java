/*
 * Stand-in for the host editor's plug-in API: what every kind of host workspace offers.
 */
package ro.dalvetec.exml.workspace.api;

/**
 * The host's workspace.
 */
public interface PluginWorkspace {
}
