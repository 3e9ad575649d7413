/*
 * Builds a two-player true-or-false quiz screen: player 1 uses the bottom of the screen and player
 * 2 the top, and the top views are turned by 180 so each player reads from their own side.
 * initViewMetrics turns the screen size into static pixel sizes that every nested creator reads
 * while building its view, so it must run before those views are created. createViewCreators makes
 * one creator per view and keeps each in a field, so the public methods can reach the built views
 * later. pauseAndSetResult, resume and showResult then move the same containers, texts, score
 * views and result icons between the playing, paused and finished states.
 */
package com.seltarex.trueorfalse.layout;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltarex.trueorfalse.TrueOrFalse;
import com.seltarex.trueorfalse.core.R;
import com.seltarex.trueorfalse.layout.core.LayoutBuilder;
import com.seltarex.trueorfalse.layout.core.ViewCreator;
import com.seltarex.trueorfalse.widget.AnswerButton;
import com.seltarex.trueorfalse.widget.AnswerButtonContainer;
import com.seltarex.trueorfalse.widget.RotatableImageView;
import com.seltarex.trueorfalse.widget.RotatableTextView;
import com.seltarex.trueorfalse.widget.TrueOrFalseContentView;

/**
 * Player 1 always maps to the bottom creators and player 2 to the top creators, in every getter
 * and state method below.
 */
public class QuizMultiLayout extends LayoutBuilder
{
	/**
	 * Layout fractions, each scaled by either the screen height or the screen width in
	 * initViewMetrics. HEIGHT_BUTTONS_FIELD plus TOP_BUTTONS_FIELD_BOTTOM is exactly 1, so the
	 * bottom button field ends at the bottom edge of the screen.
	 */
	private static final float	HEIGHT_BUTTONS_FIELD		= 0.2906f;
	private static final float	HEIGHT_BUTTON				= 0.2156f;
	private static final float	PADDING_HORIZONTAL_BUTTONS	= 0.0734f;
	private static final float	TOP_TEXT_TOP				= 0.3104f;
	private static final float	TOP_TEXT_BOTTOM				= 0.4979f;
	private static final float	WIDTH_TEXT					= 0.8438f;
	private static final float	HEIGHT_TEXT					= 0.1875f;
	private static final float	LEFT_TEXT					= 0.0781f;
	private static final float	HEIGHT_FONT					= 0.0300f;
	private static final float	PADDING_HORIZONTAL_TEXT		= 0.0300f;
	private static final float	TOP_BUTTONS_FIELD_BOTTOM	= 0.7094f;

	/**
	 * Static pixel sizes shared by all instances and by the static nested creators; building a new
	 * layout overwrites them for all of them.
	 */
	private static           int pxHeightButtonsField;
	private static           int pxScreenWidth;
	private static           int pxSizeButton;
	private static           int pxButtonShadow;
	private static           int pxPaddingHorizontalButtons;
	private static           int pxTopTextTop;
	private static           int pxTopTextBottom;
	private static           int pxWidthText;
	private static           int pxHeightText;
	private static           int pxLeftText;
	private static           int pxSizeText;
	private static           int pxPaddingHorizontalText;
	private static           int pxTopButtonsFieldBottom;

	/**
	 * These stay null until createViewCreators runs, so the getters and state methods below must
	 * not be called before then.
	 */
	private TextTopCreator         textTopCreator;
	private TextBottomCreator      textBottomCreator;
	private ResultBackgroundCreator resultBackgroundCreator;
	private ResultBottomCreator    resultBottomCreator;
	private ResultTopCreator       resultTopCreator;
	private ButtonsBottomCreator   buttonsBottomCreator;
	private ButtonsTopCreator      buttonsTopCreator;
	private ScoreViewBottomCreator scoreViewBottomCreator;
	private ScoreViewTopCreator scoreViewTopCreator;

