package com.plateform.api.model.menu;

/** A step of a product's customization: a configurable attribute or a bundle option. */
public interface CustomizationDetailRawInterface {
}
