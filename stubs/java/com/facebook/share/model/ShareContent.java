// Plain stand-in for Facebook's ShareContent (a social-network service, not used on this host): the base of what a
// share dialog shares.
package com.facebook.share.model;

public abstract class ShareContent {
}