	/**
	 * Each value is fraction times screen size plus 0.5, then truncated, which rounds to the
	 * nearest pixel. On a 1080 x 1920 screen: buttons field 558, bottom field top 1362 (1362 + 558
	 * = 1920), button 414, button padding 79, text 911 x 360 at left 84, top text at 596, bottom
	 * text at 956, font 58, text padding 32.
	 */
	public static void initViewMetrics(DisplayMetrics metrics)
	{
		pxScreenWidth = metrics.widthPixels;

		pxHeightButtonsField = (int) (HEIGHT_BUTTONS_FIELD * metrics.heightPixels + 0.5);
		pxTopButtonsFieldBottom = (int) (TOP_BUTTONS_FIELD_BOTTOM * metrics.heightPixels + 0.5);

		pxWidthText = (int) (WIDTH_TEXT * pxScreenWidth + 0.5);
		pxHeightText = (int) (HEIGHT_TEXT * metrics.heightPixels + 0.5);
		pxLeftText = (int) (LEFT_TEXT * pxScreenWidth + 0.5);
		pxTopTextTop = (int) (TOP_TEXT_TOP * metrics.heightPixels + 0.5);
		pxTopTextBottom = (int) (TOP_TEXT_BOTTOM * metrics.heightPixels + 0.5);
		pxSizeText = (int) (metrics.heightPixels * HEIGHT_FONT + 0.5);
		pxPaddingHorizontalText = (int) (pxScreenWidth * PADDING_HORIZONTAL_TEXT + 0.5);

		pxSizeButton = (int) (HEIGHT_BUTTON * metrics.heightPixels + 0.5);
		// The shadow is derived from the button size, so it must be computed after pxSizeButton;
		// the button views are later made this much taller than they are wide.
		pxButtonShadow = AnswerButton.getPxShadow(pxSizeButton);
		pxPaddingHorizontalButtons = (int) (PADDING_HORIZONTAL_BUTTONS * pxScreenWidth + 0.5);
	}

	public static int getPxPaddingHorizontalText()
	{
		return pxPaddingHorizontalText;
	}

	public static int getPxSizeText()
	{
		return pxSizeText;
	}

	public static int getPxWidthText()
	{
		return pxWidthText;
	}

	public static int getPxHeightText()
	{
		return pxHeightText;
	}

	public static int getPxLeftText()
	{
		return pxLeftText;
	}

	public static int getPxHeightButtonsField()
	{
		return pxHeightButtonsField;
	}

	/**
	 * The metrics are computed from this context's display after the base constructor returns.
	 */
	public QuizMultiLayout(Context context)
	{
		super(context);
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		initViewMetrics(metrics);
	}

	/**
	 * The same creator objects go into the array and into the fields, so views built through the
	 * array are the ones the getters return.
	 */
	@Override
	protected ViewCreator[] createViewCreators()
	{
		textTopCreator = new TextTopCreator();
		textBottomCreator = new TextBottomCreator();

		resultBackgroundCreator = new ResultBackgroundCreator();
		resultBottomCreator = new ResultBottomCreator();
		resultTopCreator = new ResultTopCreator();

		buttonsBottomCreator = new ButtonsBottomCreator();
		buttonsTopCreator = new ButtonsTopCreator();

		scoreViewBottomCreator = new ScoreViewBottomCreator();
		scoreViewTopCreator = new ScoreViewTopCreator();
		return new ViewCreator[]
				{
						textTopCreator,
						textBottomCreator,
						resultBackgroundCreator,
						resultBottomCreator,
						resultTopCreator,
						buttonsBottomCreator,
						buttonsTopCreator,
						scoreViewBottomCreator,
						scoreViewTopCreator,
				};
	}

