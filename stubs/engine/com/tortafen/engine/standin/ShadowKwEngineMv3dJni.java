package com.tortafen.engine.standin;

import android.view.Surface;

import com.tortafen.engine.KwEngineMv3dJni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in body for the native 3D map renderer (KwEngineMv3dJni): a map draw fills the surface
 * with one plain colour.
 */
@Implements(KwEngineMv3dJni.class)
public class ShadowKwEngineMv3dJni {

    @Implementation
    protected static void MV3D_OnSurfaceChanged(Surface surface, int width, int height) {
        EngineStandIn.drawMap(surface, width, height);
    }
}
