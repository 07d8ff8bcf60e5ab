/*
 * Lists the two ways an input can be refused: it is empty, or it has the wrong length.
 */
package com.plateform.api.model.config;

/** Why an input was refused. */
public enum ValidationError {
    EMPTY_DATA, INCORRECT_LENGTH
}
