/*
 * Callback contract for the three exception types, implemented by ExceptionLogHandler.
 */
package com.ZalleLio.exception;

public interface GenericExceptionType {

	public void catchSystemException();

	public void catchPreprationException();

	public void catchGenerationException();

}
