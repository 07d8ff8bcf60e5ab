package com.plateform.api.model.config;

/** The config's multi-stepper settings (kept as JSON in MULTI_STEPPER_DATA). */
public class MultiStepper {
}
