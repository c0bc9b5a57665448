package com.gi.downloadtest.exceptions;

/**
 * There is too little free space for the download.
 */
public class InsufficientSpaceException extends Exception {

	private static final long serialVersionUID = 1L;

}
