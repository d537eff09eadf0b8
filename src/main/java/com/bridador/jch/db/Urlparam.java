/*
 * Declares Urlparam, a class with no fields or methods.
 */
package com.bridador.jch.db;

public class Urlparam {

}
