/*
 * Callback interface the engine invokes for audio playback, message codes and route search
 * results; @Keep keeps its names from shrinking.
 */
package com.tortafen.engine;

import androidx.annotation.Keep;

@Keep
public interface EngineCallback {
   void onAudioPlay(String audio);

   void onAudioPlayByteArray(byte[] array);

   void onAudioTextPlay(String text, int type);

   void onMessageCallback(int msgCode);

   void onRequestMultiRouteWebResult();

   boolean onRouteSearchFinished();
}
