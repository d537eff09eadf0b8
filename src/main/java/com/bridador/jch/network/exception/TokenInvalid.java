/*
 * Volley error subtype with no state beyond its serialization id.
 */
package com.bridador.jch.network.exception;

import com.android.volley.VolleyError;

public class TokenInvalid extends VolleyError {
    private static final long serialVersionUID = -4159589874775890752L;
}
