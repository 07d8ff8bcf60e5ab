package app.core.common.shared.support.misc;

/**
 * Empty and not final, so it only serves as a base type.
 */
public class ViewHolderBase {}