	/**
	 * Hides both answer buttons of both players and pauses both containers; exactly one container
	 * gets the win flag, chosen by isWinForPlayer1.
	 */
	public void pauseAndSetResult(boolean isWinForPlayer1)
	{
		AnswerButtonContainer answerContainerP1 = buttonsBottomCreator.getView();
		AnswerButtonContainer answerContainerP2 = buttonsTopCreator.getView();

		buttonsBottomCreator.getButtonRight().setVisibility(View.INVISIBLE);
		buttonsBottomCreator.getButtonWrong().setVisibility(View.INVISIBLE);

		buttonsTopCreator.getButtonRight().setVisibility(View.INVISIBLE);
		buttonsTopCreator.getButtonWrong().setVisibility(View.INVISIBLE);

		answerContainerP1.setPause(true);
		answerContainerP2.setPause(true);

		if (isWinForPlayer1)
		{
			answerContainerP1.setWin(true);
			answerContainerP2.setWin(false);
		}
		else
		{
			answerContainerP1.setWin(false);
			answerContainerP2.setWin(true);
		}
	}

	/**
	 * Undoes the pause and visibility changes of pauseAndSetResult; it does not touch the win
	 * flags.
	 */
	public void resume()
	{
		buttonsBottomCreator.getView().setPause(false);
		buttonsTopCreator.getView().setPause(false);
		buttonsBottomCreator.getButtonRight().setVisibility(View.VISIBLE);
		buttonsBottomCreator.getButtonWrong().setVisibility(View.VISIBLE);

		buttonsTopCreator.getButtonRight().setVisibility(View.VISIBLE);
		buttonsTopCreator.getButtonWrong().setVisibility(View.VISIBLE);
	}

	/**
	 * Switches to the final screen: hides buttons, statement texts and score views, then shows the
	 * rays background and one result icon per player.
	 */
	public void showResult(int scoreP1, int scoreP2)
	{
		AnswerButtonContainer answerContainerP1 = buttonsBottomCreator.getView();
		AnswerButtonContainer answerContainerP2 = buttonsTopCreator.getView();

		buttonsBottomCreator.getButtonRight().setVisibility(View.INVISIBLE);
		buttonsBottomCreator.getButtonWrong().setVisibility(View.INVISIBLE);

		buttonsTopCreator.getButtonRight().setVisibility(View.INVISIBLE);
		buttonsTopCreator.getButtonWrong().setVisibility(View.INVISIBLE);

		textTopCreator.getView().setVisibility(View.INVISIBLE);
		textBottomCreator.getView().setVisibility(View.INVISIBLE);

		scoreViewBottomCreator.getView().setVisibility(View.INVISIBLE);
		scoreViewTopCreator.getView().setVisibility(View.INVISIBLE);

		// Only a strictly higher player 1 score takes this branch; equal scores, such as 5 and 5,
		// fall to the else branch and give the check icon to player 2.
		if (scoreP1 > scoreP2)
		{
			resultBottomCreator.getView().setImageResource(R.drawable.ic_check);
			resultTopCreator.getView().setImageResource(R.drawable.ic_fail);
		}
		else
		{
			resultBottomCreator.getView().setImageResource(R.drawable.ic_fail);
			resultTopCreator.getView().setImageResource(R.drawable.ic_check);
		}

		resultBackgroundCreator.getView().setVisibility(View.VISIBLE);
		resultBottomCreator.getView().setVisibility(View.VISIBLE);
		resultTopCreator.getView().setVisibility(View.VISIBLE);

		answerContainerP1.setFinish(true);
		answerContainerP2.setFinish(true);

		// Each container gets its own score first and the opponent's second, so the arguments are
		// swapped for player 2.
		answerContainerP1.setScore(scoreP1, scoreP2);
		answerContainerP2.setScore(scoreP2, scoreP1);
	}

	/**
	 * Both players see the same statement; the top copy is shown turned because its view is
	 * rotated.
	 */
	public void setStatement(String statement)
	{
		getTextViewPlayer2().setText(statement);
		getTextViewPlayer1().setText(statement);
	}

	/**
	 * Player 2 reads the top text view, which is the rotated one.
	 */
	public TextView getTextViewPlayer2()
	{
		return textTopCreator.getView();
	}

