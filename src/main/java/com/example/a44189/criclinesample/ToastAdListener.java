/*
 * Receives ad lifecycle callbacks from the Google Mobile Ads AdListener base and does nothing for
 * load, failure, open, close or leaving the app.
 */
package com.example.a44189.criclinesample;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

public class ToastAdListener extends AdListener {
  private Context mContext;

  public ToastAdListener(Context context) {
    mContext = context;
  }

  @Override
  public void onAdLoaded() {
  }

  @Override
  public void onAdFailedToLoad(int errorCode) {
  }

  @Override
  public void onAdOpened() {
  }

  @Override
  public void onAdClosed() {
  }

  @Override
  public void onAdLeftApplication() {
  }
}
