/*
 * Empty subclass of BaseHolder that adds no members or behavior.
 */
package app.model2;

public class DerivedHolder extends BaseHolder {
}
