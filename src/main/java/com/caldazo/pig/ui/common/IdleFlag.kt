/*
 * Flag variant with no payload; equality is by identity.
 */
package com.caldazo.pig.ui.common

class IdleFlag<T> : Flag<T>()
