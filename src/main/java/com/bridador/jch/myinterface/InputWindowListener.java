/*
 * Callback pair that is notified when an input window hides or shows.
 */
package com.bridador.jch.myinterface;

public interface InputWindowListener {

    void hidden();

    void show();


}