	public TextView getTextViewPlayer1()
	{
		return textBottomCreator.getView();
	}

	public AnswerButton getButtonTruePlayer1()
	{
		return buttonsBottomCreator.getButtonRight();
	}

	public AnswerButton getButtonFalsePlayer1()
	{
		return buttonsBottomCreator.getButtonWrong();
	}

	public AnswerButton getButtonTruePlayer2()
	{
		return buttonsTopCreator.getButtonRight();
	}

	public AnswerButton getButtonFalsePlayer2()
	{
		return buttonsTopCreator.getButtonWrong();
	}

	public TextView getScoreViewPlayer1()
	{
		return scoreViewBottomCreator.getView();
	}

	public TextView getScoreViewPlayer2()
	{
		return scoreViewTopCreator.getView();
	}

	@Override
	protected View createContentView()
	{
		return new TrueOrFalseContentView(context);
	}

	/**
	 * Template for one answer field: createView builds the container, then asks the subclass for
	 * the container position and the two button positions. The view field is assigned before the
	 * button positions are requested, which the subclasses need because they read the container's
	 * triangle height.
	 */
	private static abstract class ButtonFieldCreator implements ViewCreator
	{
		protected AnswerButtonContainer view;
		protected AnswerButton          btnRight;
		protected AnswerButton          btnWrong;

		@Override
		public AnswerButtonContainer getView()
		{
			return view;
		}

		public AnswerButton getButtonRight()
		{
			return btnRight;
		}

		public AnswerButton getButtonWrong()
		{
			return btnWrong;
		}

		@Override
		public View createView(Context context)
		{
			view = new AnswerButtonContainer(context);
			// The container spans the full width and is pxHeightButtonsField tall; only its
			// top-left corner comes from the subclass.
			RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, pxHeightButtonsField);
			Point point = getPosition();
			layout.leftMargin = point.x;
			layout.topMargin = point.y;
			view.setLayoutParams(layout);

			//---------------- Button TRUE
			btnRight = new AnswerButton(context, AnswerButton.AnswerType.RIGHT);
			// Each button is a square of pxSizeButton plus pxButtonShadow extra height, so the
			// shadow is drawn below the face.
			RelativeLayout.LayoutParams layoutBtnRight = new RelativeLayout.LayoutParams(pxSizeButton, pxSizeButton + pxButtonShadow);
			point = getPositionBtnRight();
			layoutBtnRight.leftMargin = point.x;
			layoutBtnRight.topMargin = point.y;
			btnRight.setLayoutParams(layoutBtnRight);
			btnRight.setTextInUpperCase(R.string.btnTrue);
			view.addView(btnRight);

			//--------------- Button FALSE
			btnWrong = new AnswerButton(context, AnswerButton.AnswerType.WRONG);
			RelativeLayout.LayoutParams layoutBtnWrong = new RelativeLayout.LayoutParams(pxSizeButton, pxSizeButton + pxButtonShadow);
			point = getPositionBtnWrong();
			layoutBtnWrong.leftMargin = point.x;
			layoutBtnWrong.topMargin = point.y;
			btnWrong.setLayoutParams(layoutBtnWrong);
			btnWrong.setTextInUpperCase(R.string.btnFalse);
			view.addView(btnWrong);

			return view;
		}

		protected abstract Point getPosition();

		protected abstract Point getPositionBtnRight();

