package com.lanvebex.vpm.config.boxes.matrix;

/**
 * Thrown when the configuration matrix of the selected items has no row.
 */
public class EmptyMatrixException extends Exception {

	public EmptyMatrixException() {
		super("The configuration matrix is empty");
	}
}
