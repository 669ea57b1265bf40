// Plain stand-in for Fabric's Kit: the base of the crash-report service's kits, which no registry serves.
package io.fabric.sdk.android;

public abstract class Kit {
}