		protected abstract Point getPositionBtnWrong();
	}

	/**
	 * Player 1's field, sitting at pxTopButtonsFieldBottom so it ends at the bottom edge of the
	 * screen.
	 */
	public static class ButtonsBottomCreator extends ButtonFieldCreator
	{
		@Override
		protected Point getPosition()
		{
			return new Point(0, pxTopButtonsFieldBottom);
		}

		@Override
		protected Point getPositionBtnRight()
		{
			// Centres the button with its shadow in the field and shifts it down by half the
			// triangle height; with a 558 field and a 414 button the offset is (144 - shadow +
			// triangle) / 2, rounded. TRUE sits at the left padding.
			return new Point(pxPaddingHorizontalButtons, (int) ((pxHeightButtonsField - pxSizeButton - pxButtonShadow + view.getPxTriangleHeight()) / 2f + 0.5f));
		}

		@Override
		protected Point getPositionBtnWrong()
		{
			// FALSE mirrors TRUE at the right edge: 1080 - 79 - 414 = 587 on a 1080-wide screen.
			return new Point(pxScreenWidth - pxPaddingHorizontalButtons - pxSizeButton, (int) ((pxHeightButtonsField - pxSizeButton - pxButtonShadow + view.getPxTriangleHeight()) / 2f + 0.5f));
		}
	}

	/**
	 * Player 2's field at the top of the screen; positions are mirrored compared with the bottom
	 * field.
	 */
	private static class ButtonsTopCreator extends ButtonFieldCreator
	{
		@Override
		protected Point getPosition()
		{
			return new Point(0, 0);
		}

		@Override
		public View createView(Context context)
		{
			// The parent builds and positions everything first, so the rotation is applied to
			// already laid-out views.
			super.createView(context);
			view.rotate(180);
			btnRight.rotate(180);
			btnWrong.rotate(180);
			return view;
		}

		@Override
		protected Point getPositionBtnRight()
		{
			// TRUE sits at the right and FALSE at the left, and the triangle height is subtracted
			// rather than added, so the button offset is shifted the other way.
			return new Point(pxScreenWidth - pxPaddingHorizontalButtons - pxSizeButton, (int) ((pxHeightButtonsField - pxSizeButton - pxButtonShadow - view.getPxTriangleHeight()) / 2f + 0.5f));
		}

		@Override
		protected Point getPositionBtnWrong()
		{
			return new Point(pxPaddingHorizontalButtons, (int) ((pxHeightButtonsField - pxSizeButton - pxButtonShadow - view.getPxTriangleHeight()) / 2f + 0.5f));
		}
	}

	/**
	 * Full-screen rays image, hidden until showResult makes it visible.
	 */
	private static class ResultBackgroundCreator implements ViewCreator
	{
		private ImageView resultBackground;

		@Override
		public ImageView getView()
		{
			return resultBackground;
		}

		@Override
		public View createView(Context context)
		{
			resultBackground = new ImageView(context);
			resultBackground.setImageResource(R.drawable.bg_rays_yellow);
			resultBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
			resultBackground.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
			resultBackground.setVisibility(View.INVISIBLE);
			return resultBackground;
		}
	}

	/**
	 * Result icon for player 1; showResult sets its image and shows it.
	 */
	private static class ResultBottomCreator implements ViewCreator
	{
		private ImageView resultBottom;

		@Override
		public ImageView getView()
		{
			return resultBottom;
		}

		@Override
		public View createView(Context context)
		{
			resultBottom = new ImageView(context);
			resultBottom.setVisibility(View.INVISIBLE);
			resultBottom.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			resultBottom.setAdjustViewBounds(true);
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();

			// On a 1080 x 1920 screen the icon box is 162 x 154.
			int width = (int) (0.15 * metrics.widthPixels + 0.5);
			int height = (int) (0.08 * metrics.heightPixels + 0.5);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
			// Places the icon above the bottom button field with a gap of 2% of the screen height;
			// the cast truncates, so 1362 - 154 - 38.4 = 1169.6 gives 1169.
			layoutParams.topMargin = (int) (pxTopButtonsFieldBottom - height - 0.02f * metrics.heightPixels);
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			resultBottom.setLayoutParams(layoutParams);
			return resultBottom;
		}
	}

	/**
	 * Player 2's result icon, mirrored below the top button field and rotated.
	 */
	private static class ResultTopCreator implements ViewCreator
	{
		private RotatableImageView resultTop;

		@Override
		public ImageView getView()
		{
			return resultTop;
		}

		@Override
		public View createView(Context context)
		{
			resultTop = new RotatableImageView(context);
			resultTop.setVisibility(View.INVISIBLE);
			resultTop.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			resultTop.setAdjustViewBounds(true);
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();

			int width = (int) (0.15 * metrics.widthPixels + 0.5);
			int height = (int) (0.08 * metrics.heightPixels + 0.5);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
			// With a 558 field on a 1920 screen: 558 + 38.4 = 596.4, truncated to 596.
			layoutParams.topMargin = (int) (pxHeightButtonsField + 0.02f * metrics.heightPixels);
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			resultTop.setLayoutParams(layoutParams);
			resultTop.rotate(180);
			return resultTop;
		}
	}

	/**
	 * Player 1's score box at the left edge, between the bottom statement and the bottom button
	 * field.
	 */
	private static class ScoreViewBottomCreator implements ViewCreator
	{
		TextView scoreView;

		@Override
		public TextView getView()
		{
			return scoreView;
		}

		@Override
		public View createView(Context context)
		{
			scoreView = new TextView(context);
			scoreView.setTypeface(TrueOrFalse.getInstance().getTypefaceAvenirNextBold());
			scoreView.setTextSize(TypedValue.COMPLEX_UNIT_PX, pxSizeText);
			// ARGB colour: translucent black background with opaque white text.
			scoreView.setBackgroundColor(0xCC000000);
			scoreView.setTextColor(0xFFFFFFFF);
			scoreView.setGravity(Gravity.CENTER_VERTICAL);
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			int destDrawableWidth = (int) (0.055 * metrics.widthPixels + 0.5);
			Drawable winDrawable = context.getResources().getDrawable(R.drawable.ic_check);
			// Scales the check icon to the target width while keeping its aspect ratio; on a
			// 1080-wide screen the width is 59 and the height is the intrinsic height times 59 /
			// intrinsic width, rounded.
			float scaleFactor = (float) destDrawableWidth / winDrawable.getIntrinsicWidth();
			winDrawable.setBounds(0, 0, destDrawableWidth, (int) (winDrawable.getIntrinsicHeight() * scaleFactor + 0.5));
			int padding = (int) (0.025 * metrics.widthPixels + 0.5);
			scoreView.setPadding(padding, 0, padding, 0);
			scoreView.setCompoundDrawablePadding(padding);
			scoreView.setCompoundDrawables(winDrawable, null, null, null);

			// Worked on 1080 x 1920: text bottom 956 + 360 = 1316; field top 1920 - 558 + 0.0862 *
			// 558 + 0.5 = 1410.6, truncated to 1410; height 94; width 231; top margin 1410 - 94 =
			// 1316. The box therefore fills exactly the gap from the statement's bottom edge to
			// that field line.
			int bottomTextBottom = pxTopTextBottom + pxHeightText;
			int buttonFieldTopWithoutTriangle = (int) (metrics.heightPixels - pxHeightButtonsField + 0.0862f * pxHeightButtonsField + 0.5);
			int height = buttonFieldTopWithoutTriangle - bottomTextBottom;
			int width = (int) (0.214 * metrics.widthPixels + 0.5);

			RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(width, height);
			layout.leftMargin = 0;
			layout.topMargin = buttonFieldTopWithoutTriangle - height;
			scoreView.setLayoutParams(layout);
			return scoreView;
		}
	}

	/**
	 * Player 2's score box, right-aligned and rotated, between the top button field and the top
	 * statement.
	 */
	private static class ScoreViewTopCreator implements ViewCreator
	{
		RotatableTextView scoreView;

		@Override
		public TextView getView()
		{
			return scoreView;
		}

		@Override
		public View createView(Context context)
		{
			scoreView = new RotatableTextView(context);
			scoreView.setTypeface(TrueOrFalse.getInstance().getTypefaceAvenirNextBold());
			scoreView.setTextSize(TypedValue.COMPLEX_UNIT_PX, pxSizeText);
			scoreView.setBackgroundColor(0xCC000000);
			scoreView.setTextColor(0xFFFFFFFF);
			scoreView.setGravity(Gravity.CENTER_VERTICAL);
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			int destDrawableWidth = (int) (0.055 * metrics.widthPixels + 0.5);
			Drawable winDrawable = context.getResources().getDrawable(R.drawable.ic_check);
			float scaleFactor = (float) destDrawableWidth / winDrawable.getIntrinsicWidth();
			winDrawable.setBounds(0, 0, destDrawableWidth, (int) (winDrawable.getIntrinsicHeight() * scaleFactor + 0.5));
			int padding = (int) (0.025 * metrics.widthPixels + 0.5);
			scoreView.setPadding(padding, 0, padding, 0);
			scoreView.setCompoundDrawablePadding(padding);
			scoreView.setCompoundDrawables(winDrawable, null, null, null);

			// Worked on 1080 x 1920: 558 - 48.1 + 0.5 = 510.4, truncated to 510; height 596 - 510
			// = 86. The box runs from 510 to the top statement at 596, with left margin 1080 - 231
			// = 849, so it touches the right edge.
			int buttonFieldBottomWithoutTriangle = (int) (pxHeightButtonsField - 0.0862f * pxHeightButtonsField + 0.5);
			int height =   pxTopTextTop- buttonFieldBottomWithoutTriangle;
			int width = (int) (0.214 * metrics.widthPixels + 0.5);

			RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(width, height);
			layout.leftMargin = metrics.widthPixels-width;
			layout.topMargin = buttonFieldBottomWithoutTriangle ;
			scoreView.setLayoutParams(layout);
			scoreView.rotate(180);
			return scoreView;
		}
	}

	/**
	 * Player 1's statement box: width 911, height 360 and left margin 84 on a 1080 x 1920 screen,
	 * so about equal margins on both sides.
	 */
	private static class TextBottomCreator implements ViewCreator
	{
		private TextView view;

		@Override
		public TextView getView()
		{
			return view;
		}

		@Override
		public View createView(Context context)
		{
			view = new TextView(context);
			view.setTypeface(TrueOrFalse.getInstance().getTypefaceAvenirNextBold());
			view.setBackgroundColor(0xFFFFFBDC);
			view.setGravity(Gravity.CENTER);
			view.setPadding(pxPaddingHorizontalText, 0, pxPaddingHorizontalText, 0);
			view.setTextSize(TypedValue.COMPLEX_UNIT_PX, pxSizeText);
			RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(pxWidthText, pxHeightText);
			layout.leftMargin = pxLeftText;
			// Starts at pxTopTextBottom, which on 1920 pixels is 956, exactly where the top
			// statement (596 + 360) ends.
			layout.topMargin = pxTopTextBottom;
			view.setLayoutParams(layout);
			return view;
		}
	}

	/**
	 * Player 2's statement box: same size and style as player 1's, placed at pxTopTextTop and
	 * rotated by 180.
	 */
	private static class TextTopCreator implements ViewCreator
	{
		private RotatableTextView view;

		@Override
		public RotatableTextView getView()
		{
			return view;
		}

		@Override
		public View createView(Context context)
		{
			view = new RotatableTextView(context);
			view.setTypeface(TrueOrFalse.getInstance().getTypefaceAvenirNextBold());
			view.setBackgroundColor(0xFFFFFBDC);
			view.setGravity(Gravity.CENTER);
			view.setPadding(pxPaddingHorizontalText, 0, pxPaddingHorizontalText, 0);
			view.setTextSize(TypedValue.COMPLEX_UNIT_PX, pxSizeText);
			RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(pxWidthText, pxHeightText);
			layout.leftMargin = pxLeftText;
			layout.topMargin = pxTopTextTop;
			view.setLayoutParams(layout);
			view.rotate(180);
			return view;
		}
	}

}
