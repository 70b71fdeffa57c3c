/*
 * Enum of the two bitmap scaling modes: crop and fit.
 */
package com.tortemex.tinypng.Utitltes.bitmap;

/**
 * Scaling mode choice; only CROP and FIT exist, so a switch over this type needs just these two
 * cases.
 */
public enum ScalingLogic {
    CROP,
    FIT
}
