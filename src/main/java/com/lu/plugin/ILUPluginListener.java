/*
 * Declares the callbacks the plugin uses to report login, privacy consent, ad lifecycle, billing
 * results, loading-view hiding and game-center launches back to the game.
 */
package com.lu.plugin;

public interface ILUPluginListener {
    void onLogin(String openID);
    void onAgreePrivacy();
    void onAdLoadStart(String id);
    void onAdLoadSuccess(String id);
    void onAdLoadFailed(String id);
    void onAdShow(String id);
    void onAdClick(String id);
    void onAdClose(String id);
    void onAdShowEnd(String id);
	void onBillingSuccess(String id);
	void onBillingFailed(String id);
    void hideLoadingView();
    void onLaunchFromGameCenter();
}
