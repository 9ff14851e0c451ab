// Stand-in for NativeX's SessionListener: told when createSession has finished.
package com.nativex.monetization.listeners;

public interface SessionListener {

    void createSessionCompleted(boolean success, boolean isOfferWallEnabled, String message);
}
