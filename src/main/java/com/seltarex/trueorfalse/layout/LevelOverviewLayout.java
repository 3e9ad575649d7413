/*
 * Builds the level overview screen: a scrollable, zoomable map image under a label action bar,
 * with a numbered circle for each level position and an award image for each award position drawn
 * on top. The map view loads a map asset and derives factors that convert level coordinates, given
 * for a 2050x2226 map, into pixels of the loaded image. The creator scales the stored positions
 * once with those factors. After each map frame, a callback paints the circles and numbers, then
 * the awards. While the map is touched it uses low-resolution copies decoded up front; once it is
 * untouched it decodes higher-resolution copies lazily.
 */
package com.seltarex.trueorfalse.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.View;

import com.seltarex.logging.GLog;
import com.seltarex.system.Identifier;
import com.seltarex.trueorfalse.TrueOrFalse;
import com.seltarex.trueorfalse.core.R;
import com.seltarex.trueorfalse.layout.core.LayoutBuilder;
import com.seltarex.trueorfalse.layout.core.ViewCreator;
import com.seltarex.trueorfalse.layout.viewcreator.ActionBarCreator;
import com.seltarex.trueorfalse.storage.ProgressStorage;
import com.seltarex.trueorfalse.widget.ActionBar;
import com.seltarex.trueorfalse.widget.TrueOrFalseContentView;
import com.seltarex.widget.mapview.BitmapRegionViewportStrategy;
import com.seltarex.widget.mapview.MapView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class LevelOverviewLayout extends LayoutBuilder {
  private LevelOverviewCreator levelOverviewCreator;
  private ActionBarCreator actionBarCreator;

  public LevelOverviewLayout(Context context) {
    super(context);
  }

  /**
   * Returns null until createView has run.
   */
  public LevelOverview getLevelOverview() {
    return levelOverviewCreator.getView();
  }

  @Override
  protected View createContentView() {
    return new TrueOrFalseContentView(context);
  }

  @Override
  protected ViewCreator[] createViewCreators() {
    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
    actionBarCreator = new ActionBarCreator(displayMetrics) {
      @Override
      protected void onInitActionBar(ActionBar actionBar) {
        actionBar.setItemType(ActionBar.ItemType.LABEL);
        actionBar.setLabel(R.string.levelOverview);
        actionBar.setBackButtonEnabled(true);
      }
    };

    levelOverviewCreator = new LevelOverviewCreator();
    return new ViewCreator[] {
        levelOverviewCreator,
        actionBarCreator
    };
  }

  public static class LevelOverviewCreator implements ViewCreator {

    LevelOverview levelOverview;
    Paint levelPaint;

    /**
     * Positions in map pixels after scaleLevelCoords; their order gives the level numbers,
     * starting at 1.
     */
    List<Point> levelPositions;
    /**
     * Scaled the same way. Entry k pairs with drawable level_award_(k+1) and with entry k of
     * levelAwardsLowQuality.
     */
    List<Point> awardPositions;
    List<LevelAward> levelAwardsLowQuality; // placeholder images for low resolution of awards
    List<LevelAward> levelAwardsHighQuality; // awards displayed in high resolution

    /**
     * Reused on every frame to measure the level number text.
     */
    Rect levelTextBounds;

    public LevelOverviewCreator() {
      // Only the high-quality list exists before createView; the other lists are filled there.
      levelAwardsHighQuality = new ArrayList<LevelAward>();
      levelTextBounds = new Rect();
    }

    @Override
    public LevelOverview getView() {
      return levelOverview;
    }

    @Override
    public View createView(final Context context) {
      levelOverview = new LevelOverview(context);
      levelPaint = new Paint();
      levelPaint.setAntiAlias(true);
      levelPaint.setStyle(Paint.Style.FILL);
      levelPaint.setTextAlign(Paint.Align.CENTER);
      levelPaint.setTypeface(TrueOrFalse.getInstance().getTypefaceAvenirNextBold());

      try {
        // The map must be loaded before any position is scaled, because setInputStream computes
        // the factors that scaleLevelCoords multiplies by. If loading fails, the factors stay 0
        // and every position collapses to the origin.
        levelOverview.setInputStream(context.getAssets().open("leveluebersicht_small.png"));
      } catch (IOException e) {
        GLog.d("LevelOverview InputStream", e.getMessage());
      }

      levelPositions = ProgressStorage.getInstance().getLevelPositions();
      // scaleLevelCoords rewrites each Point in place; the raw coordinates are not kept here.
      for (Point pos : levelPositions) {
        levelOverview.scaleLevelCoords(pos);
      }
      awardPositions = ProgressStorage.getInstance().getAwardPositions();
      levelAwardsLowQuality = new ArrayList<>();
      BitmapFactory.Options options = new BitmapFactory.Options();
      // decode the award images at 1/16 of their size
      options.inSampleSize = 16;
      // Width of the loaded map image; circles and awards are sized as a fraction of it.
      final int levelMapWidth = levelOverview.getOriginalWidth();

      int i = 0;
      for (Point pos : awardPositions) {
        // Incremented before use, so the first award loads level_award_1.
        i++;
        levelOverview.scaleLevelCoords(pos);
        Bitmap bmpAward = BitmapFactory.decodeResource(context.getResources(), Identifier.forDrawable(context, "level_award_" + i), options);
        int x = pos.x;
        int y = pos.y;
        levelAwardsLowQuality.add(new LevelAward(bmpAward, x, y, levelOverview.getZoom(), levelMapWidth));
      }

      // Runs after the map view has drawn a frame, with the visible viewport in map pixels. Each
      // position is converted to screen pixels by subtracting the viewport origin and dividing by
      // the zoom.
      levelOverview.setOnDrawCompleteListener(new BitmapRegionViewportStrategy.OnDrawCompleteListener() {
        @Override
        public void onDrawComplete(Canvas canvas, Rect viewport, MapView.TouchState touchState) {
          boolean lowQuality = false;
          // Any touch state other than UNTOUCHED switches to low quality. The large bitmaps are
          // recycled and the list is emptied, so the next untouched frame decodes them again at
          // the zoom in effect then.
          if (touchState != MapView.TouchState.UNTOUCHED) {
            // free up memory while dragging
            for (LevelAward a : levelAwardsHighQuality) {
              a.recycle();
            }
            levelAwardsHighQuality.clear();
            lowQuality = true;
          }
          // Captured before the award loop. On the first untouched frame after a drag it is false,
          // so the visible awards are decoded and added; on later frames they are only drawn.
          // Awards outside the viewport on that frame are not decoded until after the next drag.
          final boolean hqReady = !levelAwardsHighQuality.isEmpty();

          float zoom = levelOverview.getZoom();
          // The circle radius is 1% of the map width in screen pixels. For example, a 1025px wide
          // map at zoom 0.5 gives 0.01*1025/0.5 = 20.5px.
          final float levelRadius = 0.01f*levelMapWidth/zoom;

          int i = 1;
          // The last position counts as the current level and gets the white glow; i starts at 1
          // so it matches the number drawn.
          int currentPlayedLevel = levelPositions.size();
          for (Point pos : levelPositions) {
            // background circle, the current level gets a glow
            if (i == currentPlayedLevel) {
              levelPaint.setColor(Color.WHITE);
              levelPaint.setMaskFilter(new BlurMaskFilter(levelRadius*0.5f, BlurMaskFilter.Blur.SOLID));
            } else {
              levelPaint.setColor(0xFFDFC48B);
            }
            float cx = (pos.x-viewport.left)/zoom;
            float cy = (pos.y-viewport.top)/zoom;
            canvas.drawCircle(cx, cy, levelRadius, levelPaint);
            // Cleared right after the circle so the glow does not carry over to the text or to the
            // next circle.
            levelPaint.setMaskFilter(null);

            // level number
            String strLevel = String.valueOf(i);
            levelPaint.setTextSize(levelRadius);
            levelPaint.getTextBounds(strLevel, 0, strLevel.length(), levelTextBounds);
            levelPaint.setColor(0xFF74622B);
            // drawText places the baseline at y, so adding half the text height centres the number
            // vertically on the circle.
            canvas.drawText(strLevel, cx, cy+(levelTextBounds.height()/2.0f), levelPaint);

            i++;
          }

          // place images for awards
          i = 0;
          for (Point pos : awardPositions) {
            // Only awards inside the viewport are drawn or decoded. i still advances for every
            // award, so the index keeps matching levelAwardsLowQuality and the resource name.
            if (pos.x >= viewport.left && pos.x <= viewport.right && pos.y >= viewport.top && pos.y <= viewport.bottom) {
              int x = (int) ((pos.x - viewport.left)/zoom+0.5);
              int y = (int) ((pos.y - viewport.top)/zoom+0.5);
              if (lowQuality) {
                LevelAward a = levelAwardsLowQuality.get(i);
                a.setZoom(zoom);
                a.setPosition(x, y);
                a.draw(canvas);
              } else if (!hqReady) {
                // we are not currently moving a map, so load hq images
                BitmapFactory.Options optionsHighQuality = new BitmapFactory.Options();
                // The sample size grows with zoom, so zooming out decodes smaller bitmaps. For
                // example, zoom 1 gives 8 and zoom 0.5 gives 4.
                optionsHighQuality.inSampleSize = (int) (8 * levelOverview.getZoom()+0.5);
                Bitmap bmpAwardHighQuality = BitmapFactory.decodeResource(context.getResources(), Identifier.forDrawable(context, "level_award_" + (i + 1)), optionsHighQuality);
                // Uses the position and zoom of this frame and is never moved afterwards; it is
                // replaced only after the next touch clears the list.
                levelAwardsHighQuality.add(new LevelAward(bmpAwardHighQuality, x, y, levelOverview.getZoom(), levelMapWidth));
              }
            }
            i++;
          }

          // not touching, draw hq images
          if (!levelAwardsHighQuality.isEmpty()) {
            for (LevelAward a : levelAwardsHighQuality) {
              a.draw(canvas);
            }
          }
        }
      });
      return levelOverview;
    }
  }

  /**
   * Useful class for keeping track of an award image and zooming.
   */
  static class LevelAward {
    /**
     * The longer side of an award is 2% of the map width, divided by the zoom.
     */
    private static final float PERCENT_OF_MAP_WIDTH = 0.02f;
    private Bitmap bmp;
    private Rect srcRect;
    private Rect destRect;
    private int mapWidth;

    /**
     * (x, y) = center position of the given Bitmap
     * zoom and mapWidth are used for determining the correct image size
     */
    public LevelAward(Bitmap bmp, int x, int y, float zoom, int mapWidth) {
      this.bmp = bmp;
      this.mapWidth = mapWidth;
      int width = bmp.getWidth();
      int height = bmp.getHeight();
      // The longer side gets the fixed size, and the shorter side keeps the bitmap's aspect ratio.
      // For example, a 40x20 bitmap on a 1000px map at zoom 1 gives width 20 and height 10.
      if (width > height) {
        width = (int) ((PERCENT_OF_MAP_WIDTH * mapWidth)/zoom+0.5);
        height = (int) (width * (bmp.getHeight() / (float) bmp.getWidth()) + 0.5f);
      } else {
        height = (int) ((PERCENT_OF_MAP_WIDTH * mapWidth)/zoom+0.5);
        width = (int) (height * (bmp.getWidth() / (float) bmp.getHeight()) + 0.5f);
      }
      srcRect = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
      // left and top hold the centre, not the corner. draw shifts the rect only for the duration
      // of the call.
      destRect = new Rect(x, y, x+width, y+height);
    }

    /**
     * Recomputes the size for a new zoom; left and top, which hold the centre, stay unchanged.
     */
    public void setZoom(float zoom) {
      int width = bmp.getWidth();
      int height = bmp.getHeight();
      if (width > height) {
        width = (int) ((PERCENT_OF_MAP_WIDTH * mapWidth)/zoom+0.5);
        height = (int) (width * (bmp.getHeight() / (float) bmp.getWidth()) + 0.5f);
      } else {
        height = (int) ((PERCENT_OF_MAP_WIDTH * mapWidth)/zoom+0.5);
        width = (int) (height * (bmp.getWidth() / (float) bmp.getHeight()) + 0.5f);
      }
      destRect.right = destRect.left+width;
      destRect.bottom = destRect.top+height;
    }

    public void setPosition(int x, int y) {
      // this is the center position
      int w = destRect.width();
      int h = destRect.height();
      destRect.left = x;
      destRect.top = y;
      destRect.right = x + w;
      destRect.bottom = y + h;
    }

    public void draw(Canvas canvas) {
      int cx = destRect.left; // current center position
      int cy = destRect.top;
      // Shifts the rect by half its size, rounded, so that its corner sits at the top-left. For
      // example, a 20x10 award centred at (100,50) is drawn over (90,45)-(110,55).
      destRect.offset(-(int) (destRect.width()/2.0f+0.5), -(int) (destRect.height()/2.0f+0.5));
      // stretch bitmap to match destRect
      canvas.drawBitmap(bmp, srcRect, destRect, null);
      // reset destRect back to center position
      destRect.offsetTo(cx, cy);
    }

    /**
     * After this call the award cannot be drawn again; the draw callback removes recycled awards
     * from its list right after recycling them.
     */
    public void recycle() {
      bmp.recycle();
      bmp = null;
    }
  }

  /**
   * A MapView that converts level coordinates from the 2050x2226 reference map into pixels of the
   * loaded image, and centres the viewport on the current level whenever the surface changes.
   */
  public static class LevelOverview extends MapView {

    public LevelOverview(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
    }

    public LevelOverview(Context context, AttributeSet attrs) {
      super(context, attrs);
    }

    public LevelOverview(Context context) {
      super(context);
    }

    // level coordinates refer to the original map of 2050x2226px
    private float levelCoordsFactorX;
    private float levelCoordsFactorY;

    /**
     * Calculates new coordinate values using the scaling factor of levelCoordsFactorX/Y.
     * The pixel coordinates will be matching those on the current map.
     */
    public void scaleLevelCoords(Point p) {
      // For example, with a loaded image 1025px wide the factor is 0.5, so x = 1000 in reference
      // coordinates becomes 500 at zoom 1.
      p.x = (int) (p.x * levelCoordsFactorX / getZoom() + 0.5f);
      p.y = (int) (p.y * levelCoordsFactorY / getZoom() + 0.5f);
    }

    @Override
    public void setInputStream(InputStream is) throws IOException {
      super.setInputStream(is);
      // The factors depend on the loaded image's size, so they are recomputed whenever a new
      // stream is set.
      initLevelCoords();
    }

    private void initLevelCoords() {
      levelCoordsFactorX = getOriginalWidth()/2050f;
      levelCoordsFactorY = getOriginalHeight()/2226f;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
      super.surfaceChanged(holder, format, width, height);

      // set viewport on current level
      float zoom = 1.0f;
      Point currentLevelPosition = ProgressStorage.getInstance().getCurrentLevelPosition();
      // The conversion here fixes the zoom at 1.
      currentLevelPosition.x = (int) (currentLevelPosition.x * levelCoordsFactorX / zoom +0.5f);
      currentLevelPosition.y = (int) (currentLevelPosition.y * levelCoordsFactorY / zoom +0.5f);
      DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
      // Subtracts half the display size, not the view's size, to put the level mid-screen. For
      // example, a level at (800, 900) on a 1080x1920 display gives the origin (260, -60).
      currentLevelPosition.x -= displayMetrics.widthPixels / 2;
      currentLevelPosition.y -= displayMetrics.heightPixels / 2;
      setViewportOrigin(currentLevelPosition);
    }
  }
}
