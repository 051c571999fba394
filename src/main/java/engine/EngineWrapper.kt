package engine

import com.tortafen.engine.system.SystemEngine

/**
 * Wraps the engine's SystemEngine for the navigation view model (its GPS source); AppModule builds
 * one only around a real SystemEngine. No caller uses a member of it yet.
 */
class EngineWrapper(private val systemEngine: SystemEngine)
