/*
 * Contract for turning a numeric error code into display text.
 */
package com.bridador.jch.network;

public interface LlptHttpError {

    String translateErrorToCn(int errorCode);

}
