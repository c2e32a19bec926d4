/*
 * Package-private final class with no fields or methods.
 */
package app.tracking;

final class EmptyHelper
{
}
