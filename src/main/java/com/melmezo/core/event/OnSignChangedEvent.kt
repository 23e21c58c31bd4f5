package com.melmezo.core.event

/**
 * Posted on EventBus when the user signs in or out; isSignOut is true for a sign-out.
 */
class OnSignChangedEvent(val isSignOut: Boolean)
