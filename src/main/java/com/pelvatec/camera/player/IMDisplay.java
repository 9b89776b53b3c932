/*
 * Playback target exposing a surface holder and view, and also receiving player callbacks.
 */
package com.pelvatec.camera.player;

import android.view.SurfaceHolder;
import android.view.View;

public interface IMDisplay extends IMPlayListener{

	SurfaceHolder getHolder();

	View getDisplayView();

}
