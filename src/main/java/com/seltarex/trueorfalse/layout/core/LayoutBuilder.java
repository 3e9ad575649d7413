/*
 * Base for screens built by LayoutDirector, which calls buildContentView and then adds the views
 * from createViewCreators to it.
 */
package com.seltarex.trueorfalse.layout.core;

import android.content.Context;
import android.view.View;

/**
 * Describes a screen: its content view and the creators of the views put into it, in order.
 */
public abstract class LayoutBuilder {
  protected Context context;
  /**
   * Null until buildContentView has run.
   */
  private View contentView;

  public LayoutBuilder(Context context) {
    this.context = context;
  }

  protected abstract ViewCreator[] createViewCreators();

  protected abstract View createContentView();

  public View getContentView() {
    return contentView;
  }

  /**
   * Package-private so only the director triggers it.
   */
  View buildContentView() {
    contentView = createContentView();
    return contentView;
  }
}
