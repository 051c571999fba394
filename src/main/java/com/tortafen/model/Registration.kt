/*
 * Holds sign-up input; only id and password are readable from outside.
 */
package com.tortafen.model

class Registration(
    val id: String,
    private val name: String,
    val password: String,
    private val birthday: String,
    private val sex: String,
    private val email: String
)
