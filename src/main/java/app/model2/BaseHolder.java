/*
 * Empty base type with no members of its own.
 */
package app.model2;

public class BaseHolder {
}
