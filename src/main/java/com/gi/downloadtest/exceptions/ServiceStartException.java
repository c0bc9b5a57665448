package com.gi.downloadtest.exceptions;

/**
 * The download service could not be started.
 */
public class ServiceStartException extends Exception {

	private static final long serialVersionUID = 1L;

}
