/*
 * Adds no members of its own and behaves exactly as Base does.
 */
package app.core.common.shared.support.misc;

public class ExtendedBase extends Base {
}
