/*
 * Checked exception with an empty message and no cause; OpenApiEngine catches it and only closes
 * the progress dialog, showing no error.
 */
package com.valtevik.openapi.doc.generator.plugin.mvc;

/**
 * Close OpenAPI exception. 
 * 
 *
 */
public class OpenApiCloseException extends Exception{

	private static final long serialVersionUID = 1L;

	/**
	 * Constructor.
	 */
	public OpenApiCloseException() {
		super("", null);
	}


}
