/*
 * Callback that receives a time value passed as a string.
 */
package com.bridador.jch.myinterface;

public interface TimeListener {

    void SendTime(String time);

}
