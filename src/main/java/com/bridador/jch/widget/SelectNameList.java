/*
 * Lets a widget read display text from each list element.
 */
package com.bridador.jch.widget;

import java.util.List;

public interface SelectNameList<T> {

	public String getVoteName(T votePerson);
	public List<T> getInfo(List<T> list);
}
