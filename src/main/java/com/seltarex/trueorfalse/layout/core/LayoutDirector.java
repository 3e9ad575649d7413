/*
 * Builds a screen from its LayoutBuilder in one call; each call makes a fresh content view and
 * fresh creators.
 */
package com.seltarex.trueorfalse.layout.core;

import android.view.View;
import android.view.ViewGroup;

/**
 * Builds a LayoutBuilder's content view and adds each creator's view to it, in order.
 */
public class LayoutDirector {
  private final LayoutBuilder builder;

  public LayoutDirector(LayoutBuilder builder) {
    this.builder = builder;
  }

  public View constructLayout() {
    // The content view must be a ViewGroup, or this cast throws ClassCastException.
    ViewGroup contentView = (ViewGroup) builder.buildContentView();
    for (ViewCreator creator : builder.createViewCreators()) {
      contentView.addView(creator.createView(builder.context));
    }
    return contentView;
  }
}
