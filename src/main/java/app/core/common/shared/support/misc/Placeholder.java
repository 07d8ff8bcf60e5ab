/*
 * An empty final class with no fields or methods.
 */
package app.core.common.shared.support.misc;

public final class Placeholder {}
