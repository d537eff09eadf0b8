/*
 * Accessors BaseTalkTextView uses to read one element's two names, its content and the payload for
 * its spans.
 */
package com.bridador.jch.widget.talk;

public interface TalkSelectNameList<T> {

	public String getName(T votePerson);
	public String getNames(T votePerson);
	public String getContexts(T votePerson);
	public T getInfo(T votePerson);
}
