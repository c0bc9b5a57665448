package com.gi.downloadtest.exceptions;

/**
 * The download has no URL.
 */
public class MissingUrlException extends Exception {

	private static final long serialVersionUID = 1L;

}
