package com.dalribex.owner;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalribex.BJApplication;
import com.dalribex.cars.CarsBackendTest;

import java.io.File;
import java.io.IOException;

import org.junit.Before;

import standin.BackendServer;

/**
 * The backend stand-in for the owner's screens: the replies under src/test/resources/owner, and a
 * signed-in user, as these screens need one.
 */
public abstract class OwnerBackendTest extends CarsBackendTest {

	@Before
	@Override
	public void startBackend() throws IOException {
		super.startBackend();
		// The owner's screens need a signed-in user.
		BJApplication.getMYIntance().isLogin = true;
	}

	/** The folder the stand-in answers from. */
	protected File dataFolder() throws IOException {
		return new File("src/test/resources/owner");
	}

	/** The last request the stand-in got for this path. */
	protected BackendServer.Recorded last(String path) {
		// Keeps the latest matching request. If nothing matches it fails and lists every request
		// that was received.
		BackendServer.Recorded found = null;
		for (BackendServer.Recorded r : server.requests()) {
			if (r.path.equals(path)) {
				found = r;
			}
		}
		if (found == null) {
			throw new AssertionError("no request to " + path + "; requests: " + server.requests());
		}
		return found;
	}

	/** The first text view under v whose text holds part, or null. */
	protected static TextView text(View v, String part) {
		// Depth first in child order, matching any text that contains part.
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(part)) {
			return (TextView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView t = text(((ViewGroup) v).getChildAt(i), part);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}
}
