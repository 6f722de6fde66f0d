/*
 * Entry point: on the first start it reads the optional C2M-Sequel property, creates the canvas
 * and shows the splash screen; later calls to startApp, such as after a pause, change nothing.
 */
package com.c2m;

import com.c2m.screens.Screen;
import com.c2m.screens.Splash;
import com.c2m.utils.F;

import javax.microedition.midlet.MIDlet;

public class C2MMIDlet extends MIDlet {

	private C2MCanvas canvas = null;

	protected void startApp() {
		if (canvas == null) {
			// the sequels 2, 3 and 4 add question types
			String sequel = getAppProperty("C2M-Sequel");
			// This has to happen before Question is loaded, since Question computes its question
			// type count once from F.SEQUEL_NO.
			if (sequel != null)
				F.SEQUEL_NO = Integer.parseInt(sequel.trim());

			canvas = new C2MCanvas();
			Screen.setScreen(this, canvas, new Splash());
		}
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}
}
