package com.bridador.jch.banner;

/**
 * Indicator driven by a ViewFlow: it gets the flow's scroll offsets and its view switches.
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

	/* Notify the scroll events */
	public void onScrolled(int h, int v, int oldh, int oldv);

	/* Inject the ViewFlow */
	public void setViewFlow(ViewFlow view);
}
