/*
 * Empty class with no members; unlike its neighbours, it extends nothing.
 */
package com.bridador.jch.network.response;

public class UpLpadResponse {
}
