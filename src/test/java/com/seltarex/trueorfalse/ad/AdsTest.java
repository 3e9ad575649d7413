/*
 * Robolectric tests that play the end of a quiz level through AdInterstitialProxyActivity and
 * check what the proxy starts next: the ad before LevelCompleteActivity or NoLifeActivity, the
 * target at once when interstitials are off, a PremiumActivity offer first, no banner for a
 * premium player, and the ad test screen's Vungle run. configure puts a RemoteConfigResult into
 * ConfigManager before a test plays. endLevel then sets ProgressStorage so that two answers end
 * the level, and answer carries each one from QuizSingleActivity through QuizResultActivity to the
 * intent the proxy is given. The test relies on the storage objects returned by getInstance, which
 * both helpers read and change.
 */
package com.seltarex.trueorfalse.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.android.vending.billing.InAppStore;
import com.mopub.mobileads.MoPubView;
import com.seltarex.trueorfalse.TestSupport;
import com.seltarex.trueorfalse.activity.LevelCompleteActivity;
import com.seltarex.trueorfalse.activity.MainMenuActivity;
import com.seltarex.trueorfalse.activity.NoLifeActivity;
import com.seltarex.trueorfalse.activity.PremiumActivity;
import com.seltarex.trueorfalse.activity.QuizResultActivity;
import com.seltarex.trueorfalse.activity.QuizSingleActivity;
import com.seltarex.trueorfalse.billing.Product;
import com.seltarex.trueorfalse.core.R;
import com.seltarex.trueorfalse.manager.ConfigManager;
import com.seltarex.trueorfalse.remote.RemoteConfigResult;
import com.seltarex.trueorfalse.storage.FactStorage;
import com.seltarex.trueorfalse.storage.LevelStorage;
import com.seltarex.trueorfalse.storage.ProgressStorage;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

  @Before
  public void setUp() {
    // the remote config fetched at start is in before the test sets its own
    TestSupport.idle();
    TestSupport.registerMusicService();
  }

  @After
  public void tearDown() {
    // back to the stand-in server's config, for the tests that follow
    configure(1, 0);
  }

  /**
   * Builds a whole config each time; the invite percent is always 0, so only the interstitial
   * switch and the premium percent vary between tests.
   */
  private static void configure(int interstitialsEnabled, int premiumPercent) {
    RemoteConfigResult config = new RemoteConfigResult();
    config.setAdInterstitialsEnabled(interstitialsEnabled);
    config.setInviteInterstitialPercent(0);
    config.setPremiumInterstitialPercent(premiumPercent);
    new ConfigManager().setup(config);
  }

  /**
   * Robolectric hands out each started intent once, removing it from its queue, and gives null
   * when none is left, so null here means nothing was started since the last call.
   */
  private static Intent nextStarted(Activity activity) {
    return shadowOf(activity).getNextStartedActivity();
  }

  private static void assertStarted(Class<?> expected, Intent intent) {
    assertEquals(expected.getName(), intent.getComponent().getClassName());
  }

  /** Answers the quiz and taps the result screen, which hands its target to the proxy. */
  private static Intent answer(boolean rightly) {
    // A fresh quiz screen is set up for every answer, and whether its fact is right is read from
    // the fact ProgressStorage gives as the last one.
    QuizSingleActivity quiz = Robolectric.buildActivity(QuizSingleActivity.class).setup().get();
    boolean right = FactStorage.getInstance().getFact(ProgressStorage.getInstance().getIdLastFact()).isRight();
    // Taps True exactly when the fact's truth equals the wanted outcome: a right fact with rightly
    // false taps False, a wrong fact with rightly false taps True, and both are wrong answers.
    TestSupport.tap(quiz, right == rightly ? R.string.btnTrue : R.string.btnFalse);
    // The result screen is built from the intent the quiz started, and a click on its root view is
    // the tap that moves on.
    QuizResultActivity result = Robolectric.buildActivity(QuizResultActivity.class, nextStarted(quiz)).setup().get();
    ((ViewGroup) result.findViewById(android.R.id.content)).getChildAt(0).performClick();
    return nextStarted(result);
  }

  /**
   * Plays a level's last two answers, won or lost by the last, through the given proxy or a new one:
   * the proxy loads after the first answer, shows after the last.
   */
  private static ActivityController<AdInterstitialProxyActivity> endLevel(ActivityController<AdInterstitialProxyActivity> proxy, boolean won) {
    ProgressStorage progress = ProgressStorage.getInstance();
    // Starts from a reset running level so counts left from an earlier level do not add up with
    // these.
    progress.resetRunningLevelProgress();
    // For a win, the loop adds countAnswers - 2 correct answers so the two played here complete
    // the level: with 10 answers it adds 8. For a loss, lives go down to one, so the wrong last
    // answer takes the final life; the first answer is always right and costs none.
    int countAnswers = LevelStorage.getInstance().getCountAnswers(progress.getCurrentLevel());
    for (int i = 2; won && i < countAnswers; i++) progress.incrementCountCorrectAnswers();
    while (!won && progress.getCountLeftLives() > 1) progress.decrementCountLeftLives();
    Intent load = answer(true);
    // Only the first level sets up a new controller; later ones pause it, hand it the new intent
    // and resume it, the order in which Android gives a running activity a new intent.
    proxy = proxy == null ? Robolectric.buildActivity(AdInterstitialProxyActivity.class, load).setup() : proxy.pause().newIntent(load).resume();
    // After the first answer the proxy must start the next quiz straight away.
    assertStarted(QuizSingleActivity.class, nextStarted(proxy.get()));
    // The last answer goes to the same controller, which is returned for the caller's checks and
    // for the next level.
    return proxy.pause().newIntent(answer(won)).resume();
  }

  /**
   * Two losses in a row check that the same proxy handles another level's end after it has already
   * shown an ad.
   */
  @Test
  public void eachEndOfALevelShowsTheAdThenItsScreen() {
    configure(1, 0);
    ActivityController<AdInterstitialProxyActivity> proxy = null;
    // a won level, then two lost ones, through the one proxy the task keeps
    for (boolean won : new boolean[] {true, false, false}) {
      proxy = endLevel(proxy, won);
      // Right after the last answer nothing has started; only after the main looper runs its
      // posted work does the level's screen follow, LevelCompleteActivity for a win,
      // NoLifeActivity for a loss.
      assertNull(nextStarted(proxy.get()));
      TestSupport.idle();
      assertStarted(won ? LevelCompleteActivity.class : NoLifeActivity.class, nextStarted(proxy.get()));
    }
  }

  @Test
  public void interstitialsOffOpenLevelCompleteAtOnceAndBackFromItLeavesTheProxy() {
    configure(0, 0);
    ActivityController<AdInterstitialProxyActivity> proxy = endLevel(null, true);
    assertStarted(LevelCompleteActivity.class, nextStarted(proxy.get()));
    // Stopping and restarting the proxy is what coming back from LevelCompleteActivity looks like
    // to it; it must then start nothing and be finishing, so Back leaves it.
    proxy.pause().stop().restart().start().resume();
    assertNull(nextStarted(proxy.get()));
    assertTrue(proxy.get().isFinishing());
  }

  @Test
  public void premiumOfferThenTarget() {
    // With interstitials off and the premium percent at 100, the premium offer, started for a
    // result, is the only thing before the target.
    configure(0, 100);
    ActivityController<AdInterstitialProxyActivity> controller = endLevel(null, true);
    AdInterstitialProxyActivity proxy = controller.get();
    ShadowActivity.IntentForResult offer = shadowOf(proxy).getNextStartedActivityForResult();
    assertStarted(PremiumActivity.class, offer.intent);
    // The proxy is paused before the cancelled result arrives and resumed after it, the order in
    // which Android delivers an activity result.
    controller.pause();
    shadowOf(proxy).receiveResult(offer.intent, Activity.RESULT_CANCELED, null);
    controller.resume();
    // the last started is the target: the resumed proxy does not show the offer again
    assertStarted(LevelCompleteActivity.class, nextStarted(proxy));
  }

  @Test
  public void adTestButtonShowsVungleUntilItsEnd() {
    AdTestActivity activity = Robolectric.buildActivity(AdTestActivity.class).setup().get();
    ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).performClick();
    // Idling runs the work posted to the main looper first. ShadowLog keeps every log line of the
    // test, so the tag must hold exactly a load and then a dismissal of VungleInterstitial, and no
    // toast may have been shown.
    TestSupport.idle();
    assertNull(ShadowToast.getLatestToast());
    String vungle = VungleInterstitial.class.getName();
    assertEquals(Arrays.asList("loaded " + vungle, "dismissed " + vungle),
        ShadowLog.getLogsForTag("CustomEventTestAdapter").stream().map(log -> log.msg).collect(Collectors.toList()));
  }

  @Test
  public void premiumPlayerGetsNoBanner() {
    configure(1, 0);
    // the store reports premium owned, and the menu's inventory update makes the player premium
    InAppStore.setOwned(Product.createPremium().getSku(), true);
    // The owned flag is cleared in finally because InAppStore keeps it in a static set, which
    // would otherwise mark premium owned for every later test.
    try {
      Robolectric.buildActivity(MainMenuActivity.class).setup();
    } finally {
      InAppStore.setOwned(Product.createPremium().getSku(), false);
    }
    LevelCompleteActivity activity = Robolectric.buildActivity(LevelCompleteActivity.class).setup().get();
    // The banner is found by type anywhere in the window's view tree, and it must be GONE, not
    // merely invisible.
    View banner = TestSupport.find(activity.getWindow().getDecorView(), v -> v instanceof MoPubView);
    assertEquals(View.GONE, banner.getVisibility());
  }
}
