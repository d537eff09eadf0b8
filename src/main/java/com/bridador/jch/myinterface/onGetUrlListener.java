/*
 * Callback that receives a file id together with its Bitmap.
 */
package com.bridador.jch.myinterface;

import android.graphics.Bitmap;

public interface onGetUrlListener {

    void getUrl(String fileId, Bitmap bitmap);



}
