/*
 * Single entry point for the three kinds of promotion data. Each public fetch builds its request
 * from the user's email and premium flag through the controller's request factory. It then hands
 * the request to fetch, which answers from CpsCache when it can.
 */
package com.seltarex.cps.internal;

import com.seltarex.cps.CpsController;
import com.seltarex.cps.CpsUserInfo;
import com.seltarex.cps.internal.request.CpsAppOfTheDayResult;
import com.seltarex.cps.internal.request.CpsInterstitialResult;
import com.seltarex.cps.internal.request.CpsListResult;
import com.seltarex.cps.internal.request.CpsRequestFactory;
import com.seltarex.remote.Request;
import com.seltarex.remote.RequestListener;
import com.seltarex.remote.exception.RemoteException;

/**
 * Answers from the cache, or fetches from the server and caches the answer.
 */
public class CpsRepository {

    /**
     * Called once per fetch: synchronously on a cache hit, otherwise on the main thread when the
     * request finishes.
     */
    public interface OnFetchedListener<T> {
        void onFetched(T result);

        void onFailed();
    }

    public void fetchList(CpsUserInfo userInfo, OnFetchedListener<CpsListResult> listener) {
        fetch(CpsListResult.class, factory().createListRequest(userInfo.getEmail(), userInfo.isPremium()), listener);
    }

    public void fetchAppOfTheDay(CpsUserInfo userInfo, OnFetchedListener<CpsAppOfTheDayResult> listener) {
        fetch(CpsAppOfTheDayResult.class, factory().createAppOfTheDayRequest(userInfo.getEmail(), userInfo.isPremium()), listener);
    }

    public void fetchInterstitial(CpsUserInfo userInfo, OnFetchedListener<CpsInterstitialResult> listener) {
        fetch(CpsInterstitialResult.class, factory().createInterstitialRequest(userInfo.getEmail(), userInfo.isPremium()), listener);
    }

    private CpsRequestFactory factory() {
        return CpsController.getInstance().getRequestFactory();
    }

    private <T> void fetch(Class<T> type, Request<T> request, final OnFetchedListener<T> listener) {
        // The cache is keyed by result class only, so user info plays no part in a hit; a
        // different user gets the cached answer until the cache is cleared.
        T cached = CpsCache.getInstance().get(type);
        if (cached != null) {
            listener.onFetched(cached);
            return;
        }
        request.addRequestListener(new RequestListener<T>() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onSuccess(T result) {
                // Caching before notifying means a listener that fetches again from inside its
                // callback gets the stored answer.
                CpsCache.getInstance().put(result);
                listener.onFetched(result);
            }

            @Override
            public void onRemoteException(RemoteException e) {
                L.e(e.getMessage());
                // Failures are not cached, so the next fetch of this kind goes to the server
                // again.
                listener.onFailed();
            }

            @Override
            public void onException(Request<T> request, Exception e) {
                L.e("cps request failed", e);
                listener.onFailed();
            }

            @Override
            public void onCompleted() {
            }
        });
        request.execute();
    }
}
