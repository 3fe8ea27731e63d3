/*
 * Resets a screen only while the application is exiting; releaseScreen also clears
 * AppState.currentScreen, so the next OK command reloads records instead of re-showing that
 * screen.
 */
package unnamed;

public class ScreenHelper {
	public static Style theme;

	public static void refreshScreen(Showable screen) {
		if (AppState.exiting)
			screen.onReset();
	}

	public static void releaseScreen(Showable screen) {
		refreshScreen(screen);
		AppState.currentScreen = null;
		System.gc();
	}
}
