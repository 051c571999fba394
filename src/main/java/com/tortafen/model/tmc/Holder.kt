/*
 * Abstract base with no members except an empty companion object.
 */
package com.tortafen.model.tmc

abstract class Holder {

    companion object
}
