/*
 * exitStatusOf installs a SecurityManager for the length of one action, turning System.exit into a
 * SecurityException that records the status, and onTerminate routes the app's own shutdown through
 * it.
 */
package com.gartavia;

import java.security.Permission;

/**
 * The application under test (Robolectric takes the "Test" class next to the manifest's one).
 * Robolectric calls onTerminate after every test, and the app's onTerminate ends the process:
 * here the process end is stood in for, so the test JVM goes on.
 */
public class TestChatApplication extends ChatApplication {

	@Override
	public void onTerminate() {
		exitStatusOf(super::onTerminate);
	}

	/** Runs the action with System.exit throwing instead of ending the JVM; the status asked for, or null. */
	public static Integer exitStatusOf(Runnable action) {
		Integer[] status = new Integer[1];
		System.setSecurityManager(new SecurityManager() {
			// Every other permission is granted, so only exit is intercepted.
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkPermission(Permission perm, Object context) {
			}

			@Override
			public void checkExit(int code) {
				status[0] = code;
				throw new SecurityException("exit " + code);
			}
		});
		try {
			action.run();
		} catch (SecurityException e) {
			// the app ended here
		} finally {
			// Removed in finally, so later code exits normally again.
			System.setSecurityManager(null);
		}
		return status[0];
	}
}
