package com.valtevik.openapi.doc.generator.plugin.mvc;

import com.valtevik.json.schema.doc.plugin.DocGeneratorException;

/**
 *Represents the generation JSON exception that throws when invalid input or output.
 * 
 */
public class OpenApiGenerationException extends DocGeneratorException {

	private static final long serialVersionUID = 1L;

	/**
	 * Message notification when exception is triggered.
	 */
	private final String message;
	
	/**
	 * Constructor.
	 * 
	 * @param message Message notification when exception is triggered.
	 * @param e The cause.
	 */
	public OpenApiGenerationException(String message, Exception e){
		super(message, e);
		// The message is stored separately so that getMessage returns exactly the text given,
		// whatever the superclass would build from the cause.
		this.message =  message;
	}

	/**
	 * Constructor.
	 * 
	 * @param message Message notification when exception is triggered.
	 */
	public OpenApiGenerationException(String message){
		// This form has no cause, so OpenApiEngine shows an empty cause line after the message.
		this(message, null);
	}
	
	/**
	 * @return Message notification when exception is triggered.
	 */
	@Override
	public String getMessage() {
		return message;
	}
	
}
