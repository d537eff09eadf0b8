package com.bridador.jch.view.pullrefreshview;

/**
 * Contract for a pull-to-refresh header or footer: the owner pushes state changes and pull
 * progress into it, and reads back its content size and current state.
 */
public interface ILoadingLayout {
	public enum State {
		/**
		 * Initial state
		 */
		NONE,

		RESET,
		/**
		 * When the UI is in a state which means that user is not interacting
		 * with the Pull-to-Refresh. By default the UI will be the same as the
		 * PULL_TO_REFRESH state, but can be overridden to create a custom UI.
		 */
		PULL_TO_REFRESH,

		/**
		 * When the user has pulled far enough that releasing will start a
		 * refresh.
		 */
		RELEASE_TO_REFRESH,

		/**
		 * When the UI is currently refreshing, the state will be REFRESHING
		 */
		REFRESHING,

		@Deprecated
		LOADING,

		/**
		 * When the UI should be no data of the state will be NO_MORE_DATA
		 */
		NO_MORE_DATA
	}

	void setState(State state);

	void onPull(float scale);

	int getContentSize();

	State getState();
}
