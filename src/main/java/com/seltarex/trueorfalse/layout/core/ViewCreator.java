/*
 * One view of a screen, made by createView and afterwards returned by getView.
 */
package com.seltarex.trueorfalse.layout.core;

import android.content.Context;
import android.view.View;

/**
 * Creates one view of a screen; getView returns it once createView has run.
 */
public interface ViewCreator {
  View getView();

  View createView(Context context);
}
