/*
 * A checked exception that carries only a message, for failures the remote side reports.
 */
package com.seltarex.remote.exception;

/**
 * An answer that is not a success: an HTTP error or an error the server reports in its JSON.
 */
public class RemoteException extends Exception {

	public RemoteException(String message) {
		super(message);
	}
}
