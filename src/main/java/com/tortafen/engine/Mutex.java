package com.tortafen.engine;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Lock held around the native timer handler (KwEngineJni.m_ndk_lock).
 */
public class Mutex extends ReentrantLock {
}
