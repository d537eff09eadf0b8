/*
 * Callback that receives whether the network is active after a change.
 */
package com.bridador.jch.myinterface;

public interface EventHandler {

    public void onNetChange(boolean netIsActive);


}
