/*
 * Stand-in for the host editor's validation API: the severity of a validation problem.
 */
package ro.dalvetec.exml.validate.external.api;

/**
 * Severity of a {@link ValidationException}.
 */
public enum ValidationSeverity {
  ERROR,
  WARNING
}
