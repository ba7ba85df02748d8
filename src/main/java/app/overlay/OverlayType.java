/*
 * Lists the six kinds of overlay, in declaration order.
 */
package app.overlay;

/** 오버레이 종류입니다. */
public enum OverlayType {
	STANDARD,
	PLAYLIST,
	EXIT_CONFIRM,
	APP_SETTINGS,
	CHANNEL_SETTINGS,
	CHANNEL_NUMBER
}
