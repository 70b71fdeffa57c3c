package io.fabric.sdk.android;

/**
 * Stand-in for Fabric's kit base class, which no registry here serves.
 */
public abstract class Kit {
}
